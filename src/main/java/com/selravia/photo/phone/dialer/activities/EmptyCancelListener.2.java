package com.selravia.photo.phone.dialer.activities;

import h.a.b;

/**
 * Stateless no-op cancel listener; one shared instance serves every request.
 */
final class EmptyCancelListener implements b {
    public static final EmptyCancelListener INSTANCE;
    
    static {
        INSTANCE = new EmptyCancelListener();
    }
    
    @Override
    public final void a() {
    }
}
