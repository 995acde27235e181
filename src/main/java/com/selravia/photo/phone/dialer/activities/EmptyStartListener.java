/*
 * Supplies one shared download start-or-resume listener whose callback does nothing, for requests
 * that must set one.
 */
package com.selravia.photo.phone.dialer.activities;

import com.downloader.OnStartOrResumeListener;

final class EmptyStartListener implements OnStartOrResumeListener {
    public static final EmptyStartListener INSTANCE;
    
    static {
        INSTANCE = new EmptyStartListener();
    }
    
    @Override
    public final void onStartOrResume() {
    }
}
