/*
 * Holds the one telecom call the app treats as current and publishes its status as GsmCall values
 * through an RxJava BehaviorSubject. Services and callbacks push calls in with setActiveCall, the
 * UI subscribes through observeStatus, and acceptCall and hangUp act on whatever call was set
 * last. All state is static, so every user of INSTANCE shares the same call and the same stream.
 */
package com.selravia.photo.phone.dialer.dialerServices;

import android.annotation.TargetApi;
import android.telecom.Call;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

@TargetApi(23)
public final class CallManager {
    public static final CallManager INSTANCE = new CallManager();
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so a screen that
     * subscribes late still gets the current status at once.
     */
    private static final BehaviorSubject<GsmCall> statusSubject;
    private static Call activeCall;

    static {
        final BehaviorSubject<GsmCall> subject = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<GsmCall>()");
        statusSubject = subject;
    }

    private CallManager() {
    }

    private final void disconnectCall() {
        Log.i("CallManager", "disconnectCall");
        android.telecom.Call call = activeCall;
        if (call != null) {
            call.disconnect();
        }
    }

    private final void rejectCall() {
        Log.i("CallManager", "rejectCall");
        android.telecom.Call call = activeCall;
        if (call != null) {
            // The false flag rejects without sending a text reply, so the empty message is not
            // used.
            call.reject(false, "");
        }
    }

    public final void acceptCall() {
        Log.i("CallManager", "acceptCall");
        android.telecom.Call call = activeCall;
        if (call != null) {
            android.telecom.Call.Details details = call.getDetails();
            Intrinsics.checkNotNullExpressionValue(details, "it.details");
            call.answer(details.getVideoState());
        }
    }

    public final void hangUp() {
        android.telecom.Call call = activeCall;
        if (call != null) {
            // A ringing call is rejected, any other one disconnected.
            if (call.getState() != Call.STATE_RINGING) {
                INSTANCE.disconnectCall();
            } else {
                INSTANCE.rejectCall();
            }
        }
    }

    public final void setActiveCall(android.telecom.Call call) {
        // A null call clears the reference but emits nothing, so subscribers keep the last status
        // they received.
        activeCall = call;
        if (call != null) {
            statusSubject.onNext(GsmCallMapper.toGsmCall(call));
        }
    }

    public final Observable<GsmCall> observeStatus() {
        return statusSubject;
    }
}
