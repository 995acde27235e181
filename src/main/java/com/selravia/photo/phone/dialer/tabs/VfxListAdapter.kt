/*
 * Shows the shared effects list as cards. Each card has a remote preview image, a download marker
 * for effects not yet downloaded and a marker for the selected effect. A tap records the tapped
 * position and the index of a currently selected effect, then opens VfxPreviewActivity through the
 * activity's startActivityWithAd. The action is PLAY for downloaded effects, or DOWNLOAD with the
 * preview and video URLs otherwise. The adapter never changes isSelected itself; refreshSelection
 * redraws the two recorded rows and does nothing until a tap has set selectedPosition.
 */
package com.selravia.photo.phone.dialer.tabs

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.selravia.photo.phone.dialer.AppData
import com.selravia.photo.phone.dialer.R
import com.selravia.photo.phone.dialer.ViewIds
import com.selravia.photo.phone.dialer.activities.VfxListActivity
import com.selravia.photo.phone.dialer.activities.VfxPreviewActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/**
 * Items come from the shared AppData.companion.effects. The context must be a VfxListActivity, because
 * clicks cast it to start the preview.
 */
internal class VfxListAdapter(private val context: Context) : RecyclerView.Adapter<VfxListAdapter.VfxViewHolder>() {
    /**
     * Stays -1 until the first tap, then holds the last tapped position.
     */
    private var selectedPosition = -1

    /**
     * Set at tap time to the index of the last effect flagged as selected. If none is flagged, it
     * keeps its earlier value.
     */
    private var previousPosition = -1

    // Redraws the previously selected item and the newly clicked one.
    fun refreshSelection() {
        if (selectedPosition == -1) return
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedPosition)
    }

    class VfxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardParent: CardView = itemView.findViewById(ViewIds.card_parent)
        val previewImage: ImageView = itemView.findViewById(ViewIds.iv_preview)
        val downloadImage: ImageView = itemView.findViewById(ViewIds.iv_download)
        val selectedImage: ImageView = itemView.findViewById(ViewIds.iv_selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VfxViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_vfx, parent, false)
    )

    override fun getItemCount() = AppData.companion.effects.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VfxViewHolder, position: Int) {
        val effect = AppData.companion.effects[position]
        // The URL is baseUrl, then "effects/", then the preview name plus ".jpg". For example,
        // previewUrl "fire" loads baseUrl followed by effects/fire.jpg, decoded at 600x850 and
        // center-cropped.
        Glide.with(context).load(AppData.companion.baseUrl + "effects/" + effect.previewUrl + ".jpg")
            .apply(RequestOptions().centerCrop().override(600, 850))
            .placeholder(R.drawable.placeholder_new)
            .transition(DrawableTransitionOptions.withCrossFade()).into(holder.previewImage)
        // Both branches set visibility because holders are recycled, and a row left VISIBLE by
        // another effect would otherwise keep its marker.
        if (!effect.isDownloaded) {
            holder.downloadImage.visibility = View.VISIBLE
        } else {
            holder.downloadImage.visibility = View.GONE
        }
        // GONE removes the marker from layout, unlike the sound list, which keeps the space.
        holder.selectedImage.visibility = if (effect.isSelected) View.VISIBLE else View.GONE

        holder.cardParent.setOnClickListener {
            // Uses the position captured at bind time, not the holder's current adapter position.
            selectedPosition = position

            // Scans the whole list. If several items are flagged, the highest index wins.
            for ((index, item) in AppData.companion.effects.withIndex()) {
                if (item.isSelected) {
                    previousPosition = index
                }
            }

            // Both intents carry resourceName, action and position. Only DOWNLOAD adds previewUrl
            // and downloadUrl, for effects not yet stored.
            if (effect.isDownloaded) {
                val intent = Intent(context, VfxPreviewActivity::class.java)
                intent.putExtra("resourceName", effect.id)
                intent.putExtra("action", "PLAY")
                intent.putExtra("position", position)
                (context as VfxListActivity).startActivityWithAd(intent)
            } else {
                val intent = Intent(context, VfxPreviewActivity::class.java)
                intent.putExtra("resourceName", effect.id)
                intent.putExtra("previewUrl", effect.previewUrl)
                intent.putExtra("downloadUrl", effect.videoUrl)
                intent.putExtra("action", "DOWNLOAD")
                intent.putExtra("position", position)
                (context as VfxListActivity).startActivityWithAd(intent)

            }
        }
    }
}
