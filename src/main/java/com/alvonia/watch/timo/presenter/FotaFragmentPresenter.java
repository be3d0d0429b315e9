/*
 * Asks the server whether a firmware update is available, using a token read from the fragment's
 * context. Both handlers for the reply have empty bodies, so nothing is passed back to the
 * fragment.
 */
package com.alvonia.watch.timo.presenter;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.http_response.ResponseMemberCheckUpdate;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.FotaFragment;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class FotaFragmentPresenter extends BasePresenter<FotaFragment> implements TntHttpUtils.ErrorListener{


    /**
     * Assigned only when checkWatchFirmware runs, so it stays null before the first call.
     */
    private Context mContext;

    public FotaFragmentPresenter(FotaFragment baseView) {
        super(baseView);

    }



    public void checkWatchFirmware(){
        // Requires an attached view, because getView() is used here without a null check.
        mContext = getView().getContext();
        String token= TntUtil.getToken(mContext);

        TntHttpUtils.memberCheckUpdate(token, new TntHttpUtils.ResponseListener<ResponseMemberCheckUpdate>(ResponseMemberCheckUpdate.class) {
            @Override
            protected void onResponseSuccess(ResponseMemberCheckUpdate bean) {

            }
        },this);
    }




    @Override
    public void onError(Throwable e) {

    }
}
