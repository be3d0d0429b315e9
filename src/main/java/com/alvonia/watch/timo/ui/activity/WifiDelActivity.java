/*
 * Shows the SSID of one saved network and, on delete, sends a delete request for the child and
 * network passed in the start Intent. A successful response shows that the command was sent and
 * closes the screen, and an error response shows the server's message. The activity is also the
 * request's error listener and forwards failures to onErrorResponse.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.WifiBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseDeleteWifiBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * A network the watch has saved: deleting it sends deleteWifi; the watch's del_cnf reaches the
 * Wi-Fi list, which marks the network and says so.
 */
public class WifiDelActivity extends BaseActivity implements View.OnClickListener, TntHttpUtils.ErrorListener {
    private static final String KEY_BABY = "baby";
    private static final String KEY_WIFI = "wifi";

    private BabyBean mBaby;
    private WifiBean mWifi;

    public static Intent getStartIntent(Context context, BabyBean baby, WifiBean wifi) {
        Intent intent = new Intent(context, WifiDelActivity.class);
        intent.putExtra(KEY_BABY, baby);
        intent.putExtra(KEY_WIFI, wifi);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_del;
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.wifi_del_title));
        // Both extras must be present; they are used without null checks.
        mBaby = (BabyBean) getIntent().getSerializableExtra(KEY_BABY);
        mWifi = (WifiBean) getIntent().getSerializableExtra(KEY_WIFI);
        ((TextView) findViewById(R.id.tv_ssid)).setText(mWifi.getSsid());
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showLoadingDialog();
        // The network is named by child id as a string, plus SSID and BSSID, with the cached
        // token.
        TntHttpUtils.deleteWifi(TntUtil.getToken(mContext), String.valueOf(mBaby.getId()), mWifi.getSsid(), mWifi.getBssid(),
                new TntHttpUtils.ResponseListener<ResponseDeleteWifiBean>(ResponseDeleteWifiBean.class) {
                    @Override
                    protected void onResponseSuccess(ResponseDeleteWifiBean bean) {
                        hideLoadingDialog();
                        showToast(getString(R.string.send_del_cmd));
                        finish();
                    }

                    @Override
                    protected void onError(ResponseDeleteWifiBean bean) {
                        hideLoadingDialog();
                        showToast(bean.errmsg);
                    }
                }, this);
    }

    @Override
    public void onError(Throwable error) {
        // Hands the failure to the shared handling in BaseActivity.
        onErrorResponse(error);
    }
}
