package com.selravia.photo.phone.dialer.activities;

import h.a.d;

/**
 * Stateless no-op pause listener; one shared instance serves every request.
 */
final class EmptyPauseListener implements d {
    public static final EmptyPauseListener INSTANCE;
    
    static {
        INSTANCE = new EmptyPauseListener();
    }
    
    @Override
    public final void onPause() {
    }
}
