package com.selravia.photo.phone.dialer.dialerServices;

import android.telecom.Call;
import android.util.Log;

import l.s.c.f_2;

/**
 * One instance is shared by all calls of the service.
 */
public final class CallStateCallback extends Call.Callback {
    CallStateCallback() {
    }

    @Override
    public void onStateChanged(Call call, int state) {
        f_2.e(call, "call");
        Log.i("CallService", "Call.Callback onStateChanged: " + call + ", state: " + state);
        // Any call whose state changes becomes the active call and publishes its new status.
        CallManager.INSTANCE.setActiveCall(call);
    }
}
