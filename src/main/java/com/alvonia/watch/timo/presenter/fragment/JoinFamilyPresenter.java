/*
 * Sends a join request with a token, join code and nickname through TntHttpUtils.familyJoinFamily
 * and routes the outcome to the attached JoinFamilyFragment. The presenter passes itself as the
 * ErrorListener, so thrown errors reach onError(Throwable), while response beans reach the
 * anonymous listener.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyJoinFamily;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.JoinFamilyFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class JoinFamilyPresenter extends BasePresenter<JoinFamilyFragment> implements TntHttpUtils.ErrorListener {

    public JoinFamilyPresenter(JoinFamilyFragment baseView) {
        super(baseView);
    }


    public void joinFamily(final Context context, String token, String joinCode, String nickName) {
        TntHttpUtils.familyJoinFamily(token, joinCode, nickName, new TntHttpUtils.ResponseListener<ResponseFamilyJoinFamily>
                (ResponseFamilyJoinFamily.class) {

            @Override
            protected void onResponseSuccess(ResponseFamilyJoinFamily bean) {
                // The local chat data is cleared before the view is checked, so this happens even
                // when no fragment is attached.
                TntWatchDao dao = TntWatchDao.get(context);
                dao.clearChatInfo();
                JoinFamilyFragment view = getView();
                if (view != null) {
                    view.onJoinFamilySuccess();
                }
            }

            @Override
            protected void onError(ResponseFamilyJoinFamily bean) {
                super.onError(bean);
                // A null bean is dropped here, so onJoinFamilyFail is never called with null.
                if (bean != null && getView() != null) {
                    getView().onJoinFamilyFail(bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        JoinFamilyFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
