// Stand-in for the InternetAvailabilityChecker library (not served by any registry): only the members the app calls.
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the connectivity broadcast and tells its listeners whether the device is connected
 * whenever that changes.
 */
public class InternetAvailabilityChecker {
    private static InternetAvailabilityChecker instance;
    private final Context context;
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;
    private Boolean lastState;

    private InternetAvailabilityChecker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new InternetAvailabilityChecker(context);
        }
    }

    /** Null until init has run. */
    public static InternetAvailabilityChecker getInstance() {
        return instance;
    }

    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    notifyIfChanged();
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void removeInternetConnectivityChangeListener(InternetConnectivityListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            unregister();
        }
    }

    public void removeAllInternetConnectivityChangeListeners() {
        listeners.clear();
        unregister();
    }

    private void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            lastState = null;
        }
    }

    private void notifyIfChanged() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Counts the device as online as soon as the active network reports connected, without
        // checking that the internet can actually be reached, unlike the library, which tests for
        // real internet access before telling its listeners.
        boolean connected = info != null && info.isConnected();
        if (lastState == null || lastState != connected) {
            lastState = connected;
            for (InternetConnectivityListener listener : new ArrayList<>(listeners)) {
                listener.onInternetConnectivityChanged(connected);
            }
        }
    }
}
