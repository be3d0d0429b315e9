/*
 * Shows the current baby's list of quick-reply phrases, lets the user reorder them by long-press
 * drag, delete them with the swipe row's right button, and edit them by tapping, and uploads the
 * list through TextTemplatesPresenter. onInitWidget fills a local default list, builds the
 * RecyclerView on it, and asks the presenter for the server's phrases. onGetPhrasesSuccess swaps
 * in the server list when it is non-empty. Editing happens in TextTemplatesEditFragment inside a
 * new FunctionDetailsActivity: a sticky EventModifyTextTemplate goes out, and a sticky
 * EventTextTemplateModifyComplete comes back, replaces the entry and saves at once. The toolbar
 * confirm button saves too and sets isExit so the save callback closes the screen.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.event.EventModifyTextTemplate;
import com.alvonia.watch.timo.event.EventTextTemplateModifyComplete;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponsePhrasesBean;
import com.alvonia.watch.timo.presenter.fragment.TextTemplatesPresenter;
import com.alvonia.watch.timo.ui.activity.FunctionDetailsActivity;
import com.alvonia.watch.timo.ui.dragrecyclerview.DividerItemDecoration;
import com.alvonia.watch.timo.ui.dragrecyclerview.MyDragRecycleAdapter;
import com.alvonia.watch.timo.ui.dragrecyclerview.OnRecyclerItemClickListener;
import com.alvonia.watch.timo.ui.dragrecyclerview.SwipeRecyclerView;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntUtil;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextTemplatesFragment extends BaseFragment<TextTemplatesPresenter> implements View.OnClickListener {


    @BindView(R.id.recyclerView)
    SwipeRecyclerView mRecyclerView;
    /**
     * Built on mDatas; drags and deletions change mDatas directly while edits and saves go through
     * myAdapter.getDatas(), so both must refer to the same list.
     */
    private MyDragRecycleAdapter myAdapter;
    private List<String> mDatas;
    /**
     * Assigned in initRecycleView after the touch listener that uses it is added; a long press can
     * only happen after setup, so it is set by then.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set only by the confirm button; it makes onSavePhrasesSuccess finish the activity, while
     * saves triggered by an edit event leave the screen open unless confirm was pressed earlier.
     */
    private boolean isExit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_templates;
    }

    @Override
    public TextTemplatesPresenter bindPresenter() {
        return new TextTemplatesPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so the sticky completion event posted while
        // the editor is in front is delivered when this screen becomes visible again.
        TntUtil.registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        TntUtil.unregisterEventBus(this);
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
        initToolbar();
        // The dialog is hidden by the phrase request's success or failure callback.
        showLoadingDialog();
        // initData must run before initRecycleView because the adapter is constructed from mDatas.
        initData();
        initRecycleView();
        BabyBean baby = BabyManageAppliction.getCurBaby();
        if (baby != null) {
            // The default phrases stay on screen unless this request returns a non-empty list.
            mPresenter.getPhrases(mContext, baby.id);
        } else {
            LogUtils.e("拿不到baby");
        }
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
    }

    private void initToolbar() {
        FunctionDetailsActivity functionDetailsActivity = getFunctionDetailsActivity();
        if (functionDetailsActivity != null) {
            TextView toolbarTitle = functionDetailsActivity.getToolbarTvTitle();
            TextView toolbarRight = functionDetailsActivity.getSaveTvRight();
            functionDetailsActivity.getToolbarIvLeft().setOnClickListener(this);
            toolbarRight.setOnClickListener(this);
            if (toolbarTitle != null) {
                toolbarTitle.setText(getString(R.string.text_template));
            }
        }
    }

    //初始化列表
    private void initRecycleView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        myAdapter = new MyDragRecycleAdapter(mDatas, mContext);
        mRecyclerView.setAdapter(myAdapter);

        //条目点击和长按

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                Log.d("tracer", mDatas.toString());
                Intent textTemplatesEdit = new Intent(mContext, FunctionDetailsActivity.class);
                // Tells FunctionDetailsActivity which fragment to show via the fragment_class
                // extra.
                textTemplatesEdit.putExtra("fragment_class", TextTemplatesEditFragment.class);
                startActivity(textTemplatesEdit);
                //发送通知事件展示内容
                EventBus.getDefault().postSticky(new EventModifyTextTemplate(vh.getLayoutPosition(), myAdapter.getDatas().get(vh.getLayoutPosition())));
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The drag is started by hand because isLongPressDragEnabled returns false, so
                // this long press is the only way a drag begins.
                mItemTouchHelper.startDrag(vh);
                //设置振动
                Vibrator vib = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
                // A 70 ms vibration confirms that dragging has started.
                vib.vibrate(70);
            }
        });

        //长按拖动
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Four drag directions apply only to a grid; this screen uses a
                // LinearLayoutManager, so only up and down are allowed. Swipe flags of 0 mean
                // ItemTouchHelper never swipes, and deletion goes through SwipeRecyclerView's
                // right button instead.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                // Adjacent swaps shift every item in between by one instead of exchanging only the
                // two ends; e.g. moving 1 to 3 in [A,B,C,D] swaps (1,2) then (2,3), giving
                // [A,C,D,B].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        //向下拖动
                        Collections.swap(mDatas, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        //向上拖动
                        Collections.swap(mDatas, i, i - 1);
                    }
                }
                // The single move notification matches the net effect of the swaps, and returning
                // true tells ItemTouchHelper the move was applied so it keeps tracking the new
                // position.
                myAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                //return true后ItemTouchHelper将会自动处理Item之间的
                // 拖拽，如果return false 则表示交给用户自己处理
                //拖拽开关，由ItemTouchHelper的startDrag()方法接管
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                /**
                 * 拖动或者滑动Item的监听
                 * ACTION_STATE_IDLE, : 空闲状态
                 * ACTION_STATE_SWIPE, 滑动
                 * ACTION_STATE_DRAG : 拖动
                 */
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Highlights the row while it is dragged; clearView resets the background when
                    // it is released.
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Color 0 is fully transparent, which removes the drag highlight.
                viewHolder.itemView.setBackgroundColor(0);

            }
        });

        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        //最右边按钮点击事件回调
        mRecyclerView.setRightClickListener(new SwipeRecyclerView.OnRightClickListener() {
            @Override
            public void onRightClick(final int position, final String id) {
                // Deletion only changes the local list; the server sees it only on the next save.
                mDatas.remove(position);
                myAdapter.notifyDataSetChanged();
                // Shows the removed index, e.g. " position = 2".
                Toast.makeText(mContext, " position = " + position, Toast.LENGTH_SHORT).show();
            }
        });

    }

    //初始化数据
    private void initData() {
        mDatas = new ArrayList<>();
        mDatas.add("到学校了");
        mDatas.add("稍等一下");
        mDatas.add("马上到家");
        mDatas.add("午休呢");
        mDatas.add("今天有自习");
        mDatas.add("现在不方便");
        mDatas.add("作业超多");
        mDatas.add("下节自习");
        mDatas.add("写作业呢");
        mDatas.add("明天上课");
        mDatas.add("老师来了");
        mDatas.add("表这样嘛~");
        mDatas.add("不是吧！...");
        mDatas.add("正在上课");
        mDatas.add("好的");
        mDatas.add("马上");
        mDatas.add("发错了呢");
    }

    //处理文本修改完成的事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hanlderEventTextTemplateModifyComplete(EventTextTemplateModifyComplete event) {
        showLoadingDialog();
        // Writes the edited text at the index that onItemClick sent out.
        myAdapter.getDatas().set(event.mPosition, event.mText);
        myAdapter.notifyDataSetChanged();
        //取消事件
        EventBus.getDefault().removeStickyEvent(event);
        //提交更改到服务器
        BabyBean baby = BabyManageAppliction.getCurBaby();
        if (baby != null) {
            // The save starts with isExit unchanged, so its success only shows a toast unless
            // confirm was pressed before.
            mPresenter.savePhrases(mContext, baby.id, myAdapter.getDatas());
        }
    }

    public void onGetPhrasesSuccess(ResponsePhrasesBean bean) {
        hideLoadingDialog();
        if (bean != null) {
            if(bean.data != null){
                if(bean.data.size() != 0){
                    // Clearing happens before mDatas is repointed to the server's list. The
                    // adapter then gets that same list, so drag, delete and edit all act on it. A
                    // null or empty server list keeps the defaults.
                    mDatas.clear();
                    mDatas = (List) bean.data;
                    myAdapter.setDatas(mDatas);
                }
            }
        }
    }

    public void onGetPhrasesFail(ResponsePhrasesBean bean) {
        hideLoadingDialog();
        showLog(bean.errcode + " | " + bean.errmsg);
        if (bean.errcode == 1113) {
            tipBabyHasNoBindAndFinish();
        }
    }

    public void onSavePhrasesSuccess(TntHttpUtils.ResponseBean responseBean) {
        // Closes the dialog opened directly by loadingDialog.show() in onClick if it is still up,
        // then also calls the base helper.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        hideLoadingDialog();
        showToast("短语保存成功");
        // Only a save started from the confirm button closes the screen.
        if (isExit) {
            getActivity().finish();
        }
    }

    public void onSavePhrasesError(TntHttpUtils.ResponseBean responseBean) {
        hideLoadingDialog();
        showLog(responseBean.errcode + " | " + responseBean.errmsg);
        if (responseBean.errcode == 1113) {
            tipBabyHasNoBindAndFinish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_iv_left:
                finish();
                break;
            case R.id.toolbar_tx_ok:
                // Shown before the save request; onSavePhrasesSuccess or onSavePhrasesError hides
                // it.
                loadingDialog.show();
                isExit = true;
                BabyBean baby = BabyManageAppliction.getCurBaby();
                if (baby != null) {
                    // Uploads the list in its current order, including any drags and deletions
                    // since the last save.
                    mPresenter.savePhrases(mContext, baby.id, myAdapter.getDatas());
                }
                break;
            default:
                break;
        }
    }
}
