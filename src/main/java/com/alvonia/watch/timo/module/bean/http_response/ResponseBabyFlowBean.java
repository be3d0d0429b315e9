/*
 * Response type whose payload holds a month number and a flow amount, mapped by Gson from the JSON
 * keys "month" and "flow", and turns the flow into a readable string with a binary unit.
 */
package com.alvonia.watch.timo.module.bean.http_response;

import com.google.gson.annotations.SerializedName;
import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;
import java.util.Locale;

public class ResponseBabyFlowBean extends TntHttpUtils.ResponseBean<ResponseBabyFlowBean.DataBean> {
    public static class DataBean implements Serializable {

        @SerializedName("month")
        private int month;

        @SerializedName("flow")
        private float flow;

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public float getFlow() {
            return flow;
        }

        public void setFlow(float flow) {
            this.flow = flow;
        }

        /**
         * Picks the largest unit the value reaches, divides by that power of 1024 and formats with
         * two decimals in the default locale; e.g. 1536 gives 1.5 and "1.50KB", while any value
         * below 1024, negatives included, stays in bytes.
         */
        public String getFlowStr() {
            String value;
            float tmpFlow = flow;

            if (tmpFlow < 1024) {
                value = String.format(Locale.getDefault(), "%.2fB", flow);

            } else if (tmpFlow < 1024 * 1024) {
                tmpFlow /= 1024;
                value = String.format(Locale.getDefault(), "%.2fKB", tmpFlow);

            } else if (tmpFlow < 1024 * 1024 * 1024) {
                tmpFlow /= 1024 * 1024;
                value = String.format(Locale.getDefault(), "%.2fMB", tmpFlow);

            } else if (tmpFlow < 1024L * 1024L * 1024L * 1024L) {
                tmpFlow /= 1024L * 1024L * 1024L;
                value = String.format(Locale.getDefault(), "%.2fGB", tmpFlow);
            } else {
                tmpFlow /= 1024L * 1024L * 1024L * 1024L;
                value = String.format(Locale.getDefault(), "%.2fTB", tmpFlow);
            }

            return value;
        }
    }
}
