/*
 * Shows and toggles call interception for the current baby, and lists the numbers returned by the
 * black-list request. On widget init it wires the switch and adapter, then asks the presenter for
 * the white-list setting. That callback sets the switch and, when the setting is enabled, requests
 * the black list, whose result picks which tip layouts show and fills the adapter. Turning the
 * switch saves the setting through the presenter, and a successful "1" save fetches the black list
 * again. Every callback ignores responses whose id is not the current baby's id.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.InterceCallNumAdapter;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.BlackPhoneBean;
import com.alvonia.watch.timo.module.bean.WhiteListSettingBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBlackBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseWhiteListSetttingBean;
import com.alvonia.watch.timo.presenter.fragment.InterceptcallingPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.SwitchButton;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;

public class InterceptcallingFragment extends BaseFragment<InterceptcallingPresenter> implements View.OnClickListener, SwitchButton.OnCheckedChangeListener, InterceCallNumAdapter.OnAddBtnClickListener {

    /**
     * Bundle key under which onAddBtnClick passes the tapped phone number to ContactsEditFragment.
     */
    public static String INTERTOADDCONTANCTS = "intercetoadd";
    /**
     * Last black list shown; each successful fetch replaces it with the response data before it is
     * handed to the adapter.
     */
    private ArrayList<BlackPhoneBean> list;

    @BindView(R.id.intercpt_recycleview)
    RecyclerView mRecycleview;

    @BindView(R.id.interce_no_numlayout)
    LinearLayout mNoInterceLayou;
    @BindView(R.id.switch_intercept_call)
    SwitchButton mSwitchIntercept;

    @BindView(R.id.intercecalling_close_layout)
    LinearLayout mCloseTipLayout;

    @BindView(R.id.intercecalling_open_layout)
    LinearLayout mOpenTipLayout;
    private InterceCallNumAdapter adapter;
    @BindView(R.id.intercpt_num_tips)
    TextView mOpenNullNnmTx;
    /**
     * Stays true until the first successful save callback, so that first save shows no toast and
     * every later save shows an opened or closed message.
     */
    private boolean mFirstLoad = true;


    @Override
    public InterceptcallingPresenter bindPresenter() {
        return new InterceptcallingPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interceptcalling;
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
        initData();
        // The setting is requested only when a current baby exists; without one, no request is
        // made and the layouts keep their inflated visibility.
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if (babyBean != null) {
            mPresenter.getWhiteListSetting(mContext, babyBean.id);
        }

    }

    /**
     * Runs before the setting request in onInitWidget, so the adapter and its listener exist by
     * the time a black-list callback calls adapter.setDatas.
     */
    private void initData() {
        mSwitchIntercept.setOnCheckedChangeListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecycleview.setLayoutManager(layoutManager);
        adapter = new InterceCallNumAdapter(mContext);
        mRecycleview.setAdapter(adapter);
        adapter.setOnAddBtnClickListener(this);
    }

    @Override
    public void onAddBtnClick(BlackPhoneBean blackPhoneBean) {
        // Opens ContactsEditFragment with the number stored under INTERTOADDCONTANCTS.
        Bundle bundle = new Bundle();
        bundle.putString(INTERTOADDCONTANCTS, blackPhoneBean.getPhone());
        jump2FunctionDetailActivity(ContactsEditFragment.class, bundle);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
    }

    /**
     * Runs only when hosted by FunctionDetailsActivity; the toolbar back icon is routed to
     * onClick, which finishes on toolbar_iv_left.
     */
    private void initToolbar() {
        FunctionDetailsActivity functionDetailsActivity = getFunctionDetailsActivity();
        if (functionDetailsActivity != null) {
            TextView titleTv = functionDetailsActivity.getToolbarTvTitle();
            functionDetailsActivity.getToolbarIvLeft().setOnClickListener(this);
            if (null != titleTv) {
                titleTv.setText(getString(R.string.intercept_strange_calls));
            }
        }
    }

    public void onGetWiteListSettingSuccess(long id, ResponseWhiteListSetttingBean bean) {
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        // A null body, no current baby, or an id other than the current baby's drops the response,
        // so a late reply for a previously selected baby cannot change this screen.
        if (null != bean && null != babyBean && babyBean.id == id) {
            if (null != bean.data) {
                WhiteListSettingBean whiteListSettingBean = bean.data;
                // Open is true only when the enabled field equals WhiteListSettingBean.ENABLED;
                // any other value, including null, counts as closed.
                boolean open = WhiteListSettingBean.ENABLED.equals(whiteListSettingBean.enabled) ? true : false;
                mSwitchIntercept.setChecked(open);
                if (open) {
                    BabyBean babyBean1 = BabyManageAppliction.getCurBaby();
                    if (babyBean1 != null) {
                        mPresenter.getBlackListSetting(mContext, babyBean1.id);
                    }
                } else {
                    // Closed shows only the close tip: open tip and empty-list layout are hidden.
                    setVisable(View.GONE, View.VISIBLE, View.GONE);
                }
            } else {
                // With no data the switch is set off, but the tip layouts are left as they were.
                mSwitchIntercept.setChecked(false);
            }
        }

    }

    public void onGetWiteListSettingFail(long id, ResponseWhiteListSetttingBean bean) {
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if (null != bean && null != babyBean && babyBean.id == id) {
            // Errcode 1004 returns with no message, 1113 calls tipBabyHasNoBindAndFinish, and any
            // other code shows the load-failure toast.
            if (bean.errcode == 1004) {
                return;
            }

            if (bean.errcode == 1113) {
                tipBabyHasNoBindAndFinish();
            } else {
                showToast(getString(R.string.load_interceptcalling_fail));
            }
        }
    }

    /**
     * Arguments are visibilities for the open tip, close tip and empty-list layout, in that order;
     * for example (GONE, VISIBLE, GONE) leaves only the close tip visible.
     */
    private void setVisable(int open, int close, int nojlist) {
        mOpenTipLayout.setVisibility(open);
        mCloseTipLayout.setVisibility(close);
        mNoInterceLayou.setVisibility(nojlist);
    }

    public void onSaveWiteListSettingSuccess(long id, TntHttpUtils.ResponseBean bean, String enabled) {
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if (null != bean && null != babyBean && babyBean.id == id) {
            // Compares against the literal "1"; when it matches, the loading dialog shows and the
            // black list is fetched, and either black-phone callback dismisses the dialog.
            if ("1".equals(enabled)) {
                loadingDialog.show();
                BabyBean babyBean1 = BabyManageAppliction.getCurBaby();
                if (babyBean1 != null) {
                    mPresenter.getBlackListSetting(mContext, babyBean1.id);
                }
            }
            if (mFirstLoad) {
                mFirstLoad = false;
            } else {
                if ("1".equals(enabled)) {
                    showToast(getString(R.string.save_open_white_list_setting_success));
                } else {
                    showToast(getString(R.string.save_close_white_list_setting_success));
                }
            }
        }
    }

    public void onSaveWiteListSettingFail(long id, TntHttpUtils.ResponseBean bean, String enabled) {
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if (null != bean && null != babyBean && babyBean.id == id) {
            // Same errcode handling as the load-failure path, but with the save-failure message.
            if (bean.errcode == 1004) return;
            if (bean.errcode == 1113) {
                tipBabyHasNoBindAndFinish();
            } else {
                showToast(getString(R.string.save_interceptcalling_fail));
            }
        }

    }

    public void onGetBlackPhoneSuccess(ResponseBlackBean responseBlackBean, long id) {
        // Dismissed before the id check, so the dialog closes even when the response is for
        // another baby.
        loadingDialog.dismiss();
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if (null != responseBlackBean && null != babyBean && babyBean.id == id) {
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }
            list = (ArrayList<BlackPhoneBean>) responseBlackBean.data;
            // A non-empty list shows the open tip, the list and the count tip; an empty list hides
            // those and shows only the empty-list layout.
            if (list.size() > 0) {
                setVisable(View.VISIBLE, View.GONE, View.GONE);
                mRecycleview.setVisibility(View.VISIBLE);
                mOpenNullNnmTx.setVisibility(View.VISIBLE);
            } else {
                setVisable(View.GONE, View.GONE, View.VISIBLE);
                mRecycleview.setVisibility(View.GONE);
                mNoInterceLayou.setVisibility(View.VISIBLE);
                mOpenNullNnmTx.setVisibility(View.GONE);

            }
            adapter.setDatas(list);
        }
    }

    public void onGetBlackPhoneFail(ResponseBlackBean bean, long id) {
        // Dismissed before any check so a failed fetch never leaves the dialog on screen.
        loadingDialog.dismiss();

        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if (null != bean && null != babyBean && babyBean.id == id) {
            if (bean.errcode == 1004) {
                return;
            }
            if (bean.errcode == 1113) {
                tipBabyHasNoBindAndFinish();
            } else {
                showToast(getString(R.string.load_interceptcalling_fail));
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Checking waits for the save callback to fetch and show the list; unchecking switches to
        // the close tip at once, before the save request completes.
        if (isChecked) {
            BabyBean babyBean = BabyManageAppliction.getCurBaby();
            if (babyBean != null) {
                mPresenter.saveWhiteListSetting(mContext, babyBean.id, WhiteListSettingBean.ENABLED);
            }
        } else {
            BabyBean babyBean = BabyManageAppliction.getCurBaby();
            setVisable(View.GONE, View.VISIBLE, View.GONE);
            if (babyBean != null) {
                mPresenter.saveWhiteListSetting(mContext, babyBean.id, WhiteListSettingBean.DISENABLED);
            }
        }
    }
}
