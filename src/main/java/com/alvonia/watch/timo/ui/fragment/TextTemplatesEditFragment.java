/*
 * Edits one text template that arrives in a sticky event and sends the edited text back the same
 * way. Registering with EventBus in onStart delivers the sticky EventModifyTextTemplate on the
 * main thread. That event is posted by the list screen right after it starts the host activity,
 * and the handler fills the edit box and then removes it. The toolbar's confirm button checks the
 * network and requires non-empty trimmed text. It then posts a sticky
 * EventTextTemplateModifyComplete carrying the remembered position and finishes the activity, and
 * the list fragment receives that event when it registers again.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventModifyTextTemplate;
import com.alvonia.watch.timo.event.EventTextTemplateModifyComplete;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.DeleteEditText;
import com.alvonia.watch.timo.utils.StreamUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextTemplatesEditFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.et_text)
    DeleteEditText mEtText;
    /**
     * Index of the template being edited, copied from the incoming event and echoed back in the
     * completion event so the list knows which entry to replace; it stays 0 if no event was
     * delivered.
     */
    private int mModifyPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_template_edit;
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    //注册eventbus
    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers the sticky modify event even though it was posted before this
        // fragment existed.
        EventBus.getDefault().register(this);
    }

    //取消注册
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
    }

    //设置titlebar
    private void initToolbar() {
        FunctionDetailsActivity functionDetailsActivity = getFunctionDetailsActivity();
        if (functionDetailsActivity != null) {
            TextView toolbarTitle = functionDetailsActivity.getToolbarTvTitle();
            TextView toolbarRight = functionDetailsActivity.getSaveTvRight();
            // The host activity owns the toolbar views; this fragment only attaches itself as
            // their click listener so onClick sees the toolbar ids.
            toolbarRight.setOnClickListener(this);
            functionDetailsActivity.getToolbarIvLeft().setOnClickListener(this);
            if (toolbarTitle != null) {
                toolbarTitle.setText(getString(R.string.text_template_edit));
            }

        }
    }

    //处理修改用语的事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerEventModifyTextTemplate(EventModifyTextTemplate evet) {
        mModifyPosition = evet.mPosition;
        String editText = mEtText.getText().toString().trim();
        // Empty incoming text leaves the edit box as the layout created it, but the position is
        // still stored.
        if (!TextUtils.isEmpty(evet.mText)) {
            mEtText.setText(evet.mText);
            // Puts the cursor after the last character, e.g. a 4-character template gives
            // selection 4.
            mEtText.setSelection(evet.mText.length());
        }
        // Removing the consumed sticky event stops it from being delivered again to a later
        // registration.
        EventBus.getDefault().removeStickyEvent(evet);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.toolbar_iv_left:
                finish();
                break;
            //确认
            case R.id.toolbar_tx_ok:
                //发送事件,刷新UI
                if (!StreamUtils.isNetworkAvailable(mContext)) {
                    showToast(getString(R.string.network_can_not_use));
                    break;
                }
                String text = mEtText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast(getString(R.string.content_can_not_null));
                    break;
                }
                // Posted sticky because the list fragment is unregistered while this activity is
                // in front; it receives the event once it starts again after finish().
                EventBus.getDefault().postSticky(new EventTextTemplateModifyComplete(mModifyPosition, text));
                getActivity().finish();
                break;
            default:
                break;
        }

    }
}
