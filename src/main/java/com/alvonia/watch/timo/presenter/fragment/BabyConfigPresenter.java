/*
 * Connects the baby configuration fragment to the watch HTTP calls, the local friend-request store
 * and the RxBus event stream. Each request method sends one call through TntHttpUtils with an
 * anonymous listener. That listener's success and error callbacks look up the attached view and
 * pass it the response, and they skip the view if it has been detached. Most calls pass the
 * presenter itself as the transport error listener, so network failures end in the view's
 * onErrorResponse. unRegisterRxBus uses the subscription that initBus stores, so initBus must run
 * first.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.db.bean.FriendRequestBean;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FamilyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAutoAnswerSettingBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyStateBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUnbind;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBindBaby;
import com.alvonia.watch.timo.module.bean.http_response.ResponseFamilyInfoBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetKgStatusCode;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetSpofs;
import com.alvonia.watch.timo.module.bean.http_response.ResponseQrCode;
import com.alvonia.watch.timo.module.bean.http_response.ResponseWhiteListSetttingBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.rxbus.RxEvent;
import com.alvonia.watch.timo.ui.fragment.BabyConfigFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class BabyConfigPresenter extends BasePresenter<BabyConfigFragment> implements TntHttpUtils.ErrorListener {


    /**
     * Holds the subscription created by initBus. It stays null until initBus runs, and
     * unRegisterRxBus unsubscribes it.
     */
    public Subscription mSubscribe;


    public BabyConfigPresenter(BabyConfigFragment view) {
        super(view);
    }

    /**
     * Subscribes to every RxBus event delivered on the main thread. Every event is logged, but
     * only the "friendrequest" tag triggers anything, which is a badge update on the view. Each
     * call creates a new subscription and overwrites mSubscribe.
     */
    public void initBus() {
        mSubscribe = RxBus.getInst()
                .toObserveOnMain()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxEvent) {
                        LogUtils.e(TAG, "call：" + rxEvent);
                        switch (rxEvent.tag) {
                            case "friendrequest"://有好友请求
                                getView().showNewInfoBadge(5, 1);
                                break;
                        }
                    }
                });
    }

    /**
     * Loads the family info and splits its babies into bound and unbound lists for the view. A
     * null response bean produces no view call at all. When familyInfo is present, both view
     * callbacks fire, bound list first.
     */
    public void getFamilyAndBindBabies(Context ctx, String token) {
        TntHttpUtils.familyInfo(TntHttpUtils.GET_TYPE_NET_TO_CACHE, token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseFamilyInfoBean info) {
                if (info != null) {
                    FamilyBean datas = info.data;

                    BabyConfigFragment view = getView();
                    if (view != null) {
                        if (datas != null && datas.familyInfo != null) {
                            // A baby counts as bound when its deviceId is non-empty. For example,
                            // deviceIds "a", "" and null give one bound entry and two unbound
                            // entries, because TextUtils.isEmpty treats null as empty. Either list
                            // may be null when the family has no babies.
                            List<BabyBean> binds = getBindBabyFromFamily(datas);
                            List<BabyBean> nobinds = getUnBindBabyFromFamily(datas);
                            view.onGetFamilyAndBindBabies(datas.familyInfo, binds);
                            view.onGetUnBindBabies(datas.familyInfo, nobinds);

                        } else {
                            // Reached when the payload or its familyInfo is missing. In that case
                            // the view gets two nulls, and onGetUnBindBabies is not called at all.
                            view.onGetFamilyAndBindBabies(null, null);
                        }
                    }
                }
            }

            @Override
            protected void onError(ResponseFamilyInfoBean error) {
                super.onError(error);
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onGetFamilyAndBindBabiesFail(error);
                }
            }
        }, this);
    }

    /**
     * Fetches the watch state for babyId, which is sent as its decimal string in the path. Success
     * and error both go to onGetBabyState, so the view must tell the two outcomes apart from the
     * bean's own contents.
     */
    public void getBabyState(String token, long babyId) {
        String path = babyId + "";
        TntHttpUtils.babyGetStates(token, path, new TntHttpUtils.ResponseListener<ResponseBabyStateBean>(ResponseBabyStateBean.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyStateBean response) {
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onGetBabyState(response);
                }
            }

            @Override
            protected void onError(ResponseBabyStateBean error) {
                super.onError(error);
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onGetBabyState(error);
                }
            }
        }, this);
    }

    /**
     * Shared transport-level error listener for every call here that passes this. It forwards the
     * throwable to the view only while the view is attached.
     */
    @Override
    public void onError(Throwable throwable) {

        BabyConfigFragment view = getView();
        if (view != null) {
            view.onErrorResponse(throwable);
        }
    }

    /**
     * Sends a shutdown request for babyId. Only the error callback reaches the view, through
     * onShutDownWatch with false as the outcome flag and the error bean.
     */
    public void shutdownWatch(String token, final long babyId) {
        TntHttpUtils.babyShutdown(token, babyId + "", new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean success) {

            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean error) {
                super.onError(error);
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onShutDownWatch(babyId, false, error);
                }
            }
        }, new TntHttpUtils.ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onErrorResponse(throwable);
                }
            }
        });
    }

    /**
     * Unbinds babyId. On success it starts a second, separate family-info request and reports
     * success to the view immediately, without waiting for that refresh.
     */
    public void unbindBaby(Context ctx, final String token, final long babyId) {
        TntHttpUtils.babyUnbind(token, babyId + "", new TntHttpUtils.ResponseListener<ResponseBabyUnbind>(ResponseBabyUnbind.class) {
            @Override
            protected void onResponseSuccess(ResponseBabyUnbind response) {
                BabyConfigFragment view = getView();

                //解绑成功了，就去更新一下family
                TntHttpUtils.familyInfo(token, new TntHttpUtils.ResponseListener<ResponseFamilyInfoBean>(ResponseFamilyInfoBean.class) {
                    @Override
                    protected void onResponseSuccess(ResponseFamilyInfoBean info) {
                        RxBus.getInst().post("baby_refresh");
                        RxBus.getInst().post("http_family_unbind_baby");
                    }
                }, null);
                if (view != null) {
                    view.onBabyUnbindSuccess(babyId, response);
                }
            }

            @Override
            protected void onError(ResponseBabyUnbind error) {
                super.onError(error);
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onBabyUnbindFail(babyId, error);
                }
            }
        }, this);
    }

    /**
     * Asks the server to start a super call to the watch. Both outcomes go to onSuperCallResponse
     * with the same babyId, true for success or false for error, plus the response bean, so the
     * view receives a single callback for either case.
     */
    public void requestSupterCall(String token, long babyId) {
        final String path = babyId + "";
        TntHttpUtils.babySuperCall(token, path, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean success) {
                LogUtils.e(success.toString());
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onSuperCallResponse(babyId, true, success);
                }

            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean error) {
                super.onError(error);
                LogUtils.e(error.toString());
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onSuperCallResponse(babyId, false, error);
                }
            }
        }, this);
    }

    /**
     * Places a phone call to baby.phone when the app holds CALL_PHONE, and otherwise shows a short
     * toast. It returns silently when baby or ctx is null.
     */
    public void callPhone2Baby(final Context ctx, BabyBean baby) {
        if (baby == null || ctx == null) {
            return;
        }
        String phone = baby.phone;

        //跳到拨打电话界面
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // ACTION_CALL dials without user confirmation and requires CALL_PHONE. The permission is
        // therefore checked through PackageManager for this package before startActivity.
        PackageManager pm = ctx.getPackageManager();
        //检测是否申请了电话权限
        boolean granted = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.CALL_PHONE, ctx.getPackageName()));
        if (granted) {
            ctx.startActivity(intent);
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.phone_permission_denied), Toast.LENGTH_SHORT).show();
        }

    }

    //获取白名单来电接听模式
    public void getWhiteListSetting(Context ctx, long babyId) {

        // Reads the token from TntUtil rather than taking it as a parameter. curBabyId copies
        // babyId into a final local so the anonymous listener can capture it. Both callbacks pass
        // it back, so the view can match a reply to the baby it asked about.
        String token = TntUtil.getToken(ctx);
        final long curBabyId = babyId;
        String path = babyId + "";
        TntHttpUtils.babyGetWhiteListSetting(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, path, new TntHttpUtils.ResponseListener<ResponseWhiteListSetttingBean>(ResponseWhiteListSetttingBean.class) {
            @Override
            protected void onResponseSuccess(ResponseWhiteListSetttingBean success) {
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onGetWiteListSettingSuccess(curBabyId, success);
                }
            }

            @Override
            protected void onError(ResponseWhiteListSetttingBean error) {
                super.onError(error);
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onGetWiteListSettingFail(curBabyId, error);
                }
            }
        }, this);

    }

    //获取安全设置
    public void getSpofs(Context ctx, long babyId) {

        // Follows the same pattern as getWhiteListSetting, with the same GET_TYPE_CACHE_TO_NET
        // mode. It reports through onGetSpofsSuccess or onGetSpofsFail tagged with curBabyId.
        String token = TntUtil.getToken(ctx);
        final long curBabyId = babyId;
        String path = babyId + "";
        TntHttpUtils.babyGetSpofs(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, path, new TntHttpUtils.ResponseListener<ResponseGetSpofs>(ResponseGetSpofs.class) {
            @Override
            protected void onResponseSuccess(ResponseGetSpofs success) {
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onGetSpofsSuccess(curBabyId, success);
                }
            }

            @Override
            protected void onError(ResponseGetSpofs error) {
                super.onError(error);
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onGetSpofsFail(curBabyId, error);
                }
            }
        }, this);

    }

    //获取来电接听自动设置
    public void getAnswerCallSetting(Context ctx, long babyId) {

        // Same pattern again for the auto-answer setting. The token comes from TntUtil, and both
        // outcomes are tagged with curBabyId.
        String token = TntUtil.getToken(ctx);
        final long curBabyId = babyId;
        String path = babyId + "";
        TntHttpUtils.babyGetAnswerCallSetting(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, path, new TntHttpUtils.ResponseListener<ResponseAutoAnswerSettingBean>(ResponseAutoAnswerSettingBean.class) {
            @Override
            protected void onResponseSuccess(ResponseAutoAnswerSettingBean success) {
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onGetAutoAnswerSettingSuccess(curBabyId, success);
                }
            }

            @Override
            protected void onError(ResponseAutoAnswerSettingBean error) {
                super.onError(error);
                BabyConfigFragment view = getView();
                if (view != null) {
                    view.onGetAutoAnswerSettingFail(curBabyId, error);
                }
            }
        }, this);

    }


    /**
     * Returns null, not an empty list, when info is null or its babies list is null or empty. Null
     * entries are skipped. Together with getUnBindBabyFromFamily, it splits the non-null babies by
     * whether deviceId is empty.
     */
    private List<BabyBean> getBindBabyFromFamily(FamilyBean info) {
        List<BabyBean> binds = null;
        if (info != null && info.babies != null && info.babies.size() > 0) {

            binds = new ArrayList<>();
            for (BabyBean baby : info.babies) {
                if (baby != null && !TextUtils.isEmpty(baby.deviceId)) {
                    binds.add(baby);
                }
            }
        }
        return binds;
    }

    /**
     * The complement of getBindBabyFromFamily. It keeps non-null babies whose deviceId is null or
     * empty, and returns null in the same cases.
     */
    private List<BabyBean> getUnBindBabyFromFamily(FamilyBean info) {
        List<BabyBean> unbinds = null;
        if (info != null && info.babies != null && info.babies.size() > 0) {

            unbinds = new ArrayList<>();
            for (BabyBean baby : info.babies) {
                if (baby != null && TextUtils.isEmpty(baby.deviceId)) {
                    unbinds.add(baby);
                }
            }
        }
        return unbinds;
    }

    /**
     * Looks up the device for a scanned code. Success and error both call onCheckQrCode with the
     * response and the original code, so the view decides the outcome from the bean.
     */
    public void checkQrCode(String token, final String code) {

        TntHttpUtils.babyGetDevice(token, code, new TntHttpUtils.ResponseListener<ResponseQrCode>(ResponseQrCode.class) {
            @Override
            protected void onResponseSuccess(ResponseQrCode response) {
                if (getView() != null)
                    getView().onCheckQrCode(response, code);
            }

            @Override
            protected void onError(ResponseQrCode response) {
                super.onError(response);
                if (getView() != null)
                    getView().onCheckQrCode(response, code);
            }
        }, this);

    }

    /**
     * Fetches status for id, sent as its decimal string, through getAllSAtatus. Success and error
     * go to separate view callbacks.
     */
    public void getBabyKgStatus(String token, long id) {
        String str = id + "";
        TntHttpUtils.getAllSAtatus(token, str, new TntHttpUtils.ResponseListener<ResponseGetKgStatusCode>(ResponseGetKgStatusCode.class) {
            @Override
            protected void onResponseSuccess(ResponseGetKgStatusCode response) {
                if (getView() != null)
                    getView().onGetkgStatusSucess(response);
            }

            @Override
            protected void onError(ResponseGetKgStatusCode error) {
                super.onError(error);
                if (getView() != null)
                    getView().onGetkgStatusFail(error);
            }
        }, this);

    }

    /**
     * Creates a baby from code. On success the view receives only response.data, and failures go
     * to onBabyBindError with the error bean.
     */
    public void createBaby(String token, String code) {

        TntHttpUtils.createBaby(token, code, new TntHttpUtils.ResponseListener<ResponseBindBaby>(ResponseBindBaby.class) {
            @Override
            protected void onResponseSuccess(ResponseBindBaby response) {
                BabyConfigFragment v = getView();
                if (v != null) {
                    v.onCreateBabySuccess(response.data);
                }
            }

            @Override
            protected void onError(ResponseBindBaby error) {
                BabyConfigFragment v = getView();
                if (v != null) {
                    v.onBabyBindError(error);
                }
            }
        }, this);
    }


    /**
     * Reads stored friend requests for babyId from the local TntWatchDao on the caller's thread.
     * It returns null when ctx is null, and otherwise returns whatever the DAO returns.
     */
    public List<FriendRequestBean> getFriendRequestInfo(Context ctx, long babyId) {
        List<FriendRequestBean> datas = null;
        if (ctx != null) {
            TntWatchDao dao = TntWatchDao.get(ctx);
            datas = dao.getFriendRequest(babyId);
        }
        return datas;
    }

    public void unRegisterRxBus() {
        // Ends the subscription made by initBus. mSubscribe must be set by then.
        mSubscribe.unsubscribe();

    }


}
