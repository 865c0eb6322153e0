/* Stand-in for the UMeng share SDK's ShareAction (share-core is not served, and no share target app is here): open()
   shows the share board, a dialog of the platforms' names; picking one sends nothing, closes it and tells the
   listener onCancel. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private static final String[] NAMES = {"微信", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};

    private final Activity activity;
    private String text;
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[platforms.length];
        for (int i = 0; i < names.length; i++) names[i] = NAMES[platforms[i].ordinal()];
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) listener.onCancel(platforms[which]);
                    }
                })
                .show();
    }
}
