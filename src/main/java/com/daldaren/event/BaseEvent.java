/*
 * Base for the event classes: it holds result code, messages, error, total, flag, event type and a
 * presenter reference, and several subclasses add a typed data field.
 */
package com.daldaren.event;

import com.daldaren.ui.present.BasePresenter;

public class BaseEvent {

    public BasePresenter presenter;

    public int rtnCode;
    public String rtnMsg;

    public Throwable throwable;

    public int total;

    public String message;

    public boolean flag;

    public int eventType;

    public long tabId;

    public String tid;

    /**
     * Leaves eventType at its default of 0.
     */
    public BaseEvent() {
    }

    public BaseEvent(int eventType) {
        this.eventType = eventType;
    }
}
