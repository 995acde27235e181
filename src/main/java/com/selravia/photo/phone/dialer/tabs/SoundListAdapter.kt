/*
 * Shows a fixed list of 25 sounds, named button_0 to button_24, and marks the one whose name
 * equals the sound name stored in MyApplication.appHelper. Tapping a card plays that sound's raw
 * resource as a preview. Only if playback starts does selectSound record it, clear other marks and
 * call the activity's syncSoundSwitch, so the context must be a SoundListActivity. The sounds list
 * holds all selection state, and each bound row reads isSelected from it.
 */
package com.selravia.photo.phone.dialer.tabs

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.selravia.photo.phone.dialer.MyApplication
import com.selravia.photo.phone.dialer.R
import com.selravia.photo.phone.dialer.ViewIds
import com.selravia.photo.phone.dialer.activities.SoundListActivity
import com.selravia.photo.phone.dialer.models.ShapeItem
import com.bumptech.glide.Glide

internal class SoundListAdapter(private val context: Context) : RecyclerView.Adapter<SoundListAdapter.SoundViewHolder>() {
    /**
     * Filled once in init and never resized, so each position always maps to the same sound.
     */
    private val sounds = ArrayList<ShapeItem>()

    // Clears every previous selection, stores the chosen sound and lets the activity refresh.
    private fun selectSound(pos: Int) {
        // Clears every flagged item, not just one, so the list ends with exactly one selection
        // even if several or none were flagged before.
        for ((index, button) in sounds.withIndex()) {
            if (button.isSelected) {
                sounds[index].isSelected = false
                notifyItemChanged(index)
            }
        }
        // This stored name is what init compares against, so a newly built adapter marks the same
        // sound again.
        MyApplication.appHelper.soundName = sounds[pos].shapeFileName
        sounds[pos].isSelected = true
        notifyItemChanged(pos)
        (context as SoundListActivity).syncSoundSwitch()
    }

    class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardParent: CardView = itemView.findViewById(ViewIds.card_parent)
        val selectedImage: ImageView = itemView.findViewById(ViewIds.iv_selected)
        val buttonImage: ImageView = itemView.findViewById(ViewIds.iv_button)
        val nameText: TextView = itemView.findViewById(ViewIds.tv_animation_name)
    }

    init {
        // The range 0..24 is inclusive, giving 25 items. An item starts selected only on an exact
        // name match: a stored "button_7" marks index 7 alone.
        for (i in 0..24) {
            sounds.add(ShapeItem("button_" + i, MyApplication.appHelper.soundName == "button_" + i))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
        return SoundViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_animation,
                parent,
                false
            )
        )
    }

    override fun getItemCount() = sounds.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SoundViewHolder, position: Int) {
        // The click listener below captures this item and position, so a tap acts on the item that
        // was bound.
        val shape: ShapeItem = sounds[position]
        Glide.with(context).load(R.drawable.ic_icon_sound_placeholder).into(holder.buttonImage)
        // The label comes from the position, so index 0 shows "Sound - 0" whatever its file name.
        holder.nameText.text = "Sound - $position"
        // INVISIBLE keeps the marker's space, so rows keep the same layout whether selected or
        // not.
        holder.selectedImage.visibility = if (sounds[position].isSelected) View.VISIBLE else View.INVISIBLE
        holder.cardParent.setOnClickListener {
            try {
                // getIdentifier returns 0 when no raw resource has that name. MediaPlayer.create
                // then returns null, start() throws, and the selection is not stored. Each preview
                // player releases itself once the sound has played.
                val id: Int = context.getResources().getIdentifier(shape.shapeFileName, "raw", context.getPackageName())
                MediaPlayer.create(context, id).apply { setOnCompletionListener { it.release() } }.start()
                // Runs only after start() returns, so a failed create or start skips the selection
                // and shows the toast instead.
                selectSound(position)
            } catch (ex: Exception) {
                Toast.makeText(context, "Failed to select music", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
