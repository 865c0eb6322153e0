/* Stand-in for lzyzsd JsBridge's CallBackFunction (not served): carries one answer across the bridge. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
