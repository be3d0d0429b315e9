package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * data of /member/login: {token}.
 */
public class LoginResultBean implements Serializable {
    /**
     * null until set, and the response's only field.
     */
    public String token;
}
