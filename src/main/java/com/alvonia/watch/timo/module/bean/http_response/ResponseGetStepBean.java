/*
 * Binds the shared TntHttpUtils.ResponseBean envelope to a list of StepInfo entries. StepInfo is
 * Comparable, so the list can be sorted by date, and setStep lets a caller replace an entry's
 * count.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of /baby/getSteps: a list of {date "yyyyMMdd", step (-1 = none)}.
 */
public class ResponseGetStepBean extends TntHttpUtils.ResponseBean<ArrayList<ResponseGetStepBean.StepInfo>> {

    public static class StepInfo implements Serializable, Comparable<StepInfo> {
        public String date;
        public int step;

        public String getDate() {
            return date;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        /**
         * Oldest date first.
         */
        @Override
        public int compareTo(StepInfo o) {
            // Plain string comparison orders correctly because "yyyyMMdd" is fixed-width and
            // zero-padded, so character order follows year, then month, then day.
            return date.compareTo(o.date);
        }
    }
}
