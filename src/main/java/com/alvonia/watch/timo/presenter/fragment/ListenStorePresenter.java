/*
 * Requests watch update info for one baby through TntHttpUtils.getUpWatch and hands the result
 * bean, or a thrown error, to the attached ListenerStoryFragment. Each callback is skipped when
 * getView() returns null.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.http_response.ResponGetWatchUpBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.ListenerStoryFragment;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class ListenStorePresenter extends BasePresenter<ListenerStoryFragment> implements TntHttpUtils.ErrorListener{
    public ListenStorePresenter(ListenerStoryFragment baseView) {
        super(baseView);
    }

    public void getNewWatchInfo(Context context, long babyId) {

    }

    /**
     * The token is read from the context on each call, and babyId is sent as its decimal text,
     * e.g. 1024 becomes "1024"; updateVersion and background are passed unchanged.
     */
    public void getUpdateWatch(Context context, long babyId, String updateVersion, int background) {
        String token = TntUtil.getToken(context);
        String babyIdStr = babyId + "";
        TntHttpUtils.getUpWatch(token, babyIdStr, updateVersion, background,
                new TntHttpUtils.ResponseListener<ResponGetWatchUpBean>(ResponGetWatchUpBean.class) {
                    @Override
                    protected void onResponseSuccess(ResponGetWatchUpBean bean) {
                        if (getView() != null) {
                            getView().onWatchUpSuccess(bean);
                        }
                    }

                    // Unlike most bean handlers in these presenters, this one does not call
                    // super.onError before notifying the view, and it forwards the bean even if it
                    // is null.
                    @Override
                    protected void onError(ResponGetWatchUpBean bean) {
                        if (getView() != null) {
                            getView().onWatchUpFail(bean);
                        }
                    }
                }, this);
    }

    @Override
    public void onError(Throwable e) {
        ListenerStoryFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
