/*
 * Lists the phone contacts of the current baby and opens ContactsEditFragment to add or edit one.
 * The list is requested through ContactsPresenter on init and again in onReWidget. The presenter
 * answers through onGetContactsSuccess or onGetContactsFail, and both ignore answers for a baby
 * that is no longer current. Tapping the add row opens the edit screen empty. Tapping a row opens
 * it and posts that row's contact as a sticky EventContactEdit.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.ContactsAdapter;
import com.alvonia.watch.timo.event.EventContactEdit;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.ContactBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseContactsBean;
import com.alvonia.watch.timo.presenter.fragment.ContactsPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment<ContactsPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.ll_add_contacts)
    LinearLayout mLlAddContacts;
    @BindView(R.id.lv_contacts)
    ListView mLvContacts;
    private ContactsAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public ContactsPresenter bindPresenter() {
        return new ContactsPresenter(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        // The loading dialog is hidden only in onGetContactsSuccess and onGetContactsFail.
        showLoadingDialog();
        mAdapter = new ContactsAdapter(mContext);
        mLvContacts.setAdapter(mAdapter);
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (curBaby != null) {
            mPresenter.getContactsOfBaby(mContext, curBaby.id);
        }
        initToolbar();
    }

    private void initToolbar() {
        FunctionDetailsActivity activity = getFunctionDetailsActivity();
        if (activity != null) {
            TextView title = activity.getToolbarTvTitle();
            activity.getToolbarIvLeft().setOnClickListener(this);
            if (title != null) {
                title.setText(getString(R.string.contacter_list));
            }
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mLlAddContacts.setOnClickListener(this);
        mLvContacts.setOnItemClickListener(this);
    }

    @Override
    protected void onReWidget() {
        super.onReWidget();
        LogUtils.e("devtag重新star");
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (curBaby != null) {
            mPresenter.getContactsOfBaby(mContext, curBaby.id);
        }
    }

    public void onGetContactsSuccess(long babyId, ResponseContactsBean result) {
        hideLoadingDialog();
        LogUtils.e("devtag=="+String.valueOf(result));
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        // Answers for another baby are dropped: a request made for baby 5 that returns after the
        // user switched to baby 7 leaves the list unchanged.
        if (result != null && curBaby != null && curBaby.id == babyId) {
            ArrayList<ContactBean> contactList = (ArrayList) result.data;
            // A null data list leaves the adapter's existing rows in place.
            if (contactList != null) {
                mAdapter.setDatas((List<ContactBean>) result.data);
            }
            LogUtils.e("devtag"+String.valueOf(contactList));
            LogUtils.e("devtag"+TntUtil.getMineId(getActivity()));
        }
    }

    public void onGetContactsFail(long babyId, ResponseContactsBean result) {
        hideLoadingDialog();
        BabyBean curBaby = BabyManageAppliction.getCurBaby();
        if (result != null && curBaby != null && curBaby.id == babyId) {
            // errcode 1004 fails silently; any other error shows the load failure toast.
            if (result.errcode != 1004) {
                showToast(getString(R.string.load_contact_fail));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_contacts:
                jump2FunctionDetailActivity(ContactsEditFragment.class);
                break;
            case R.id.toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event is sticky, so it waits in EventBus until ContactsEditFragment registers in
        // onStart. That is why posting it after starting the navigation still reaches the edit
        // screen, which removes it once handled.
        jump2FunctionDetailActivity(ContactsEditFragment.class);
        TntUtil.postStickyEvent(new EventContactEdit(mAdapter.getDatas().get(position)));
    }
}
