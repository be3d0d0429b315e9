/*
 * Holds one contact with a primary phone used for calling, plus any further numbers packed into
 * one semicolon-separated string. getOtherPhoneList and setOtherPhones convert between that string
 * and a list. isEdit reads the integer edit flag against the two constants.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactBean implements Serializable {
    /**
     * Static accessors that expose EDITABLE and NON_EDITABLE, the values setIsEdit expects.
     */
    public static int getEDITABLE() {
        return EDITABLE;
    }

    public static int getNonEditable() {
        return NON_EDITABLE;
    }

    //用于is_edit的两个值
    public static final int EDITABLE = 1;//可编辑
    public static final int NON_EDITABLE = 0;//不可编辑
    public long id;
    public String nickName;
    public int portraitId;//头像id，0、未上传头像 1、已上传头像
    public String portraitUrl;
    public String phone;//通讯录号码（主联系人：用于拨打电话）
    public String otherPhone;//通讯录号码（其他联系人，以;分隔）
    public int isEdit;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    /**
     * Returns null, not an empty list, when otherPhone is null or empty. Otherwise it returns one
     * entry per semicolon-separated piece.
     */
    public List<String> getOtherPhoneList() {
        List<String> otherPhoneList = null;
        if (otherPhone != null && otherPhone.length() != 0) {
            // String.split drops trailing empty pieces, so "a;;b" gives [a, "", b] and "a;" gives
            // [a]. A lone ";" gives an empty array, so the method returns null.
            String[] phones = otherPhone.split(";");
            if (phones != null && phones.length > 0) {
                otherPhoneList = new ArrayList<>();
                for (String phone : phones) {
                    otherPhoneList.add(phone);
                }

            }
        }
        return otherPhoneList;
    }

    /**
     * Joins the list with semicolons and no trailing separator. A null or empty list clears
     * otherPhone to null.
     */
    public void setOtherPhones(List<String> phones) {
        if (phones != null && phones.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < phones.size(); i++) {
                String otherhone = phones.get(i);
                // Null entries become empty pieces, so [a, null, b] is stored as "a;;b". [a, null]
                // becomes "a;", which getOtherPhoneList reads back as just [a].
                if (otherhone == null) {
                    otherhone = "";
                }
                if (i == phones.size() - 1) {
                    sb.append(otherhone);

                } else {
                    sb.append(otherhone).append(";");
                }
            }
            this.otherPhone = sb.toString();
        } else {
            this.otherPhone = null;
        }

    }

    /**
     * True only when the flag is 1; the default 0 and any other value read as not editable.
     */
    public boolean isEdit() {
        return isEdit == EDITABLE;
    }

    public void setIsEdit(int is_edit) {
        this.isEdit = is_edit;
    }

    @Override
    public String toString() {
        return "ContactBean{" +
                "id=" + id +
                ", nickName='" + nickName + '\'' +
                ", portraitId=" + portraitId +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", btn_fun_call_phone='" + phone + '\'' +
                ", otherPhone='" + otherPhone + '\'' +
                ", isEdit=" + isEdit +
                '}';
    }
}
