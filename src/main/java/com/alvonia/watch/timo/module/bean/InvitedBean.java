/*
 * Holds an invitation url and code as public strings; toString prints both fields.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

public class InvitedBean implements Serializable {

    public String url;
    public String code;

    @Override
    public String toString() {
        return "InvitedBean{" +
                "url='" + url + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
