/*
 * Receives ResponseEntity envelopes from an Rx request and routes them to the listeners given at
 * construction. setup is package-private; it sets the waiting text and whether errors are toasted.
 * It must run before onStart for the dialog to show. Every terminal path calls dismiss, and the
 * waiting text doubles as the flag that the dialog is open.
 */
package com.example.administrator.headpointclient.net;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.example.administrator.headpointclient.utils.Utils;

import rx.Subscriber;

/**
 * Unwraps the envelope: a success hands data (possibly null) to the next listener; any other code
 * goes to the code listener and the error listener with the server's message.
 */
public class ApiSubscriber<T> extends Subscriber<ResponseEntity<T>> {
    private final SubscriberOnNextListener<T> nextListener;
    private SubscriberOnErrorListener errorListener;
    private SubscriberOnCodeListener codeListener;
    private Context context;
    private String waitingMsg;
    private boolean showErrorStr = true;

    public ApiSubscriber(SubscriberOnNextListener<T> nextListener) {
        this.nextListener = nextListener;
    }

    public ApiSubscriber(SubscriberOnNextListener<T> nextListener, SubscriberOnErrorListener errorListener) {
        this.nextListener = nextListener;
        this.errorListener = errorListener;
    }

    /**
     * The parameter order is what tells this constructor apart from the one taking an error
     * listener.
     */
    public ApiSubscriber(SubscriberOnCodeListener codeListener, SubscriberOnNextListener<T> nextListener) {
        this.nextListener = nextListener;
        this.codeListener = codeListener;
    }

    void setup(Context context, String waitingMsg, boolean showErrorStr) {
        this.context = context;
        this.waitingMsg = waitingMsg;
        this.showErrorStr = showErrorStr;
    }

    @Override
    public void onStart() {
        if (waitingMsg != null) {
            Utils.showWaitDialog(context, waitingMsg);
        }
    }

    @Override
    public void onNext(ResponseEntity<T> entity) {
        dismiss();
        if (entity.getCode() == ResponseEntity.SUCCESS) {
            nextListener.onNext(entity.getData());
        } else {
            // The code listener receives the raw code before the message is toasted or passed on.
            if (codeListener != null) {
                codeListener.code(entity.getCode());
            }
            fail(entity.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("ApiSubscriber", "request failed", e);
        dismiss();
        // Transport errors give the listener a fixed message, not the exception.
        fail("网络请求失败，请稍后重试");
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @SuppressWarnings("unchecked")
    private void fail(String msg) {
        // The toast and the error listener are independent; with showErrorStr false, only the
        // listener learns of the failure.
        if (showErrorStr) {
            ToastUtils.showShort(msg);
        }
        if (errorListener != null) {
            errorListener.onError(msg);
        }
    }

    /**
     * Clearing waitingMsg makes later calls no-ops. onNext closes the dialog, and the onCompleted
     * that follows does nothing.
     */
    private void dismiss() {
        if (waitingMsg != null) {
            waitingMsg = null;
            Utils.dissDiaLog();
        }
    }
}
