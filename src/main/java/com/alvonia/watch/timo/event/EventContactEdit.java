/*
 * Holds one ContactBean by reference in a public field.
 */
package com.alvonia.watch.timo.event;

import com.alvonia.watch.timo.module.bean.ContactBean;

/**
 * 联系人添加/修改/删除(信息内容一致，无意义)后发送消息
 */
public class EventContactEdit {

    public ContactBean mContactBean;


    public EventContactEdit(ContactBean information) {
        mContactBean = information;
    }
}
