/*
 * Base for presenters that run network requests through a shared client and report every result by
 * posting it on the default EventBus, for subscribers to tell apart by event class and eventType.
 */
package com.daldaren.ui.present;

import com.daldaren.event.BaseEvent;
import com.daldaren.net.DataListener;
import com.daldaren.net.HttpClientFactory;
import com.daldaren.net.RetrofitClient;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes itself as the DataListener for each request, so both success and failure come back
 * through onSuccess and onFail.
 */
public abstract class BasePresenter implements DataListener {
    private RetrofitClient httpClient;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter() {
        // The client is taken once, when the presenter is built; subclasses reach it through
        // getHttpClient.
        this.httpClient = HttpClientFactory.getHttpClient();
    }

    public void onDestroy(){
        // Once disposed, a CompositeDisposable disposes anything added to it later as well, so
        // this presenter should not be reused after onDestroy.
        compositeDisposable.dispose();
    }

    @Override
    public void onSuccess(BaseEvent event) {
        // Success and failure are posted the same way; each event records which presenter produced
        // it.
        event.presenter = this;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onFail(BaseEvent event) {
        event.presenter = this;
        EventBus.getDefault().post(event);
    }

    public RetrofitClient getHttpClient() {
        return httpClient;
    }
}
