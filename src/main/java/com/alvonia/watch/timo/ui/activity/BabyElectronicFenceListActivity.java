/*
 * Lists a child's electronic fences and lets the user toggle, edit or delete each one.
 * onInitWidget reads the child from the intent and calls loadFences, which shows a loading dialog
 * and asks the presenter for the fences. The presenter answers through onGetElectrioncFence, which
 * fills the adapter. A toggle, a successful delete, and an edit screen that returns RESULT_OK all
 * call loadFences again, so the list is fetched again rather than patched locally.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.BabyElectrioncFenceAdapter;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FenceBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyDeleteFence;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyElectronicBarBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseBabyUpdateFence;
import com.alvonia.watch.timo.presenter.BabyElectronicFenceListActivityPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;

import java.util.List;

/**
 * 旧版电子围栏列表：开关、编辑（ElectronicBarEditActivity）、删除
 */
public class BabyElectronicFenceListActivity extends BaseActivity<BabyElectronicFenceListActivityPresenter>
        implements BabyElectrioncFenceAdapter.ItemClickListener {
    private static final String KEY_BABY = "key_baby";
    /**
     * Request code for the edit screen; onActivityResult reloads only for this code together with
     * RESULT_OK.
     */
    private static final int REQ_CODE_EDIT_FENCE = 1;

    private BabyBean mBabyBean;
    /**
     * Created with the field so that onInitWidget can attach it and set its listener straight
     * away.
     */
    private BabyElectrioncFenceAdapter mAdapter = new BabyElectrioncFenceAdapter();

    @Override
    public BabyElectronicFenceListActivityPresenter bindPresenter() {
        return new BabyElectronicFenceListActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_electronic_fence_list;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.fence));
        // The child must be in the extra under KEY_BABY, because loadFences reads its id without a
        // null check.
        mBabyBean = (BabyBean) getIntent().getSerializableExtra(KEY_BABY);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_fence);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(this);
        loadFences();
    }

    private void loadFences() {
        // The dialog is hidden only in onGetElectrioncFence, which receives the presenter's reply.
        showLoadingDialog();
        mPresenter.getElectrioncFence(mBabyBean.getId());
    }

    public void onGetElectrioncFence(ResponseBabyElectronicBarBean bean) {
        hideLoadingDialog();
        // On a null response or a nonzero errcode the old rows stay and no message is shown.
        if (bean != null && bean.getErrcode() == 0) {
            mAdapter.setData(bean.getData());
        }
    }

    public void onDelFence(ResponseBabyDeleteFence bean) {
        // On success the list is fetched again. Otherwise a toast is shown and the rows are left
        // as they were.
        if (bean != null && bean.getErrcode() == 0) {
            loadFences();
        } else {
            showToast(getString(R.string.delete_fence_fail));
        }
    }

    public void onUpdateFence(FenceBean fenceBean, ResponseBabyUpdateFence bean) {
        // A failure only adds a toast. The reload below runs in both cases and replaces the
        // locally flipped status with whatever the server returns.
        if (bean == null || bean.getErrcode() != 0) {
            showToast(getString(R.string.update_fence_fail));
        }
        loadFences();
    }

    @Override
    public void onItemClick(BabyElectrioncFenceAdapter.ViewHolder holder, View view, int pos, List<FenceBean> fenceBeans) {
        // The fence is taken from the adapter by position, not from the fenceBeans argument. A
        // null result ends the click.
        final FenceBean fenceBean = mAdapter.getData(pos);
        if (fenceBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.toggle:
                // Open (STATE_OPEN_1) becomes STATE_CLOSE_0, and any other value becomes open. The
                // bean is changed in place before it is sent, and the reply arrives in
                // onUpdateFence.
                fenceBean.setStatus(fenceBean.getStatus() == FenceBean.STATE_OPEN_1 ? FenceBean.STATE_CLOSE_0 : FenceBean.STATE_OPEN_1);
                mPresenter.updateFence(fenceBean);
                break;
            case R.id.btn_edit:
                // The edit screen sets RESULT_OK after a successful delete, which triggers the
                // reload in onActivityResult.
                startActivityForResult(ElectronicBarEditActivity.getStartIntent(mContext, mBabyBean, fenceBean), REQ_CODE_EDIT_FENCE);
                break;
            case R.id.btn_delete:
                showDialog(getString(R.string.delete_fence), getString(R.string.comfirm_del_fence) + " " + fenceBean.getFenceName() + " ?",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion runs only after the user confirms; the reply arrives in
                                // onDelFence.
                                mPresenter.delFence(fenceBean);
                            }
                        }, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_EDIT_FENCE && resultCode == RESULT_OK) {
            loadFences();
        }
    }
}
