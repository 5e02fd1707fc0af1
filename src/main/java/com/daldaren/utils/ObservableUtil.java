/*
 * Builds RxJava Consumer callbacks that turn a request outcome into a BaseEvent for a
 * DataListener. Success consumers take the event the stream emits, mark it LOAD_SUCCESS and pass
 * it to onSuccess. Error consumers mark either a caller-supplied event or a newly created one as
 * LOAD_FAIL, attach the throwable and pass it to onFail. When the listener is null, every consumer
 * skips the callback.
 */
package com.daldaren.utils;

import android.util.Log;

import com.daldaren.common.AppConfig;
import com.daldaren.event.BaseEvent;
import com.daldaren.net.DataListener;

import io.reactivex.functions.Consumer;

import org.xutils.common.util.LogUtil;

public class ObservableUtil {

    /**
     * 获取成功请求处理
     */
    public static Consumer<BaseEvent> getSuccessAction(final DataListener listener) {
        // The emitted event is changed in place, so the listener receives that same object.
        return new Consumer<BaseEvent>() {
            @Override
            public void accept(BaseEvent baseEvent) throws Exception {
                baseEvent.eventType = AppConfig.LOAD_SUCCESS;
                if (listener != null) {
                    listener.onSuccess(baseEvent);
                }
            }
        };
    }

    /**
     * Also sets tabId to id, so a listener shared by several requests can tell their results
     * apart.
     */
    public static Consumer<BaseEvent> getSuccessActionID(final long id, final DataListener listener) {
        return new Consumer<BaseEvent>() {
            @Override
            public void accept(BaseEvent baseEvent) {
                baseEvent.eventType = AppConfig.LOAD_SUCCESS;
                baseEvent.tabId = id;
                if (listener != null) {
                    listener.onSuccess(baseEvent);
                }
            }
        };
    }

    /**
     * 获取失败请求处理
     */
    public static Consumer<Throwable> getErrAction(final BaseEvent event,
                                                   final DataListener listener) {
        // The caller creates the event up front, and every error overwrites that same instance.
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                event.eventType = AppConfig.LOAD_FAIL;
                event.throwable = throwable;
                if (listener != null) {
                    listener.onFail(event);
                    // The stack trace is logged only when a listener exists. With a null listener,
                    // the error is stored on the event but is neither reported nor logged.
                    LogUtil.e(Log.getStackTraceString(throwable));
                }
            }
        };
    }

    /**
     * Works like the two-argument getErrAction, and also sets tabId to id.
     */
    public static Consumer<Throwable> getErrAction(final BaseEvent event,final long id,
                                                   final DataListener listener) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                event.eventType = AppConfig.LOAD_FAIL;
                event.throwable = throwable;
                event.tabId=id;
                if (listener != null) {
                    listener.onFail(event);
                    LogUtil.e(Log.getStackTraceString(throwable));
                }
            }
        };
    }

    /**
     * 获取失败请求处理
     */
    public static Consumer<Throwable> getFailAction(final DataListener listener,
                                                    final Class<? extends BaseEvent> cls) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                try {
                    // Each error gets a fresh event of type cls, created by reflection, so cls
                    // needs an accessible no-argument constructor.
                    BaseEvent event = cls.newInstance();
                    event.eventType = AppConfig.LOAD_FAIL;
                    event.throwable = throwable;
                    if (listener != null) {
                        listener.onFail(event);
                    }
                } catch (Exception e) {
                    // If cls cannot be instantiated, for example because it is abstract, the trace
                    // is printed and the listener is never called.
                    e.printStackTrace();
                }
            }
        };
    }
}
