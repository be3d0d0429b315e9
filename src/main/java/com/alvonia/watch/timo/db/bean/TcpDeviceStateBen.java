package com.alvonia.watch.timo.db.bean;

import java.io.Serializable;

/**
 * Device state notice from TCP type 15, e.g. {"babyId":1,"power":80}.
 */
public class TcpDeviceStateBen implements Serializable {
    /**
     * Field names match the JSON keys shown above; renaming one breaks the match.
     */
    public long babyId;
    public int power;

    public long getBabyId() {
        return babyId;
    }

    public int getPower() {
        return power;
    }
}
