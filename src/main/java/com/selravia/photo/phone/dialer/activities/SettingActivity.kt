/*
 * Shows the settings screen and routes its taps. onCreate colours the status bar and registers ten
 * views with this activity as their click listener. Most cards show an interstitial through
 * AdsManager and open their screen only from its onClosed callback. The back arrow and the system
 * back button show a different interstitial and finish the activity once it closes. The remaining
 * two buttons ask the system to make this app the default dialer, with the answer coming back
 * through onActivityResult, and pin a launcher shortcut to PhoneDialer.
 */
package com.selravia.photo.phone.dialer.activities

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.telecom.TelecomManager
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.selravia.photo.phone.dialer.MyApplication
import com.selravia.photo.phone.dialer.R
import com.selravia.photo.phone.dialer.ViewIds
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions
import com.selravia.photo.phone.dialer.helpers.AdsManager

class SettingActivity : BaseActivity(),View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // statusBarColor only takes effect once the translucent-status flag is cleared and the
        // window is set to draw the system bar backgrounds, so both flag calls must come before
        // the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val window = window
            window.statusBarColor = ContextCompat.getColor(
                this,
                R.color.colorPrimaryDark
            )
        }
        // onClick tells the views apart by comparing v against the same findViewById lookups, so
        // any view registered here also needs a matching branch there.
        findViewById<ImageView>(ViewIds.iv_back).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.card_background).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.card_vfx).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.card_button).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.card_button_animation).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.card_color_filter).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.card_sound).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.btn_show_preview).setOnClickListener(this)
        findViewById<Button>(ViewIds.btn_set_as_default).setOnClickListener(this)
        findViewById<Button>(ViewIds.btn_create_shortcut).setOnClickListener(this)
        AdsManager.showNativeAdContainer(this,false)
    }

    /**
     * ACTION_CHANGE_DEFAULT_DIALER exists only from API 23 (M), so on older devices this method
     * does nothing and shows no message.
     */
    private fun requestDefaultDialer() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        // An exception while building or starting the request, e.g. no activity takes it, shows
        // the same toast as the other default-app screens.
        try {
            val telecomManager = getSystemService(TELECOM_SERVICE) as TelecomManager
            // If this package is already the default dialer, the method returns silently without a
            // dialog or a toast.
            if (packageName == telecomManager.defaultDialerPackage) {
                return
            }

            val callIntent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(
                    TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                    packageName)
            // The request code 123 is matched again in onActivityResult, so both places must
            // change together.
            startActivityForResult(callIntent, 123)
        } catch (e: Exception) {
            Toast.makeText(this, "Can't open setting, open Setting & select Default App menu", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Turns the dialog's result into a toast. Only RESULT_OK also records setDefaultShown(true) in
     * the app helper; a decline or any other code changes no stored state.
     */
    private fun handleDefaultDialerResult(resultCode: Int ) {
        when (resultCode) {
            RESULT_OK -> {
                MyApplication.appHelper.setDefaultShown(true)
                Toast.makeText(
                    this,
                    "You accepted request to become default dialer",
                    Toast.LENGTH_SHORT).show()
            }
            RESULT_CANCELED -> {
                Toast.makeText(
                    this,
                    "You declined request to become default dialer",
                    Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(
                    this,
                    "Unexpected result code $resultCode",
                    Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results carrying any other request code are left to super alone.
        if (requestCode == 123) {
            handleDefaultDialerResult(resultCode)
        }
    }

    /**
     * Both branches point the shortcut at the same PhoneDialer intent. Below API 26 (O) it goes
     * out as the legacy launcher broadcast; from O on it is requested through ShortcutManager.
     */
    private fun createHomeScreenShortcut(){
        val i = Intent(applicationContext, PhoneDialer::class.java)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val addIntent = Intent()
            addIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i)
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Photo Dialer")
            // A false "duplicate" extra asks the launcher not to add a second copy of the same
            // shortcut.
            addIntent.putExtra("duplicate", false)
            val iconResource = Intent.ShortcutIconResource.fromContext(
                applicationContext,
                R.drawable.tmp
            )
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource)
            sendBroadcast(addIntent)
        } else {
            // ShortcutInfo.Builder.setIntent rejects an intent whose action is null, so an action
            // must be set before building.
            i.action = "LOCATION_SHORTCUT"
            val mShortcutManager = getSystemService(ShortcutManager::class.java)!!
            // On a launcher that cannot pin shortcuts, this logs and returns before the success
            // log.
            if (!mShortcutManager.isRequestPinShortcutSupported) {
                println("failed_to_add")
                return
            }
            // The id is fixed, so repeated requests all refer to one shortcut id.
            val pinShortcutInfo = ShortcutInfo.Builder(this, "browser-shortcut-")
                .setIntent(i)
                .setIcon(Icon.createWithResource(applicationContext, R.drawable.tmp))
                .setShortLabel("Photo Dialer")
                .build()

            // With a null callback, the launcher shows its own confirmation and no result comes
            // back here.
            mShortcutManager.requestPinShortcut(pinShortcutInfo, null)
        }
        // Logged once the broadcast or the pin request has been sent, not once the user has
        // accepted it.
        println("added_to_homescreen")
    }

    /**
     * finish and the transition run only inside onClosed, so the activity stays open while the
     * start interstitial is showing.
     */
    private fun exitWithAd() {
        AdsManager.showStartInterstitial(this,object : AdsManager.OnAdClosedListener{
            override fun onClosed() {
                finish()
                ActivityTransitions.overridePendingTransition(this@SettingActivity, 2)
            }
        })
    }

    /**
     * super is not called, so system back follows the same ad-then-finish path as the back arrow.
     */
    override fun onBackPressed(){
        exitWithAd()
    }

    /**
     * v is compared by equality with a fresh lookup for each id. A null v matches no branch and
     * nothing happens.
     */
    override fun onClick(v: View?) {
        when(v){
            findViewById<ImageView>(ViewIds.iv_back)->{
                exitWithAd()
            }
            findViewById<ImageView>(ViewIds.card_background)->{
                // In each card branch, the target activity starts from onClosed, after the ad step
                // finishes.
                AdsManager.showInterstitial(this,object : AdsManager.OnAdClosedListener{
                    override fun onClosed() {
                        val i = Intent(this@SettingActivity, BackgroundListActivity::class.java)
                        startActivity(i)
                        ActivityTransitions.overridePendingTransition(this@SettingActivity, 1)
                    }
                })
            }
            findViewById<ImageView>(ViewIds.card_vfx)->{
                AdsManager.showInterstitial(this,object : AdsManager.OnAdClosedListener{
                    override fun onClosed() {
                        val i = Intent(this@SettingActivity, VfxListActivity::class.java)
                        startActivity(i)
                        ActivityTransitions.overridePendingTransition(this@SettingActivity, 1)
                    }
                })
            }
            findViewById<ImageView>(ViewIds.card_button)->{
                AdsManager.showInterstitial(this,object : AdsManager.OnAdClosedListener{
                    override fun onClosed() {
                        val i = Intent(this@SettingActivity, ShapeListActivity::class.java)
                        startActivity(i)
                        ActivityTransitions.overridePendingTransition(this@SettingActivity, 1)
                    }
                })

            }
            findViewById<ImageView>(ViewIds.card_button_animation)->{
                AdsManager.showInterstitial(this,object : AdsManager.OnAdClosedListener{
                    override fun onClosed() {
                        val i = Intent(this@SettingActivity, AnimationListActivity::class.java)
                        startActivity(i)
                        ActivityTransitions.overridePendingTransition(this@SettingActivity, 1)
                    }
                })
            }
            findViewById<ImageView>(ViewIds.card_color_filter)->{
                AdsManager.showInterstitial(this,object : AdsManager.OnAdClosedListener{
                    override fun onClosed() {
                        val i = Intent(this@SettingActivity, DialpadPreviewActivity::class.java)
                        // The colour-filter card reuses DialpadPreviewActivity and sends "command"
                        // = "PICK_COLOR". The preview button below opens the same activity without
                        // that extra.
                        i.putExtra("command","PICK_COLOR")
                        startActivity(i)
                        ActivityTransitions.overridePendingTransition(this@SettingActivity, 1)
                    }
                })
            }
            findViewById<ImageView>(ViewIds.card_sound)->{
                AdsManager.showInterstitial(this,object : AdsManager.OnAdClosedListener{
                    override fun onClosed() {
                        val i = Intent(this@SettingActivity, SoundListActivity::class.java)
                        startActivity(i)
                        ActivityTransitions.overridePendingTransition(this@SettingActivity, 1)
                    }
                })
            }
            findViewById<ImageView>(ViewIds.btn_show_preview)->{
                AdsManager.showInterstitial(this,object : AdsManager.OnAdClosedListener{
                    override fun onClosed() {
                        val i = Intent(this@SettingActivity, DialpadPreviewActivity::class.java)
                        startActivity(i)
                        ActivityTransitions.overridePendingTransition(this@SettingActivity, 1)
                    }
                })
            }
            // The default-dialer and shortcut buttons act at once, with no interstitial before
            // them.
            findViewById<Button>(ViewIds.btn_set_as_default)->{
                requestDefaultDialer()
            }
            findViewById<Button>(ViewIds.btn_create_shortcut)->{
                createHomeScreenShortcut()
            }
        }
    }
}
