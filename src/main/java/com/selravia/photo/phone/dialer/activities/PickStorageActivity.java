/*
 * Lists audio files from the device's MediaStore so the user can play or share one. onCreate binds
 * views and checks READ_EXTERNAL_STORAGE; if it is already granted, loadMusicFiles runs at once,
 * otherwise the request result triggers it in onRequestPermissionsResult. loadMusicFiles keeps
 * files with six known extensions and hands them to StorageMusicAdapter with an inline listener.
 * Picking an item shows an interstitial and then opens PlayMusicActivity with the file path, and
 * sharing passes the path to MediaUtils. The on-screen back button and system back both finish
 * only after an interstitial closes.
 */
package com.selravia.photo.phone.dialer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.helpers.MediaUtils;
import com.selravia.photo.phone.dialer.models.AudioFile;
import com.selravia.photo.phone.dialer.tabs.StorageMusicAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickStorageActivity extends AppCompatActivity implements View.OnClickListener, StorageMusicAdapter.StorageMusicListener {

    private static final String TAG = PickStorageActivity.class.getSimpleName();
    ImageView backButton;
    StorageMusicAdapter musicAdapter;
    RecyclerView musicList;
    List<AudioFile> musicFilesList = new ArrayList<>();
    TextView noMusicText;
    ProgressBar progressBar;
    StorageMusicAdapter.StorageMusicListener musicListener;

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.imgBack);
        musicList = (RecyclerView) findViewById(R.id.recycMusic);
        // Vertical, non-reversed list, so items appear in the order the MediaStore query returned
        // them.
        musicList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        noMusicText = (TextView) findViewById(R.id.txtNoMusic);
        progressBar = (ProgressBar) findViewById(R.id.progMusic);
        backButton.setOnClickListener(this);
    }

    /**
     * Returns true only when access is already granted. On false it has already started the
     * request, and loading resumes in onRequestPermissionsResult. Below API 23 it returns true
     * without asking.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted1");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked1");
                // Request code 3 must match the check in onRequestPermissionsResult, or a grant
                // would never trigger loading.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted1");
            return true;
        }
    }

    /**
     * Runs synchronously on the caller's thread, and both callers are UI callbacks, so the query
     * and filtering run on the main thread.
     */
    public List<AudioFile> loadMusicFiles() {
        AdsManager.showNativeAdContainer(this, false);
        ArrayList<AudioFile> musicFiles = new ArrayList<>();
        AudioFile audio;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Column 0 is DATA, the file path that getString(0) reads below.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST};
        // A null cursor skips the loop, leaving the list empty, so the no-music text is shown.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String file = cursor.getString(0);
                File song = new File(file);

                // Matching is case-sensitive and goes by name only: "/sdcard/Music/a.mp3" is kept
                // with name "a.mp3", while "A.MP3" matches no branch and is skipped.
                if (song.getName().endsWith(".mp3")) {
                    audio = new AudioFile(song.getName(), song.getAbsolutePath());
                    musicFiles.add(audio);

                } else if (song.getName().endsWith(".ogg")) {
                    audio = new AudioFile(song.getName(), song.getAbsolutePath());
                    musicFiles.add(audio);
                } else if (song.getName().endsWith(".amr")) {
                    audio = new AudioFile(song.getName(), song.getAbsolutePath());
                    musicFiles.add(audio);
                } else if (song.getName().endsWith(".wav")) {
                    audio = new AudioFile(song.getName(), song.getAbsolutePath());
                    musicFiles.add(audio);
                } else if (song.getName().endsWith(".wma")) {
                    audio = new AudioFile(song.getName(), song.getAbsolutePath());
                    musicFiles.add(audio);
                } else if (song.getName().endsWith(".3gp")) {
                    audio = new AudioFile(song.getName(), song.getAbsolutePath());
                    musicFiles.add(audio);
                }
            }
            // Closed only after the loop has copied every row into AudioFile objects.
            cursor.close();
        }
        try {
            // The adapter is created only for a non-empty list; when the list is empty, the
            // RecyclerView keeps no adapter and only the text shows.
            if (musicFiles.size() > 0) {
                noMusicText.setVisibility(View.GONE);
                // Callbacks from this adapter reach this anonymous listener, whose bodies match
                // the activity's own onItemSelected and onShareClicked.
                this.musicAdapter = new StorageMusicAdapter(this, musicFiles, new StorageMusicAdapter.StorageMusicListener() {
                    @Override
                    public void onItemSelected(AudioFile audio) {
                        AdsManager.showInterstitial(PickStorageActivity.this, () -> {
                            Intent intent = new Intent(PickStorageActivity.this, PlayMusicActivity.class);
                            // The source tag "MUSIC" and the absolute path are the two extras
                            // PlayMusicActivity receives.
                            intent.putExtra("FROMWHERE", "MUSIC");
                            intent.putExtra("FULLFILEPATH", audio.getAudPath());
                            startActivity(intent);
                            ActivityTransitions.overridePendingTransition(PickStorageActivity.this, 1);
                        });
                    }

                    @Override
                    public void onShareClicked(AudioFile audio) {
                        MediaUtils.shareSoundFile(PickStorageActivity.this, audio.getAudPath());
                        ActivityTransitions.overridePendingTransition(PickStorageActivity.this, 1);
                    }
                });
                musicList.setAdapter(this.musicAdapter);
            } else
                noMusicText.setVisibility(View.VISIBLE);
        } catch (Exception ex_e){

        }
        return musicFiles;
    }

    @Override
    public void onItemSelected(AudioFile audio) {
        AdsManager.showInterstitial(this, () -> {
            Intent intent = new Intent(this, PlayMusicActivity.class);
            intent.putExtra("FROMWHERE", "MUSIC");
            intent.putExtra("FULLFILEPATH", audio.getAudPath());
            startActivity(intent);
            ActivityTransitions.overridePendingTransition(this, 1);
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing waits for the ad's close callback.
        AdsManager.showStartInterstitial(this, () -> {
            finish();
            ActivityTransitions.overridePendingTransition(PickStorageActivity.this, 2);
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back image has this listener, so the on-screen back button follows the same
        // interstitial flow as system back.
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_storage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
            window.setStatusBarColor(ContextCompat
                            .getColor(this, R.color.colorPrimaryDark));
        }
        bindViews();
        musicListener = this;

        // When this is false, the toast shows alongside the permission dialog, and the list stays
        // empty until the user grants access.
        if (checkStoragePermission()) {
            Log.i("ASYNC__TASK", "Calling Async");

            loadMusicFiles();
        } else {
            Toast.makeText(this, "need permission to fetch files", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //The external storage permission
        if (requestCode == 3) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadMusicFiles();
            } else {
                Toast.makeText(this, "Need permission to access files", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onShareClicked(AudioFile audio) {
        MediaUtils.shareSoundFile(this, audio.getAudPath());
        ActivityTransitions.overridePendingTransition(this, 1);
    }
}
