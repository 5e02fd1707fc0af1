/*
 * Event carrying one TaskQueNumInfo in data, plus BaseEvent's shared fields.
 */
package com.daldaren.event;

import com.daldaren.model.TaskQueNumInfo;

public class TaskQueNumEvent extends BaseEvent {
    public TaskQueNumInfo data;
}
