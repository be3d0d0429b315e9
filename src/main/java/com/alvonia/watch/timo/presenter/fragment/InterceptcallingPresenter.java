/*
 * Reads and writes a baby's setting for intercepting calls from unknown numbers, and fetches the
 * baby's blacklist, reporting each outcome to InterceptcallingFragment. The two setting calls also
 * keep TntCacheUtil's copy of the config in step with the server. They write it before the
 * fragment is told, so the cache changes even when getView() returns null. The blacklist is passed
 * on without caching. Thrown failures from any request reach onErrorResponse because this
 * presenter is the error listener.
 */
package com.alvonia.watch.timo.presenter.fragment;

import android.content.Context;

import com.alvonia.watch.timo.module.bean.WhiteListSettingBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBlackBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseWhiteListSetttingBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.InterceptcallingFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class InterceptcallingPresenter extends BasePresenter<InterceptcallingFragment>
        implements TntHttpUtils.ErrorListener {
    /**
     * Hides the inherited TAG within this class, so these log lines carry this class's simple
     * name.
     */
    private static final String TAG = InterceptcallingPresenter.class.getSimpleName();

    public InterceptcallingPresenter(InterceptcallingFragment baseView) {
        super(baseView);
    }


    /**
     * 获取 自动拦截陌生来电配置
     */
    public void getWhiteListSetting(final Context context, final long babyId) {
        String token = TntUtil.getToken(context);
        String strBabyId = "" + babyId;
        // The cache-to-net get type is passed first. The babyId is sent as a decimal string and
        // kept as a long for the cache call and callbacks.
        TntHttpUtils.babyGetWhiteListSetting(TntHttpUtils.GET_TYPE_CACHE_TO_NET,token, strBabyId,
                new TntHttpUtils.ResponseListener<ResponseWhiteListSetttingBean>(ResponseWhiteListSetttingBean.class) {
            @Override
            protected void onResponseSuccess(ResponseWhiteListSetttingBean bean) {
                // A null bean skips both the cache write and the fragment.
                if (bean != null) {
                    LogUtils.d(TAG, "缓存服务器返回自动拦截陌生来电配置" + String.valueOf(bean.data));
                    // Stores bean.data as returned, even if it is null.
                    TntCacheUtil.get(context).saveBabyInterceptcallingConfig(babyId, bean.data);

                    InterceptcallingFragment fragment = getView();
                    if (fragment != null) {
                        fragment.onGetWiteListSettingSuccess(babyId, bean);
                    }
                }
            }

            @Override
            protected void onError(ResponseWhiteListSetttingBean error) {
                // Failures leave the cached config untouched.
                super.onError(error);
                InterceptcallingFragment fragment = getView();
                if (fragment != null) {
                    fragment.onGetWiteListSettingFail(babyId, error);
                }
            }
        }, this);
    }



    /**
     * 保存 自动拦截陌生来电配置
     */
    public void saveWhiteListSetting(final Context context, final long babyId, final String enabled) {
        // enabled is sent as the string given; this method does not check its value.
        String token = TntUtil.getToken(context);
        String strBabyId = "" + babyId;
        TntHttpUtils.babySaveWhiteListSetting(token, strBabyId, enabled,
                new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
                    @Override
                    protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                        if (bean != null) {
                            LogUtils.d(TAG, "saveWhiteListSetting: 缓存动拦截陌生来电配置" + bean.data);
                            // The cached config is rebuilt from the enabled argument alone; the
                            // reply's data is only logged.
                            WhiteListSettingBean config = new WhiteListSettingBean();
                            config.enabled = enabled;
                            TntCacheUtil.get(context).saveBabyInterceptcallingConfig(babyId, config);


                            InterceptcallingFragment fragment = getView();
                            if (fragment != null) {
                                // enabled is handed back on success and on failure, so the
                                // fragment receives the value that was requested.
                                fragment.onSaveWiteListSettingSuccess(babyId, bean, enabled);
                            }
                        }
                    }

                    @Override
                    protected void onError(TntHttpUtils.ResponseBean error) {
                        super.onError(error);
                        InterceptcallingFragment fragment = getView();
                        if (fragment != null) {
                            fragment.onSaveWiteListSettingFail(babyId, error, enabled);
                        }
                    }
                }, this);
    }

    /**
     * 获取 孩子黑名单列表
     */
    public void getBlackListSetting(final Context context, final long babyId) {
        String token = TntUtil.getToken(context);
        String strBabyId = "" + babyId;
        // Unlike the setting calls, nothing is cached here, and the fragment callbacks take the
        // bean before the babyId.
        TntHttpUtils.getBlackPhone(token, strBabyId,
                new TntHttpUtils.ResponseListener<ResponseBlackBean>(ResponseBlackBean.class) {
            @Override
            protected void onResponseSuccess(ResponseBlackBean bean) {
                if (bean != null) {
                    InterceptcallingFragment fragment = getView();
                    if (fragment != null) {
                        fragment.onGetBlackPhoneSuccess(bean, babyId);
                    }
                }
            }

            @Override
            protected void onError(ResponseBlackBean error) {
                super.onError(error);
                InterceptcallingFragment fragment = getView();
                if (fragment != null) {
                    fragment.onGetBlackPhoneFail(error, babyId);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        InterceptcallingFragment fragment = getView();
        if (fragment != null) {
            fragment.onErrorResponse(e);
        }
    }
}
