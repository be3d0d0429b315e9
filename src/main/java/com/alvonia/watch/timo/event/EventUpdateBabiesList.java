package com.alvonia.watch.timo.event;

/**
 * 沟通rightbaby 更新宝贝列表
 */

public class EventUpdateBabiesList {
}
