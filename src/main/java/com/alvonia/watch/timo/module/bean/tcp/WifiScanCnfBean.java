/*
 * Serializable holder for the scan result. The params object carries the device id and the list of
 * scanned WifiBean entries, and each level has getter/setter pairs.
 */
package com.alvonia.watch.timo.module.bean.tcp;

import com.alvonia.watch.timo.module.bean.WifiBean;

import java.io.Serializable;
import java.util.List;

/**
 * Wi-Fi scan result of TCP type 18: {instruction "scan_cnf", params {babyId, wifis}}.
 */
public class WifiScanCnfBean implements Serializable {
    private Params params;

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public static class Params implements Serializable {
        /**
         * Kept as a string here, while other beans hold ids as long, so comparing it with those
         * ids needs a conversion.
         */
        private String babyId;
        private List<WifiBean> wifis;

        public String getBabyId() {
            return babyId;
        }

        public void setBabyId(String babyId) {
            this.babyId = babyId;
        }

        public List<WifiBean> getWifis() {
            return wifis;
        }

        public void setWifis(List<WifiBean> wifis) {
            this.wifis = wifis;
        }
    }
}
