/*
 * Names which data module changed, as one of the MODULE string keys, plus an untyped params
 * payload.
 */
package com.alvonia.watch.timo.module.bean.tcp;

public class DataChangeNotificationBean {
    public static final String MODULE_FRIEND = "friend";
    public static final String MODULE_FAMILY = "family";
    public static final String MODULE_CONTACT = "contact";
    public static final String MODULE_LOCATE = "locate";
    //模式
    public static final String MODULE_SCENE ="scene";
    //防骚扰
    public static final String MODULE_SPOF ="spof";
    //电子围栏
    public static final String MODULE_ALARM ="alarm";
    //快捷指令
    public static final String MODULE_PHRASE ="phrase";

    //系统设置
    public static final String MODULE_SYSTEM ="system";

    public String module;
    /**
     * Typed as Object, so each reader must check its runtime type before casting; nothing here
     * ties a shape to a module.
     */
    public Object params;
}
