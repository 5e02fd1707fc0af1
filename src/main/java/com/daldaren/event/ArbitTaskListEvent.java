/*
 * Event carrying a list of PaperTask in data, plus BaseEvent fields.
 */
package com.daldaren.event;

import com.daldaren.model.PaperTask;

import java.util.List;

public class ArbitTaskListEvent extends BaseEvent {

    public List<PaperTask> data;
}
