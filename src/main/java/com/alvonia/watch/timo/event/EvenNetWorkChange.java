package com.alvonia.watch.timo.event;

/**
 * 网络发生变化时，发送此消息通知
 */

public class EvenNetWorkChange {
}
