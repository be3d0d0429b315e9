/*
 * Shows and edits the auto-answer setting of the watch for the selected baby. onInitWidget sets up
 * the toolbar and the list, then asks AutoAnswerPresenter for the current setting. The presenter
 * reports back through the onGet/onSave success and fail callbacks. Each callback first checks
 * that the response belongs to the baby still selected in BabyManageAppliction, and drops it if
 * not. Toggling the switch sends "1" or "0" to the presenter and updates the layout through
 * setVisable at once, without waiting for the save result.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.AutoAnswerAdapter;
import com.alvonia.watch.timo.module.bean.AutoAnswerBean;
import com.alvonia.watch.timo.module.bean.AutoAnswerSettingBean;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseAutoAnswerSettingBean;
import com.alvonia.watch.timo.presenter.fragment.AutoAnswerPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.SwitchButton;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;

public class AutoAnswerFragment extends BaseFragment<AutoAnswerPresenter> implements View.OnClickListener, SwitchButton.OnCheckedChangeListener    {

    @BindView(R.id.switch_auto_answer)
    SwitchButton mSWautoAnswer;
    @BindView(R.id.auto_answer_adding)
    TextView mTvAddingTip;
    @BindView(R.id.auto_answer_close)
    TextView mTvClose;
    @BindView(R.id.auto_answer_reclelayout)
    LinearLayout mOpenLayou;
    @BindView(R.id.auto_answer_recyecleview)
    RecyclerView mRecycleView;
    /**
     * Created on the first save that enables the setting, and cleared and refilled on later ones,
     * so the adapter always gets the same list instance.
     */
    private ArrayList<AutoAnswerBean> list;
    private AutoAnswerAdapter adapter;
    /**
     * Stays true until the first successful save: that save shows no toast, and every later
     * successful save does.
     */
    private boolean mFirstLoad = true ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auto_answer;
    }

    @Override
    public AutoAnswerPresenter bindPresenter() {
        return new AutoAnswerPresenter(this);
    }

    /**
     * When no baby is selected, no load request is made and the switch keeps its layout default.
     */
    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
        initData();
        BabyBean babyBean = BabyManageAppliction.getCurBaby();
        if(babyBean != null){
            mPresenter.getAnswerCallSetting(mContext,babyBean.id);
        }

    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mSWautoAnswer.setOnCheckedChangeListener(this);

    }

    private void initToolbar(){
        FunctionDetailsActivity parent = getFunctionDetailsActivity();
        if (parent != null) {
            TextView textView = parent.getToolbarTvTitle();
            parent.getToolbarIvLeft().setOnClickListener(this);
            if (textView != null) {
                textView.setText(getString(R.string.auto_answer));
            }
        }
    }

    private void initData(){
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecycleView.setLayoutManager(manager);
        adapter = new AutoAnswerAdapter(mContext);
        mRecycleView.setAdapter(adapter);
        // The list view starts hidden. setVisable only shows or hides the surrounding mOpenLayou.
        mRecycleView.setVisibility(View.GONE);
    }

    /**
     * A null data object turns the switch on without calling setVisable. Otherwise enabled "1"
     * selects the open layout, and any other value, null included, selects the closed one. Null
     * responses and responses for another baby are ignored.
     */
    public void onGetAutoAnswerSettingSuccess(long babyId, ResponseAutoAnswerSettingBean autoAnswerSettingBean) {
        BabyBean curBabyBean = BabyManageAppliction.getCurBaby();
        if (autoAnswerSettingBean != null && curBabyBean != null && curBabyBean.id == babyId ) {
            AutoAnswerSettingBean autoAnswerConfig = autoAnswerSettingBean.data;
            if (autoAnswerConfig == null) {
                mSWautoAnswer.setChecked(true);
            } else {
                boolean isOpen = "1".equals(autoAnswerConfig.enabled);
                if(isOpen){
                    setVisable(1);
                }else{
                    setVisable(2);
                }
                mSWautoAnswer.setChecked("1".equals(autoAnswerConfig.enabled));
            }
        }
    }

    /**
     * Error 1004 is silent, 1113 runs tipBabyHasNoBindAndFinish, and any other code shows the
     * load-failure toast.
     */
    public void onGetAutoAnswerSettingFail(long babyId, ResponseAutoAnswerSettingBean autoAnswerSettingBean) {
        BabyBean curBabyBean = BabyManageAppliction.getCurBaby();
        if (autoAnswerSettingBean != null && curBabyBean != null && curBabyBean.id == babyId ) {
            // 1004: token invalid, 1113: baby no longer bound
            if (autoAnswerSettingBean.errcode != 1004) {
                if(autoAnswerSettingBean.errcode == 1113){
                    tipBabyHasNoBindAndFinish();
                }else {
                    showToast(getString(R.string.load_anto_answer_setting_fail));
                }
            }
        }
    }

    // 0: adding, 1: open, 2: closed
    private void setVisable( int stuas){
         // Only 1 and 2 are passed from this class. Any value outside 0 to 2 leaves the
         // visibilities as they are.
         switch (stuas){
             case 0:
                 {
                     mOpenLayou.setVisibility(View.GONE);
                     mTvClose.setVisibility(View.VISIBLE);
                     mTvAddingTip.setVisibility(View.VISIBLE);
                 }
                 break;
             case 1:
             {
                 mOpenLayou.setVisibility(View.VISIBLE);
                 mTvClose.setVisibility(View.GONE);
                 mTvAddingTip.setVisibility(View.GONE);
             }
             break;
             case 2:
             {
                 mTvClose.setVisibility(View.VISIBLE);
                 mOpenLayou.setVisibility(View.GONE);
                 mTvAddingTip.setVisibility(View.GONE);
             }
             break;
         }
    }

    /**
     * When enabled is "1", the adapter data is replaced with two fixed entries. The toast text
     * follows enabled ("1" gives the open message, anything else the close message), and no toast
     * is shown on the first success.
     */
    public void onSaveAutoAnswerSettingSuccess(long babyId, TntHttpUtils.ResponseBean responseBean , String enabled) {
        BabyBean curBabyBean = BabyManageAppliction.getCurBaby();
        if (responseBean != null && curBabyBean != null && curBabyBean.id == babyId) {
            if("1".equals(enabled)){
                AutoAnswerBean autoAnswerBean01 = new AutoAnswerBean("123" , "11111");
                AutoAnswerBean autoAnswerBean02 = new AutoAnswerBean("456" , "22222");
                if(list == null){
                    list = new ArrayList<AutoAnswerBean>();

                }else{
                    list.clear();
                }
                list.add(autoAnswerBean01);
                list.add(autoAnswerBean02);
                adapter.setDatas(list);}
            if(mFirstLoad){
                mFirstLoad = false ;
            }else{
                if ("1".equals(enabled)) {
                    showToast(getString(R.string.save_open_in_setting_success));
                } else {
                    showToast(getString(R.string.save_close_in_setting_success));
                }
            }

        }
    }

    /**
     * Uses the same error handling as the load failure: 1004 silent, 1113 finishes, anything else
     * shows the save-failure toast.
     */
    public void onSaveAutoAnswerSettingFail(long babyId, TntHttpUtils.ResponseBean responseBean) {
        BabyBean curBabyBean = BabyManageAppliction.getCurBaby();
        if (responseBean != null && curBabyBean != null && curBabyBean.id == babyId ) {
            if (responseBean.errcode != 1004) {
               if(responseBean.errcode == 1113){
                    tipBabyHasNoBindAndFinish();
                }else {
                    showToast(getString(R.string.save_auto_setting_fail));
                }
            }
        }

    }

    @Override
    public void onClick(View view) {

        // Only the toolbar back icon is registered with this listener (in initToolbar), so it is
        // the only case handled.
        switch (view.getId()) {
            case R.id.toolbar_iv_left:
                finish();
                break;
        }
    }


    /**
     * The layout switches to open or closed whether or not a baby is selected and whatever the
     * save returns, so a failed save leaves the new state on screen.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {

        if(isChecked){
            BabyBean babyBean = BabyManageAppliction.getCurBaby();
            if(babyBean != null){
                mPresenter.saveAnswerCallSetting(mContext,babyBean.id,"1");
            }
            setVisable(1);

        }else{
            BabyBean babyBean = BabyManageAppliction.getCurBaby();
            if(babyBean != null){
                mPresenter.saveAnswerCallSetting(mContext,babyBean.id,"0");
            }
           setVisable(2);
       }
    }
}
