/*
 * Receives the parsed event when a request succeeds or fails.
 */
package com.daldaren.net;

import com.daldaren.event.BaseEvent;

public interface DataListener {
	public void onSuccess(BaseEvent resultObj);
	
	public void onFail(BaseEvent resultObj);
}
