/*
 * Edits one alarm's repeat days in memory and saves the baby's alarm list to the server, reporting
 * results to AlarmEditFragment; setDayEnable touches only the bean and makes no request, so
 * changes stay local until saveAlarms sends the list.
 */
package com.alvonia.watch.timo.presenter.fragment;

import com.alvonia.watch.timo.module.bean.AlarmBean;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.AlarmEditFragment;
import com.alvonia.watch.timo.utils.GsonUtils;
import com.alvonia.watch.timo.utils.TntTimeUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.List;

public class AlarmEditPresenter extends BasePresenter<AlarmEditFragment> implements TntHttpUtils.ErrorListener {

    public AlarmEditPresenter(AlarmEditFragment baseView) {
        super(baseView);
    }

    /**
     * Mutates alarmBean in place: TntTimeUtils.setDays rebuilds the days string for the given day,
     * and repeat is then derived from that result, so repeat and days agree after each call.
     */
    public void setDayEnable(AlarmBean alarmBean, int day, boolean isEnable) {
        alarmBean.days = TntTimeUtils.setDays(alarmBean.days, day, isEnable);
        // Only the exact string "0000000" clears repeat to 0; any other days value sets it to 1.
        if ("0000000".equals(alarmBean.days)) {
            alarmBean.repeat = 0;
        } else {
            alarmBean.repeat = 1;
        }
    }

    public void saveAlarms(String token, final long babyId, List<AlarmBean> alarms) {
        String alarmJson = null;
        // A null or empty list sends a null payload.
        if (alarms != null && alarms.size() != 0) {
            alarmJson = GsonUtils.toJson(alarms);
        }
        TntHttpUtils.babySaveAlarms(token, "" + babyId, alarmJson, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                AlarmEditFragment view = getView();
                if (view != null) {
                    view.onAlarmSaveSuccess(babyId, bean);
                }
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                super.onError(bean);
                AlarmEditFragment view = getView();
                if (view != null) {
                    view.onAlarmSaveFail(babyId, bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        AlarmEditFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
