/*
 * Shows one fence of a child on the map with its name, and offers save and delete. The child and
 * the fence come in the launch intent built by getStartIntent. Save sends the fence's current
 * position, radius and status to the presenter, choosing add or update by the fence id, and then
 * closes at once. Delete asks for confirmation first, and the presenter reports back through
 * onDeleteGeofenceSuccess, which returns RESULT_OK, or through onDeleteGeofenceError.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.SupportMapFragment;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.FenceBean;
import com.alvonia.watch.timo.presenter.ElectronicBarEditPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

/**
 * 旧版电子围栏编辑：地图上显示围栏；保存交给 presenter（它不发请求），删除发 deleteFence
 */
public class ElectronicBarEditActivity extends BaseActivity<ElectronicBarEditPresenter> implements View.OnClickListener {
    private static final String KEY_BABY = "key_baby";
    private static final String KEY_FENCE = "key_fence";

    private BabyBean mBabyBean;
    private FenceBean mFenceBean;

    /**
     * Both beans go in as Serializable extras. fenceBean must not be null, because onInitWidget
     * reads its name at once.
     */
    public static Intent getStartIntent(Context context, BabyBean babyBean, FenceBean fenceBean) {
        Intent intent = new Intent(context, ElectronicBarEditActivity.class);
        intent.putExtra(KEY_BABY, babyBean);
        intent.putExtra(KEY_FENCE, fenceBean);
        return intent;
    }

    @Override
    public ElectronicBarEditPresenter bindPresenter() {
        return new ElectronicBarEditPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electronic_bar_edit;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        mBabyBean = (BabyBean) getIntent().getSerializableExtra(KEY_BABY);
        mFenceBean = (FenceBean) getIntent().getSerializableExtra(KEY_FENCE);
        setMyTitle(getString(R.string.edit_fence)).setTextOk(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave();
            }
        });
        ((TextView) findViewById(R.id.tv_name)).setText(mFenceBean.getFenceName());
        // Uses the preview screen's helper, so both screens draw the fence the same way.
        ElectronBarPreviewActivity.showFence(((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap(), mFenceBean);
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    private void onClickSave() {
        // Every value is passed to the presenter as a string built with String.valueOf.
        String token = TntUtil.getToken(mContext);
        String lon = String.valueOf(mFenceBean.getLongitude());
        String lat = String.valueOf(mFenceBean.getLatitude());
        String radius = String.valueOf(mFenceBean.getRadius());
        String status = String.valueOf(mFenceBean.getStatus());
        // An id of 0 marks a fence not yet on the server, so it is added under the child's id. Any
        // other id updates that fence.
        if (mFenceBean.getId() == 0) {
            mPresenter.AddGeofence(token, String.valueOf(mBabyBean.getId()), lon, lat, radius, status);
        } else {
            mPresenter.UpdateGeofence(token, String.valueOf(mFenceBean.getId()), lon, lat, radius, status);
        }
        // Closes without waiting for a reply or setting a result, so a caller waiting in
        // onActivityResult receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every click this listener receives comes from the delete button, the only view
        // registered on it.
        showDialog(getString(R.string.delete_fence), getString(R.string.comfirm_del_fence) + " " + mFenceBean.getFenceName() + " ?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.DeleteGeofence(TntUtil.getToken(mContext), String.valueOf(mFenceBean.getId()));
                    }
                }, null);
    }

    public void onDeleteGeofenceSuccess(TntHttpUtils.ResponseBean bean) {
        // RESULT_OK makes the fence list fetch its fences again.
        setResult(RESULT_OK);
        finish();
    }

    public void onDeleteGeofenceError(TntHttpUtils.ResponseBean bean) {
        // The screen stays open so the user can try again.
        showToast(getString(R.string.delete_fence_fail));
    }
}
