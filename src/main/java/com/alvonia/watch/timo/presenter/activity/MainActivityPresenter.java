/*
 * Runs two background jobs for the main screen: refreshing the cached family record and checking
 * for an app upgrade. updateCacheInfo writes its result into TntCacheUtil and not to the view, so
 * the activity sees the new data only by reading the cache. checkUpdate reports back only when a
 * newer version is found. Transport errors from the family request reach the activity through
 * onError(Throwable).
 */
package com.alvonia.watch.timo.presenter.activity;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.alvonia.watch.timo.utils.upgrade.UpgradeManager;

import java.util.List;

public class MainActivityPresenter extends BasePresenter<MainActivity> implements TntHttpUtils.ErrorListener {

    private static final String TAG =MainActivityPresenter.class.getSimpleName();

    public MainActivityPresenter(MainActivity baseView) {
        super(baseView);
    }

    @Override
    public void onError(Throwable e) {
        MainActivity view = getView();
        if (null != view) {
            view.onErrorResponse(e);
        }
    }

    public void updateCacheInfo(final Context context){
        // The token is read from stored data here, so callers need to pass only a Context.
        String token = TntUtil.getToken(context);
        TntHttpUtils.familyInfo(token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                // The family is saved first, and the selected baby is replaced with the first
                // entry only when the list has at least one baby. A null or empty list leaves the
                // earlier selection as it was.
                TntCacheUtil.get(context).saveFamilyInfo(bean.data);
                List<BabyBean> babyBeans = bean.data.getBabies();
                if (babyBeans != null && babyBeans.size() > 0)
                    TntCacheUtil.get(context).setSelectBaby(babyBeans.get(0));
            }

            @Override
            protected void onError(ResponseFamilyInfoBean bean) {
                super.onError(bean);
                // Failures are only logged; a null bean is logged as the text "bean = null".
                LogUtils.e(bean ==null ? "bean = null":bean.toString());
            }
        },this);
    }

    public void checkUpdate(Context context){
        // Only findNewVersion reaches the view; the no-update, failure and download-complete
        // events do nothing here.
        UpgradeManager.getInstance(context).check(new UpgradeManager.UpgradeListener() {
            @Override
            public void findNewVersion() {
                if (getView() != null) {
                    getView().onCheckUpgrade();
                }
            }

            @Override
            public void neverNewsVersion() {

            }

            @Override
            public void findFailure() {

            }

            @Override
            public void downloadComplete(int downloadStatus) {

            }
        });
    }
}
