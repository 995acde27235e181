package com.selravia.photo.phone.dialer.activities;

import h.a.f_2;

/**
 * Shared no-op instance. This event of the download task is ignored.
 */
final class EmptyCompletionListener implements f_2 {
    public static final EmptyCompletionListener instance = new EmptyCompletionListener();

    @Override
    public final void a() {
    }
}
