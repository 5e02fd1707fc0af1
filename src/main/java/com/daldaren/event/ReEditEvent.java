/*
 * Adds no fields; only its type distinguishes it from BaseEvent.
 */
package com.daldaren.event;

public class ReEditEvent extends BaseEvent{

}
