/*
 * Builds Umeng share actions for one activity.
 */
package com.example.administrator.headpointclient.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share board for a text, on the platforms configured in App.
 */
public class U_ShareUtil {
    private final Activity activity;

    public U_ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the builder without opening it, so the caller still has to open it. The board lists
     * WeChat, WeChat Moments, QQ, Qzone and Sina Weibo, in that order.
     */
    public ShareAction getShear(String text) {
        return new ShareAction(activity).withText(text)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
    }
}
