/*
 * Dialog button handler that only dismisses its dialog; one shared stateless instance serves every
 * button using it.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
