package com.example.administrator.headpointclient.activity;

import com.example.administrator.headpointclient.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
    }
}
