package com.selravia.photo.phone.dialer.activities;

import h.a.d;

/**
 * Shared no-op instance. Pause events of the task are ignored.
 */
final class EmptyPauseListener implements d {
    public static final EmptyPauseListener instance = new EmptyPauseListener();

    @Override
    public final void onPause() {
    }
}
