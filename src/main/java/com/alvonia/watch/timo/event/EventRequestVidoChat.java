package com.alvonia.watch.timo.event;

/**
 * 发送http和视频请求信息成功后  通知chatActivity 启动视频or语音通话
 */

public class EventRequestVidoChat {
}
