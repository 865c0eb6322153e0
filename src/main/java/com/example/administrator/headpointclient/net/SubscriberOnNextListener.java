/*
 * A callback that takes one value of type T through onNext.
 */
package com.example.administrator.headpointclient.net;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
