/*
 * Loads an agreement page into the inherited web view, titled 用户协议 rather than from an extra.
 */
package com.example.administrator.headpointclient.activity;

import com.example.administrator.headpointclient.net.Novate;

/**
 * An agreement page: base URL + "protocol".
 */
public class ProtocolWebActivity extends WebViewActivity {
    @Override
    protected void initViews() {
        // Must run first: it inflates the layout and creates helper, which is null until then.
        super.initViews();
        helper.showToolBarTitle("用户协议");
    }

    @Override
    protected void loadData() {
        webview.loadUrl(Novate.baseUrl(this) + getIntent().getStringExtra("protocol"));
    }
}
