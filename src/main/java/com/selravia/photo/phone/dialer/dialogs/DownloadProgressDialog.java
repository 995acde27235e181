/*
 * Shows a dialog that cannot be cancelled. It reports a download's progress and forwards pause,
 * resume and cancel taps to a DownloadListener. The owner passes each com.downloader Progress to
 * updateProgress, which fills the bar, the percentage text and a "current / total" size line built
 * by formatBytes. The dialog keeps only a flag for whether the download is playing, and the
 * listener does the actual pausing, resuming and cancelling. updateProgress looks up views in the
 * layout set in onCreate, so it has to run after the dialog has been created.
 */
package com.selravia.photo.phone.dialer.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.Progress;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class DownloadProgressDialog extends Dialog {

    /**
     * Starts true. The pause/resume image flips it and uses it to choose which listener callback
     * fires.
     */
    private boolean playing;
    private final DownloadListener listener;
    /**
     * Kept for its resources, which onCreate uses to size the window.
     */
    private final AppCompatActivity activity;

    public interface DownloadListener {
        void onPause();

        void onCancel();

        void onResume();
    }

    public DownloadProgressDialog(AppCompatActivity context, String videoPreviewUrl, DownloadListener mListener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(videoPreviewUrl, "videoPreviewUrl");
        Intrinsics.checkNotNullParameter(mListener, "mListener");
        this.listener = mListener;
        playing = true;
        activity = context;
    }

    public final DownloadListener getListener() {
        return this.listener;
    }

    /**
     * Returns a binary size such as "1.5 KB", or "N B" below 1024. Each pass of the loop shifts
     * value right by 10, which divides it by 1024, and moves ci one letter along "KMGTPE". The
     * result is then divided by 1024 once more and printed with one decimal, so the letter shown
     * sits one step past the number of shifts taken.
     */
    public final String formatBytes(long bytes) {
        // Math.abs(Long.MIN_VALUE) stays negative, so that single value is clamped to
        // Long.MAX_VALUE to keep the comparisons below meaningful.
        long absB = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
        // Small sizes print the raw signed count, so 500 gives "500 B" and -500 gives "-500 B".
        if (absB < 1024) {
            return bytes + " B";
        }
        long value = absB;
        CharacterIterator ci = new StringCharacterIterator("KMGTPE");
        for (int i = 40; i >= 0 && absB > (1152865209611504844L >> i); i -= 10) {
            value >>= 10;
            ci.next();
        }
        // Restores the sign that absB dropped, so a negative input prints as a negative size.
        value *= Long.signum(bytes);
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] objectArr = {Double.valueOf(((double) value) / 1024.0d), Character.valueOf(ci.current())};
        // String.format uses the default locale, so the decimal separator follows the device's
        // locale.
        String str = String.format("%.1f %cB", Arrays.copyOf(objectArr, objectArr.length));
        Intrinsics.checkNotNullExpressionValue(str, "java.lang.String.format(format, *args)");
        return str;
    }

    @SuppressLint("SetTextI18n")
    public final void updateProgress(Progress progress) {
        Intrinsics.checkNotNullParameter(progress, "progress");
        // Whole percent, truncated, so 512 of 2048 bytes gives 51200 / 2048 = 25. This needs
        // totalBytes above zero.
        long progress2 = (progress.currentBytes * 100) / progress.totalBytes;
        ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setProgress((int) progress2);
        TextView textView = (TextView) findViewById(ViewIds.tv_message);
        Intrinsics.checkNotNullExpressionValue(textView, "tv_message");
        textView.setText("Downloading in progress...");
        TextView textView2 = (TextView) findViewById(ViewIds.tv_message_progress);
        Intrinsics.checkNotNullExpressionValue(textView2, "tv_message_progress");
        textView2.setText(progress2 + "% Completed");
        TextView textView3 = (TextView) findViewById(ViewIds.tv_download_size);
        Intrinsics.checkNotNullExpressionValue(textView3, "tv_download_size");
        StringBuilder sb = new StringBuilder();
        sb.append(formatBytes(progress.currentBytes));
        sb.append(" / ");
        sb.append(formatBytes(progress.totalBytes));
        textView3.setText(sb.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_progress);
        if (getWindow() != null) {
            Resources resources = this.activity.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "activity.resources");
            double width = resources.getDisplayMetrics().widthPixels;
            Double.isNaN(width);
            Double.isNaN(width);
            Double.isNaN(width);
            Double.isNaN(width);
            // Leaves only a 1% margin, so 1080 pixels gives 1080 - 10.8 = 1069.2, which the cast
            // truncates to 1069.
            double width2 = width - (width * 0.01d);
            double width3 = width2;
            Window window = getWindow();
            Intrinsics.checkNotNull(window);
            window.setLayout((int) width3, -2);
        }
        ImageView imageView = (ImageView) findViewById(ViewIds.iv_preview);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_preview");
        // The preview image is always hidden, whatever URL was passed to the constructor.
        imageView.setVisibility(View.GONE);
        // Together with setCancelable(false), this means back presses and outside taps do not
        // close the dialog. Here it closes only through the cancel image.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((ImageView) findViewById(ViewIds.imgPauseResume)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The icon shows the action the next tap takes: resume while paused and
                        // pause while playing.
                        if (DownloadProgressDialog.this.playing) {
                            DownloadProgressDialog.this.playing = false;
                            ((ImageView) DownloadProgressDialog.this.findViewById(ViewIds.imgPauseResume))
                                    .setImageResource(R.drawable.ic_music_resume);
                            DownloadProgressDialog.this.getListener().onPause();
                        } else {
                            DownloadProgressDialog.this.playing = true;
                            ((ImageView) DownloadProgressDialog.this.findViewById(ViewIds.imgPauseResume))
                                    .setImageResource(R.drawable.ic_music_pause);
                            DownloadProgressDialog.this.getListener().onResume();
                        }
                    }
                });
        ((ImageView) findViewById(ViewIds.imgCancel)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Notifies before dismissing. The dialog does not stop the download
                        // itself.
                        DownloadProgressDialog.this.getListener().onCancel();
                        DownloadProgressDialog.this.dismiss();
                    }
                });
    }
}
