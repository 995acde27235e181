/*
 * Shows a list of ringtone names that can be downloaded from the app's server, and plays the ones
 * already saved on the device. Each row's icon depends on whether an MP3 exists at the path built
 * from its name. A tap first goes through AdsManager.showInterstitial. The callback then either
 * opens PlayMusicActivity with the file path or, when the device is online, starts a DownloadTask.
 * The task writes to that same path behind a progress dialog and then rebinds all rows, so
 * downloaded rows switch icons. isDownloaded and getRingFilePath must build the same path for this
 * to work.
 */
package com.selravia.photo.phone.dialer.tabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.AppData;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.activities.PlayMusicActivity;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;
import com.selravia.photo.phone.dialer.helpers.MediaUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class RingDownloadAdapter extends RecyclerView.Adapter<RingDownloadAdapter.RingViewHolder> {

    private final Activity activity;
    /**
     * Each raw name is used for three things: the display text, the file name stem and the
     * download URL stem.
     */
    private ArrayList<String> ringNames;

    public RingDownloadAdapter(Activity activty, ArrayList<String> ringNames) {
        this.activity = activty;
        this.ringNames = ringNames;
    }

    @Override
    public void onBindViewHolder(final RingViewHolder holder, int position) {

        try {

            // The display name drops the first five characters, removes "download_", turns
            // underscores into spaces and capitalises the first letter. For example,
            // "ring_download_soft_bell" becomes "Soft bell". A name shorter than five characters,
            // or one that ends up empty, throws, and the row shows "Unknown".
            String name = this.ringNames.get(holder.getAdapterPosition()).substring(5).replace("download_", "").replace("_", " ");
            StringBuilder builder = new StringBuilder(name);
            builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
            holder.nameView.setText(builder.toString());
        } catch (Exception e) {
            holder.nameView.setText("Unknown");
        }


        // holder.getAdapterPosition() gives the row's current position, not the one captured when
        // the listener was set.
        if (isDownloaded(this.ringNames.get(holder.getAdapterPosition()))) {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.nextIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nextIcon.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }


        holder.layoutMain.setOnClickListener(v -> {

            // The activity must be an AppCompatActivity, or this cast fails on the first tap.
            AdsManager.showInterstitial((AppCompatActivity) activity, () -> {

                // The downloaded state is checked again inside the callback, because the callback
                // runs only after the ad step and the file may have appeared in the meantime.
                if (isDownloaded(ringNames.get(holder.getAdapterPosition()))) {

                    Intent playIntent = new Intent(activity, PlayMusicActivity.class);
                    playIntent.putExtra("FROMWHERE", "MUSIC");
                    // getRingFilePath also creates the Downloaded folder if it is missing.
                    playIntent.putExtra("FULLFILEPATH", getRingFilePath(ringNames.get(holder.getAdapterPosition())));
                    activity.startActivity(playIntent);
                    ActivityTransitions.overridePendingTransition(activity, 1);

                } else {
                    // Offline taps only show a toast; nothing is downloaded or queued.
                    if (MediaUtils.isNetworkConnected(activity)) {
                        // Each tap without a saved file starts a new task for that name.
                        new DownloadTask().execute(ringNames.get(holder.getAdapterPosition()));
                    } else {
                        Toast.makeText(activity, "No internet available.", Toast.LENGTH_SHORT).show();
                    }
                }


            });


        });

    }


    @Override
    public RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view.
        View ringView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_ring, parent, false);
        return new RingViewHolder(ringView);
    }

    @Override
    public int getItemCount() {
        return ringNames.size();
    }


    private boolean isDownloaded(String ringName) {

        // The path is <public Ringtones>/Photo Phone Dialer/Downloaded/<name>.mp3 and must stay
        // the same as the one in getRingFilePath.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Photo Phone Dialer" + File.separator + "Downloaded" + File.separator + ringName + ".mp3");

        return file.exists();
    }


    private static String getRingFilePath(String name) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "Photo Phone Dialer" + File.separator + "Downloaded");
        // The folder is created here so that the FileOutputStream in DownloadTask can open the
        // file.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getPath() + File.separator + name + ".mp3";
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layoutMain;
        private TextView nameView;
        private ImageView downloadIcon, nextIcon;

        public RingViewHolder(View itemView) {
            super(itemView);

            layoutMain = itemView.findViewById(R.id.relMain);
            nameView = itemView.findViewById(R.id.txtRingName);
            downloadIcon = itemView.findViewById(R.id.imgDownload);
            nextIcon = itemView.findViewById(R.id.imgNext);
        }
    }

    class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * The dialog is built in the constructor, on the thread that creates the task, and is
         * shown in onPreExecute and dismissed in onPostExecute.
         */
        private final ProgressDialog progressDialog;

        DownloadTask() {
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        protected String doInBackground(String... params) {

            // For example, name "x" gives <base URL>music/x.mp3, saved as x.mp3 in the Downloaded
            // folder.
            String downloadUrl = AppData.companion.getBaseUrl() + "music/" + params[0] + ".mp3";
            String downloadPath = getRingFilePath(params[0]);

            try {
                URL url = new URL(downloadUrl);
                URLConnection connection = url.openConnection();
                connection.connect();

                // download the file
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(downloadPath)) {

                    // Copies in 1 KB chunks until read returns -1, writing only count bytes each
                    // time, so a final read of 300 bytes writes only 300.
                    byte[] data = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A partial file would count as downloaded, so it goes; the result tells the user.
                new File(downloadPath).delete();
                return "Download failed.";
            }
            // A null result means success; onPostExecute shows a toast only for a non-null
            // message.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
            // Every row is rebound so isDownloaded is checked again and the icons update, whether
            // the download worked or failed.
            notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Downloading music...");
            progressDialog.show();
        }
    }
}
