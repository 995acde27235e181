package com.selravia.photo.phone.dialer.activities;

import com.downloader.OnPauseListener;

/**
 * Shared no-op instance. Pause events of the task are ignored. Stateless, so one shared instance
 * serves every request under either name.
 */
final class EmptyPauseListener implements OnPauseListener {
    public static final EmptyPauseListener instance = new EmptyPauseListener();
    public static final EmptyPauseListener INSTANCE = instance;

    @Override
    public final void onPause() {
    }
}
