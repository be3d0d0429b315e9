/*
 * Loads member info, sends a memberExit request and runs an app upgrade check, reporting each
 * result to MineFragment. The two network calls report beans through anonymous ResponseListeners
 * and thrown errors through onError(Throwable), since the presenter registers itself as the
 * ErrorListener. The upgrade check instead maps UpgradeManager's listener events onto one integer
 * code for the view.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.http_response.ResponseExitBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.MineFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.alvonia.watch.timo.utils.upgrade.UpgradeManager;

public class MinePresenter extends BasePresenter<MineFragment> implements TntHttpUtils.ErrorListener {

    public MinePresenter(MineFragment baseView) {
        super(baseView);
    }

    public void getMemberInfo(String token) {
        // Called with GET_TYPE_CACHE_TO_NET and null as the first and third arguments, so only the
        // token is given.
        TntHttpUtils.getMemberInfo(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, null, new TntHttpUtils.ResponseListener<ResponseGetMemberInfoBean>(ResponseGetMemberInfoBean.class) {

            @Override
            protected void onResponseSuccess(ResponseGetMemberInfoBean bean) {
                MineFragment view = getView();
                if (view != null) {
                    view.onGetMemberInfoSuccess(bean);
                }
            }

            @Override
            protected void onError(ResponseGetMemberInfoBean bean) {
                super.onError(bean);
                MineFragment view = getView();
                if (view != null) {
                    view.onGetMemberInfofails(bean);
                }
            }
        }, this);
    }

    /**
     * Sends the token to memberExit, and the outcome reaches successExit or failsExit; the
     * presenter clears no local state itself.
     */
    public void exit(String token) {
        TntHttpUtils.memberExit(token, new TntHttpUtils.ResponseListener<ResponseExitBean>(ResponseExitBean.class) {
            @Override
            protected void onResponseSuccess(ResponseExitBean bean) {
                MineFragment view = getView();
                if (view != null) {
                    view.successExit(bean);
                }
            }

            // This handler skips super.onError, unlike the one in getMemberInfo, and passes the
            // bean to failsExit even if it is null.
            @Override
            protected void onError(ResponseExitBean bean) {
                MineFragment view = getView();
                if (view != null) {
                    view.failsExit(bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        MineFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }

    /**
     * The code sent to onCackUpgrade is 0 when a new version is found, 1 when there is none and -1
     * when the check fails; each call is skipped if no view is attached.
     */
    public void check(Context context) {
        UpgradeManager.getInstance(context).check(new UpgradeManager.UpgradeListener() {


            @Override
            public void findNewVersion() {
                if (getView() != null) {
                    getView().onCackUpgrade(0);
                }
            }

            @Override
            public void downloadComplete(int currentProgress) {

            }

            @Override
            public void findFailure() {
                if (getView() != null) {
                    getView().onCackUpgrade(-1);
                }
            }

            @Override
            public void neverNewsVersion() {
                if (getView() != null) {
                    getView().onCackUpgrade(1);
                }
            }

        });
    }
}
