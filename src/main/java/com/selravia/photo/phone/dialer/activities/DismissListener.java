/*
 * A shared click listener for dialog buttons that closes the dialog it was invoked from and does
 * nothing else.
 */
package com.selravia.photo.phone.dialer.activities;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
    public static final DismissListener INSTANCE = new DismissListener();

    DismissListener() 
    {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) 
    {
        dialogInterface.dismiss();
    }
}
