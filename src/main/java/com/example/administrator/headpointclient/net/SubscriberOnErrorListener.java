package com.example.administrator.headpointclient.net;

/**
 * Gets the error message: the server's msg, or the network failure's text.
 */
public interface SubscriberOnErrorListener<T> {
    void onError(T data);
}
