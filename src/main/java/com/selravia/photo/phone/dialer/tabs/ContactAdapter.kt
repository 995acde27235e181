/*
 * Lists contacts for ContactBookFragment. Each row shows the given and family names and a
 * circle-cropped photo loaded with Glide. Tapping a row shows an interstitial, and its onClosed
 * callback opens DisplayContactActivity with the contact serialised to JSON by Gson.
 */
package com.selravia.photo.phone.dialer.tabs

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.contact.model.Contact
import com.selravia.photo.phone.dialer.R
import com.selravia.photo.phone.dialer.activities.DisplayContactActivity
import com.selravia.photo.phone.dialer.fragments.ContactBookFragment
import com.selravia.photo.phone.dialer.helpers.AdsManager
import com.bumptech.glide.Glide
import com.google.gson.GsonBuilder

class ContactAdapter(
    private val fragment: ContactBookFragment,
    private val contactList: ArrayList<Contact>?
)
    : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {

    inner class ContactViewHolder(view: View ) : RecyclerView.ViewHolder(view) {

        /**
         * Set on each bind to the contact at that position.
         */
        var contact:Contact? = null
        val nameView:TextView = itemView.findViewById(R.id.tv_name)
        val imageView:ImageView = itemView.findViewById(R.id.iv_contact_Image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_contact_list_item,parent,false)
        return ContactViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // The list is asserted non-null here and in onBindViewHolder, so building the adapter with
        // null throws as soon as RecyclerView asks for the count.
        return contactList!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.contact = contactList!![position]
        // The given and family names are joined with one space between them.
        holder.nameView.text = holder.contact!!.givenName+" " + holder.contact!!.familyName
        val photoUri: String? = contactList[position].photoUri
        // A contact without a photo loads null, which shows the person image.
        Glide.with(fragment.requireContext()).load(photoUri)
            .error(R.drawable.person).circleCrop().into(holder.imageView)
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (contactList==null) return
                // The host activity is fetched at tap time, and requireActivity throws if the
                // fragment is no longer attached.
                AdsManager.showInterstitial(fragment.requireActivity() as AppCompatActivity,
                    object : AdsManager.OnAdClosedListener {
                        override fun onClosed() {
                            val intent = Intent(fragment.requireContext(), DisplayContactActivity::class.java)
                            val gsonBuilder = GsonBuilder()
                            // With this setting, Gson writes only fields marked @Expose, so
                            // DisplayContactActivity receives just those fields of the Contact.
                            gsonBuilder.excludeFieldsWithoutExposeAnnotation()
                            // The contact is handed over as JSON
                            intent.putExtra("CONTACT", gsonBuilder.create().toJson(contactList[position]))
                            fragment.requireContext().startActivity(intent)
                        }
                    })
            }
        })
    }
}
