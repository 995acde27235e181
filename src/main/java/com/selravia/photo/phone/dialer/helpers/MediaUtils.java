/*
 * Static helpers for the audio screens: sending a file or an invite through the share sheet,
 * taking the last path segment as a file name, checking Wi-Fi or mobile connectivity, and reading
 * a file's duration. The two duration readers share one pattern: open the file, hand its
 * descriptor to MediaMetadataRetriever, parse the duration metadata, and release both in finally
 * whatever happened. getDurationText formats the number through DurationFormatter, while
 * getDurationMillis returns it raw.
 */
package com.selravia.photo.phone.dialer.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.selravia.photo.phone.dialer.utils.DurationFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaUtils {
    /**
     * The file goes out as a content Uri of the app's FileProvider, readable by the app the user
     * picks. The slide transition runs after the chooser is started.
     */
    public static void shareSoundFile(Activity activity, String filePath) {
        // The authority must match a FileProvider the app declares under its package name plus
        // ".fileprovider"; getUriForFile throws IllegalArgumentException for a file outside that
        // provider's configured paths.
        Uri uris = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(filePath));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("audio/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uris);
        // Without this flag the receiving app could not open the content Uri.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(sendIntent, "Share Sound File"));
        ActivityTransitions.overridePendingTransition(activity, 1);
    }

    public static String getFileName(String filePath) {
        try {
            // With no slash, lastIndexOf gives -1 and the whole string comes back. For example,
            // "a/b/c.mp3" gives "c.mp3", and a null path gives "".
            return filePath.substring(filePath.lastIndexOf("/") + 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reports connected when any WIFI or MOBILE entry is connected. Every other network type is
     * ignored.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cmg = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getAllNetworkInfo lists every network the system knows of, connected or not; the loop
        // keeps only the connected ones, matched by type name.
        NetworkInfo[] info = cmg.getAllNetworkInfo();
        boolean WIFI = false;
        boolean MOBILE = false;

        for (NetworkInfo inf : info) {
            if (inf.getTypeName().equalsIgnoreCase("WIFI")) {
                if (inf.isConnected())
                    WIFI = true;
            }
            if (inf.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (inf.isConnected())
                    MOBILE = true;
            }
        }

        // The two flags are tracked separately, but only whether either is set reaches the caller.
        return WIFI || MOBILE;
    }

    /**
     * No chooser is used and FLAG_ACTIVITY_NEW_TASK is not set, so the context should be an
     * Activity.
     */
    public static void sendAppInvite(Context context) {
        // The message ends with a store link built from this app's package name, so it always
        // points at the running app.
        String shareMessage = "Customize phone dialer with effects, backgrounds, sounds and more, Click here to download https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    /**
     * Returns null when the file cannot be opened, has no duration, or its duration is not a
     * number. Long.parseLong(null) throws NumberFormatException, which the RuntimeException catch
     * handles.
     */
    public static String getDurationText(Activity activity, String filePath) {
        // Stays null unless every step up to formatting succeeds.
        String duration = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        long time = 0;
        FileInputStream inputStream = null;
        try {
            Log.i("APPCORE__", "getDurFromPath()..filePath..." + filePath);
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // The retriever reads through this stream's descriptor, so the stream stays open until
            // extraction is done and is closed in finally.
            inputStream = new FileInputStream(filePath);
            mediaMetadataRetriever.setDataSource(inputStream.getFD());
            // The duration comes back as decimal milliseconds text, so "183500" means 3 minutes
            // 3.5 seconds.
            String dur = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            time = Long.parseLong(dur);
            Log.i("APPCORE__", "getDurFromPath()..time millis..." + time);
            duration = DurationFormatter.format(time);
            Log.i("APPCORE__", "getDurFromPath()..result..." + duration);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                // A failing release is swallowed so that the stream below still gets closed.
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.i("APPCORE__", "getDurFromPath()..RESULT..." + duration);
        return duration;
    }

    /**
     * Same steps as getDurationText, but it returns raw milliseconds. It returns 0 on any failure,
     * which looks the same as a zero-length file.
     */
    public static long getDurationMillis(Activity activity, String filePath) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        long time = 0;
        FileInputStream inputStream = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            inputStream = new FileInputStream(filePath);
            mediaMetadataRetriever.setDataSource(inputStream.getFD());
            String dur = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // On success "183500" becomes 183500; if this line is never reached, time keeps its
            // starting 0.
            time = Long.parseLong(dur);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs in the same order as in getDurationText: the retriever first, then the
            // stream whose descriptor it read.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("APPCORE__", "getDurFromPath()..RESULT..." + time);
        return time;
    }
}
