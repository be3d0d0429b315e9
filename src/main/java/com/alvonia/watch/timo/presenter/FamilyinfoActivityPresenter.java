/*
 * Presenter that loads family info for a given token and reorders its babies before handing the
 * bean to the activity. Babies with a non-empty deviceId come first and the rest follow, each
 * group keeping its server order, and null entries are dropped. Server errors also pass the bean
 * to onGetFamilyInfo, while transport failures go to onErrorResponse.
 */
package com.alvonia.watch.timo.presenter;

import android.text.TextUtils;

import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.FamilyInfoActivity;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilyinfoActivityPresenter extends BasePresenter<FamilyInfoActivity> implements TntHttpUtils.ErrorListener {

    public FamilyinfoActivityPresenter(FamilyInfoActivity baseView) {
        super(baseView);
    }

    public void getFamilyInfo(String mToken) {
        TntHttpUtils.familyInfo(mToken, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean bean) {
                if (getView() != null) {
                    FamilyBean familyBean = bean.data;
                    // Example: babies A (deviceId x), B (empty) and C (deviceId y) become [A, C,
                    // B]. TextUtils.isEmpty treats a null deviceId as empty, so such a baby counts
                    // as unbound.
                    List<BabyBean> bindBabies = new ArrayList<>();
                    List<BabyBean> unBindBabies = new ArrayList<>();
                    if (familyBean != null && familyBean.babies != null) {
                        for (BabyBean baby : familyBean.babies) {
                            if (baby != null) {
                                if (!TextUtils.isEmpty(baby.deviceId)) {
                                    bindBabies.add(baby);
                                } else {
                                    unBindBabies.add(baby);
                                }
                            }
                        }
                    }
                    // Appending the unbound list after the bound one gives the final order in a
                    // single list.
                    bindBabies.addAll(unBindBabies);
                    // Uses getData() where the loop above used the data field; if data is null
                    // the reordered list is not stored and the bean is passed on as is.
                    if (bean.getData() != null) {
                        bean.getData().babies = bindBabies;
                    }
                    getView().onGetFamilyInfo(bean);
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean bean) {
                super.onError(bean);
                if (getView() != null) {
                    getView().onGetFamilyInfo(bean);
                }

            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        if (getView() != null) {
            getView().onErrorResponse(e);
        }
    }
}
