/*
 * Adds no fields; only its type distinguishes it from BaseEvent.
 */
package com.daldaren.event;

public class LoginEvent extends BaseEvent{

}
