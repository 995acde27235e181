package com.selravia.photo.phone.dialer.activities;

import com.downloader.OnCancelListener;

/**
 * Shared no-op instance. This event of the download task is ignored. Stateless, so one shared
 * instance serves every request.
 */
final class EmptyCancelListener implements OnCancelListener {
    public static final EmptyCancelListener instance = new EmptyCancelListener();

    @Override
    public final void onCancel() {
    }
}
