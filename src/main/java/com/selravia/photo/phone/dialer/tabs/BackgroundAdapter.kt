/*
 * Binds background tiles into a RecyclerView and turns taps on them into preview screens. Each
 * tile's image path is built from its previewUrl according to location. A tile with an empty
 * previewUrl is drawn as the add-picture tile. Tapping it inside a MyPhotosFragment launches the
 * cropper. A tap on any other tile stores the item in AppData.selectedBackground, shows an
 * interstitial, and then asks BackgroundListActivity to launch ImagePreviewActivity in PLAY or
 * DOWNLOAD mode.
 */
package com.selravia.photo.phone.dialer.tabs

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selravia.photo.phone.dialer.AppData
import com.selravia.photo.phone.dialer.MyApplication
import com.selravia.photo.phone.dialer.R
import com.selravia.photo.phone.dialer.ViewIds
import com.selravia.photo.phone.dialer.activities.BackgroundListActivity
import com.selravia.photo.phone.dialer.activities.ImagePreviewActivity
import com.selravia.photo.phone.dialer.fragments.MyPhotosFragment
import com.selravia.photo.phone.dialer.helpers.AdsManager
import com.selravia.photo.phone.dialer.models.BackgroundItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * For taps to work, context must be an AppCompatActivity for the ad call and a
 * BackgroundListActivity for launchIntent, because both are cast at click time. categoryId
 * defaults to -1 and location defaults to "Server".
 */
class BackgroundAdapter(private val context:Context,
                        private val mBackgroundList:ArrayList<BackgroundItem>,
                        private val categoryId:Int = -1,
                        private val fragment: Fragment? = null,
                        private val location:String="Server")
    :RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_background,parent,false)
        return BackgroundViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mBackgroundList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BackgroundViewHolder, position: Int) {
        val item = mBackgroundList[position]
        var previewLink = ""
        if(item.previewUrl.isNotEmpty()){
            // For example, previewUrl "abc" with "Server" gives baseUrl + "backgrounds/abc.jpg",
            // and with "Local" gives the storage root + "/background/abc.jpg". Any other location
            // yields an empty path.
            previewLink = when (location) {
                "Server" -> {
                    AppData.companion.baseUrl + "backgrounds/" + item.previewUrl + ".jpg"
                }
                "Local" -> {
                    MyApplication.mStorage.getRootPath() + "/background/" + item.previewUrl + ".jpg"
                }
                else -> {
                    ""
                }
            }
            // Glide requests the image at 600×850 with centre-crop and shows the placeholder until
            // it loads.
            Glide.with(context).load(previewLink).apply(RequestOptions().centerCrop().override(600,850)).placeholder(R.drawable.placeholder_new).into(holder.previewImage)
        }else{
            // Empty preview URL marks the "add new picture" tile
            Glide.with(context).load(R.drawable.add_new_picture).apply(RequestOptions().centerCrop().override(600,850)).placeholder(R.drawable.placeholder_new).into(holder.previewImage)
        }
        // Both badges are set in each branch because holders are recycled, so a flag left over
        // from an earlier item would otherwise stay visible.
        if(!item.isDownloaded){
            holder.downloadImage.visibility = View.VISIBLE
        }else{
            holder.downloadImage.visibility = View.GONE
        }
        if(item.isSelected){
            holder.selectedImage.visibility = View.VISIBLE
        }else{
            holder.selectedImage.visibility = View.GONE
        }
        // A new listener is attached on each bind. It captures this bind's item and position.
        holder.cardParent.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // An empty-preview tap ends here whenever a fragment is given, but only a
                // MyPhotosFragment acts on it. With no fragment, such a tile falls through to the
                // normal ad-and-preview path.
                if(fragment!=null && item.previewUrl.isEmpty()){
                    if (fragment is MyPhotosFragment) {
                        fragment.launchCropper()
                    }
                    return
                }
                // The selection is stored before the ad is shown, so AppData already holds this
                // item when ImagePreviewActivity opens.
                AppData.selectedBackground = mBackgroundList[position]
                // The listener is chosen by isDownloaded at tap time. Downloaded items send id,
                // position and categoryId with "PLAY". The rest also send previewUrl, and videoUrl
                // as "downloadUrl", with "DOWNLOAD".
                AdsManager.showInterstitial(context as AppCompatActivity,
                    if (item.isDownloaded) {
                        (object : AdsManager.OnAdClosedListener {
                            override fun onClosed() {
                                val i = Intent(context, ImagePreviewActivity::class.java)
                                i.putExtra("resourceName", item.id)
                                i.putExtra("action", "PLAY")
                                i.putExtra("position", position)
                                i.putExtra("categoryId", categoryId)
                                (context as BackgroundListActivity).launchIntent(i)
                            }
                        })
                    } else {
                        (object : AdsManager.OnAdClosedListener {
                            override fun onClosed() {
                                val i = Intent(context, ImagePreviewActivity::class.java)
                                i.putExtra("resourceName", item.id)
                                i.putExtra("previewUrl", item.previewUrl)
                                i.putExtra("downloadUrl", item.videoUrl)
                                i.putExtra("position", position)
                                i.putExtra("action", "DOWNLOAD")
                                i.putExtra("categoryId", categoryId)
                                (context as BackgroundListActivity).launchIntent(i)
                            }
                        })
                    }
                )
            }
        })
    }

    /**
     * The four views are looked up once, when the holder is created, and reused on every bind.
     */
    class BackgroundViewHolder(view: View ) : RecyclerView.ViewHolder(view) {
        val cardParent: CardView = itemView.findViewById(ViewIds.card_parent)
        val previewImage: ImageView = itemView.findViewById(ViewIds.iv_preview)
        val downloadImage: ImageView = itemView.findViewById(ViewIds.iv_download)
        val selectedImage: ImageView = itemView.findViewById(ViewIds.iv_selected)
    }
}
