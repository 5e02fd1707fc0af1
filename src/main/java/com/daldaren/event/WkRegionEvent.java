/*
 * Event carrying one QueInfo in data, plus BaseEvent's shared fields.
 */
package com.daldaren.event;

import com.daldaren.model.QueInfo;

public class WkRegionEvent extends BaseEvent {
    public QueInfo data;
}
