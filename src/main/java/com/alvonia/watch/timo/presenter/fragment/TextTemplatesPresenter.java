/*
 * Loads and saves the phrase list of one baby through TntHttpUtils and reports results to
 * TextTemplatesFragment. Phrases are read with GET_TYPE_CACHE_TO_NET and written as one JSON
 * string built from a list of strings. Thrown errors from either request go to onError(Throwable),
 * since the presenter passes itself as the ErrorListener.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.http_response.ResponsePhrasesBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.TextTemplatesFragment;
import com.alvonia.watch.timo.utils.GsonUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.List;

public class TextTemplatesPresenter extends BasePresenter<TextTemplatesFragment> implements TntHttpUtils.ErrorListener {
    public TextTemplatesPresenter(TextTemplatesFragment baseView) {
        super(baseView);
    }

    /**
     * id is captured as final but, unlike in SenceModulePresenter, it is not passed back, so the
     * view callbacks cannot tell which baby a reply is for.
     */
    public void getPhrases(Context context,final long id){
        String token = TntUtil.getToken(context);
        String babyId = "" + id;
        // The leading GET_TYPE_CACHE_TO_NET matches the first argument of babyGetScenes and
        // getMemberInfo.
        TntHttpUtils.babyGetPhrases(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, babyId, new TntHttpUtils.ResponseListener<ResponsePhrasesBean>(ResponsePhrasesBean.class) {

            @Override
            protected void onResponseSuccess(ResponsePhrasesBean bean) {
                TextTemplatesFragment view = getView();
                if (view != null) {
                    view.onGetPhrasesSuccess(bean);
                }
            }

            // Neither error handler here calls super.onError; the bean goes straight to the view,
            // possibly null.
            @Override
            protected void onError(ResponsePhrasesBean bean) {
                TextTemplatesFragment view = getView();
                if (view != null) {
                    view.onGetPhrasesFail(bean);
                }
            }
        }, this);
    }

    public void savePhrases(Context context,final long id,List<String> mDatas){
        String token = TntUtil.getToken(context);
        String babyId = "" + id;
        // No null or empty check comes before serialization, so an empty list is sent as whatever
        // GsonUtils.toJson makes of it, whereas saveScenes sends null in that case.
        String data = GsonUtils.toJson(mDatas);
        TntHttpUtils.babySavePhrases(token, babyId, data, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {

            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                TextTemplatesFragment view = getView();
                if (view != null) {
                    view.onSavePhrasesSuccess(bean);
                }
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                TextTemplatesFragment view = getView();
                if (view != null) {
                    view.onSavePhrasesError(bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        TextTemplatesFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
