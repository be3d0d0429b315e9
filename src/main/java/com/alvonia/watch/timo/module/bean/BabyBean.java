/*
 * Baby record used as a contact: it implements IMember with the baby type, no nickname and its
 * portrait URL as the portrait. Besides getters and setters it converts the birthday between its
 * stored text and epoch milliseconds, packs and unpacks the semicolon-joined extra phone list,
 * compares two records field by field, and counts as bound when a device id is present. Public
 * fields and setters allow direct mutation, and clone gives a shallow copy.
 */
package com.alvonia.watch.timo.module.bean;

import android.text.TextUtils;

import com.alvonia.watch.timo.interfaces.IMember;
import com.alvonia.watch.timo.utils.LogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 婴儿信息的Bean
 */
public class BabyBean implements Cloneable, Serializable, IMember {

    //dataChange的比较结果
    public static final int DATA_INVALID_DATA = 0;//无效数据，为空或不是同一个婴儿
    /**
     * Returned by dataChange next to DATA_INVALID_DATA; compare against these constants rather
     * than by sign, since the same case is negative and the invalid case is zero.
     */
    public static final int DATA_CHANGE = 1;
    public static final int DATA_SAME = -1;

    private static final String TAG = BabyBean.class.getSimpleName();
    /**
     * Fallback pattern used by getBirthday(String) when the caller passes null or empty.
     */
    public static final String DEFAULT_BIRTHDAY_PATTERN = "yyyy-MM-dd";
    /**
     * Matches the stored birthday text; getBirthdayDate and setBirthday(long) both go through this
     * one static instance.
     */
    private static final SimpleDateFormat BIRTHDAY_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 婴儿的性别Male
     */
    public static final int GENDER_MALE = 0;
    /**
     * 婴儿性别女
     */
    public static final int GENDER_FEMALE = 1;
    /**
     * 婴儿Id
     */
    public long id;
    /**
     * 婴儿姓名
     */
    public String name;
    /**
     * 婴儿性别
     */
    public int gender;
    /**
     * 婴儿的出生日期(yyyy-MM-dd HH:mm:ss)
     */
    public String birthday;
    /**
     * 婴儿自己的手机号
     */
    public String phone;
    /**
     * 婴儿头像的id
     */
    public int portraitId;
    /**
     * 婴儿头像的url
     */
    public String portraitUrl;
    /**
     * 婴儿体重
     */
    public int weight;
    /**
     * 婴儿身高
     */
    public int height;
    /**
     * 婴儿还绑定的其他手机号，这一项可以为空。如果有多个手机号，手机号码之间用分号;隔开
     */
    public String otherPhone;
    /**
     * 绑定的手表的deviceId，可以为空。
     */
    public String deviceId;

    /**
     * Bound means only that deviceId is non-null and non-empty.
     */
    public boolean hasBinded() {
        return !TextUtils.isEmpty(deviceId);
    }

    /**
     * 处理otherPone数据，returnOther Phones List,Warning:可以为空
     *
     * @return
     */
    public List<String> getOtherPhoneList() {

        List<String> result = null;

        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (otherPhone == null || otherPhone.length() == 0) {
            return result;
        }

        // String.split keeps inner empty entries but drops trailing ones, so "a;;b;" yields a,
        // empty, b; a string of only semicolons yields an empty array and the method returns null.
        String[] otherPhones = otherPhone.split(";");
        if (otherPhones != null && otherPhones.length > 0) {
            result = new ArrayList<String>();
            for (String otherPhone : otherPhones) {
                result.add(otherPhone);
            }
        }

        return result;
    }

    /**
     * Parses the stored text into milliseconds and reformats it; an unparsable or null birthday
     * becomes 0, which formats as the epoch in the default time zone instead of failing.
     */
    public String getBirthday(String pattern) {

        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_BIRTHDAY_PATTERN;
        }

        return new SimpleDateFormat(pattern).format(getBirthdayMillinsecond());
    }

    /**
     * Inverse of getOtherPhoneList: a null or empty list clears the field, null entries become
     * empty strings, and entries are joined by ; with no trailing separator, so [a, null, b] gives
     * "a;;b".
     */
    public void setOtherPhones(List<String> otherPhones) {

        if (otherPhones == null || otherPhones.size() <= 0) {
            otherPhone = null;
        } else {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < otherPhones.size(); i++) {

                String otherhone = otherPhones.get(i);
                if (otherhone == null) {
                    otherhone = "";
                }
                if (i == otherPhones.size() - 1) {
                    builder.append(otherhone);
                } else {
                    builder.append(otherhone).append(";");
                }
            }
            otherPhone = builder.toString();
        }

    }

    /**
     * A null argument or a different id is invalid; otherwise every field must match for
     * DATA_SAME, text fields compared null-safely by TextUtils.equals, and any single difference
     * gives DATA_CHANGE.
     */
    public int dataChange(BabyBean anotherBaby) {
        if (anotherBaby == null || anotherBaby.getId() != this.getId()) {
            return DATA_INVALID_DATA;
        }

        //所有数据都一样
        if (anotherBaby.getId() == this.getId() && TextUtils.equals(anotherBaby.getName(), this.getName())
                && anotherBaby.getGender() == this.getGender() && TextUtils.equals(anotherBaby.getBirthday(), this.getBirthday())
                && TextUtils.equals(anotherBaby.getPhone(), this.getPhone()) && anotherBaby.getPortraitId() == this.getPortraitId()
                && TextUtils.equals(anotherBaby.getPortraitUrl(), this.getPortraitUrl()) && anotherBaby.getWeight() == this.getWeight()
                && anotherBaby.getHeight() == this.getHeight() && TextUtils.equals(anotherBaby.getOtherPhone(), this.getOtherPhone())
                && TextUtils.equals(anotherBaby.getDeviceId(), this.getDeviceId())) {
            return DATA_SAME;
        }
        return DATA_CHANGE;

    }

    /**
     * Shallow copy through Object.clone; because every field is a primitive or string, changing
     * the copy's fields leaves the original as it was.
     */
    @Override
    public BabyBean clone() {

        BabyBean info = null;
        try {
            info = (BabyBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "克隆失败");
        }
        return info;
    }

    /**
     * 得到出生日期
     *
     * @return
     */
    private Date getBirthdayDate() {
        // Any failure, including a null birthday or text that does not match yyyy-MM-dd HH:mm:ss,
        // is printed and turned into null; a birthday stored as plain yyyy-MM-dd fails here.
        try {
            return BIRTHDAY_DATE_FORMAT.parse(birthday);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 得到出生日期的时间戳
     *
     * @return
     */
    public long getBirthdayMillinsecond() {
        // Parses twice when the text is valid; a null date maps to 0.
        return getBirthdayDate() != null ? getBirthdayDate().getTime() : 0;
    }

    @Override
    public String getNickName() {
        // Babies have no nickname, so IMember callers must handle null here.
        return null;
    }

    @Override
    public String getPortrait() {
        return getPortraitUrl();
    }

    @Override
    public int getMemberType() {
        return IMember.MEMBER_TYPE_BABY;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthdayMillinsecond) {
        // Formats the milliseconds in the default time zone, so the value round-trips with
        // getBirthdayMillinsecond to the second and drops the millisecond part.
        this.birthday = BIRTHDAY_DATE_FORMAT.format(birthdayMillinsecond);
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "BabyBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", phone='" + phone + '\'' +
                ", portraitId=" + portraitId +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", weight=" + weight +
                ", height=" + height +
                ", otherPhone='" + otherPhone + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
