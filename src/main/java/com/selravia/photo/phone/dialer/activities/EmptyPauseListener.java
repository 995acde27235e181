package com.selravia.photo.phone.dialer.activities;

import com.downloader.OnPauseListener;

/**
 * Shared no-op instance. Pause events of the task are ignored. Stateless, so one shared instance
 * serves every request.
 */
final class EmptyPauseListener implements OnPauseListener {
    public static final EmptyPauseListener instance = new EmptyPauseListener();

    @Override
    public final void onPause() {
    }
}
