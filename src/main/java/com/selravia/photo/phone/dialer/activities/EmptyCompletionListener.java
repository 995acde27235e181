/*
 * Shared no-op listener for a download's start or resume event; stateless, so one instance serves
 * every request.
 */
package com.selravia.photo.phone.dialer.activities;

import com.downloader.OnStartOrResumeListener;

final class EmptyCompletionListener implements OnStartOrResumeListener {
    public static final EmptyCompletionListener instance = new EmptyCompletionListener();

    @Override
    public final void onStartOrResume() {
    }
}
