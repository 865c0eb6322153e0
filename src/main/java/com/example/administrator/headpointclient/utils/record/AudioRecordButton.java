/*
 * A button whose touch events drive one MediaRecorder. A press creates and starts it; a release
 * stops it and reports; a cancel stops it and deletes the file. A non-null recorder field means a
 * recording is under way, and release and cancel do nothing without one. The label changes while
 * recording and changes back when recording stops.
 */
package com.example.administrator.headpointclient.utils.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

/**
 * Hold to record a voice note, release to finish: the listener gets the length in seconds and the
 * file. Without the record permission a press only says so.
 */
public class AudioRecordButton extends AppCompatButton {
    private AudioFinishRecorderListener listener;
    /**
     * True until set otherwise; the button does not check the permission itself.
     */
    private boolean hasRecordPromission = true;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        this.hasRecordPromission = hasRecordPromission;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!hasRecordPromission) {
                    ToastUtils.showShort("请允许录音权限!");
                    // Returning true consumes the press, so the later release still comes here.
                    // With no recorder, that release reports nothing.
                    return true;
                }
                start();
                break;
            case MotionEvent.ACTION_UP:
                if (recorder != null) {
                    // Measured before stop, so the length runs up to the moment of release. For
                    // example, 2350 ms held gives 2.35 seconds.
                    float seconds = (SystemClock.uptimeMillis() - startTime) / 1000f;
                    stop();
                    if (listener != null) {
                        listener.onFinished(seconds, filePath);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (recorder != null) {
                    stop();
                    // A cancelled press keeps nothing: the partial file is removed.
                    new File(filePath).delete();
                }
                break;
        }
        // The superclass also sees every event that gets this far, so pressed-state drawing and
        // click handling keep working.
        return super.onTouchEvent(event);
    }

    private void start() {
        // A new file name for each press, taken from the current time, in the app's cache
        // directory.
        filePath = new File(getContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Source, output format, encoder and output file must be set in this order before
            // prepare, as MediaRecorder requires.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Set only after start succeeds. The release handler subtracts it to get the time
            // held.
            startTime = SystemClock.uptimeMillis();
            setText("松开 结束");
        } catch (Exception e) {
            // On failure the recorder is released and cleared, so the release that follows reports
            // nothing.
            recorder.release();
            recorder = null;
            ToastUtils.showShort("录音失败");
        }
    }

    private void stop() {
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped too soon: the file holds no audio
        }
        // Released even when stop threw. The field is cleared so later release or cancel events
        // are ignored.
        recorder.release();
        recorder = null;
        setText("按住 说话");
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }
}
