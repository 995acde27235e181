/*
 * Forwards every state change of a registered call to CallManager, so whichever call last changed
 * state becomes the active one and its new status is emitted.
 */
package com.selravia.photo.phone.dialer.dialerServices;

import android.telecom.Call;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class CallStateCallback extends Call.Callback {
    CallStateCallback() {
    }

    @Override
    public void onStateChanged(Call call, int state) {
        Intrinsics.checkNotNullParameter(call, "call");
        Log.i("CallService", "Call.Callback onStateChanged: " + call + ", state: " + state);
        CallManager.INSTANCE.setActiveCall(call);
    }
}
