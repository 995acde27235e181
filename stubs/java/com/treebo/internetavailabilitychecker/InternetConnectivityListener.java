// Stand-in for the InternetAvailabilityChecker library (not served by any registry).
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
