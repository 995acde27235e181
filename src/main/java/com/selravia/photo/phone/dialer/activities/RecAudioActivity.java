/*
 * Runs a recorder with two states: a null recorder means idle, a non-null one means recording, and
 * the single button switches between them. Starting asks for microphone permission, then sets up a
 * MediaRecorder that writes AAC into an MPEG-4 file and starts a one-second timer. Stopping halts
 * both, frees the recorder and opens the player screen with the file. onDestroy frees a recorder
 * that is still running.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.utils.DurationFormatter;

import java.io.File;

/**
 * Records from the microphone into recordings/ under the app's storage. The first tap on the
 * record button starts, the second stops and hands the file to PlayMusicActivity.
 */
public class RecAudioActivity extends BaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null exactly while recording; every path that stops or fails sets it back to null.
     */
    private MediaRecorder recorder;
    /**
     * Set each time recording starts; stopAndPlay reads its path to pass on.
     */
    private File recording;
    /**
     * Taken from elapsedRealtime, so the shown time is unaffected by wall-clock changes.
     */
    private long startedAt;

    /**
     * Shows the time since startedAt and reposts every second, so after 65 s the text is
     * DurationFormatter's form of 65000 ms.
     */
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            ((TextView) findViewById(ViewIds.txtRecTime)).setText(DurationFormatter.format(SystemClock.elapsedRealtime() - startedAt));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_audio);
        findViewById(ViewIds.imgBack).setOnClickListener(view -> onBackPressed());
        findViewById(ViewIds.relRecord).setOnClickListener(view -> {
            if (recorder == null) {
                askAndRecord();
            } else {
                stopAndPlay();
            }
        });
    }

    /**
     * Dexter reports the answer through callbacks; recording begins only in the granted one.
     */
    private void askAndRecord() {
        Dexter.withContext(this)
                .withPermission("android.permission.RECORD_AUDIO")
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        startRecording();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(RecAudioActivity.this, "Microphone permission required.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    private void startRecording() {
        // mkdirs does nothing when the folder already exists, so each recording lands in the same
        // folder.
        File folder = new File(MyApplication.mStorage.getRootPath(), "recordings");
        folder.mkdirs();
        // Named by the current milliseconds, so each start makes a new file instead of overwriting
        // the last one.
        recording = new File(folder, "rec_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order (source, output format, encoder, output file,
            // prepare, start); setters called out of order throw, which leads to the catch.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recording.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // The half-built recorder is released and cleared, so the next tap tries a fresh start
            // rather than a stop.
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Can't record now", Toast.LENGTH_SHORT).show();
            return;
        }
        // The timer starts only after start succeeded, so it never runs for a failed attempt.
        startedAt = SystemClock.elapsedRealtime();
        handler.post(timer);
    }

    private void stopAndPlay() {
        // Removed first so the displayed time stops at its final value.
        handler.removeCallbacks(timer);
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // A stop straight after start has no audio; the file is handed on all the same.
        }
        // Reached even when stop threw, so the recorder is always freed and the next tap makes a
        // new one.
        recorder.release();
        recorder = null;
        Intent intent = new Intent(this, PlayMusicActivity.class);
        intent.putExtra("FROMWHERE", "RECORD");
        intent.putExtra("FULLFILEPATH", recording.getAbsolutePath());
        startActivity(intent);
        ActivityTransitions.overridePendingTransition(this, 1);
    }

    @Override
    public void onBackPressed() {
        finish();
        ActivityTransitions.overridePendingTransition(this, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the timer and frees a recorder still running when the screen goes, so neither
        // outlives the activity.
        handler.removeCallbacks(timer);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
