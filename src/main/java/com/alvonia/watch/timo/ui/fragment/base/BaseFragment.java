package com.alvonia.watch.timo.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.BaseView;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.dialog.ComfirmDialog;
import com.alvonia.watch.timo.ui.dialog.TipDialog;
import com.alvonia.watch.timo.utils.LoadingAlertDialog;
import com.alvonia.watch.timo.utils.LogUtils;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates getLayoutId() into mBootView, binds its views, and runs
 * onInit, onInitWidget and onInitListener; onReWidget runs on every resume.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    /**
     * The runtime subclass name, used as the log tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected P mPresenter;
    protected View mBootView;
    protected LoadingAlertDialog loadingDialog;

    protected abstract int getLayoutId();

    public abstract P bindPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null until attach; every use of mContext assumes the fragment is attached.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so showLoadingDialog before onCreate would fail on null.
        loadingDialog = new LoadingAlertDialog(mContext);
        // The presenter is made once per fragment instance, not once per view.
        mPresenter = bindPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBootView = inflater.inflate(getLayoutId(), container, false);
        // Views are bound before the hooks run, so the hooks can use bound fields. The three hooks
        // run again each time the view is recreated.
        ButterKnife.bind(this, mBootView);
        onInit();
        onInitWidget();
        onInitListener();
        return mBootView;
    }

    protected void onInit() {
    }

    protected void onInitWidget() {
    }

    protected void onInitListener() {
    }

    protected void onReWidget() {
    }

    protected void onVisibleChange(boolean visible) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs when returning from another screen, not only on first show.
        onReWidget();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires only on show or hide through a fragment transaction.
        onVisibleChange(!hidden);
    }

    @Override
    public void onDestroy() {
        // Dismissed before destroy so the dialog does not outlive its window.
        hideLoadingDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected FunctionDetailsActivity getFunctionDetailsActivity() {
        Activity activity = getActivity();
        // Null when the host is any other activity.
        return activity instanceof FunctionDetailsActivity ? (FunctionDetailsActivity) activity : null;
    }

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected String getText(EditText editText) {
        // Surrounding whitespace is trimmed, so input of only spaces reads as empty.
        return editText.getText().toString().trim();
    }

    protected void jump2Activity(Class<? extends Activity> cls) {
        jump2Activity(cls, null);
    }

    protected void jump2Activity(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void jump2ActivityForResult(Class<? extends Activity> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void jump2FunctionDetailActivity(Class<? extends BaseFragment> cls) {
        jump2FunctionDetailActivity(cls, null);
    }

    protected void jump2FunctionDetailActivity(Class<? extends BaseFragment> cls, Bundle bundle) {
        startActivity(FunctionDetailsActivity.createIntent(mContext, cls, bundle));
    }

    protected void showLoadingDialog() {
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {
        // Does nothing when the dialog is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLog(String msg) {
        LogUtils.d(TAG, msg);
    }

    protected void debugLog(String msg) {
        LogUtils.d(TAG, msg);
    }

    protected void showDialog(String title, String msg, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        ComfirmDialog.show(mContext, title, msg, okListener, cancelListener);
    }

    protected void showTipDialog(String msg, View.OnClickListener listener) {
        TipDialog.show(mContext, msg, listener);
    }

    /**
     * The child has no watch bound: says so, and closes the screen once the tip is confirmed.
     */
    protected void tipBabyHasNoBindAndFinish() {
        showTipDialog(getString(R.string.baby_no_bind), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onErrorResponse(Throwable e) {
        hideLoadingDialog();
        // Before attach there is no context, so only the dialog is hidden and no toast appears.
        if (mContext != null) {
            showToast(mContext.getString(R.string.base_network_error));
        }
    }
}
