/*
 * Static helpers for dialogs, time and distance text, MD5, Uri-to-file lookup and recursive
 * deletion. The only shared state is the waitDialog field, which showWaitDialog replaces and
 * dissDiaLog clears. Both touch the UI, so they belong on the main thread.
 */
package com.example.administrator.headpointclient.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.example.administrator.headpointclient.listener.OnCommonDialogLeftClick;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * Null when no waiting dialog is open.
     */
    private static ProgressDialog waitDialog;

    public static void showCommonDialog(Context context, String title, String content, String leftText,
                                        String rightText, OnCommonDialogRightClick right) {
        // Same dialog, with no left-button callback.
        showCommonDialog(context, title, content, leftText, rightText, right, null);
    }

    /**
     * A two-button dialog: the left button only closes it (and runs left, if given), the right
     * one runs right.
     */
    public static void showCommonDialog(Context context, String title, String content, String leftText,
                                        String rightText, final OnCommonDialogRightClick right,
                                        final OnCommonDialogLeftClick left) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either button closes the dialog by itself; this only adds the optional
                        // callback.
                        if (left != null) {
                            left.click();
                        }
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // right is called without a null check, so it must be non-null.
                        right.onClick();
                    }
                });
        // A null or empty title gives a dialog with a message only.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * One waiting dialog at a time; dissDiaLog closes it and does nothing when none is open.
     */
    public static void showWaitDialog(Context context, String msg) {
        // Closing any earlier dialog first keeps at most one on screen and drops the reference to
        // the old one.
        dissDiaLog();
        waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(msg);
        // Not cancelable, so the back button cannot close it; only dissDiaLog can.
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    public static void dissDiaLog() {
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            // Cleared even when the dialog was already hidden, so the next call starts fresh.
            waitDialog = null;
        }
    }

    /**
     * Seconds since 1970 as "yyyy-MM-dd HH:mm".
     */
    public static String time(String seconds) {
        // seconds must be a decimal integer string, and it is multiplied by 1000 to get
        // milliseconds. The default time zone is used, so "0" formats as 1970-01-01 08:00 under
        // UTC+8. A non-numeric string throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(Long.parseLong(seconds) * 1000));
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 makes the digest a positive number. %032x pads it to 32 hex digits, so
            // leading zero bytes are kept.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The file behind a file:// or a MediaStore content:// Uri.
     */
    public static File uri2File(Uri uri, Activity activity) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // For a content Uri, the file path is read from the DATA column of the MediaStore row.
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            // If the query returns no row, getString throws. The cursor is closed either way.
            cursor.moveToFirst();
            return new File(cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    /**
     * Two digits, e.g. 5 gives "05".
     */
    public static String format(int i) {
        return String.format(Locale.CHINA, "%02d", i);
    }

    /**
     * A distance in metres: below 1 km in metres ("850m"), else in km with one decimal ("1.3km").
     */
    public static String distanceFormat(double metres) {
        if (metres < 1000) {
            // Rounded to whole metres; for example, 849.6 becomes 850m.
            return Math.round(metres) + "m";
        }
        // For example, 1260 gives 1.3km, because 1.26 is rounded to one decimal.
        return String.format(Locale.CHINA, "%.1fkm", metres / 1000);
    }

    public static void deleteDir(String path) {
        // Deletes the path and everything beneath it. A path that does not exist is left as it is,
        // with no error.
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion. Children go first because File.delete fails on a directory that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored, so anything that cannot be deleted stays without notice.
        file.delete();
    }
}
