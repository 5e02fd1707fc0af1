/*
 * Sends a POST through the shared APIService, parses the JSON reply with Gson into a caller-chosen
 * BaseEvent subclass, and reports the outcome to a DataListener. getNetRequestObservable builds
 * the mapped Observable, and netRequest subscribes to it with the call on the io scheduler and the
 * callbacks on the Android main thread. A reply succeeds when rtnCode equals AppConfig.CODE_OK or
 * flag is true. Otherwise, and on any transport or parse error, the listener gets a fresh instance
 * of cls marked LOAD_FAIL.
 */
package com.daldaren.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.daldaren.CustomException;
import com.daldaren.common.AppConfig;
import com.daldaren.event.BaseEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.xutils.common.util.LogUtil;

public class RetrofitClient {

	private APIService mApiService;

	public RetrofitClient() {
		mApiService = RetrofitManager.getAPIService();
	}

	public void netRequest(String methodName, Object requestObj, final Class<? extends BaseEvent> cls, final DataListener listener) {
		Observable<? extends BaseEvent> observable = getNetRequestObservable(methodName, requestObj, cls);
		observable.subscribeOn(Schedulers.io())
				  .unsubscribeOn(Schedulers.io())
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Observer<BaseEvent>() {

					@Override
					public void onSubscribe(Disposable d) {
						//do nothing
					}

					@Override
					public void onNext(BaseEvent resultObj) {
						resultObj.eventType = AppConfig.LOAD_SUCCESS;
						if (listener != null) {
							listener.onSuccess(resultObj);
						}
					}

					@Override
					public void onError(Throwable e) {
						try {
							// cls needs an accessible no-argument constructor; if creating it
							// fails, the error is only printed and the listener is never told.
							BaseEvent event = cls.newInstance();
							event.eventType = AppConfig.LOAD_FAIL;
							event.throwable = e;
							if (listener != null) {
								listener.onFail(event);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					@Override
					public void onComplete() {
					}
				});
	}

	private <T extends BaseEvent> Observable<T> getNetRequestObservable(String methodName, Object requestObj, final Class<T> cls) {
		if (requestObj == null) {
			// Retrofit rejects a null @Body, so an empty Object is sent instead.
			requestObj = new Object();
		}
		return mApiService.netRequest(methodName, requestObj).map(new Function<JsonElement, T>() {
			@Override
			public T apply(JsonElement jsonElement) throws Exception {
				Gson g = new Gson();
				T result = g.fromJson(jsonElement, cls);
				LogUtil.e(result.getClass().getName());
				if (result.rtnCode == AppConfig.CODE_OK || result.flag) {
					return result;
				} else {
					// The exception message prefers rtnMsg and falls back to message when rtnMsg
					// is null or empty.
					throw new CustomException(TextUtils.isEmpty(result.rtnMsg) ? result.message :result.rtnMsg);
				}
			}
		});
	}
}
