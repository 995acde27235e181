/*
 * Shows a full-screen call screen that follows the current call's status and lets the user answer
 * or hang up. onResume subscribes to CallManager's status stream, and each update goes to
 * updateView. updateView sets the visibility of the buttons, labels and duration text, looks up
 * the caller's contact name and, once the call is DISCONNECTED, closes the screen after a delay.
 * onPause drops that subscription. onCreate sets window flags, takes a proximity wake lock, wires
 * both buttons to CallManager and loads a background video and image chosen from stored
 * preferences.
 */
package com.selravia.photo.phone.dialer.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.ContactsContract
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.selravia.photo.phone.dialer.R
import com.selravia.photo.phone.dialer.ViewIds
import com.selravia.photo.phone.dialer.constants.PreferenceKeys
import com.selravia.photo.phone.dialer.dialerServices.CallManager
import com.selravia.photo.phone.dialer.dialerServices.GsmCall
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions
import com.selravia.photo.phone.dialer.helpers.AppPreferences
import com.selravia.photo.phone.dialer.player.AlphaMovieView
import com.bumptech.glide.Glide

import library.external.storage.Storage

import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit

class PhoneReceiver : AppCompatActivity() {

    /**
     * Replaced in each onResume and disposed in onPause, so status updates reach the views only
     * between those two calls; starting as an empty disposable makes an early dispose a no-op.
     */
    private var callUpdates = io.reactivex.disposables.Disposables.empty()

    /**
     * Last status update received; onBackPressed reads it, and while it is null the back key does
     * nothing.
     */
    private var currentCall: GsmCall? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var powerManager: PowerManager? = null
    /**
     * Level passed to newWakeLock; onCreate overwrites it with the PowerManager constant when
     * reflection can read it.
     */
    private var PROXIMITY_SCREEN_OFF_WAKE_LOCK = 32

    override fun onResume() {
        super.onResume()
        callUpdates = CallManager.INSTANCE.observeStatus()
            .doOnEach(CallUpdateLogger.instance)
            .doOnError(ErrorLogger.instance)
            .subscribe { call: GsmCall -> this.updateView(call) }
    }

    /**
     * Empty until the first ACTIVE update, so stopping the timer before then does nothing.
     */
    private var durationTimer = io.reactivex.disposables.Disposables.empty()
    private fun startDurationTimer() {
        // Interval emits 0, 1, 2… with the first value one second after subscribing, so the shown
        // time counts from when ACTIVE was seen, not from the call's real start. A timer from an
        // earlier ACTIVE update is disposed first, so only one drives the text.
        durationTimer.dispose()
        durationTimer = io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                val textDuration = findViewById<TextView>(ViewIds.textDuration)
                textDuration.text = it.toDurationString()
            }
    }

    private fun stopDurationTimer() {
        durationTimer.dispose()
    }

    /**
     * Splits whole seconds into zero-padded hours, minutes and seconds: 3725 gives 3725/3600 = 1,
     * (3725 % 3600)/60 = 2 and 3725 % 60 = 5, so "01:02:05". Hours are not capped, so 360000
     * seconds shows as "100:00:00".
     */
    private fun Long.toDurationString(): String {
        return String.format(
            "%02d:%02d:%02d", this / 3600, (this % 3600) / 60, this % 60
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updateView(call: GsmCall) {
        this.currentCall = call
        // Width grows from 1.0 to 1.1 while height shrinks from 1.1 to 1.0, pivoting on the view's
        // left and bottom edges.
        val animation = ScaleAnimation(
            1.0f,
            1.1f,
            1.1f,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1.0f
        )
        animation.fillAfter = true
        // REVERSE with 100 repeats plays 101 one-second legs, alternating forward and back;
        // fillAfter keeps the last transform once it ends.
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = 100
        animation.duration = 1000
        val buttonAnswer = findViewById<ImageView>(ViewIds.buttonAnswer)
        val buttonHangup = findViewById<ImageView>(ViewIds.buttonHangup)
        // A new animation starts on both buttons with every status update, so each update restarts
        // the pulse.
        buttonAnswer.startAnimation(animation)
        buttonHangup.startAnimation(animation)
        val statusText = findViewById<TextView>(ViewIds.textStatus)
        // The status label is hidden only while ACTIVE, where the duration text is shown in its
        // place.
        statusText.visibility = when (call.status) {
            GsmCall.CallStatus.ACTIVE -> View.GONE
            else -> View.VISIBLE
        }
        // This when is an expression over the enum, so it must name every CallStatus value; a new
        // value will not compile until it is handled here.
        statusText.text = when (call.status) {
            GsmCall.CallStatus.RINGING -> "Incoming call"
            GsmCall.CallStatus.DIALING -> "Calling…"
            GsmCall.CallStatus.ACTIVE -> ""
            GsmCall.CallStatus.DISCONNECTED -> "Finished call"
            GsmCall.CallStatus.CONNECTING -> "Connecting…"
            GsmCall.CallStatus.UNKNOWN -> ""
        }
        val duration = findViewById<TextView>(ViewIds.textDuration)
        duration.visibility = when (call.status) {
            GsmCall.CallStatus.ACTIVE -> View.VISIBLE
            else -> View.GONE
        }
        // Same view as buttonHangup; it stays visible for every status except DISCONNECTED.
        val hangupButton = findViewById<ImageView>(ViewIds.buttonHangup)
        hangupButton.visibility = when (call.status) {
            GsmCall.CallStatus.DISCONNECTED -> View.GONE
            else -> View.VISIBLE
        }
        if (call.status == GsmCall.CallStatus.DISCONNECTED) {
            hangupButton.visibility = View.GONE
            buttonHangup.clearAnimation()
        }
        // The centring rule is added to the button's existing RelativeLayout params and is never
        // removed here, so the button stays centred through later updates; the cast requires the
        // parent to be a RelativeLayout.
        when (call.status) {
            GsmCall.CallStatus.ACTIVE,
            GsmCall.CallStatus.DIALING,
            GsmCall.CallStatus.CONNECTING -> {
                val params = hangupButton.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                hangupButton.layoutParams = params
            }
            else -> {
            }
        }
        // The "Finished call" label stays on screen for 1.5 seconds before the activity closes;
        // the delayed task is posted through the button's view.
        if (call.status == GsmCall.CallStatus.DISCONNECTED) {
            hangupButton.postDelayed({
                finishWithTransition()
            }, 1500)
        }
        // ACTIVE starts a fresh ticker and DISCONNECTED stops it; other statuses leave any running
        // ticker untouched.
        when (call.status) {
            GsmCall.CallStatus.ACTIVE -> startDurationTimer()
            GsmCall.CallStatus.DISCONNECTED -> stopDurationTimer()
            else -> {
            }
        }
        // The raw display name is shown as given, and the second label gets the contacts name for
        // it; any exception from the lookup, such as a SecurityException when contacts permission
        // is missing, falls back to "Unknown".
        findViewById<TextView>(ViewIds.textDisplayName).text = call.displayName ?: "Unknown"
        try {
            findViewById<TextView>(ViewIds.textCallerName).text = lookupContactName(call.displayName)
        } catch (e: Exception) {
            findViewById<TextView>(ViewIds.textCallerName).text = "Unknown"
        }
        // The answer button pulses and stays visible only while RINGING.
        if (call.status != GsmCall.CallStatus.RINGING) {
            findViewById<ImageView>(ViewIds.buttonAnswer).clearAnimation()
        }
        findViewById<ImageView>(ViewIds.buttonAnswer).visibility = when (call.status) {
            GsmCall.CallStatus.RINGING -> View.VISIBLE
            else -> View.GONE
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // wake lock level; the default value stays when the field can't be read
        try {
            val fieldTyp = PowerManager::class.java
            // getField reads a public static field, so getInt takes null in place of an instance.
            PROXIMITY_SCREEN_OFF_WAKE_LOCK = fieldTyp.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null)
        } catch (ignored: Throwable) {
        }
        // acquire a proximity lock
        try {
            powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            // acquire has no timeout, so the lock is held until hang-up or onDestroy releases it;
            // if anything here throws, the screen still opens, with wakeLock null or not held.
            wakeLock = powerManager!!.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, localClassName)
            if (!wakeLock!!.isHeld) {
                wakeLock!!.acquire()
            }
        } catch (e: Exception) {
        }
        // The layout must be set before any findViewById below and before updateView runs from
        // onResume.
        setContentView(R.layout.activity_phone_receiver)
        // statusBarColor and the system bar background flag exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        appPreference = AppPreferences(this)
        mStorage = Storage(this)
        // Each creation of this screen raises the stored count by one, starting from 0 when unset,
        // so the first open stores 1.
        val themeSelectiontapCount = appPreference.getIntValue(
            PreferenceKeys.getThemeSelectionCountKey(), 0
        )
        appPreference.setIntValue(
            PreferenceKeys.getThemeSelectionCountKey(), themeSelectiontapCount + 1
        )
        findViewById<RelativeLayout>(ViewIds.rl_features).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.rl_receiver).visibility = View.VISIBLE
        hideSystemUi()
        findViewById<ImageView>(ViewIds.buttonHangup).setOnClickListener {
            // Releasing the proximity lock before hanging up stops the sensor from blanking the
            // screen; the screen itself closes only when the DISCONNECTED update arrives.
            if (wakeLock != null && wakeLock!!.isHeld) {
                wakeLock!!.release()
            }
            CallManager.INSTANCE.hangUp()
        }
        findViewById<ImageView>(ViewIds.buttonAnswer).setOnClickListener {
            // Re-acquires the lock if an earlier tap released it, then asks CallManager to answer.
            if (wakeLock != null && !wakeLock!!.isHeld) {
                wakeLock!!.acquire()
            }
            CallManager.INSTANCE.acceptCall()
        }
        findViewById<RelativeLayout>(ViewIds.rl_change_theme).setOnClickListener {

            // Opens SplashActivity and closes this screen.
            val intent = Intent(this@PhoneReceiver, SplashActivity::class.java)
            startActivity(intent)
            finish()
            ActivityTransitions.overridePendingTransition(this@PhoneReceiver, 1)
        }
        setupBackground()
    }

    /**
     * Both are set in onCreate before setupBackground reads them; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appPreference: AppPreferences
    lateinit var mStorage: Storage
    private fun setupBackground() {
        (findViewById<View>(ViewIds.video_player) as AlphaMovieView).alpha =
            appPreference.getPlayerAlpha() / 100.0f
        findViewById<View>(ViewIds.view_color_filter)
            .setBackgroundColor(appPreference.getFilterColor())
        findViewById<View>(ViewIds.view_color_filter).alpha =
            appPreference.getFilterColorAlpha() / 100.0f
        try {
            // A stored effect id plays <id>.mp4 from the vfx folder, but only if that folder holds
            // at least one file; otherwise the bundled asset plays. Any exception, including a
            // null listing or a missing file, skips the video without an error.
            val filePath = "${mStorage.getRootPath()}/vfx/"
            val file = File(filePath)
            if (!file.exists()) {
                file.mkdirs()
            }
            val files = file.listFiles()!!
            if (files.isNotEmpty() && appPreference.getEffectResourceId().isNotEmpty()) {
                val filePath2 = "$filePath${appPreference.getEffectResourceId()}.mp4"
                val file2 = File(filePath2)
                // use closes the stream once setVideoFromFile returns, so the player must have
                // read what it needs from the descriptor by then.
                FileInputStream(file2).use { fis ->
                    findViewById<AlphaMovieView>(ViewIds.video_player).setVideoFromFile(fis.fd)
                }
            } else {
                findViewById<AlphaMovieView>(ViewIds.video_player).setVideoFromAssets("particals_2.mp4")
            }
            findViewById<AlphaMovieView>(ViewIds.video_player).start()
        } catch (e: Exception) {
        }

        // A stored background id loads <id>.jpg from the background folder, and an empty id loads
        // the bundled drawable; Glide loads the image into the preview asynchronously.
        val filePathImage = "${mStorage.getRootPath()}/background/"
        val imgRequest = if (appPreference.getBackgroundResourceId().length > 0) {
            val imgFile = File("$filePathImage${appPreference.getBackgroundResourceId()}.jpg")
            Glide.with(this).load(imgFile)
        } else {
            Glide.with(this).load(R.drawable.girl_1)
        }
        imgRequest.into(findViewById<ImageView>(ViewIds.ivPreview))

    }

    /**
     * Returns the DISPLAY_NAME of the first row that PhoneLookup matches for the encoded number.
     * Null arguments request all columns, with no filter and default order. The cursor is closed
     * in finally whether a name is returned or not.
     */
    private fun lookupContactName(number: String?): String? {
        val uri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(
                number
            )
        )
        val projection = null
        val selection = null
        val selectionArgs = null
        val sortOrder = null
        val contacts = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
        try {
            if (contacts != null && contacts.count > 0) {
                contacts.moveToNext()
                return contacts.getString(
                    contacts.getColumnIndex(
                        ContactsContract.PhoneLookup.DISPLAY_NAME
                    )
                )
            }
        } finally {
            if (contacts != null) {
                contacts.close()
            }
        }
        return "Unknown number"
    }

    override fun onPause() {
        super.onPause()
        // Only the status subscription is dropped here; the duration ticker keeps running until
        // DISCONNECTED or onDestroy.
        callUpdates.dispose()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added once the window is attached, so the call screen turns the display on and shows
        // above the lock screen.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        )
    }

    override fun onBackPressed() {
        // Back works only after the call is DISCONNECTED; during a call, or before the first
        // update, it is ignored.
        if (currentCall != null) {
            when (currentCall!!.status) {
                GsmCall.CallStatus.DISCONNECTED -> finishWithTransition()
                else -> {
                }
            }
        }
    }

    private fun finishWithTransition() {
        // The transition override has to come right after finish to apply to this exit.
        finish()
        ActivityTransitions.overridePendingTransition(this, 2)
    }

    private fun hideSystemUi() {
        val decorView = window.decorView
        // Without immersive flags, the hidden navigation bar comes back on the first touch.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticker so it no longer touches views after destroy, then releases the lock if
        // it is still held.
        stopDurationTimer()
        if (wakeLock!!.isHeld) {
            wakeLock!!.release()
        }
    }

    /**
     * Logs each notification under the TEST tag; the private constructor leaves the shared
     * instance as the only one.
     */
    private class CallUpdateLogger private constructor() : io.reactivex.functions.Consumer<io.reactivex.Notification<GsmCall>> {
        override fun accept(notification: io.reactivex.Notification<GsmCall>) {
            Log.i("TEST", "updated call: $notification")
        }

        companion object {
            val instance = CallUpdateLogger()
        }
    }

    /**
     * Logs stream errors with their stack trace; like CallUpdateLogger, only the shared instance
     * exists.
     */
    private class ErrorLogger private constructor() : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Log.e("TEST", "Error processing call", throwable)
        }

        companion object {
            val instance = ErrorLogger()
        }
    }
}
