/*
 * Carries no data, so the class itself is the whole message.
 */
package com.alvonia.watch.timo.event;

public class EventReceiveChatTip {
}
