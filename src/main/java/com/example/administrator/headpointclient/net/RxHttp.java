/*
 * Builds and starts one network request. with() makes a fresh builder for a context, and each
 * setter stores one option and returns the same builder for chaining. subscriber() passes the
 * dialog text and error flag to the ApiSubscriber, then subscribes, so setters called after it do
 * not change that request. When binding is on and the context is a BaseActivity, the resulting
 * subscription is handed to that activity.
 */
package com.example.administrator.headpointclient.net;

import android.content.Context;

import com.example.administrator.headpointclient.base.BaseActivity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request on a background thread and answers on the main thread. By default no waiting
 * dialog shows, the server's error message is toasted, and the request ends with the activity.
 */
public class RxHttp {
    private final Context context;
    private Observable observable;
    private boolean showWaitingDialog;
    private String waitingMsg = "加载中...";
    private boolean showErrorStr = true;
    private boolean bindActivityLife = true;

    private RxHttp(Context context) {
        this.context = context;
    }

    public static RxHttp with(Context context) {
        return new RxHttp(context);
    }

    public RxHttp setObservable(Observable observable) {
        this.observable = observable;
        return this;
    }

    public RxHttp setShowWaitingDialog(boolean showWaitingDialog) {
        this.showWaitingDialog = showWaitingDialog;
        return this;
    }

    public RxHttp setShowWaitingDialog(boolean showWaitingDialog, String msg) {
        this.waitingMsg = msg;
        return setShowWaitingDialog(showWaitingDialog);
    }

    public RxHttp setShowErrorStr(boolean showErrorStr) {
        this.showErrorStr = showErrorStr;
        return this;
    }

    public RxHttp setBindActivityLife(boolean bindActivityLife) {
        this.bindActivityLife = bindActivityLife;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void subscriber(ApiSubscriber<T> subscriber) {
        // A null message means no waiting dialog. waitingMsg is passed only when showWaitingDialog
        // is true, so giving a message together with false keeps the dialog off.
        subscriber.setup(context, showWaitingDialog ? waitingMsg : null, showErrorStr);
        // The raw observable is cast unchecked to the envelope type this subscriber expects.
        // setObservable must have been called first, with an observable of that type.
        Subscription subscription = ((Observable<ResponseEntity<T>>) observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        if (bindActivityLife && context instanceof BaseActivity) {
            ((BaseActivity) context).addSubscription(subscription);
        }
    }
}
