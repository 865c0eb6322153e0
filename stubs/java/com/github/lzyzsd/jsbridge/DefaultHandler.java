/* Stand-in for lzyzsd JsBridge's DefaultHandler (not served): takes messages that no named handler takes,
   and answers nothing. */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
