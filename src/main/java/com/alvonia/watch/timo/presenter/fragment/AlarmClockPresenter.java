/*
 * Loads and saves a baby's alarm list through TntHttpUtils and forwards each outcome to
 * AlarmClockFragment. Both requests send the baby id as a decimal string and pass this presenter
 * as the ErrorListener, so thrown errors reach onError(Throwable) and surface as onErrorResponse,
 * while failure responses go to the view's per-request fail callbacks together with the babyId.
 * Every callback rereads getView and does nothing if the view is gone.
 */
package com.alvonia.watch.timo.presenter.fragment;

import com.alvonia.watch.timo.module.bean.AlarmBean;
import com.alvonia.watch.timo.module.bean.http_response.ResponseGetAlarm;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.fragment.AlarmClockFragment;
import com.alvonia.watch.timo.utils.GsonUtils;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.util.List;

public class AlarmClockPresenter extends BasePresenter<AlarmClockFragment> implements TntHttpUtils.ErrorListener {

    public AlarmClockPresenter(AlarmClockFragment baseView) {
        super(baseView);
    }

    /**
     * Requests with GET_TYPE_CACHE_TO_NET; babyId is captured so the fragment knows which baby the
     * result belongs to, e.g. 7 is sent as "7" and handed back as 7.
     */
    public void getBabyAlarms(String token, final long babyId) {
        TntHttpUtils.babygetAlarms(TntHttpUtils.GET_TYPE_CACHE_TO_NET, token, "" + babyId, new TntHttpUtils.ResponseListener<ResponseGetAlarm>(ResponseGetAlarm.class) {
            @Override
            protected void onResponseSuccess(ResponseGetAlarm bean) {
                AlarmClockFragment view = getView();
                if (view != null) {
                    view.onGetAlarm(babyId, bean);
                }
            }

            @Override
            protected void onError(ResponseGetAlarm bean) {
                // Runs the listener's default error handling before the view is notified.
                super.onError(bean);
                AlarmClockFragment view = getView();
                if (view != null) {
                    view.onGetAlarmFail(babyId, bean);
                }
            }
        }, this);
    }

    public void saveAlarms(String token, final long babyId, List<AlarmBean> alarms) {
        String alarmJson = null;
        // A null or empty list leaves alarmJson null, and the request is still sent with null
        // rather than "[]".
        if (alarms != null && alarms.size() != 0) {
            alarmJson = GsonUtils.toJson(alarms);
        }
        TntHttpUtils.babySaveAlarms(token, "" + babyId, alarmJson, new TntHttpUtils.ResponseListener<TntHttpUtils.ResponseBean>(TntHttpUtils.ResponseBean.class) {
            @Override
            protected void onResponseSuccess(TntHttpUtils.ResponseBean bean) {
                AlarmClockFragment view = getView();
                if (view != null) {
                    view.onAlarmSaveSuccess(babyId, bean);
                }
            }

            @Override
            protected void onError(TntHttpUtils.ResponseBean bean) {
                super.onError(bean);
                AlarmClockFragment view = getView();
                if (view != null) {
                    view.onAlarmSaveFail(babyId, bean);
                }
            }
        }, this);
    }

    @Override
    public void onError(Throwable e) {
        AlarmClockFragment view = getView();
        if (view != null) {
            view.onErrorResponse(e);
        }
    }
}
