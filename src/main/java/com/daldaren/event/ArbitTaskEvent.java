/*
 * Event carrying one ArbitTaskInfo in data, plus BaseEvent's shared fields.
 */
package com.daldaren.event;

import com.daldaren.model.ArbitTaskInfo;

public class ArbitTaskEvent extends BaseEvent {

    public ArbitTaskInfo data;

}
