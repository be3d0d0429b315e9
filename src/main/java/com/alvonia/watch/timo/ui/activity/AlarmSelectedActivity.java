/*
 * Lets the user pick an alarm ring from a list and hands the chosen row index back to the caller
 * as an activity result. The caller builds the launch intent with getStartIntent and reads both
 * the starting selection and the returned choice with parseIntent, because the request and the
 * reply carry the index under the same extra key.
 */
package com.alvonia.watch.timo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.adapter.AlarmSelectedAdapter;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;

/**
 * Picks the alarm ring: the rows are the ring names, the current one marked; a tap returns its
 * 0-based index.
 */
public class AlarmSelectedActivity extends BaseActivity implements AlarmSelectedAdapter.IitemClickListener {
    /**
     * Shared by the launch intent and the result intent, so parseIntent reads either one.
     */
    private static final String KEY_RING_ID = "ring_id";

    public static Intent getStartIntent(Context context, int ringId) {
        Intent intent = new Intent(context, AlarmSelectedActivity.class);
        intent.putExtra(KEY_RING_ID, ringId);
        return intent;
    }

    public static int parseIntent(Intent data) {
        // Falls back to 0, the first row, when the extra is absent.
        return data.getIntExtra(KEY_RING_ID, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_selected;
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.alarm_ring));
        AlarmSelectedAdapter adapter = new AlarmSelectedAdapter();
        // The incoming index marks the current ring in the adapter before the list is shown.
        adapter.setSelectedInde(parseIntent(getIntent()));
        adapter.setOnItemClickListener(this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_ring);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int itemType, int position) {
        // A negative position is ignored and the screen stays open with no result set.
        if (position < 0) {
            return;
        }
        // The 0-based row position is the ring id sent back; for example, tapping the third row
        // returns 2.
        setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_RING_ID, position));
        finish();
    }
}
