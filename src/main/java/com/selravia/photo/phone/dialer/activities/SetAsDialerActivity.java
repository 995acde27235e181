/*
 * Offers three actions: pinning a home-screen shortcut that opens PhoneDialer, a dialog that sends
 * the user to the system default-apps settings, and leaving through an interstitial. Views are
 * fetched through findCachedViewById, which builds an id-to-view map on first use.
 * onActivityResult routes results that carry request code 123 to handleDefaultDialerResult, which
 * records acceptance in MyApplication.appHelper and reports the outcome in a toast.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selravia.photo.phone.dialer.MyApplication;
import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.helpers.ActivityTransitions;
import com.selravia.photo.phone.dialer.helpers.AdsManager;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SetAsDialerActivity extends BaseActivity
{
    /**
     * Identifies the default-dialer request in onActivityResult. Results with any other request
     * code are passed only to super.
     */
    private final int requestCode = 123;
    /**
     * Raw map from boxed view id to View. It is null until the first findCachedViewById call.
     */
    private HashMap viewCache;
    
    /**
     * Finishing and transition 2 happen only when AdsManager calls onClosed.
     */
    private final void exitWithAd()
    {
        AdsManager.showStartInterstitial(this, new AdsManager.OnAdClosedListener() 
        {
            public final void onClosed() 
            {
                SetAsDialerActivity.this.finish();
                ActivityTransitions.overridePendingTransition(SetAsDialerActivity.this, 2);
            }
        });
    }
    
    /**
     * RESULT_OK stores the default-dialer flag as true. RESULT_CANCELED stores nothing. Any other
     * code is reported as it is and stores nothing.
     */
    private final void handleDefaultDialerResult(int resultCode)
    {
        String message;
        if (resultCode != RESULT_OK) 
        {
            // For example, a result code of 1 produces the toast "Unexpected result code 1".
            message = resultCode != RESULT_CANCELED ? "Unexpected result code " + resultCode : "You declined request to become default dialer";
        } 
        else 
        {
            MyApplication.appHelper.setDefaultShown(true);
            message = "You accepted request to become default dialer";
        }
        
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Below Android O it broadcasts the legacy launcher INSTALL_SHORTCUT intent with a name, the
     * target intent and an icon. From O on it asks ShortcutManager to pin a shortcut, provided the
     * launcher supports pinning. The outcome is printed to stdout.
     */
    private final void addHomeShortcut()
    {
        Intent intent = new Intent(getApplicationContext(), PhoneDialer.class);
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
            addIntent.putExtra("android.intent.extra.shortcut.NAME", "Phone Dialer");
            // Tells the launcher not to add a second copy if the shortcut already exists.
            addIntent.putExtra("duplicate", false);
            Intent.ShortcutIconResource shortcutIconResource2 = Intent.ShortcutIconResource.fromContext(this.getApplicationContext(), R.drawable.tmp);
            // Throws NullPointerException if fromContext returned null.
            Intrinsics.checkNotNullExpressionValue(shortcutIconResource2, "Intent.ShortcutIconResou\u2026nContext, R.drawable.tmp)");
            addIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", shortcutIconResource2);
            this.sendBroadcast(addIntent);
            
        } else {
            // ShortcutInfo requires its intent to have an action and rejects one without it, so an
            // action is set before the intent is passed to the builder.
            intent.setAction("LOCATION_SHORTCUT");
            Object localObject = this.getSystemService(ShortcutManager.class);
            Intrinsics.checkNotNull(localObject);
            ShortcutManager shortcutMgr = (ShortcutManager)localObject;
            boolean bool = shortcutMgr.isRequestPinShortcutSupported();
            
            if (bool) 
            {
                // Every tap reuses the same fixed id, and the null callback means no confirmation
                // of the pin is delivered back.
                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(this, "browser-shortcut-").setIntent(intent).setIcon(Icon.createWithResource(this.getApplicationContext(), R.drawable.tmp)).setShortLabel((CharSequence)"Phone Dialer").build();
                Intrinsics.checkNotNullExpressionValue(pinShortcutInfo, "ShortcutInfo.Builder(thi\u2026                 .build()");
                shortcutMgr.requestPinShortcut(pinShortcutInfo, null);
            }
            else 
            {
                // Pinning is unsupported, so the method returns before the success message is
                // printed.
                System.out.println((Object)"failed_to_add");
                return;
            }
        }
        
        // This is printed as soon as the broadcast or pin request has been sent. It does not
        // confirm that the launcher actually added the shortcut.
        System.out.println((Object)"added_to_homescreen");
    }
    
    /**
     * The message is built around the app name, in the form "Select PHONE APP from list and set
     * <app name> as your default Dialer".
     */
    private final void showDefaultDialerDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((CharSequence)this.getString(R.string.app_name));
        StringBuilder build = new StringBuilder();
        build.append("Select PHONE APP from list and set ");
        build.append(this.getString(R.string.app_name));
        build.append(" as your default Dialer");
        builder.setMessage((CharSequence)build.toString());
        builder.setPositiveButton((CharSequence)"OK, Set Default", new DialogInterface.OnClickListener() 
        {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) 
            {
                try 
                {
                    SetAsDialerActivity.this.startActivity(new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"));
                } 
                catch (Exception e) 
                {
                    // startActivity throws when no activity handles the settings action. That case
                    // lands here and the user is told to open the settings manually.
                    Toast.makeText(SetAsDialerActivity.this, "Can't open setting, open Setting & select Default App menu", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Cancel only closes the dialog and leaves all state unchanged.
        builder.setNegativeButton((CharSequence)"Cancel", (android.content.DialogInterface.OnClickListener)DismissListener.INSTANCE);
        builder.show();
    }
    
    /**
     * The map is created on the first call. The first lookup of an id calls findViewById and
     * stores the result, and later lookups return the stored view. A null result is stored too,
     * but it reads back as null, so that id is looked up again each time. The method must not be
     * called before setContentView.
     */
    public View findCachedViewById(int id)
    {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
    
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
    
        return view;
    }
    
    /**
     * Calls super first, then handles only results whose request code matches the field.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        
        if (requestCode == this.requestCode) {
            handleDefaultDialerResult(resultCode);
        }
    }
    
    public void onBackPressed() 
    {
        exitWithAd();
    }
    
    /**
     * All three listeners are attached after setContentView, because the cached lookups need the
     * inflated layout.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_as_dialer);
        ((ImageView) this.findCachedViewById(ViewIds.imgCreateShortcut)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() 
        {
            public final void onClick(View it) {
                SetAsDialerActivity.this.addHomeShortcut();
            }
        }));
        ((ImageView) this.findCachedViewById(ViewIds.imgSetDefault)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() 
        {
            public final void onClick(View it) {
                SetAsDialerActivity.this.showDefaultDialerDialog();
            }
        }));
        ((ImageView) this.findCachedViewById(ViewIds.iv_back)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() 
        {
            public final void onClick(View it) {
                SetAsDialerActivity.this.exitWithAd();
            }
        }));
    }
}
