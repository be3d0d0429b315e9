/*
 * Plain holder for a contact's id, nickname, portrait id and phone numbers.
 */
package com.alvonia.watch.timo.module.bean;

public class ContactEditBean {
    public long id;
    public String nickName;
    public int portraitId;
    public String phone;
    public String otherPhone;
}
