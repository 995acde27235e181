package com.selravia.photo.phone.dialer.activities;

import h.a.f_2;

/**
 * Stateless no-op start listener, so one shared instance serves every download request.
 */
final class EmptyStartListener implements f_2 {
    public static final EmptyStartListener INSTANCE;
    
    static {
        INSTANCE = new EmptyStartListener();
    }
    
    @Override
    public final void a() {
    }
}
