package com.alvonia.watch.timo.event;

/**
 * Tells the scan screen where it was opened from: "first" (forced bind) or "main".
 */
public class EventMainToZxing {

    public String from;

    /**
     * from is stored as given; nothing checks it against "first" or "main".
     */
    public EventMainToZxing(String from) {
        this.from = from;
    }
}
