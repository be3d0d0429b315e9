/*
 * Serializable call-log record exposed only as public fields, with int constant groups for contact
 * type, call direction, scene mode and reject cause.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;

/**
 * 通话记录
 */
public class CallRecordBean implements Serializable {

    /**
     * 拨号内容类型的 表述
     */
    public static final int CONTENT_TYPE_UNKNOWN = 0;
    /**
     * Unset int fields default to 0, which equals CONTENT_TYPE_UNKNOWN here.
     */
    public static final int CONTENT_TYPE_CONTACT = 1;
    public static final int CONTENT_TYPE_FAMILY = 2;//家人
    public static final int CONTENT_TYPE_FRIEND = 3;//亲友

    /**
     * Zero is SCENE_MODE_NULL, so a record whose scene mode is never set reads as no special mode.
     */
    public static final int SCENE_MODE_NULL = 0;
    public static final int SCENE_MODE_MUTE = 1;//静音模式
    public static final int SCENE_MODE_DONT_DISTURBED = 2;//勿扰模式

    /**
     * 拨号类型的表述
     */
    public static final int CALL_TYPE_OUT = 0;
    /**
     * A never-set in field is 0 and therefore reads as CALL_TYPE_OUT.
     */
    public static final int CALL_TYPE_IN = 1;
    public static final int CALL_TYPE_SUPERCALL = 2;

    /**
     * Reject causes start at 1, so the default 0 matches none of these causes.
     */
    public static final int REJECT_CAUSE_NETWORK_CONFIRMATION_FAILED = 1;//拒绝原因 网络确认失败
    public static final int REJECT_CAUSE_SYSTEM_UPDATE = 2;//拒绝原因，系统升级中
    public static final int REJECT_CAUSE_SCENE_MODE_DONT_DISTURBED = 3;//拒绝原因，开启勿扰模式
    public static final int REJECT_CAUSE_UNKNOWN_NUMBER = 4;//拒绝原因 来电号码是陌生号码
    public static final int REJECT_CAUSE_SUPER_CALLING = 5;//拒绝原因 正在超级呼叫中
    public static final int REJECT_CAUSE_SUPER_CALL_CANT_USE = 6;//拒绝原因 超级呼叫不能使用

    /**
     * Same value as a never-set userId, since long fields default to 0.
     */
    public static final long UNKNOWN_ID = 0;

    /**
     * 通话的用户id
     */
    public long userId;
    /**
     * 用户的名字
     */
    public String userName;
    /**
     * 拨号内容的信息类型
     */
    public int contactType;//CONTENT_TYPE_***
    /**
     * 连接的类型
     */
    public int in;//CALL_TYPE_***
    /**
     * 拨号所指向的电话
     */
    public String phone;
    /**
     * 拨号所在区域
     */
    public String address;
    /**
     * 通话时间
     */
    public String callTime;
    /**
     * 通话时长
     */
    public int callPeriod;
    /**
     * 当前拨号所处于的模式标识
     */
    public int sceneMode;//SCENE_MODE_***
    /**
     * 拒绝通话的原因
     */
    public int rejectCause;//REJECT_CAUSE_***
}
