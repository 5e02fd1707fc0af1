/*
 * Event carrying one QueInfo in data, plus BaseEvent's shared fields.
 */
package com.daldaren.event;

import com.daldaren.model.QueInfo;

public class QueInfoEvent extends BaseEvent {

    public QueInfo data;

}
