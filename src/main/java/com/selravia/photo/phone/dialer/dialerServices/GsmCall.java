/*
 * Immutable snapshot of a call for observers: a status from the CallStatus enum and an optional
 * display name, with value equality over both fields.
 */
package com.selravia.photo.phone.dialer.dialerServices;

import kotlin.jvm.internal.Intrinsics;

public final class GsmCall {

    private final CallStatus status;
    private final String displayName;

    public enum CallStatus {
        CONNECTING,
        DIALING,
        RINGING,
        ACTIVE,
        DISCONNECTED,
        UNKNOWN
    }

    public GsmCall(CallStatus status, String displayName) {
        // Status must be non-null, while displayName may be null.
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.displayName = displayName;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final CallStatus getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GsmCall) {
                GsmCall other = (GsmCall) o;
                // Intrinsics.areEqual compares null-safely, so two calls with the same status and
                // null names are equal.
                if (Intrinsics.areEqual(this.status, other.status) && Intrinsics.areEqual(this.displayName, other.displayName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        CallStatus callStatus = this.status;
        // Combines the fields as 31 times the status hash plus the name hash, with a null name
        // adding 0, so objects that are equal also hash alike.
        int result = (callStatus != null ? callStatus.hashCode() : 0) * 31;
        String str = this.displayName;
        return result + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "GsmCall(status=" + this.status + ", displayName=" + this.displayName + ")";
    }
}
