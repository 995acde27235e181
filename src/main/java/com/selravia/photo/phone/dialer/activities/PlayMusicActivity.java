/*
 * Opens the audio file at the path passed in, prepares a MediaPlayer asynchronously and starts
 * playback once it is prepared. The play/pause button, the seek bar and a half-second progress
 * loop all act on that one player. A handler on the main looper drives the loop, which runs only
 * while playing and is removed on pause, on completion and on destroy. Setting a ringtone writes a
 * MediaStore entry and points the default ringtone at it.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.MimeTypeMap;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.MediaUtils;
import com.selravia.photo.phone.dialer.utils.DurationFormatter;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Plays the file under the FULLFILEPATH extra (FROMWHERE tells which screen sent it), with
 * pause/resume and seek, and sets it as the phone's ringtone.
 */
public class PlayMusicActivity extends BaseActivity {
    /**
     * Created with the activity and released in onDestroy, and never replaced, so one screen plays
     * exactly one file.
     */
    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String filePath;
    private SeekBar seekBar;
    private TextView currentText;

    /**
     * Reposts itself every 500 ms; showPlaying removes any pending copy before posting, so at most
     * one loop is ever queued.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(player.getCurrentPosition());
            currentText.setText(DurationFormatter.format(player.getCurrentPosition()));
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        // Read once here; playback, the displayed name and the ringtone step all use this same
        // path.
        filePath = getIntent().getStringExtra("FULLFILEPATH");
        seekBar = findViewById(ViewIds.seekAudio);
        currentText = findViewById(ViewIds.txtCurrent);
        ((TextView) findViewById(ViewIds.txtFileName)).setText(MediaUtils.getFileName(filePath));
        ((TextView) findViewById(ViewIds.txtTotal)).setText(DurationFormatter.format(MediaUtils.getDurationMillis(this, filePath)));
        findViewById(ViewIds.imgBack).setOnClickListener(view -> onBackPressed());
        findViewById(ViewIds.relPlayPause).setOnClickListener(view -> togglePlayback());
        findViewById(ViewIds.relSetRing).setOnClickListener(view -> setAsRingtone());
        // Only drags by the user seek the player; the updater's own setProgress calls arrive with
        // fromUser false and are ignored, so they never feed back into seekTo.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is in milliseconds because onPrepared sets the bar's max to the
                    // duration, so the value goes straight to seekTo; progress 90000 seeks 90
                    // seconds in.
                    player.seekTo(progress);
                    currentText.setText(DurationFormatter.format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // If setDataSource or prepareAsync throws, the user gets the toast and the prepared
        // listener never fires, so playback never starts.
        try {
            player.setDataSource(filePath);
            // Playback starts only after preparation, since an unprepared player cannot start; the
            // real duration then replaces the metadata value shown earlier and becomes the seek
            // bar's range. togglePlayback starts here because the player is not yet playing.
            player.setOnPreparedListener(mp -> {
                seekBar.setMax(mp.getDuration());
                ((TextView) findViewById(ViewIds.txtTotal)).setText(DurationFormatter.format(mp.getDuration()));
                togglePlayback();
            });
            // At the end of the file the button returns to the resume icon and the loop stops; a
            // later tap calls start again, which plays from the beginning.
            player.setOnCompletionListener(mp -> showPlaying(false));
            player.prepareAsync();
        } catch (Exception e) {
            Toast.makeText(this, "Can't play this file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decides by the player's own state rather than a separate flag, so the button, onPrepared and
     * the completion listener never disagree.
     */
    private void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
            showPlaying(false);
        } else {
            player.start();
            showPlaying(true);
        }
    }

    /**
     * Shows the pause icon while playing and the resume icon otherwise, and starts or stops the
     * progress loop to match.
     */
    private void showPlaying(boolean playing) {
        findViewById(ViewIds.relPlayPause).setBackgroundResource(playing ? R.drawable.ic_music_pause : R.drawable.ic_music_resume);
        // Removing before posting means two calls with true in a row still leave only one loop
        // queued.
        handler.removeCallbacks(progressUpdater);
        if (playing) {
            handler.post(progressUpdater);
        }
    }

    /**
     * Needs the permission to change system settings; without it the settings screen that grants
     * it opens instead.
     */
    private void setAsRingtone() {
        if (!Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            return;
        }
        File file = new File(filePath);
        // The MIME type comes from the file extension, so "song.mp3" gives audio/mpeg; an unknown
        // extension gives null and falls back to audio/mpeg below.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, type != null ? type : "audio/mpeg");
        // Flags the entry as a ringtone so ringtone pickers list it.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri uri;
        try {
            // Android 10 and later take the bytes through a stream into a new entry; older
            // versions index the existing file by its DATA path instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The media store keeps its own copy, under Ringtones/.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                // If insert returned null, opening the stream fails, and the catch below turns
                // that, like any failure in this block, into a null uri.
                try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
            }
        } catch (Exception e) {
            uri = null;
        }
        // With no media store entry the default ringtone points at a plain file Uri; the toast
        // shows either way.
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri != null ? uri : Uri.fromFile(file));
        Toast.makeText(this, "Ringtone set", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition has to follow finish so that it styles this activity's exit.
        finish();
        ActivityTransitions.overridePendingTransition(this, 2);
    }

    @Override
    protected void onDestroy() {
        // The loop is removed before release so that a pending tick never reads the position of a
        // released player.
        super.onDestroy();
        handler.removeCallbacks(progressUpdater);
        player.release();
    }
}
