/* Stand-in for lzyzsd JsBridge's BridgeHandler (not served): answers a message from the page. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
