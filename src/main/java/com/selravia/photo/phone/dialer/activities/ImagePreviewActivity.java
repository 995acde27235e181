/*
 * Shows one background image full screen and lets the user apply it. With action DOWNLOAD it first
 * opens a progress dialog, then downloads the image with PRDownloader into the background folder
 * of app storage. The dialog's pause, resume and cancel buttons act on the download through the
 * shared downloadId, and a finished download loads the local file into the preview. Any other
 * action loads the already stored file at once. After an interstitial callback, the apply button
 * saves the category, file name and selected flag through app-wide objects, then closes.
 */
package com.selravia.photo.phone.dialer.activities;

import androidx.core.content.ContextCompat;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.selravia.photo.phone.dialer.AppData;
import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.dialogs.DownloadProgressDialog;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.bumptech.glide.Glide;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;
import library.external.storage.Storage;

import java.util.HashMap;
import java.util.Objects;

public final class ImagePreviewActivity extends BaseActivity {
    private DownloadProgressDialog downloadDialog;
    /**
     * Base file name without extension; the local file is <root>/background/<resourceName>.jpg.
     */
    private String resourceName = "";
    /**
     * Remote path segment; the URL becomes base URL + backgrounds/ + downloadUrl + .jpg.
     */
    private String downloadUrl = "";
    private String action = "";
    /**
     * Id returned by task.start; it stays 0 until a download starts.
     */
    private int downloadId;
    /**
     * Category passed in by the intent; -1 when the extra is missing.
     */
    private int categoryId = -1;
    private HashMap viewCache;

    /**
     * The back press and the back icon both close through here, finishing only inside the
     * interstitial callback and then applying transition code 2.
     */
    private final void finishWithAd() {
        AdsManager.showStartInterstitial(this, () -> {
            finish();
            ActivityTransitions.overridePendingTransition(this, 2);
        });
    }

    /**
     * Loads the local file with Glide, not the remote URL. For resourceName sunset the path is
     * <root>/background/sunset.jpg, the same directory and file name the download writes to.
     */
    private final void loadPreviewImage() {
        Storage storage = MyApplication.mStorage;
        String path = storage.getRootPath() + "/background/" + resourceName + ".jpg";
        Glide.with(this)
                .load(path)
                .into((ImageView) findCachedView(ViewIds.ivPreview));
    }

    private final void showDownloadDialog() {
        // Builds the same URL the download request in onCreate is built with, and hands it to the
        // dialog.
        String url = AppData.companion.getBaseUrl() + "backgrounds/" + downloadUrl + ".jpg";
        downloadDialog = new DownloadProgressDialog(this, url, new DownloadProgressDialog.DownloadListener() {
            @Override
            public void onPause() {
                // downloadId is assigned only after this dialog exists, so it is read at click time
                // and not captured now.
                PRDownloader.pause(downloadId);
            }

            @Override
            public void onCancel() {
                // Cancel stops the download and leaves the screen, since no image would then exist
                // to preview.
                PRDownloader.cancel(downloadId);
                ImagePreviewActivity.this.finish();
                ActivityTransitions.overridePendingTransition(ImagePreviewActivity.this, 2);
            }

            @Override
            public void onResume() {
                PRDownloader.resume(downloadId);
            }
        });

        downloadDialog.setOwnerActivity(this);
        Dialog dialog = downloadDialog;

        dialog.show();
    }

    public View findCachedView(int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View find = this.findViewById(id);
            viewCache.put(id, find);
            view = find;
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // resourceName and action are required extras: requireNonNull throws NullPointerException,
        // and the screen fails to open if either is missing. In DOWNLOAD mode, previewUrl and
        // downloadUrl are required the same way.
        Intent extras = getIntent();
        String stringExtra = extras.getStringExtra("resourceName");
        Objects.requireNonNull(stringExtra);
        resourceName = stringExtra;
        String actionExtra = extras.getStringExtra("action");
        Objects.requireNonNull(actionExtra);
        action = actionExtra;
        extras.getIntExtra("position", 0);
        categoryId = extras.getIntExtra("categoryId", -1);
        String previewExtra;
        if ("DOWNLOAD".equals(action)) {
            previewExtra = extras.getStringExtra("previewUrl");
            Objects.requireNonNull(previewExtra);
            previewExtra = extras.getStringExtra("downloadUrl");
            Objects.requireNonNull(previewExtra);
            downloadUrl = previewExtra;
        }

        if ("DOWNLOAD".equals(action)) {
            // The dialog must exist before the download starts, because the progress listener
            // below writes to downloadDialog.
            showDownloadDialog();
            PRDownloader.initialize(this);
            PRDownloaderConfig.Builder builder = PRDownloaderConfig.newBuilder();
            // Database support lets PRDownloader keep download state across runs.
            builder.setDatabaseEnabled(true);
            PRDownloader.initialize(this, builder.build());
            Storage storage = MyApplication.mStorage;
            String directory = storage.getRootPath() + "/background/";
            DownloadRequest task = PRDownloader.download(AppData.companion.getBaseUrl() + "backgrounds/" + downloadUrl + ".jpg", directory, resourceName + ".jpg").build();
            // Start, pause and cancel events are ignored; only progress and completion callbacks
            // are acted on.
            task.setOnStartOrResumeListener(EmptyCompletionListener.instance);
            task.setOnPauseListener(EmptyPauseListener.instance);
            task.setOnCancelListener(EmptyCancelListener.instance);
            task.setOnProgressListener(progress -> {
                downloadDialog.updateProgress(progress);
            });
            // The returned id is used by the dialog buttons and by onDestroy. The no-argument
            // callback marks the selected background as downloaded and then loads the preview. On
            // an error the screen closes as on cancel, so nothing undownloaded can be applied.
            downloadId = task.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    AppData.companion.getSelectedBackground().setDownloaded(true);
                    downloadDialog.dismiss();
                    loadPreviewImage();
                }

                @Override
                public void onError(Error error) {
                    downloadDialog.dismiss();
                    Toast.makeText(ImagePreviewActivity.this, "Download failed.", Toast.LENGTH_SHORT).show();
                    ImagePreviewActivity.this.finish();
                    ActivityTransitions.overridePendingTransition(ImagePreviewActivity.this, 2);
                }
            });
        } else {
            this.loadPreviewImage();
        }

        // Apply runs inside the interstitial callback. It stores the category, marks the current
        // background selected, saves resourceName as the background id, then closes with
        // transition code 2.
        findCachedView(ViewIds.btn_set_effect).setOnClickListener(view -> AdsManager.showInterstitial(ImagePreviewActivity.this, () -> {
            MyApplication.appHelper.setSelectedBackgroundCategory(categoryId);
            AppData.companion.getSelectedBackground().setSelected(true);
            MyApplication.appHelper.setBackgroundResourceId(resourceName);
            Toast.makeText(this, "Background Applied On Phone Dialer", Toast.LENGTH_SHORT).show();
            finish();
            ActivityTransitions.overridePendingTransition(this, 2);
        }));

        findCachedView(ViewIds.iv_back).setOnClickListener(view -> finishWithAd());
        AdsManager.showNativeAdContainer(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a running download is cancelled when the screen goes away; a paused one is left to
        // PRDownloader.
        if (PRDownloader.getStatus(this.downloadId) == Status.RUNNING)
            PRDownloader.cancel(this.downloadId);
    }
}
