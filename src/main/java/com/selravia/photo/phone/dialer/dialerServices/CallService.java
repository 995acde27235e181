/*
 * Receives calls from the Android telecom framework as an InCallService and hands them to
 * CallManager. For each added call it registers the shared CallStateCallback, brings up the
 * PhoneReceiver screen and makes the call active. On removal it unregisters the callback and
 * clears the active call.
 */
package com.selravia.photo.phone.dialer.dialerServices;

import android.annotation.TargetApi;
import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;
import android.util.Log;

import com.selravia.photo.phone.dialer.activities.PhoneReceiver;

import kotlin.jvm.internal.Intrinsics;

@TargetApi(23)
public final class CallService extends InCallService {
    /**
     * One callback instance serves every call, so it has to be unregistered from each call in
     * onCallRemoved.
     */
    private final CallStateCallback stateCallback = new CallStateCallback();

    @Override
    public void onCallAdded(Call call) {
        Intrinsics.checkNotNullParameter(call, "call");
        super.onCallAdded(call);
        Log.i("CallService", "onCallAdded: " + call);
        call.registerCallback(stateCallback);
        Intent intent = new Intent(this, PhoneReceiver.class);
        // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intent);


        try {
            CallManager.INSTANCE.setActiveCall(call);
        } catch (Exception ignored) {
        }



    }

    @Override
    public void onCallRemoved(Call call) {
        Intrinsics.checkNotNullParameter(call, "call");
        super.onCallRemoved(call);
        Log.i("CallService", "onCallRemoved: " + call);
        call.unregisterCallback(stateCallback);
        CallManager.INSTANCE.setActiveCall(null);
    }
}
