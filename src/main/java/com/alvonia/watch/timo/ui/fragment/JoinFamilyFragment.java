/*
 * Joins a family using an invitation code typed by the user. The toolbar right text becomes the
 * submit button, and onClick sends the code, token and cached nickname to the presenter. On
 * success, cached family data and stored chat info are cleared, MainActivity is opened, three
 * RxBus events are posted and this screen closes. On failure, known errcodes pick specific toasts.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetMemberInfoBean;
import com.alvonia.watch.timo.presenter.fragment.JoinFamilyPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.activity.MainActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.DeleteEditText;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntCacheUtil;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.HttpCacheManager;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * 加入家庭
 */

public class JoinFamilyFragment extends BaseFragment<JoinFamilyPresenter> implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_invited_code)
    DeleteEditText mEtInvitedCode;

    /**
     * Read from TntUtil at init and sent with the join request; getMemberInfo overwrites it on a
     * successful fetch.
     */
    private String nickName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join_family;
    }

    @Override
    public JoinFamilyPresenter bindPresenter() {
        return new JoinFamilyPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();

        nickName = TntUtil.getMineNickName(mContext);

    }

    /**
     * Only when hosted by FunctionDetailsActivity: the right toolbar text is relabelled as a
     * submit button, and it and the back icon are routed to onClick.
     */
    private void initToolbar() {
        FunctionDetailsActivity functionDetailsActivity = getFunctionDetailsActivity();
        if (functionDetailsActivity != null) {
            TextView titleTv = functionDetailsActivity.getToolbarTvTitle();
            functionDetailsActivity.getToolbarIvLeft().setOnClickListener(this);
            TextView saveTv = functionDetailsActivity.getSaveTvRight();
            saveTv.setText("提交");
            saveTv.setOnClickListener(this);
            if (null != titleTv) {
                titleTv.setText(getString(R.string.join_family));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_iv_left:
                finish();
                break;
            // The submit click arrives under the toolbar_tx_ok id.
            case R.id.toolbar_tx_ok:

                onClickJoinFamily();
                break;
            default:
                break;
        }
    }


    /**
     * Fetches member info with the saved token; on errcode 0 it caches the data under
     * "member_info" and takes the nickname from it, while other codes and errors are only logged.
     */
    private void getMemberInfo() {
        String token = TntUtil.getToken(mContext);
        TntHttpUtils.getMemberInfo(token, new TntHttpUtils.ResponseListener<ResponseGetMemberInfoBean>(ResponseGetMemberInfoBean.class) {
            @Override
            protected void onResponseSuccess(ResponseGetMemberInfoBean responseGetMemberInfoBean) {
                if (responseGetMemberInfoBean.errcode == 0) {
                    TntCacheUtil.get(JoinFamilyFragment.this.mContext).put("member_info", responseGetMemberInfoBean.data);
                    JoinFamilyFragment.this.nickName = responseGetMemberInfoBean.data.getNickName();
                } else {
                    LogUtils.e("不会吧刚刚登陆完就出错，那个手这么快");
                }
            }

            @Override
            protected void onError(ResponseGetMemberInfoBean bean) {
                LogUtils.e("onError: 不可能发生的，怎么可能");
            }
        }, (TntHttpUtils.ErrorListener) this);
    }

    private void onClickJoinFamily() {

        // An empty code shows a toast and sends no request.
        String invitedCode = getText(mEtInvitedCode);
        LogUtils.e("jdoe" + nickName);
        if (TextUtils.isEmpty(invitedCode)) {
            showToast(getString(R.string.join_code_can_not_null));
        } else {
            String token = TntUtil.getToken(mContext);
            mPresenter.joinFamily(mContext, token, invitedCode, nickName);

        }
    }

    public void onJoinFamilySuccess() {
        LogUtils.d(TAG, "onJoinFamilySuccess加入家庭成功跳转MainActivity");
        // Old family data and chat records are cleared before MainActivity opens, so the new
        // family starts without the previous one's cached data.
        HttpCacheManager.getInstance(mContext).clearFamily();
        //clear存在db里的冗余数据
        TntWatchDao.get(mContext).clearChatInfo();
        jump2Activity(MainActivity.class);
        // The three events are posted after MainActivity is started and before this screen
        // finishes.
        RxBus.getInst().post("http_member_join_family");
        RxBus.getInst().post("forcebinddestory");
        RxBus.getInst().post("zbardestory");
        finish();
    }

    public void onJoinFamilyFail(TntHttpUtils.ResponseBean bean) {
        // A null bean shows nothing; 1105, 1107 and 1108 each map to their own message, and any
        // other code shows the generic join-failure toast.
        if (null != bean) {
            if (1105 == bean.errcode) {
                showToast(getString(R.string.join_code_error_or_expired));
            } else if (1107 == bean.errcode) {
                showToast(getString(R.string.family_has_join));
            } else if (1108 == bean.errcode) {
                showToast(getString(R.string.can_not_join_more_family));
            } else {
                showToast(getString(R.string.join_family_fail));
            }
        }
    }


}
