/*
 * Shows one contact's details on a screen. The contact arrives as a JSON string extra and is
 * parsed with Gson. Each section (name, numbers, addresses, emails, websites, events, notes) is
 * then either filled through a RecyclerView adapter or has its container hidden. If the contact
 * has a photo URI, Glide loads it asynchronously, and a Palette swatch taken from the bitmap later
 * tints the section icons. Leaving through back or the home arrow first shows an interstitial ad,
 * and the screen finishes only when that ad's close callback runs.
 */
package com.selravia.photo.phone.dialer.activities

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selravia.photo.phone.dialer.R
import com.selravia.photo.phone.dialer.ViewIds
import com.selravia.photo.phone.dialer.helpers.AdsManager
import com.selravia.photo.phone.dialer.tabs.fieldlists.DoublePropAdapter
import com.selravia.photo.phone.dialer.tabs.fieldlists.DoublePropAltAdapter
import com.selravia.photo.phone.dialer.tabs.fieldlists.DoublePropSecondAdapter
import com.selravia.photo.phone.dialer.tabs.fieldlists.NumberListAdapter
import com.selravia.photo.phone.dialer.tabs.fieldlists.SinglePropAdapter
import com.selravia.photo.phone.dialer.tabs.fieldlists.SinglePropListAdapter
import com.selravia.photo.phone.dialer.utils.PaletteUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.GsonBuilder
import app.contact.model.Contact

/**
 * Silences deprecation warnings for this class, which covers overriding onBackPressed.
 */
@Suppress("DEPRECATION")
class DisplayContactActivity : BaseActivity()
{
    override fun onBackPressed()
    {
        // Back does not call finish() itself; finishing happens only inside the listener passed to
        // AdsManager.
        finishWithAds()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_contact)
        // statusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS
        // cleared, and it exists only from Lollipop, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        val actionBar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(actionBar)

        // The !! relies on setSupportActionBar having run just above; setupName later uses the
        // same action bar for its title.
        val supportActionBar = getSupportActionBar()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Every setup call below reads from this one parsed contact; the photo tint may arrive
        // later, after all sections are already filled.
        val contact = loadContact()
        if (contact.photoUri != null)
        {
            loadPhoto(contact.photoUri)
        }

        setupName(contact)
        setupNumbers(contact)
        setupAddresses(contact)
        setupEmails(contact)
        setupWebsites(contact)
        setupEvents(contact)
        setupNotes(contact)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        if (item.itemId == android.R.id.home)
        {
            finishWithAds()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun finishWithAds()
    {
        // The screen closes from onClosed, so finishing waits for the ad flow to report that it is
        // done.
        AdsManager.showStartInterstitial(this, object : AdsManager.OnAdClosedListener
        {
            override fun onClosed()
            {
                finish()
            }
        })
    }

    private fun loadContact(): Contact
    {
        val gsonBuilder = GsonBuilder()
        // With this option Gson reads only Contact fields marked @Expose; other fields keep their
        // default values.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation()
        return gsonBuilder.create().fromJson(intent.getStringExtra("CONTACT"), Contact::class.java)
    }

    private fun loadPhoto(photoUri: String)
    {
        val photo = findViewById<View>(R.id.contactImage) as ImageView
        // The load is asynchronous, and Glide delivers onResourceReady on the main thread once
        // decoding finishes, so touching views there is allowed.
        Glide.with(applicationContext).load(photoUri).into(object : CustomTarget<Drawable>()
        {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?)
            {
                // The cast expects a BitmapDrawable; the same bitmap feeds both the ImageView and
                // the palette lookup.
                val bitmap = (resource as BitmapDrawable).bitmap
                photo.setImageBitmap(bitmap)
                // pickSwatch can return null when the image has no swatch of the preferred type;
                // the icons then keep their layout colours.
                val photoColor = PaletteUtils.pickSwatch(PaletteUtils.preferredSwatchType(), bitmap)
                if (photoColor != null)
                {
                    applyTint(photoColor)
                }
            }

            // Left empty, so the image already set on the ImageView stays when Glide clears this
            // target.
            override fun onLoadCleared(placeholder: Drawable?)
            {
            }
        })
    }

    /**
     * Applies one swatch colour as a colour filter to all seven section icons, including icons in
     * sections that were hidden.
     */
    private fun applyTint(photoColor: Palette.Swatch)
    {
        val imageView3 = findViewById<ImageView>(ViewIds.ivName)
        imageView3!!.setColorFilter(photoColor.rgb)
        val imageView1 = findViewById<ImageView>(ViewIds.ivNumber)
        imageView1!!.setColorFilter(photoColor.rgb)
        val imageView2 = findViewById<ImageView>(ViewIds.ivAddress)
        imageView2!!.setColorFilter(photoColor.rgb)
        val imageViewEmail = findViewById<ImageView>(ViewIds.ivEmail)
        imageViewEmail!!.setColorFilter(photoColor.rgb)
        val imageViewWebsite = findViewById<ImageView>(ViewIds.ivWebsite)
        imageViewWebsite!!.setColorFilter(photoColor.rgb)
        val imageViewNote = findViewById<ImageView>(ViewIds.ivNote)
        imageViewNote!!.setColorFilter(photoColor.rgb)
        val imageViewEvent = findViewById<ImageView>(ViewIds.ivEvent)
        imageViewEvent!!.setColorFilter(photoColor.rgb)
    }

    /**
     * Each name field is shown only when its text is not blank, and the toolbar title is built
     * from the given and family names.
     */
    private fun setupName(contact: Contact?)
    {
        if (contact == null)
        {
            return
        }
        // Display name
        val tvDisplay = findViewById<View>(R.id.tvValue_1) as TextView
        // Given name
        val tvGiven = findViewById<View>(R.id.tvValue_2) as TextView
        // Family name
        val tvFamily = findViewById<View>(R.id.tvValue_3) as TextView

        // Access contact
        val displayName = contact.displayName
        // The display name's result is not used, because the title is built only from the given
        // and family names.
        setTextOrHide(tvDisplay, displayName)
        val givenName = contact.givenName
        val hasGiven = setTextOrHide(tvGiven, givenName)
        val familyName = contact.familyName
        val hasFamily = setTextOrHide(tvFamily, familyName)

        // Build Title
        val sb = StringBuilder()
        // Example: given "Ana" and a blank family name gives "Ana ", which trims to "Ana"; if both
        // are blank the title is empty.
        if (hasGiven)
        {
            sb.append("${contact.givenName} ")
        }
        if (hasFamily)
        {
            sb.append(contact.familyName)
        }
        var title = sb.toString()
        // The predicate it <= ' ' strips spaces and control characters from both ends, the same as
        // Java's String.trim.
        supportActionBar!!.setTitle(title.trim { it <= ' ' })

        // Populate
        tvDisplay.text = contact.displayName
        // Hidden views still receive their text; visibility set by setTextOrHide decides what
        // appears.
        tvGiven.text = contact.givenName
        tvFamily.text = contact.familyName
    }

    private fun setupNumbers(contact: Contact?)
    {
        val rvNumbers: RecyclerView
        val phones = contact?.phones
        if (contact == null)
        {
            return
        }
        // A missing or empty phone list hides llNumbers, as the other sections do.
        if (phones == null || phones.size == 0)
        {
            val rv_container = findViewById<LinearLayout>(ViewIds.llNumbers)
            rv_container.visibility = View.GONE
            return
        } else
        {
            // The list is known to be non-empty here; it is read again into a local value so the
            // null check can smart-cast it for the adapter.
            rvNumbers = findViewById<View>(R.id.rvNumbers) as RecyclerView
            val phones2 = contact.phones
            if (phones2 != null)
            {
                rvNumbers.layoutManager = LinearLayoutManager(this)
                rvNumbers.adapter = NumberListAdapter(this, phones2)
            }
        }
    }

    /**
     * Same pattern as every list section: a null contact or a null or empty list hides the
     * section's container; otherwise a vertical LinearLayoutManager and the section's adapter are
     * attached.
     */
    private fun setupAddresses(contact: Contact?)
    {
        val rvAddress: RecyclerView
        val postalAddresses = contact?.postalAddresses
        if (contact == null || postalAddresses == null || postalAddresses.size == 0)
        {
            // Hiding the whole LinearLayout removes the section's icon and header along with the
            // list.
            val rv_container = findViewById<LinearLayout>(ViewIds.llAddress)
            rv_container.visibility = View.GONE
            return
        } else
        {
            rvAddress = findViewById<View>(R.id.rvAddress) as RecyclerView
            val postalAddresses2 = contact.postalAddresses
            if (postalAddresses2 != null)
            {
                rvAddress.layoutManager = LinearLayoutManager(this)
                rvAddress.adapter = DoublePropAdapter(this, postalAddresses2)
            }
        }
    }

    /**
     * Emails use DoublePropAltAdapter, and an empty list hides llEmail.
     */
    private fun setupEmails(contact: Contact?)
    {
        val rvEmail: RecyclerView
        val emails = contact?.emails
        if (contact == null || emails == null || emails.size == 0)
        {
            val rv_container = findViewById<LinearLayout>(ViewIds.llEmail)
            rv_container.visibility = View.GONE
            return
        } else
        {
            rvEmail = findViewById<View>(R.id.rvEmail) as RecyclerView
            val emails2 = contact.emails
            if (emails2 != null)
            {
                rvEmail.layoutManager = LinearLayoutManager(this)
                rvEmail.adapter = DoublePropAltAdapter(this, emails2)
            }
        }
    }

    /**
     * Websites use SinglePropListAdapter, and an empty list hides llWebsite.
     */
    private fun setupWebsites(contact: Contact?)
    {
        val rvWebsite: RecyclerView
        val websites = contact?.websites
        if (contact == null || websites == null || websites.size == 0)
        {
            val rv_container = findViewById<LinearLayout>(ViewIds.llWebsite)
            rv_container.visibility = View.GONE
            return
        } else
        {
            rvWebsite = findViewById<View>(R.id.rvWebsite) as RecyclerView
            val websites2 = contact.websites
            if (websites2 != null)
            {
                rvWebsite.layoutManager = LinearLayoutManager(this)
                rvWebsite.adapter = SinglePropListAdapter(this, websites2)
            }
        }
    }

    /**
     * Notes use the rvNote list inside llNote with SinglePropAdapter.
     */
    private fun setupNotes(contact: Contact?)
    {
        val rvNotes: RecyclerView
        val notes = contact?.notes
        if (contact == null || notes == null || notes.size == 0)
        {
            val rv_container = findViewById<LinearLayout>(ViewIds.llNote)
            rv_container.visibility = View.GONE
            return
        } else
        {
            rvNotes = findViewById<View>(R.id.rvNote) as RecyclerView
            val notes2 = contact.notes
            if (notes2 != null)
            {
                rvNotes.layoutManager = LinearLayoutManager(this)
                rvNotes.adapter = SinglePropAdapter(this, notes2)
            }
        }
    }

    /**
     * Events use DoublePropSecondAdapter; onCreate calls this before setupNotes, but each section
     * is independent, so the order does not change the result.
     */
    private fun setupEvents(contact: Contact?)
    {
        val rvEvents: RecyclerView
        val events = contact?.events
        if (contact == null || events == null || events.size == 0)
        {
            val rv_container = findViewById<LinearLayout>(ViewIds.llEvent)
            rv_container.visibility = View.GONE
            return
        } else
        {
            rvEvents = findViewById<View>(R.id.rvEvent) as RecyclerView
            val events2 = contact.events
            if (events2 != null)
            {
                rvEvents.layoutManager = LinearLayoutManager(this)
                rvEvents.adapter = DoublePropSecondAdapter(this, events2)
            }
        }
    }

    // Helper: returns true if view should be shown
    private fun setTextOrHide(view: TextView, s: String): Boolean
    {
        // Whitespace-only text such as "  " counts as empty, so the view is hidden and false is
        // returned.
        if (s.trim { it <= ' ' }.isEmpty())
        {
            view.visibility = View.GONE
            return false
        }
        // Setting VISIBLE explicitly matters when a view was hidden before; without it the view
        // would stay gone.
        view.visibility = View.VISIBLE
        return true
    }
}
