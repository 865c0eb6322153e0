package com.example.administrator.headpointclient.wxapi;

import android.app.Activity;

public class WXEntryActivity extends Activity {
}
