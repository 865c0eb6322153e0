/*
 * Keeps a single static MediaPlayer, which each playSound call replaces after releasing the old
 * one.
 */
package com.example.administrator.headpointclient.utils.record;

import android.media.MediaPlayer;

/**
 * Plays one recording at a time.
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;

    public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
        // Releasing first stops any sound still playing, so starting a new sound cuts off the old
        // one.
        release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so this call blocks until the source is ready, then playback
            // starts.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // A bad path or format quietly releases the half-built player, and the completion
            // listener is never called.
            release();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
