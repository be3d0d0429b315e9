/*
 * Plain record of one baby's cached profile, device status and last location. All fields are
 * public, so callers read and write them directly. baby_id and family_id link the record to the
 * baby and its family, and the rest is a flat set of copied values. toString dumps every field for
 * logging.
 */
package com.alvonia.watch.timo.db.bean;

public class BabyCacheInfo {

    public long baby_id; //数据库惟一id
    public String name; //名字
    public int gender; //性别;
    public String birthday;
    public String phone;//call_phone

    public int portrait_id;
    public String portrai_url;

    public String localPortait_url; //本地头像url
    public int weight;
    public int height;
    public String other_phone;//other_phone

    public String device_id;
    public int online;
    public int power;
    public int locType;//最近一次定位类型>
    public double lon; //经度>
    public double lat; //纬度>
    /**
     * Kept as a String here, while BabyElectronicQuestBean carries its stamp as a long, so values
     * moving between the two need a conversion.
     */
    public String stamp; //时间戳>

    public long family_id;
    public long update_time;

    public String ext1;
    public String ext2;

    @Override
    public String toString() {
        // Every field is printed, but phone appears under the label btn_fun_call_phone, so search
        // logs for that label rather than for phone.
        return "BabyCacheInfo{" +
                "baby_id=" + baby_id +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", btn_fun_call_phone='" + phone + '\'' +
                ", portrait_id=" + portrait_id +
                ", portrai_url='" + portrai_url + '\'' +
                ", localPortait_url='" + localPortait_url + '\'' +
                ", weight=" + weight +
                ", height=" + height +
                ", other_phone='" + other_phone + '\'' +
                ", device_id='" + device_id + '\'' +
                ", online=" + online +
                ", power=" + power +
                ", locType=" + locType +
                ", lon=" + lon +
                ", lat=" + lat +
                ", stamp=" + stamp +
                ", family_id=" + family_id +
                ", update_time=" + update_time +
                ", ext1='" + ext1 + '\'' +
                ", ext2='" + ext2 + '\'' +
                '}';
    }
}
