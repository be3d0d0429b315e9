/*
 * Carries the qrCode string and a list of BabyBean. The list is held by reference rather than
 * copied.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.BabyBean;

import java.util.List;

/**
 * 扫描二维图识别之后的修改事件
 */

public class EventZxing {

    public String mQrCode;
    public List<BabyBean> unbindBabies;
    public EventZxing(String qrCode,List<BabyBean> unbindBabies) {
        mQrCode = qrCode;
        this.unbindBabies=unbindBabies;
    }

}
