/*
 * Backs ForceBindActivity in three ways: it listens on RxBus for a close event, asks
 * UpgradeManager whether a newer version exists, and fetches the family so the babies can be split
 * by whether they have a device. Callers should call initBus before use and unregistRecever after
 * it; the subscription is kept in mSubscribe in between. Network failures thrown during getBabies
 * reach the activity's onErrorResponse because the presenter registers itself as the error
 * listener.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.activity.ForceBindActivity;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;
import com.alvonia.watch.timo.utils.upgrade.UpgradeManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ForceBindPresenter extends BasePresenter<ForceBindActivity> implements TntHttpUtils.ErrorListener {
    /**
     * Set by initBus. Each call replaces the previous value, so unregistRecever releases only the
     * latest subscription.
     */
    public Subscription mSubscribe;

    public ForceBindPresenter(ForceBindActivity baseView) {
        super(baseView);
    }

    public void initBus() {
        // Every event is logged first. Only the "forcebinddestory" tag acts, and it finishes the
        // activity.
        mSubscribe = RxBus.getInst().toObserveOnMain().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                LogUtils.e(TAG, "call：" + rxEvent);
                switch (rxEvent.tag) {
                    case "forcebinddestory":
                        ForceBindActivity act = getView();
                        act.finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        ForceBindActivity bindActivity = getView();
        if (bindActivity != null) {
            bindActivity.onErrorResponse(e);
        }
    }

    /**
     * Maps the check outcomes to one boolean: true only from findNewVersion, false from
     * neverNewsVersion and findFailure. Download completion is ignored.
     */
    public void checkUpgrade(Context context) {
        UpgradeManager.getInstance(context).check(new UpgradeManager.UpgradeListener() {
            @Override
            public void findNewVersion() {
                if (getView() != null) {
                    getView().onChechUpgradeResult(true);
                }
            }

            @Override
            public void neverNewsVersion() {
                if (getView() != null) {
                    getView().onChechUpgradeResult(false);
                }
            }

            @Override
            public void findFailure() {
                if (getView() != null) {
                    getView().onChechUpgradeResult(false);
                }
            }

            @Override
            public void downloadComplete(int completeCode) {

            }
        });
    }

    /**
     * Fetches the family for the given token and splits its babies into two lists: those with a
     * deviceId and those without.
     */
    public void getBabies(Context context, String token) {
        TntHttpUtils.familyInfo(token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                // A null bean delivers nothing. A bean whose data or babies list is null still
                // delivers two empty lists.
                if (bean != null) {
                    FamilyBean b = bean.data;
                    ForceBindActivity activity = getView();
                    if (activity != null) {
                        List<BabyBean> bindPhoneBabies = new ArrayList<BabyBean>();
                        List<BabyBean> unBindPhoneBabies = new ArrayList<BabyBean>();
                        if (b != null && b.babies != null) {
                            for (BabyBean baby : b.babies) {
                                // Null entries are skipped, and an empty deviceId counts as having
                                // no device.
                                if (baby != null) {
                                    if (TextUtils.isEmpty(baby.deviceId)) {
                                        unBindPhoneBabies.add(baby);// 无设备
                                    } else {
                                        bindPhoneBabies.add(baby);// 有设备
                                    }
                                }
                            }
                        }
                        // Both lists keep the babies in the family's order.
                        activity.onGetBabies(bindPhoneBabies, unBindPhoneBabies);
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean error) {
                super.onError(error);
                ForceBindActivity activity = getView();
                if (activity != null) {
                    activity.onGetBabiesFail(error);
                }
            }
        }, this);
    }

    /**
     * Does nothing if initBus was never called.
     */
    public void unregistRecever() {
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }
}
