/* Stand-in for lzyzsd JsBridge's BridgeWebView (not served): a WebView with a JS bridge. Each loaded page gets a
   window.WebViewJavascriptBridge object (registerHandler(name, fn), callHandler(name, data, cb)); the page reaches
   the Java side through send()/response() below, which run on the main thread. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String NATIVE = "WebViewJavascriptBridgeNative";
    /**
     * The injected object offers only registerHandler and callHandler in this stub, unlike
     * JsBridge's own script, which also defines init and send, so a page that calls those finds no
     * such function here.
     */
    private static final String SHIM = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=window." + NATIVE + ",h={},c={},id=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,data,cb){var i='';if(cb){i='js_cb_'+(++id);c[i]=cb;}"
            + "n.send(name,data==null?'':String(data),i);},"
            + "_handleResponse:function(i,d){var f=c[i];delete c[i];if(f)f(d);},"
            + "_handleMessageFromNative:function(name,d,i){var f=h[name];if(f)f(d,function(r){"
            + "if(i)n.response(i,r==null?'':String(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, NATIVE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runJs(SHIM);
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Sends a message to the page's handler of that name; its answer comes back through response(). */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "java_cb_" + (++uniqueId);
            callbacks.put(callbackId, callBack);
        }
        // A message sent before onPageFinished has run the shim is lost in this stub, unlike
        // JsBridge, which queues startup messages and delivers them once the page has loaded.
        runJs("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + JSONObject.quote(callbackId) + ");");
    }

    /** The page calls a Java handler; an empty or unknown name goes to the default handler. */
    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) handler = defaultHandler;
                if (handler == null) return;
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        if (callbackId != null && !callbackId.isEmpty()) {
                            runJs("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                                    + JSONObject.quote(answer) + ");");
                        }
                    }
                });
            }
        });
    }

    /** The page answers a message that callHandler sent. */
    @JavascriptInterface
    public void response(final String callbackId, final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CallBackFunction callBack = callbacks.remove(callbackId);
                if (callBack != null) callBack.onCallBack(data);
            }
        });
    }

    private void runJs(final String js) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }
}
