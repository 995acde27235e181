package com.selravia.photo.phone.dialer.activities;

import h.a.b;

/**
 * Shared no-op instance. This event of the download task is ignored.
 */
final class EmptyCancelListener implements b {
    public static final EmptyCancelListener instance = new EmptyCancelListener();

    @Override
    public final void a() {
    }
}
