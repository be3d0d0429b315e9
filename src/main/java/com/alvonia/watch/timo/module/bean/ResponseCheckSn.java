/*
 * Adds only Serializable to TntHttpUtils.ResponseBean, with no members of its own.
 */
package com.alvonia.watch.timo.module.bean;

import com.alvonia.watch.timo.utils.http.TntHttpUtils;

import java.io.Serializable;

public class ResponseCheckSn extends TntHttpUtils.ResponseBean implements Serializable{
}
