/*
 * Gives every screen one setup path and a set of helpers: a subclass supplies a layout id and a
 * presenter, and onCreate builds the view, the loading dialog and the presenter before it calls
 * the three hooks. Permissions run as a chain. checkPermissions reports the ones already held and
 * requests the rest. onRequestPermissionsResult reports each answer and, after any refusal, offers
 * the app's settings page. The return from that page ends in onRecheckPermission. The loading
 * dialog is shared by the helpers and is dismissed on a network error and on destroy.
 */
package com.alvonia.watch.timo.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.BaseView;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.dialog.ComfirmDialog;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.LoadingAlertDialog;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the content view, binds the views, creates the presenter and
 * then runs onInit, onInitWidget and onInitListener; also asks for runtime permissions.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Request code that marks the runtime permission request; onRequestPermissionsResult passes
     * over results that carry any other code.
     */
    private static final int REQUEST_PERMISSIONS = 1024;
    /**
     * Request code for the trip to the app's settings page; onActivityResult matches it to call
     * onRecheckPermission.
     */
    private static final int REQUEST_PERMISSION_SETTING = 1025;

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * May stay null, since bindPresenter is allowed to return null; onDestroy checks for that.
     */
    protected P mPresenter;
    protected LoadingAlertDialog loadingDialog;

    protected abstract int getLayoutId();

    /**
     * Called once in onCreate after the views are bound; return null for a screen that needs no
     * presenter.
     */
    public abstract P bindPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        loadingDialog = new LoadingAlertDialog(this);
        // The presenter exists before the hooks run, so onInit, onInitWidget and onInitListener
        // can already use mPresenter.
        mPresenter = bindPresenter();
        onInit();
        onInitWidget(savedInstanceState);
        onInitListener();
    }

    protected void onInit() {
    }

    protected void onInitWidget(Bundle savedInstanceState) {
    }

    protected void onInitListener() {
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open loading dialog while the window still exists, before the activity is
        // torn down.
        hideLoadingDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Reports each permission already held through onPermissionGranted and asks for the rest.
     */
    protected void checkPermissions(String[] permissions) {
        // Example: with camera granted and location not, onPermissionGranted(camera) fires at once
        // and only location is requested; if every permission is held, no request and no dialog
        // follow.
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                needed.add(permission);
            }
        }
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Stays true when the permissions array is empty, as when the request is interrupted, so
        // no settings dialog appears then.
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            // grantResults is read at the same index as permissions, one answer per name.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permissions[i]);
            } else {
                allGranted = false;
                onPermissionDenied(permissions[i]);
            }
        }
        if (!allGranted) {
            // Not cancelable, so the user must pick settings or cancel; cancel goes to
            // onClcikSettingPermissionCancel.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.base_permission_needed)
                    .setCancelable(false)
                    .setPositiveButton(R.string.base_permission_setting, (dialog, which) -> {
                        // Opens this app's details page in the system settings, addressed by the
                        // package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    })
                    .setNegativeButton(R.string.base_cancel, (dialog, which) -> onClcikSettingPermissionCancel())
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the settings page leads to
        // onRecheckPermission.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            onRecheckPermission();
        }
    }

    /**
     * Empty hooks for subclasses; onPermissionGranted runs both for permissions already held and
     * for ones granted in the system dialog.
     */
    public void onPermissionGranted(String permission) {
    }

    public void onPermissionDenied(String permission) {
    }

    public void onRecheckPermission() {
    }

    protected void onClcikSettingPermissionCancel() {
    }

    protected String getText(EditText editText) {
        // Trims spaces at both ends, so "  Ann " gives "Ann" and a blank field gives an empty
        // string.
        return editText.getText().toString().trim();
    }

    protected TntToolbar setMyTitle(String title) {
        // Needs a TntToolbar with id toolbar in the current layout, or the cast or setText fails;
        // the toolbar is returned so a caller can keep setting it up.
        TntToolbar toolbar = (TntToolbar) findViewById(R.id.toolbar);
        toolbar.getTitle().setText(title);
        return toolbar;
    }

    protected void jump2Activity(Class<? extends android.app.Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void jump2ActivityAndFinish(Class<? extends android.app.Activity> cls) {
        // The new screen is started first, then this one finishes, so back does not return here.
        jump2Activity(cls);
        finish();
    }

    protected void jump2FunctionDetailActivity(Class<? extends BaseFragment> cls) {
        // Opens FunctionDetailsActivity for the given fragment class, passing null as the third
        // argument.
        startActivity(FunctionDetailsActivity.createIntent(this, cls, null));
    }

    protected void showLoadingDialog() {
        // Uses the dialog built in onCreate, so it must not be called before onCreate.
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {
        // The null check covers a call before onCreate has built the dialog; isShowing avoids
        // dismissing one that is not open.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showDialog(String title, String msg, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        ComfirmDialog.show(this, title, msg, okListener, cancelListener);
    }

    @Override
    public void onErrorResponse(Throwable e) {
        // Any failed request ends the loading state and shows one generic network message; the
        // Throwable itself is not shown.
        hideLoadingDialog();
        showToast(getString(R.string.base_network_error));
    }
}
