/*
 * A started service that copies the bytes at the intent's URL into update.apk on a worker thread.
 * It then returns to the main thread through a handler, where it either posts the result event or
 * shows a failure toast. Finally it stops itself for that start id. Each start command gets its
 * own thread, but all of them write to the same file.
 */
package com.example.administrator.headpointclient.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.example.administrator.headpointclient.event.EventClass;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new version from "apkUrl" into the app's files and posts DownLoadOKEvent(100, path)
 * on the main thread, so MainActivity can install it.
 */
public class UpdateService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String apkUrl = intent.getStringExtra("apkUrl");
        // An existing file of that name is overwritten.
        final File apkFile = new File(getFilesDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(apkUrl).openStream();
                    OutputStream out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks. read returns -1 at end of stream, and only the n
                    // bytes actually read are written.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    // The event is built only after both streams are closed, so its path points to
                    // a finished file.
                    finish(new EventClass.DownLoadOKEvent(100, apkFile.getPath()), startId);
                } catch (Exception e) {
                    // Any failure, from a bad URL to a broken read, ends up here and is reported
                    // as a null event.
                    Log.e("UpdateService", "download failed", e);
                    finish(null, startId);
                }
            }
        }).start();
        // If the system kills the process mid-download, the service is not recreated.
        return START_NOT_STICKY;
    }

    private void finish(final EventClass.DownLoadOKEvent event, final int startId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showShort("下载失败");
                }
                // stopSelf(startId) stops the service only when this is the most recent start. An
                // older download that finishes therefore does not stop a newer one still running.
                stopSelf(startId);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
