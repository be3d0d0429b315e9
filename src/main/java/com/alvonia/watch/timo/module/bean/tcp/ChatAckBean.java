/*
 * Holds one public string id, the whole payload of this bean.
 */
package com.alvonia.watch.timo.module.bean.tcp;

public class ChatAckBean {
    public String id;

}
