/*
 * Shows the current child's step history as a line chart of this week's daily counts plus today's
 * count, and publishes today's count for SportFragment. initData reads the list from ACache under
 * "step_list" plus the baby id; if nothing is cached, it asks SportPresenter, whose success
 * callback caches the list for a save time of 60. Either path runs onDataChanged to draw the chart
 * and dismiss the loading dialog. It then posts today's count as a string on RxBus under STEPBACK,
 * which SportFragment uses for its progress ring.
 */
package com.alvonia.watch.timo.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.alvonia.watch.timo.BabyManageAppliction;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.module.bean.BabyBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetStepBean;
import com.alvonia.watch.timo.presenter.fragment.SportPresenter;
import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.ui.fragment.base.BaseFragment;
import com.alvonia.watch.timo.ui.view.CustomMarkerView;
import com.alvonia.watch.timo.ui.view.WeekStepView;
import com.alvonia.watch.timo.utils.ACache;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.MPAndroidChartUtil;
import com.alvonia.watch.timo.utils.TntTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SportInfoFragment extends BaseFragment<SportPresenter> {
    private int[] stepArr = new int[7];

    @BindView(R.id.mp_chart)
    LineChart mLineChart;
    @BindView(R.id.tv_ranking)
    TextView mTvRanking;
    @BindView(R.id.view_week_step)
    WeekStepView mViewWeekStep;
    @BindView(R.id.tv_unit)
    TextView mLineStep;

    /**
     * Shared tag that SportFragment matches when reading the today's-steps event.
     */
    public static final String STEPBACK = "stepback";
    private BabyBean curBaby;
    private int rank;
    private ArrayList<Entry> yVals;
    private List<Entry> values;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_info;
    }

    @Override
    public SportPresenter bindPresenter() {
        return new SportPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onInitWidget() {
        super.onInitWidget();
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        curBaby = BabyManageAppliction.getCurBaby();
        if (curBaby == null) {
            LogUtils.e("拿不到baby--");
        }
        // Data loading runs before the chart is configured.
        initData();
        initSportData();
    }

    private void initSportData() {
        MPAndroidChartUtil.initChart(mLineChart);
        CustomMarkerView mv = new CustomMarkerView(mContext,
                R.layout.chart_marker_view);
        mLineChart.setMarkerView(mv);
    }

    /**
     * Returns the step count whose date equals today plus dayOffset in yyyyMMdd form, or 0 when no
     * entry matches; for example, offset 0 looks up today and -1 yesterday.
     */
    private int getStep(int dayOffset, List<ResponseGetStepBean.StepInfo> stepInfos) {
        String date = getDate(dayOffset);
        LogUtils.e("date:" + date);
        for (ResponseGetStepBean.StepInfo ss : stepInfos) {
            if (ss.date.equals(date)) {
                return ss.step;
            }
        }
        return 0;
    }

    private String getDate(int dayOffset) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so an offset of -1 on the first of
        // a month gives the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return sdf.format(calendar.getTime());
    }

    private void initData() {
        if (curBaby != null) {
            // Dismissed by onDataChanged on success or by onGetStepFail on failure.
            loadingDialog.show();
            Object asObject = ACache.get(getContext()).getAsObject("step_list" + curBaby.getId());
            if (asObject != null) {
                LogUtils.e("使用缓存数据");
                List<ResponseGetStepBean.StepInfo> list = (ArrayList<ResponseGetStepBean.StepInfo>) asObject;
                onDataChanged(list);
                int step = getStep(0, list);
                if (step < 0) {
                    step = 0;
                }
                mLineStep.setText("步数:" + step);
                // The posted value is taken after onDataChanged has replaced this week's -1
                // entries with 0.
                RxBus.getInst().post(STEPBACK, "" + getStep(0, list));
            } else {
                if (curBaby != null)
                    mPresenter.getStep(getContext(), curBaby.id);
            }
        }
    }

    private void onDataChanged(List<ResponseGetStepBean.StepInfo> stepInfos) {
        // Sorts in place using StepInfo's natural ordering; the cached list passed in is itself
        // reordered.
        Collections.sort(stepInfos);
        Entry entry = null;
        int step = getStep(0, stepInfos);
        if (step < 0) {
            step = 0;
        }
        mLineStep.setText("步数:" + step);
        int week = TntTimeUtils.getWeek();///当前星期几
        // Maps the weekday value so that 1 becomes 7 and every other value drops by one (for
        // example, 3 becomes 2); the result is the number of points plotted.
        if (week == 1) {
            week = 7;
        } else {
            week--;
        }
        if (yVals == null) {
            yVals = new ArrayList<>();
        }
        yVals.clear();
        LogUtils.e("==" + stepInfos.toString());
        //取数据
        for (int i = 0; i < week; i++) {
            entry = null;
            // Point i uses the date week - 1 - i days back, so with week = 3 the points cover
            // offsets 2, 1 and 0, oldest first, with x = i.
            String mTime = TntTimeUtils.getOldDate(week - 1 - i);
            LogUtils.e("==mTime" + mTime);
            for (ResponseGetStepBean.StepInfo info : stepInfos) {
                LogUtils.e("==mgetTime" + info.getDate());
                if (info.getDate().equals(mTime)) {
                    LogUtils.e("==in" + mTime);
                    if (info.getStep() == -1) {
                        // -1 counts are written back as 0 in the shared list, so later lookups see
                        // 0.
                        info.setStep(0);
                    }
                    entry = new Entry(info.getStep(), i);
                    break;
                }
            }

            if (entry == null) {
                // Days with no entry are plotted as 0, so the chart always has exactly week
                // points.
                entry = new Entry(0, i);
            }
            yVals.add(entry);

        }
        // With a single point and a positive count, the axes get a one-value setup before the data
        // is set.
        if (week == 1 && step > 0) {
            MPAndroidChartUtil.setOneData(mLineChart.getXAxis(), mLineChart.getAxisLeft(), step);
        }

        MPAndroidChartUtil.setChartData(mLineChart, yVals);
        loadingDialog.dismiss();
    }

    public void onGetStepSuccess(ResponseGetStepBean bean) {
        // curBaby is non-null here because the request is only sent when a baby was found.
        ACache.get(getContext()).put("step_list" + curBaby.getId(), bean.getData(), 60);
        List<ResponseGetStepBean.StepInfo> data = bean.getData();
        onDataChanged(data);
        RxBus.getInst().post(STEPBACK, "" + getStep(0, data));
    }

    public void onGetStepFail(ResponseGetStepBean bean) {
        loadingDialog.dismiss();
        showLog(bean.errcode + " | " + bean.errmsg);
        // Code 1113 shows the unbound-baby prompt and finishes; any other code shows a network
        // error toast.
        if (bean.errcode == 1113) {
            tipBabyHasNoBindAndFinish();
        } else {
            showToast("网络请求异常");
        }
    }


    @Override
    public void onErrorResponse(Throwable error) {
        super.onErrorResponse(error);
        showToast("网络请求异常");
    }
}
