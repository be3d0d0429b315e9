/*
 * Holds one member's contact data (id, name, phone, portrait id and URL, nickname and extra
 * numbers) and exposes part of it through IMember. The extra numbers are kept as one
 * semicolon-joined string: getOtherPhoneList splits it and setOtherPhones rebuilds it. clone makes
 * a field copy, and dataChange compares such a copy field by field with this bean to report
 * whether the member is invalid, unchanged or changed.
 */
package com.alvonia.watch.timo.module.bean;

import android.text.TextUtils;

import com.alvonia.watch.timo.interfaces.IMember;
import com.alvonia.watch.timo.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberInfoBean implements Cloneable, Serializable, IMember {
    private final static String TAG = MemberInfoBean.class.getSimpleName();
    public long id;
    /**
     * 用户名
     */
    public String name;
    /**
     * 电话号码
     */
    public String phone;
    /**
     * 头像
     */
    public int portraitId;
    /**
     * 头像地址
     */
    public String portraitUrl;

    /**
     * 昵称信息
     */
    public String nickName;

    /**
     * 其它号码
     * "电话1;电话2;电话3";
     */
    public String otherPhone;

    public MemberInfoBean() {
    }

    public MemberInfoBean(String name) {
        this.name = name;
    }

    /**
     * 取出另外号码 列表
     *
     * @return 号码列表, otherPhone 为空时返回 null
     */
    public List<String> getOtherPhoneList() {
        // Stays null when otherPhone is null. An empty string still yields one empty entry: ""
        // gives [""], "a;;b" gives [a, "", b], and "a;b;" gives [a, b] because split drops
        // trailing empty strings.
        List<String> backlist = null;
        if (otherPhone != null) {
            String[] phones = otherPhone.split(";");
            LogUtils.e("tester" + "otherPhones" + phones.length);
            if (phones != null && phones.length > 0) {
                backlist = new ArrayList<>();
                for (String otherPhone : phones) {
                    backlist.add(otherPhone);
                }
            }
        }
        return backlist;
    }

    /**
     * 设置另外 号码列表
     */
    public void setOtherPhones(List<String> otherPhoneList) {
        // A null or empty list sets otherPhone to null. Null entries are written as empty strings,
        // and ';' goes only between entries, so [a, null, b] gives "a;;b". [a, null] gives "a;",
        // which reads back as just [a].
        if (otherPhoneList != null && otherPhoneList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < otherPhoneList.size(); i++) {
                String tartPhone = otherPhoneList.get(i);
                tartPhone = tartPhone ==null?"":tartPhone;
                if (i == otherPhoneList.size() - 1) {
                    sb.append(tartPhone);
                } else {
                    sb.append(tartPhone).append(";");
                }
            }
            otherPhone = sb.toString();
        } else
            otherPhone = null;
    }

    /**
     * 对比error number 相同 有不同
     */
    public static final int DATA_INVALID_DATA = 0;
    public static final int DATA_CHANGE = 1;
    public static final int DATA_SAME = -1;

    /**
     * 比较  2个是否发生改变
     *
     * @param memberBean
     * @return DATA_INVALID_DATA 无效数据
     * DATA_SAME 没有改变
     * DATA_CHANGE 发生改变
     */
    public int dataChange(MemberInfoBean memberBean) {
        // A null argument or a different id is reported as invalid before any field is compared,
        // so beans for two different members are never reported as same or changed.
        if (memberBean == null || memberBean.getId() != getId()) {//无效数据
            return DATA_INVALID_DATA;
        }
        // The string fields go through TextUtils.equals, which counts two nulls as equal. So null
        // against null is same, while null against "" is a change.
        if (memberBean.getId() == getId() && TextUtils.equals(memberBean.getName(), getName()) &&
                TextUtils.equals(memberBean.getPhone(), getPhone()) &&
                memberBean.getPortraitId() == getPortraitId() &&
                TextUtils.equals(memberBean.getPortraitUrl(), getPortraitUrl()) &&
                TextUtils.equals(memberBean.getNickName(), (getNickName())) &&
                TextUtils.equals(memberBean.getOtherPhone(), (getOtherPhone()))) {// 有效 相同的数据
            return DATA_SAME;
        }
        return DATA_CHANGE;//有效 不同的数据
    }


    @Override
    public MemberInfoBean clone() {
        // Object.clone copies each field into a new instance and shares the String references,
        // which is enough because strings are immutable. The result is null only if super.clone
        // throws, and that case is logged.
        MemberInfoBean cloneBean = null;
        try {
            cloneBean = (MemberInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "clone: 克隆数据失败");
        }
        return cloneBean;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPortraitId() {
        return portraitId;
    }

    public void setPortraitId(int portraitId) {
        this.portraitId = portraitId;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    /**
     * IMember's portrait is the URL; portraitId is not used here.
     */
    @Override
    public String getPortrait() {
        return getPortraitUrl();
    }

    @Override
    public int getMemberType() {
        return IMember.MEMBER_TYPE_MEMBER;
    }

    @Override
    public String toString() {
        return "MemberInfoBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", btn_fun_call_phone='" + phone + '\'' +
                ", portraitId=" + portraitId +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", otherPhone='" + otherPhone + '\'' +
                '}';
    }
}
