/*
 * Converts a telecom Call into the app's GsmCall: the state code becomes a CallStatus and the
 * handle's scheme-specific part becomes the text. toGsmCall is the entry point; its Intrinsics
 * checks throw when the call, its details or its handle is null, so a call with no handle cannot
 * be mapped.
 */
package com.selravia.photo.phone.dialer.dialerServices;

import android.annotation.TargetApi;
import android.net.Uri;
import android.telecom.Call;

import kotlin.jvm.internal.Intrinsics;

public final class GsmCallMapper {
    /**
     * Values are Call.STATE_* codes; any code not listed, such as 3 (holding) or 10
     * (disconnecting), becomes UNKNOWN.
     */
    private static final GsmCall.CallStatus toCallStatus(int state) {
        // The default branch sits among the cases, but a switch matches the listed cases first, so
        // its position changes nothing.
        switch (state) {
            case Call.STATE_DIALING:
                return GsmCall.CallStatus.DIALING;
            case Call.STATE_RINGING:
                return GsmCall.CallStatus.RINGING;
            case Call.STATE_ACTIVE:
                return GsmCall.CallStatus.ACTIVE;
            default:
                return GsmCall.CallStatus.UNKNOWN;
            case Call.STATE_DISCONNECTED:
                return GsmCall.CallStatus.DISCONNECTED;
            case Call.STATE_CONNECTING:
                return GsmCall.CallStatus.CONNECTING;
        }
    }

    /**
     * Marked for API 23, the level at which Call and its details are available to this code.
     */
    @TargetApi(23)
    public static final GsmCall toGsmCall(Call call) {
        Intrinsics.checkNotNullParameter(call, "call");
        GsmCall.CallStatus status = toCallStatus(call.getState());
        Call.Details details = call.getDetails();
        Intrinsics.checkNotNullExpressionValue(details, "details");
        Uri handle = details.getHandle();
        Intrinsics.checkNotNullExpressionValue(handle, "details.handle");
        // The display name is the part after the scheme, so "tel:+15551234" gives "+15551234".
        return new GsmCall(status, handle.getSchemeSpecificPart());
    }
}
