/*
 * Event carrying one WkRegionInfo in data, plus BaseEvent's shared fields.
 */
package com.daldaren.event;

import com.daldaren.model.WkRegionInfo;

public class DoneQueEvent extends BaseEvent {

    public WkRegionInfo data;
}
