/*
 * Declares request entry points that take an endpoint path, a body and the BaseEvent subclass to
 * parse into, delivering results either to a DataListener or as an Observable.
 */
package com.daldaren.net;

import com.daldaren.event.BaseEvent;

import io.reactivex.Observable;

public interface BaseHttpClient {
    Observable netRequest(String methodName, Object requestObj, Class<? extends BaseEvent> cls, DataListener listener);

    <T extends BaseEvent> Observable<T> getNetRequestObservable(String methodName, Object requestObj, Class<T> cls, boolean printResponseJson);

    Observable netRequest(String methodName, Object requestObj, Class<? extends BaseEvent> cls, DataListener listener, boolean printResponseJson);
}
