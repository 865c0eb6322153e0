package com.example.administrator.headpointclient.wxapi;

import android.app.Activity;

public class WXPayEntryActivity extends Activity {
}
