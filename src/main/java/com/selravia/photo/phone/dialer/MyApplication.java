package com.selravia.photo.phone.dialer;

import library.external.storage.Storage;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.selravia.photo.phone.dialer.helpers.AppPreferences;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.io.File;

/**
 * Application entry point; the static helpers below are filled in by onCreate, and other code
 * reads them from there.
 */
public class MyApplication extends MultiDexApplication {

    public static Storage mStorage = null;
    public static AppPreferences appHelper;
    public static boolean initialized = false;

    /**
     * Counts '.' characters; for example "bg.jpg" gives 1 and "bg.tar.gz" gives 2.
     */
    private static int countDots(String s) {
        char[] c=s.toCharArray();

        int dotCount=0;

        for(char c1:c) {
            if(c1=='.')
                dotCount++;
        }

        return dotCount;
    }

    // True if the folder holds a file with this exact name that has a single extension.
    public static boolean hasDownloadedFile(String fileName, String folder) {

        // Needs mStorage, which onCreate assigns, so this only works after the application has
        // been created.
        String filePath = mStorage.getRootPath() + "/" + folder + "/";
        File file = new File(filePath);
        // Creates the folder on first use so the listing below has a directory to read; a folder
        // that can't be created or read lists nothing.
        file.mkdirs();
        String[] list = file.list();
        if (list == null) {
            return false;
        }
        for (String filename : list) {
            // "bg.jpg" matches its own name, but "bg.v2.jpg" never matches because it has two
            // dots.
            if (new File(filename).getName().equals(fileName) && countDots(new File(filename).getName()) == 1) {
                return true;
            }
        }
        return false;

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        InternetAvailabilityChecker.init(this);
        MultiDex.install(this);
        // Both statics are assigned here and read from elsewhere in the process.
        appHelper = new AppPreferences(this);
        mStorage = new Storage(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        InternetAvailabilityChecker.getInstance().removeAllInternetConnectivityChangeListeners();
    }

}
