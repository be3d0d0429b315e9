/*
 * Flat record of a member's cached profile: id, names, phones, server and local portrait
 * locations, linked family and update time, with two spare text fields. All fields are public and
 * are set directly by callers. toString dumps them for logging and prints phone under the label
 * btn_fun_call_phone.
 */
package com.alvonia.watch.timo.db.bean;

public class MemberCacheInfo {
    //该部分意义依赖于最后一次登录的用户
    public long memberId;   //用户表 惟一id
    public String name;             //微信号
    public String phone;           //手机号码

    public int portraitId;      //用户头像名
    public String portraiUrl;     //服务器地址

    public String localPortaitUrl; //本地图片地址
    public String nickname;         //微信昵称
    public String otherPhone;//备用电话
    public long familyId;           //关联家庭

    public long updateTime;
    public String ext1;
    public String ext2;

    @Override
    public String toString() {
        return "MemberCacheInfo{" +
                "memberId=" + memberId +
                ", name='" + name + '\'' +
                ", btn_fun_call_phone='" + phone + '\'' +
                ", portraitId=" + portraitId +
                ", portraiUrl='" + portraiUrl + '\'' +
                ", localPortaitUrl='" + localPortaitUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", otherPhone='" + otherPhone + '\'' +
                ", familyId=" + familyId +
                ", updateTime=" + updateTime +
                ", ext1='" + ext1 + '\'' +
                ", ext2='" + ext2 + '\'' +
                '}';
    }
}
