/*
 * Lists the Wi-Fi networks the watch has scanned and lets the user add or remove them.
 * onInitListener opens the RxBus and requests the data-flow text and a scan. The HTTP callbacks
 * move the screen between waiting, list and empty states, and wifiScanFinish fills the shared
 * wifis list and its adapter. Tapping an entry either opens WifiDelActivity for a network already
 * added, opens WifiAddFragment to get a password, or adds an open network directly. The watch's
 * add, auth and delete confirmations mark the matching entry by BSSID, or trigger a rescan when no
 * entry matches.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.WifiListAdapter;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.WifiBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAddWifiBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyFlowBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseDeleteWifiBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseScanWifiBean;
import com.alvonia.watch.timo.module.bean.tcp.WifiOpCnfBean;
import com.alvonia.watch.timo.module.bean.tcp.WifiScanCnfBean;
import com.alvonia.watch.timo.presenter.fragment.WifiSettingsPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.activity.WifiDelActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.List;

public class WifiSettingsFragment extends BaseFragment<WifiSettingsPresenter> implements
        View.OnClickListener,
        WifiListAdapter.OnItemClick {
    /**
     * View states for switchSearchStatus: searching, a non-empty list, or nothing found.
     */
    private static final int STATE_SEACHING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_NO_DATA = 2;
    @BindView(R.id.flow_size_txt) TextView flow_size_txt;
    @BindView(R.id.wifi_tip_top) TextView wifi_tip_top;
    @BindView(R.id.wifi_recycler) RecyclerView wifi_recycler;
    @BindView(R.id.waiting_layout) LinearLayout waiting_layout;
    @BindView(R.id.tv_wifi_not_found) View tv_wifi_not_found;
    @BindView(R.id.op_add_wifi) Button op_add_wifi;
    @BindView(R.id.help_txt) TextView help_txt;

    /**
     * Null until the first scan result arrives. It is shared with the adapter through notifyData
     * and changed in place by the auth and delete callbacks.
     */
    List<WifiBean> wifis;
    WifiListAdapter wifiListAdapter;

    @Override
    public WifiSettingsPresenter bindPresenter() {
        return new WifiSettingsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_settings;
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
        wifi_recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The adapter is created while wifis is still null. Entries appear only after notifyData
        // in wifiScanFinish.
        wifiListAdapter = new WifiListAdapter(mContext, wifis);
        wifi_recycler.setAdapter(wifiListAdapter);
        // Adds 5 pixels of spacing between rows, as computed in SpacesItemDecoration.
        wifi_recycler.addItemDecoration(new SpacesItemDecoration(5));

        wifiListAdapter.setOnItemClick(this);
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        op_add_wifi.setOnClickListener(this);
        help_txt.setOnClickListener(this);
        // Every time this screen initializes, it asks for the flow text and starts a fresh scan.
        // The bus opened here is closed in onDestroy.
        mPresenter.openRxBus();
        mPresenter.getBabyFlow(mContext);
        mPresenter.scanWifi(mContext);
    }

    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView toolbarTvTitle = activity.getToolbarTvTitle();
            activity.getToolbarIvLeft().setOnClickListener(this);
            if (toolbarTvTitle != null) {
                toolbarTvTitle.setText(getString(R.string.wifi_settings));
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

    /**
     * SEACHING shows only the waiting layout. SUCCESS shows the list and the top tip. NO_DATA
     * shows the top tip and the not-found text. Any other value leaves the views as they are.
     */
    private void switchSearchStatus(int searchState) {
        if (searchState == STATE_SEACHING) {
            wifi_recycler.setVisibility(View.GONE);
            waiting_layout.setVisibility(View.VISIBLE);
            wifi_tip_top.setVisibility(View.GONE);
            tv_wifi_not_found.setVisibility(View.GONE);
        } else if (searchState == STATE_SUCCESS) {
            wifi_recycler.setVisibility(View.VISIBLE);
            wifi_tip_top.setVisibility(View.VISIBLE);
            waiting_layout.setVisibility(View.GONE);
            tv_wifi_not_found.setVisibility(View.GONE);
        } else if (searchState == STATE_NO_DATA) {
            wifi_recycler.setVisibility(View.GONE);
            wifi_tip_top.setVisibility(View.VISIBLE);
            waiting_layout.setVisibility(View.GONE);
            tv_wifi_not_found.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.op_add_wifi:
                // Opens WifiAddFragment in add mode. No bean is passed, so that fragment starts
                // from an empty one.
                Bundle bundle = new Bundle();
                bundle.putBoolean(WifiAddFragment.KEY_TYPE_OP, true);
                jump2FunctionDetailActivity(WifiAddFragment.class, bundle);
                break;
            case R.id.help_txt:
                jump2FunctionDetailActivity(WifiHelpFragment.class, null);
                break;
            case R.id.toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A null result is ignored. Otherwise the list is replaced and the state follows the adapter's
     * count, so 0 entries shows NO_DATA and 3 entries shows SUCCESS.
     */
    public void wifiScanFinish(WifiScanCnfBean wifiScanCnfBean) {
        if (wifiScanCnfBean != null) {
            wifis = wifiScanCnfBean.getParams().getWifis();
            wifiListAdapter.notifyData(wifis);
            if (wifiListAdapter.getItemCount() > 0) {
                switchSearchStatus(STATE_SUCCESS);
            } else {
                switchSearchStatus(STATE_NO_DATA);
            }
        }
    }

    /**
     * The scan request was accepted, so the spinner shows until wifiScanFinish delivers the
     * networks.
     */
    public void scanWifiSuccess(ResponseScanWifiBean bean) {
        switchSearchStatus(STATE_SEACHING);

    }

    public void scanWifiFail(ResponseScanWifiBean bean) {
        switchSearchStatus(STATE_NO_DATA);
        onFailPr(bean);
    }

    /**
     * Set only when onItemClick adds an open network. It limits the add and auth toasts to adds
     * started from this screen, and authWifiResult clears it afterward.
     */
    boolean isAddOpenWifi = false;

    /**
     * Reacts only to an open-network add started here. In that case it also dismisses the loading
     * dialog shown in onItemClick.
     */
    public void addWifiResult(WifiOpCnfBean wifiOpCnfBean) {
        if (isAddOpenWifi) {
            hideLoadingDialog();
            if (wifiOpCnfBean.getOpRes() == WifiOpCnfBean.OP_RES_OK) {
                showToast(getString(R.string.validating));
            } else {
                showToast(getString(R.string.add_fail));
            }
        }
    }

    /**
     * Marks the entry as added on AUTH_RES_OK whether or not the add started here. Toasts appear
     * only for this screen's own open-network add.
     */
    public void authWifiResult(WifiOpCnfBean wifiOpCnfBean) {
        switch (wifiOpCnfBean.getAuthRes()) {
            case WifiOpCnfBean.AUTH_RES_OK:
                if (isAddOpenWifi) {
                    showToast(getString(R.string.wifi_passed));
                }
                //update list
                boolean found = false;
                // Matches by BSSID; with no scan result yet, nothing matches and a rescan runs.
                for (int i = 0; wifis != null && i < wifis.size(); i++) {
                    WifiBean wifisBean = wifis.get(i);
                    if (wifisBean.getBssid().equals(wifiOpCnfBean.getBssid())) {
                        // The entry is removed and put back at the same index, so its row position
                        // does not change when it is marked available (1).
                        wifis.remove(i);
                        wifisBean.setIsAvailable(1);
                        wifis.add(i, wifisBean);
                        found = true;
                        break;
                    }
                }
                // A matching entry refreshes the list in place. Otherwise the list is stale, so a
                // new scan is requested.
                if (found) {
                    wifiListAdapter.notifyData(wifis);
                } else {
                    mPresenter.scanWifi(mContext);
                }

                break;
            case WifiOpCnfBean.AUTH_RES_NOT_FOUND:
                if (isAddOpenWifi) {
                    showToast(getString(R.string.wifi_not_find));
                }
                break;
            case WifiOpCnfBean.AUTH_RES_PASSWORD_ERROR:
                if (isAddOpenWifi) {
                    showToast(getString(R.string.wifi_pwd_error));
                }
                break;
            case WifiOpCnfBean.AUTH_RES_AUTHENTICATION_FAILED:
                if (isAddOpenWifi) {
                    showToast(getString(R.string.wifi_auth_mode_inconsistent));
                }
                break;
            default:
                break;
        }
        // Cleared after every auth outcome, so a later auth result from another screen shows no
        // toasts here.
        isAddOpenWifi = false;

    }

    public void addWifiSuccess(ResponseAddWifiBean bean) {
        showToast(getString(R.string.send_wifi_info_success));
    }

    public void addWifiFail(ResponseAddWifiBean bean) {
        onFailPr(bean);
    }

    /**
     * On OP_RES_OK, the matching entry is marked not available (0), so tapping it leads to adding
     * rather than deleting. A failed result only hides the dialog.
     */
    public void delWifiResult(WifiOpCnfBean wifiOpCnfBean) {
        hideLoadingDialog();
        if (wifiOpCnfBean.getOpRes() == WifiOpCnfBean.OP_RES_OK) {
            boolean found = false;
            for (int i = 0; i < wifis.size(); i++) {
                WifiBean wifisBean = wifis.get(i);
                if (wifisBean.getBssid().equals(wifiOpCnfBean.getBssid())) {
                    wifis.remove(i);
                    wifisBean.setIsAvailable(0);
                    wifis.add(i, wifisBean);
                    found = true;
                    break;
                }
            }
            if (found) {
                wifiListAdapter.notifyData(wifis);
            } else {
                mPresenter.scanWifi(mContext);
            }
            showToast(getString(R.string.deleted));

        }
    }

    /**
     * Only confirms that the delete command was sent. The watch's result arrives in delWifiResult.
     */
    public void deleteWifiSuccess(ResponseDeleteWifiBean bean) {
        showToast(getString(R.string.send_del_cmd));

    }

    public void deleteWifiFail(ResponseDeleteWifiBean bean) {
        onFailPr(bean);
    }

    /**
     * The flow text is shown only when the response carries data. Otherwise the view keeps its
     * previous text.
     */
    public void getBabyFlowSuccess(ResponseBabyFlowBean bean) {
        ResponseBabyFlowBean.DataBean dataBean = bean.getData();
        if (null != dataBean) {
            flow_size_txt.setText(dataBean.getFlowStr());
        }
    }

    public void getBabyFlowFail(ResponseBabyFlowBean bean) {
        onFailPr(bean);
    }

    /**
     * Hides the loading dialog and logs the code and message. Error code 1113 hands off to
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

    @Override
    public void onItemClick(WifiBean wifisBean) {
        if (wifisBean != null) {
            if (wifisBean.getIsAvailable() == 1) {
                //删除
                BabyBean babyBean = BabyManageAppliction.getCurBaby();
                startActivity(WifiDelActivity.getStartIntent(mContext, babyBean, wifisBean));
            } else {
                if (wifisBean.getPasswdNeeded() == WifiBean.PASSWORD_NEEDED) {//需要密码验证，跳转到
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(WifiAddFragment.KEY_TYPE_OP, false);
                    bundle.putSerializable(WifiAddFragment.KEY_WIFI_BEAN, wifisBean);
                    jump2FunctionDetailActivity(WifiAddFragment.class, bundle);
                } else {
                    //不需要密码验证
                    mPresenter.addWifi(mContext, wifisBean.getSsid(), wifisBean.getBssid(),
                            false, wifisBean.getAuthMode(), null, false);
                    // The flag and dialog let addWifiResult and authWifiResult toast the outcome
                    // and dismiss the dialog.
                    isAddOpenWifi = true;
                    showLoadingDialog();
                }
            }
        }
    }

    @Override
    public void onDeleteBtn(WifiBean wifisBean) {
        mPresenter.deleteWifi(mContext, wifisBean.getSsid(), wifisBean.getBssid());
        showLoadingDialog();
    }

    /**
     * recylerview分割条目
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels applied below each row, and also above the first row.
         */
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            if (parent.getChildAdapterPosition(view) == 0)
                outRect.top = space;
        }
    }
}
