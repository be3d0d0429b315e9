/*
 * Sends Wi-Fi details to the watch in one of two modes, chosen by a flag in the activity intent's
 * "bundle_data" bundle. In add mode, the user enters a name, a security type and a password. In
 * password mode, a scanned WifiBean is passed in and only its password is asked for. The toolbar
 * OK action fills the bean and hands it to WifiAddPresenter.addWifi, then hides the button and
 * shows a sending tip. The public callbacks update tip_tv as the HTTP send and then the watch's
 * add and auth confirmations arrive, and they bring the button back on failure. The RxBus is
 * opened in onInitListener and closed in onDestroy.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.WifiBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAddWifiBean;
import com.alvonia.watch.timo.module.bean.tcp.WifiOpCnfBean;
import com.alvonia.watch.timo.presenter.fragment.WifiAddPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

public class WifiAddFragment extends BaseFragment<WifiAddPresenter> implements View.OnClickListener {
    /**
     * Bundle key for the mode flag. The settings list puts true here for a new network and false
     * for a password entry.
     */
    public static final String KEY_TYPE_OP = "type_op";
    /**
     * Bundle key for the serialized WifiBean. It is read only when the mode flag is false.
     */
    public static final String KEY_WIFI_BEAN = "type_wifi_bean";

    @BindView(R.id.et_name) EditText et_name;
    @BindView(R.id.et_pwd) EditText et_pwd;
    @BindView(R.id.tip_tv) TextView tip_tv;
    @BindView(R.id.safe_btn) Spinner safe_btn;
    @BindView(R.id.name_layout) View name_layout;
    @BindView(R.id.pwd_layout) View pwd_layout;
    @BindView(R.id.safe_layout) View safe_layout;

    /**
     * Spinner entries, indexed by spinner position. Position 0, "OPEN", is the one choice treated
     * as needing no password.
     */
    public static final String[] safes = new String[]{
            "OPEN",
            "WEP",
            "WPA2-PSK",
            "WPA2",
            "WPA-PSK",
            "WPA",
            "WAPI-PSK",
            "WAPI"};
    /**
     * True for adding a new network by hand. False when only a password is entered for a network
     * that already has a bean.
     */
    boolean is_op_add = false;

    @Override
    public WifiAddPresenter bindPresenter() {
        return new WifiAddPresenter(this);
    }

    /**
     * Starts empty for add mode and is filled on OK. In password mode it is replaced by the bean
     * from the bundle.
     */
    WifiBean wifisBean = new WifiBean();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_settings;
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle_data");
        is_op_add = bundle.getBoolean(KEY_TYPE_OP);
        if (!is_op_add) {
            wifisBean = (WifiBean) bundle.getSerializable(KEY_WIFI_BEAN);
            if (wifisBean == null) {
                showToast(getString(R.string.wifi_data_error));
                finish();
            }
        }
        initToolbar();
        // Add mode shows the security spinner. Choosing position 0 (OPEN) hides the password row,
        // and any other entry shows it.
        if (is_op_add) {
            safe_layout.setVisibility(View.VISIBLE);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, safes);
            safe_btn.setAdapter(arrayAdapter);
            safe_btn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        pwd_layout.setVisibility(View.GONE);
                    } else {
                        pwd_layout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Starts on OPEN, so the password row begins hidden.
            safe_btn.setSelection(0);
        } else {
            // Password mode reuses the bean's name and security type, so only the password row
            // stays visible.
            name_layout.setVisibility(View.GONE);
            safe_layout.setVisibility(View.GONE);
            pwd_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        // Subscribes the presenter to the bus. This subscription is paired with closeRxBus in
        // onDestroy.
        mPresenter.openRxBus();
    }

    /**
     * Points the back arrow and the right-hand "OK" text at this fragment's onClick. The title
     * depends on is_op_add, so this must run after the flag is read.
     */
    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView toolbarTvTitle = activity.getToolbarTvTitle();
            activity.getToolbarIvLeft().setOnClickListener(this);
            TextView toolbarTvRight = activity.getSaveTvRight();
            if (null != toolbarTvRight) {
                toolbarTvRight.setOnClickListener(this);
                toolbarTvRight.setText(R.string.ok);
            }
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(is_op_add ? getString(R.string.op_add_wifi) : getString(R.string.wifi_psw));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.closeRxBus();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_iv_left:
                finish();
                break;
            case R.id.toolbar_tx_ok:
                // In add mode, the bean is built from the form. For example, spinner position 2
                // gives authMode "WPA2-PSK" and PASSWORD_NEEDED. The password text is passed in
                // both modes, even for OPEN.
                if (is_op_add) {
                    wifisBean.setSsid(et_name.getText().toString());
                    wifisBean.setAuthMode(safes[safe_btn.getSelectedItemPosition()]);
                    wifisBean.setPasswdNeeded(safe_btn.getSelectedItemPosition() == 0 ? WifiBean.PASSWORD_NO_NEEDED : WifiBean.PASSWORD_NEEDED);
                }
                mPresenter.addWifi(mContext, wifisBean, et_pwd.getText().toString(), is_op_add);
                // Hiding OK blocks a second send until a failure callback shows the button again.
                isShowTitleRightBtn(false);
                tip_tv.setText(R.string.sending_wifi_info);
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the toolbar's right-hand OK text, if the host activity provides one.
     */
    private void isShowTitleRightBtn(boolean isShow) {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView toolbarTvRight = activity.getSaveTvRight();
            if (null != toolbarTvRight) {
                toolbarTvRight.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * OP_RES_OK means the watch accepted the add. The tip switches to validating and the button
     * stays hidden while the auth result is awaited. Any other result restores the button.
     */
    public void addWifiResult(WifiOpCnfBean wifiOpCnfBean) {
        if (wifiOpCnfBean.getOpRes() == WifiOpCnfBean.OP_RES_OK) {
            tip_tv.setText(R.string.validating);
        } else {
            tip_tv.setText(R.string.add_fail);
            isShowTitleRightBtn(true);
        }
    }

    /**
     * The button comes back for every auth outcome. AUTH_RES_OK closes the screen, other known
     * codes show their reason, and unknown codes leave the tip unchanged.
     */
    public void authWifiResult(WifiOpCnfBean wifiOpCnfBean) {
        isShowTitleRightBtn(true);
        switch (wifiOpCnfBean.getAuthRes()) {
            case WifiOpCnfBean.AUTH_RES_OK:
                tip_tv.setText(R.string.wifi_passed);
                finish();
                break;
            case WifiOpCnfBean.AUTH_RES_NOT_FOUND:
                tip_tv.setText(R.string.wifi_not_find);
                break;
            case WifiOpCnfBean.AUTH_RES_PASSWORD_ERROR:
                tip_tv.setText(R.string.wifi_pwd_error);
                break;
            case WifiOpCnfBean.AUTH_RES_AUTHENTICATION_FAILED:
                tip_tv.setText(R.string.wifi_auth_mode_inconsistent);
                break;
            default:
                break;
        }

    }

    /**
     * The HTTP request went through. The watch's own add and auth results arrive later through the
     * two callbacks above.
     */
    public void addWifiSuccess(ResponseAddWifiBean bean) {
        tip_tv.setText(getString(R.string.send_wifi_info_success));
    }

    /**
     * Restores OK so the user can retry, then handles the error.
     */
    public void addWifiFail(ResponseAddWifiBean bean) {
        isShowTitleRightBtn(true);
        onFailPr(bean);
    }

    /**
     * Hides any loading dialog and logs the code and message. Error code 1113 hands off to
     * tipBabyHasNoBindAndFinish.
     */
    private void onFailPr(TntHttpUtils.ResponseBean bean) {
        hideLoadingDialog();
        showLog(bean.errcode + " | " + bean.errmsg);
        if (bean.errcode == 1113) {
            //没有绑定宝贝
            tipBabyHasNoBindAndFinish();
        }
    }
}
