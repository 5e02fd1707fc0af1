/*
 * Event carrying one AnsTypeInfo in data, plus BaseEvent's shared fields.
 */
package com.daldaren.event;

import com.daldaren.model.AnsTypeInfo;

public class AnsTypeEvent extends BaseEvent {

    public AnsTypeInfo data;
}
