/*
 * Previews one particle-effect video, laid over a background image, and lets the user apply it
 * together with an opacity. When the "action" extra is "DOWNLOAD", the video is first fetched from
 * AppData's base URL into the storage root's vfx folder while a progress dialog shows. On
 * completion the effect is marked downloaded and loadPreview plays it; for any other action,
 * loadPreview plays the file that is already stored. Applying the effect, after an interstitial,
 * updates the shared effects list and the settings in MyApplication.appHelper. The resourceName
 * and position extras must be read before any load or download, because the file paths and list
 * updates depend on them.
 */
package com.selravia.photo.phone.dialer.activities;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.selravia.photo.phone.dialer.AppData;
import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.dialogs.DownloadProgressDialog;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.models.BackgroundItem;
import com.selravia.photo.phone.dialer.player.AlphaMovieView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import library.external.storage.Storage;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class VfxPreviewActivity extends BaseActivity {
    /**
     * Taken from the required "action" extra. Only the value "DOWNLOAD" changes behaviour.
     */
    private String action = "";
    /**
     * Holds the id returned by request.start. The dialog's cancel, pause and resume callbacks and
     * onDestroy all use it, and it stays 0 when no download was started.
     */
    private int downloadId;
    private DownloadProgressDialog downloadDialog;
    /**
     * Index into AppData's effects list, from the "position" extra, defaulting to 0. It is used to
     * mark the effect as downloaded and as selected.
     */
    private int position;
    /**
     * Both URLs are filled in only for the "DOWNLOAD" action. The image URL goes to the progress
     * dialog and the video URL is the download source.
     */
    private String previewImagePath = "";
    private String previewVideoPath = "";
    private String resourceName = "";
    private HashMap viewCache;

    /**
     * Finishes the activity only from the interstitial's onClosed callback, passing the same
     * transition argument as the other exits.
     */
    private final void exitWithAd() {
        AdsManager.showStartInterstitial(this, new AdsManager.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                VfxPreviewActivity.this.finish();
                ActivityTransitions.overridePendingTransition(VfxPreviewActivity.this, 2);
            }
        });
    }

    /**
     * The video path must match the download destination built in onCreate,
     * "<mStorage.getRootPath()>/vfx/<resourceName>.mp4". If the file is missing, the open failure is
     * rethrown unchecked to the caller.
     */
    private final void loadPreview() {
        try {
            final Storage mStorage = MyApplication.mStorage;
            Intrinsics.checkNotNullExpressionValue(mStorage, "MyApplication.mStorage");
            final String backgroundFolder = mStorage.getRootPath() + "/background/";
            RequestBuilder<android.graphics.drawable.Drawable> request;
            // An empty background name falls back to the bundled girl_1 drawable. For a name such
            // as "sky" the image is read from "<mStorage.getRootPath()>/background/sky.jpg".
            if (MyApplication.appHelper.getBackgroundResourceId().length() > 0) {
                final File file = new File(backgroundFolder + MyApplication.appHelper.getBackgroundResourceId() + ".jpg");
                request = Glide.with(this).load(file);
            } else {
                request = Glide.with(this).load(R.drawable.girl_1);
            }
            // Glide loads the chosen image into the preview ImageView asynchronously, so the video
            // setup below does not wait for it.
            request.into((ImageView)this.findCachedView(ViewIds.iv_image_preview));
            // try-with-resources closes the stream as soon as the block ends, right after its file
            // descriptor has been handed to the player.
            try (final FileInputStream fileInputStream = new FileInputStream(new File(mStorage.getRootPath() + "/vfx/" + this.resourceName + ".mp4"))) {
                ((AlphaMovieView)this.findCachedView(ViewIds.video_player)).setVideoFromFile(fileInputStream.getFD());
            }
            ((AlphaMovieView)this.findCachedView(ViewIds.video_player)).start();
        } catch (Throwable thrown) {
            // Any failure, checked ones included, leaves this method unchanged through
            // sneakyThrow, so callers receive the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps seek bar progress to player alpha. For example, a progress of 60 gives 60 / 100.0f =
     * 0.6f.
     */
    private final void setupOpacitySeekBar() {
        ((SeekBar)this.findCachedView(ViewIds.seek_opacity)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
                final AlphaMovieView alphaMovieView = (AlphaMovieView)VfxPreviewActivity.this.findCachedView(ViewIds.video_player);
                Intrinsics.checkNotNullExpressionValue(alphaMovieView, "video_player");
                alphaMovieView.setAlpha(n / 100.0f);
            }
            
            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }
            
            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
        ((SeekBar)this.findCachedView(ViewIds.seek_opacity)).setProgress(MyApplication.appHelper.getPlayerAlpha());
    }

    /**
     * The dialog's callbacks act on the current downloadId. Cancel stops the download and closes
     * the screen, while pause and resume forward to PRDownloader.
     */
    private final void showDownloadDialog() {
        (this.downloadDialog = new DownloadProgressDialog(this, this.previewImagePath, new DownloadProgressDialog.DownloadListener() {
            @Override
            public void onCancel() {
                PRDownloader.cancel(VfxPreviewActivity.this.downloadId);
                VfxPreviewActivity.this.finish();
                ActivityTransitions.overridePendingTransition(VfxPreviewActivity.this, 2);
            }
            
            @Override
            public void onPause() {
                PRDownloader.pause(VfxPreviewActivity.this.downloadId);
            }
            
            @Override
            public void onResume() {
                PRDownloader.resume(VfxPreviewActivity.this.downloadId);
            }
        })).setOwnerActivity(this);
        final DownloadProgressDialog downloadDialog = this.downloadDialog;
        if (downloadDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadDialog");
            throw null;
        }
        downloadDialog.show();
    }

    public View findCachedView(final int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        Object viewById;
        final View view = (View)(viewById = this.viewCache.get(key));
        if (view == null) {
            viewById = this.findViewById(key);
            this.viewCache.put(key, viewById);
        }
        return (View)viewById;
    }
    
    @Override
    public void onBackPressed() {
        this.exitWithAd();
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_vfx_preview);
        // Colour the status bar on Lollipop and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            final Window window = this.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "window");
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        final Intent intent = this.getIntent();
        final String stringExtra = intent.getStringExtra("resourceName");
        // Both "resourceName" and "action" are required. If either extra is missing, the
        // checkNotNull call throws before anything loads.
        Intrinsics.checkNotNull(stringExtra);
        this.resourceName = stringExtra;
        final String stringExtra2 = intent.getStringExtra("action");
        Intrinsics.checkNotNull(stringExtra2);
        this.action = stringExtra2;
        this.position = intent.getIntExtra("position", 0);
        if (Intrinsics.areEqual(this.action, "DOWNLOAD")) {
            // Given a previewUrl of "fire", this yields "<baseUrl>effects/fire.jpg", and the next
            // line yields "<baseUrl>effects/fire.mp4". A missing extra is concatenated as the text
            // "null".
            this.previewImagePath = AppData.companion.getBaseUrl() + "effects/" + intent.getStringExtra("previewUrl") + ".jpg";
            this.previewVideoPath = AppData.companion.getBaseUrl() + "effects/" + intent.getStringExtra("previewUrl") + ".mp4";
        }
        final AlphaMovieView alphaMovieView = (AlphaMovieView)this.findCachedView(ViewIds.video_player);
        Intrinsics.checkNotNullExpressionValue(alphaMovieView, "video_player");
        // Applies the saved opacity, which uses the same 0-to-100 scale as the seek bar, before
        // any video plays.
        alphaMovieView.setAlpha(MyApplication.appHelper.getPlayerAlpha() / 100.0f);
        if (Intrinsics.areEqual(this.action, "DOWNLOAD")) {
            // The dialog is created before the request is built, because the progress callback
            // reads it.
            this.showDownloadDialog();
            PRDownloader.initialize(this);
            final PRDownloaderConfig.Builder builder = PRDownloaderConfig.newBuilder();
            builder.setDatabaseEnabled(true);
            // The second initialize call uses a config with PRDownloader's database enabled, which
            // keeps download records.
            PRDownloader.initialize(this, builder.build());
            final Storage mStorage = MyApplication.mStorage;
            Intrinsics.checkNotNullExpressionValue(mStorage, "MyApplication.mStorage");
            final String vfxFolder = mStorage.getRootPath() + "/vfx/";
            // Saves to "<root>/vfx/<resourceName>.mp4", the same path that loadPreview later
            // opens.
            final DownloadRequest request = PRDownloader.download(this.previewVideoPath, vfxFolder, this.resourceName + ".mp4").build();
            request.setOnStartOrResumeListener(EmptyStartListener.INSTANCE);
            request.setOnPauseListener(EmptyPauseListener.instance);
            request.setOnCancelListener(EmptyCancelListener.instance);
            request.setOnProgressListener(new OnProgressListener() {
                @Override
                public final void onProgress(final Progress progress) {
                    Intrinsics.checkNotNullExpressionValue(progress, "progress");
                    // Forwards each progress update to the dialog that showDownloadDialog stored
                    // in the field.
                    downloadDialog.updateProgress(progress);
                }
            });
            this.downloadId = request.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // Flags the entry in the shared effects list as downloaded, then closes the
                    // dialog and plays the file that was just written.
                    AppData.companion.getEffects().get(position).setDownloaded(true);
                    downloadDialog.dismiss();
                    loadPreview();
                }

                @Override
                public void onError(final Error error) {
                    // On failure the screen closes as on cancel, so nothing undownloaded can be
                    // applied.
                    downloadDialog.dismiss();
                    Toast.makeText(VfxPreviewActivity.this, "Download failed.", Toast.LENGTH_SHORT).show();
                    VfxPreviewActivity.this.finish();
                    ActivityTransitions.overridePendingTransition(VfxPreviewActivity.this, 2);
                }
            });
        }
        else {
            this.loadPreview();
        }
        ((Button)this.findCachedView(ViewIds.btn_set_effect)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                AdsManager.showInterstitial(VfxPreviewActivity.this, new AdsManager.OnAdClosedListener() {
                    @Override
                    public final void onClosed() {
                        // Clears every effect's selected flag and then sets the flag at position,
                        // so only that entry is left selected.
                        final Iterator iterator = AppData.companion.getEffects().iterator();
                        while (iterator.hasNext()) {
                            ((BackgroundItem)iterator.next()).setSelected(false);
                        }
                        AppData.companion.getEffects().get(position).setSelected(true);
                        // Stores the effect name and the current seek bar progress. getPlayerAlpha
                        // reads that progress back on the same scale the next time the screen
                        // opens.
                        MyApplication.appHelper.setEffectResourceId(resourceName);
                        MyApplication.appHelper.setPlayerAlpha(((SeekBar)VfxPreviewActivity.this.findCachedView(ViewIds.seek_opacity)).getProgress());
                        Toast.makeText(VfxPreviewActivity.this, "Particle Effect Applied successfully", Toast.LENGTH_SHORT).show();
                        VfxPreviewActivity.this.finish();
                        ActivityTransitions.overridePendingTransition(VfxPreviewActivity.this, 2);
                    }
                });
            }
        });
        ((ImageView)this.findCachedView(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                exitWithAd();
            }
        });
        this.setupOpacitySeekBar();
        AdsManager.loadBanner(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download that is still running is cancelled when the activity is destroyed; downloads
        // in any other status are left alone.
        if (PRDownloader.getStatus(this.downloadId) == Status.RUNNING) {
            PRDownloader.cancel(this.downloadId);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        ((AlphaMovieView)this.findCachedView(ViewIds.video_player)).pause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        ((AlphaMovieView)this.findCachedView(ViewIds.video_player)).start();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, and at the call site T is inferred as
        // RuntimeException. The original throwable is therefore thrown as-is without needing a
        // throws clause.
        throw (T) thrown;
    }
}
