/*
 * Hosts a single fragment chosen at run time. createIntent puts the fragment class and an optional
 * bundle into the intent. onInitWidget builds the fragment through FunctionFragmentFactroy and
 * adds it to the content frame unless one is already there. Fragments reach the shared toolbar
 * through the getters and can hide it. The back key goes first to the three fragment types that
 * handle it, and camera or gallery results become a file path posted as a sticky portrait event.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventUpDateBabyPortrait;
import com.alvonia.watch.timo.event.EventUpDateMemberPortrait;
import com.alvonia.watch.timo.factroy.FunctionFragmentFactroy;
import com.alvonia.watch.timo.presenter.fragment.FunctionDetailsPresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.fragment.AlarmChooseDayFragment;
import com.alvonia.watch.timo.ui.fragment.FamilyMemberFragment;
import com.alvonia.watch.timo.ui.fragment.SportFragment;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Hosts one function screen: the fragment class comes in the extra "fragment_class", its data in
 * "bundle_data". Picture picks that the fragments start through this activity come back to them
 * as portrait events.
 */
public class FunctionDetailsActivity extends BaseActivity<FunctionDetailsPresenter> {

    public static final String KEY_FRAGMENT_CLASS = "fragment_class";
    public static final String KEY_BUNDLE_DATA = "bundle_data";

    private TntToolbar mToolbar;
    private Fragment mFragment;

    public static Intent createIntent(Context context, Class<? extends BaseFragment> cls, Bundle bundle) {
        Intent intent = new Intent(context, FunctionDetailsActivity.class);
        // The class is stored as a Serializable extra; the bundle is added only when it is
        // non-null.
        intent.putExtra(KEY_FRAGMENT_CLASS, cls);
        if (bundle != null) {
            intent.putExtra(KEY_BUNDLE_DATA, bundle);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function_details;
    }

    @Override
    public FunctionDetailsPresenter bindPresenter() {
        return new FunctionDetailsPresenter(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onInitWidget(Bundle savedInstanceState) {
        super.onInitWidget(savedInstanceState);
        mToolbar = (TntToolbar) findViewById(R.id.toolbar);
        // The fragment manager restores the fragment after a configuration change, so the frame is
        // checked first. Creating one regardless would add a second copy on top.
        mFragment = getSupportFragmentManager().findFragmentById(R.id.fl_function_content);
        if (mFragment == null) {
            try {
                Class<? extends BaseFragment> cls = (Class<? extends BaseFragment>) getIntent().getSerializableExtra(KEY_FRAGMENT_CLASS);
                // Any exception, including a missing extra or a failing factory, is logged and
                // closes the screen.
                mFragment = FunctionFragmentFactroy.createFragment(cls);
            } catch (Exception e) {
                LogUtils.e(TAG, "can not create the function fragment", e);
                finish();
                return;
            }
            // commit() schedules the add; the fragment is attached only when the transaction runs.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_function_content, mFragment).commit();
        }
    }

    public TextView getToolbarTvTitle() {
        return mToolbar.getTitle();
    }

    public ImageView getToolbarIvLeft() {
        return mToolbar.getIvLeft();
    }

    public ImageView getToolbarIvRight() {
        return mToolbar.getIvRight();
    }

    /** The toolbar's text button, shown for the fragment that asks for it. */
    public TextView getSaveTvRight() {
        // Just asking for the text view makes it visible.
        mToolbar.getTvRight().setVisibility(View.VISIBLE);
        return mToolbar.getTvRight();
    }

    public View getFuntionView() {
        return findViewById(R.id.fl_function_content);
    }

    public void requestToolVisible(int visibility) {
        // Takes a View visibility constant such as View.GONE.
        mToolbar.setVisibility(visibility);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragments that take the back key over say so through their own onKeyDown.
        if (mFragment instanceof FamilyMemberFragment && ((FamilyMemberFragment) mFragment).onKeyDown(keyCode, event)
                || mFragment instanceof AlarmChooseDayFragment && ((AlarmChooseDayFragment) mFragment).onKeyDown(keyCode, event)
                || mFragment instanceof SportFragment && ((SportFragment) mFragment).onKeyDown(keyCode, event)) {
            // The key is consumed when one of these fragments handled it. Otherwise the default
            // handling runs, which finishes the activity on back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request codes 1/7000 are the child's portrait (camera/album), 5/5000 the member's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are dropped.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Codes 1 and 5 carry a camera bitmap in the extras, which is saved to a file. Any other
        // code is read as a gallery Uri; for example, 7000 goes to
        // queryGalleryPath(data.getData()).
        String path = requestCode == 1 || requestCode == 5 ? saveCameraPicture(data) : queryGalleryPath(data.getData());
        if (path == null) {
            return;
        }
        // A resolved path whose code is none of the four listed posts no event.
        if (requestCode == 1 || requestCode == 7000) {
            TntUtil.postStickyEvent(new EventUpDateBabyPortrait(path));
        } else if (requestCode == 5 || requestCode == 5000) {
            TntUtil.postStickyEvent(new EventUpDateMemberPortrait(path));
        }
    }

    private String saveCameraPicture(Intent data) {
        // A capture without an output file returns its image as a Bitmap under the "data" extra.
        // Anything else yields null.
        Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(picture instanceof Bitmap)) {
            return null;
        }
        // The file goes in the app cache directory and is named after the current time in
        // milliseconds, so each capture gets its own file.
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream on both the success and the failure path. The image
        // is written as JPEG at quality 90.
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e(TAG, "can not save the picture", e);
            return null;
        }
    }

    private String queryGalleryPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        // Asks the content provider for the file path column of the picked image.
        Cursor c = getContentResolver().query(uri, columns, null, null, null);
        if (c == null) {
            // Without a cursor, a file Uri still gives its path directly; any other scheme gives
            // null.
            return "file".equals(uri.getScheme()) ? uri.getPath() : null;
        }
        // A cursor with no rows gives null. The cursor is closed before returning.
        String path = c.moveToFirst() ? c.getString(c.getColumnIndex(columns[0])) : null;
        c.close();
        return path;
    }
}
