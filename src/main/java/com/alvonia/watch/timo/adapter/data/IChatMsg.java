/*
 * Declares the sender type and content type that a chat message reports.
 */
package com.alvonia.watch.timo.adapter.data;

public interface IChatMsg {
    int getSenderType();
    int getContentType();
}
