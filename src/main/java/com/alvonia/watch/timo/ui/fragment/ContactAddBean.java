/*
 * Holds a new contact's phones, portrait id and nickname before they are sent.
 */
package com.alvonia.watch.timo.ui.fragment;

/**
 * 添加联系人的临时数据
 */
public class ContactAddBean {

    public String phone;
    public int portraitId;
    public String nickName;
    public String otherPhone;
}
