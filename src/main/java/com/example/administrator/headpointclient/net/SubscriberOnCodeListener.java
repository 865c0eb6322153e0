package com.example.administrator.headpointclient.net;

/**
 * Gets the server's code when it is not a success, e.g. -31 for a WeChat account with no phone.
 */
public interface SubscriberOnCodeListener {
    void code(int code);
}
