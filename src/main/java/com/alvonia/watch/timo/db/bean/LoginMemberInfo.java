/*
 * Holds a member's login session and profile values: token with its expire value, openid, phone,
 * id and name, plus family, login and update times and two spare text slots. The fields are public
 * and are set directly.
 */
package com.alvonia.watch.timo.db.bean;

public class LoginMemberInfo {
    //该部分意义依赖于最后一次登录的用户
    public String token;
    public int expire;
    public String openid;
    public String member_phone;
    public long member_id;
    public String member_name;

    //该部分同上先保留
    public long family_id;
    public long login_time;
    public long update_time;
    //保留功能
    public String ext1;
    public String ext2;

    @Override
    public String toString() {
        // member_id is printed under the label mMemberId.
        return "LoginMemberInfo{" +
                "token='" + token + '\'' +
                ", expire='" + expire + '\'' +
                ", openid='" + openid + '\'' +
                ", member_phone='" + member_phone + '\'' +
                ", mMemberId=" + member_id +
                ", member_name='" + member_name + '\'' +
                ", family_id=" + family_id +
                ", login_time=" + login_time +
                ", update_time=" + update_time +
                ", ext1='" + ext1 + '\'' +
                ", ext2='" + ext2 + '\'' +
                '}';
    }
}
