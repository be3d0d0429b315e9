/*
 * Handles the baby profile screen: saving edited fields, uploading a new portrait and deleting a
 * baby. Profile saves go through BabyInfoModule, while upload and delete call TntHttpUtils
 * directly. A portrait change is a two-step chain: the URL returned by the upload is written into
 * the same BabyBean, which is then saved through upDateBabyInfo with the portrait flag set.
 * Callbacks reach the fragment only while it is attached.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.BabyInfoModule;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyDeletBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUpdateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseUploadPic;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.fragment.BabyInfoFragment;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.File;

public class BabyInfoPresenter extends BasePresenter<BabyInfoFragment> implements TntHttpUtils.ErrorListener {


    /**
     * Created once in the constructor and used for every profile save.
     */
    private final BabyInfoModule mModule;

    public BabyInfoPresenter(BabyInfoFragment view) {
        super(view);
        mModule = new BabyInfoModule();
    }


    /**
     * Plain profile save, in which the view receives false as isUpadatePortrait.
     */
    public void upDateBabyInfo(String token, final BabyBean baby) {
        upDateBabyInfo(token, baby, false);
    }

    /**
     * Does nothing for a null baby. On success it writes the local cache copy first, if the view
     * still has a Context, then posts "baby_refresh", then notifies the view. The cache and event
     * steps are skipped when no view is attached.
     */
    public void upDateBabyInfo(String token, final BabyBean baby, final boolean isUpadatePortrait) {
        if (baby == null) {
            return;
        }
        mModule.babyUpdate(token, baby, new TntHttpUtils.ResponseListener<ResponseBabyUpdateBean>(ResponseBabyUpdateBean.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyUpdateBean response) {
                BabyInfoFragment view = getView();
                if (view != null) {
                    Context c = view.getContext();
                    if (c != null) {
                        TntCacheUtil.get(c).saveBabyInfo(baby);
                    }
                    RxBus.getInst().post("baby_refresh");
                    view.onUpDateBabyInfoSuccess(baby, response, isUpadatePortrait);
                }
            }

            @Override
            protected void onError(ResponseBabyUpdateBean response) {
                super.onError(response);
                BabyInfoFragment view = getView();
                if (view != null) {
                    view.onUpDateBabyInfoFail(baby, response, isUpadatePortrait);
                }
            }
        }, this);
    }

    /**
     * Returns without any callback when the file is null, missing or not a regular file. Both a
     * server error bean and a transport failure end in onUpdatePortraitFail, so the view sees a
     * single failure signal.
     */
    public void updateBabyPortrait(final String token, final BabyBean baby, File upadateBabyPortrait) {
        if (upadateBabyPortrait == null || !upadateBabyPortrait.exists() || !upadateBabyPortrait.isFile()) {
            return;
        }
        TntHttpUtils.uploadPic(this, token, upadateBabyPortrait, new TntHttpUtils.ResponseListener<ResponseUploadPic>(ResponseUploadPic.class) {
            @Override
            protected void onResponseSuccess(ResponseUploadPic response) {
                String newUrl = response.data.portraitUrl;
                // Changes the caller's BabyBean in place before the follow-up save. The object
                // therefore keeps the new URL even if that save later fails.
                baby.portraitUrl = newUrl;

                upDateBabyInfo(token, baby, true);
                BabyInfoFragment view = getView();
                if (view != null) {
                    view.onUpdatePortrait(baby, newUrl);
                }
            }

            @Override
            protected void onError(ResponseUploadPic error) {
                super.onError(error);
                BabyInfoFragment view = getView();
                if (view != null) {
                    view.onUpdatePortraitFail(baby);
                }
            }
        }, new TntHttpUtils.ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                BabyInfoFragment view = getView();
                if (view != null) {
                    view.onUpdatePortraitFail(baby);
                }
            }
        });

    }

    @Override
    public void onError(Throwable throwable) {

        BabyInfoFragment view = getView();
        if (view != null) {
            view.onErrorResponse(throwable);
        }
    }

    /**
     * babyId is sent as String.valueOf. Success and error both go to onDeleteBabyResponse, which
     * must inspect the bean to know which outcome occurred.
     */
    public void deleteBaby(String token, final long babyId) {
        TntHttpUtils.babyDelete(token, String.valueOf(babyId), new TntHttpUtils.ResponseListener<ResponseBabyDeletBean>(ResponseBabyDeletBean.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyDeletBean response) {
                if (getView() != null)
                    getView().onDeleteBabyResponse(babyId, response);
            }

            @Override
            protected void onError(ResponseBabyDeletBean response) {
                super.onError(response);
                if (getView() != null)
                    getView().onDeleteBabyResponse(babyId, response);
            }
        }, this);
    }
}
