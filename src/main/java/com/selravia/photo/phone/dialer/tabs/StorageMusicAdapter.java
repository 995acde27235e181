/*
 * Lists audio files as rows showing each file's name and duration. Taps on a row or its share icon
 * are passed to a StorageMusicListener supplied by the owner. The adapter shows the list it was
 * given and never changes it; the listener decides what a selection or a share does.
 */
package com.selravia.photo.phone.dialer.tabs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.helpers.MediaUtils;
import com.selravia.photo.phone.dialer.models.AudioFile;

import java.util.ArrayList;

public class StorageMusicAdapter extends RecyclerView.Adapter<StorageMusicAdapter.StorageViewHolder> {

    private Activity activity;
    /**
     * getItemCount reads this list's size each time, so items the owner adds appear once it
     * notifies the adapter.
     */
    private ArrayList<AudioFile> audioItems;
    private StorageMusicListener listener;


    public StorageMusicAdapter(Activity activity, ArrayList<AudioFile> audioItems, StorageMusicListener listener) {
        this.activity = activity;
        this.audioItems = audioItems;
        this.listener = listener;
    }


    @Override
    public StorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storage_music, parent, false);
        return new StorageViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return audioItems.size();
    }

    @Override
    public void onBindViewHolder(StorageViewHolder holder, final int position) {


        // The displayed name comes from MediaUtils.getFileName applied to the stored name, and the
        // duration is worked out from the file path again on every bind.
        holder.nameView.setText(MediaUtils.getFileName(this.audioItems.get(position).getAudName()));
        // Both click handlers look up the item by the position captured at bind time and pass the
        // AudioFile itself to the listener.
        holder.layoutMain.setOnClickListener(v -> listener.onItemSelected(this.audioItems.get(position)));
        holder.durationView.setText(MediaUtils.getDurationText(activity, this.audioItems.get(position).getAudPath()));
        holder.shareButton.setOnClickListener(v -> listener.onShareClicked(this.audioItems.get(position)));

    }


    public class StorageViewHolder extends RecyclerView.ViewHolder {


        private RelativeLayout layoutMain;
        private TextView nameView, durationView;
        private ImageView shareButton;

        public StorageViewHolder(View itemView) {
            super(itemView);

            layoutMain = itemView.findViewById(R.id.relMain);
            nameView = itemView.findViewById(R.id.txtName);
            durationView = itemView.findViewById(R.id.txtDuration);
            shareButton = itemView.findViewById(R.id.imgShare);
        }

    }





    /**
     * The owner implements this interface to handle both row taps and share taps; each callback
     * receives the tapped AudioFile.
     */
    public interface StorageMusicListener {
        void onItemSelected(AudioFile audioPath);

        void onShareClicked(AudioFile audioPath);
    }
}
