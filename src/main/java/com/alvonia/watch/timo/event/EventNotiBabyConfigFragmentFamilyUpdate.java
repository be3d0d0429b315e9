package com.alvonia.watch.timo.event;

/**
 * 通知baby config family fragment 更新成员视图
 */

public class EventNotiBabyConfigFragmentFamilyUpdate {
}
