/*
 * Base screen for server pages. initViews binds the toolbar and a BridgeWebView and enables
 * JavaScript. loadData joins the server base URL with a path from an extra. Subclasses reuse the
 * views and helper and override loadData, as the agreement screen does.
 */
package com.example.administrator.headpointclient.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.net.Novate;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * A page on the server: title from "title", base URL + "url".
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    BridgeWebView webview;
    /**
     * Protected so subclasses can retitle the toolbar after calling super.initViews().
     */
    protected CustomToolbarHelper helper;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_js_web);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle(getIntent().getStringExtra("title"));
        webview.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void loadData() {
        // The base and the path are joined with no separator added, so the path must match the
        // base's trailing slash; a missing extra appends the text "null".
        webview.loadUrl(Novate.baseUrl(this) + getIntent().getStringExtra("url"));
    }
}
