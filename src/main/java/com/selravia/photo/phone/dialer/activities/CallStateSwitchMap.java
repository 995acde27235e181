package com.selravia.photo.phone.dialer.activities;

import com.selravia.photo.phone.dialer.dialerServices.GsmCall;

// Ordinal-to-case tables for switches over GsmCall.CallStatus
public final class CallStateSwitchMap {
    /**
     * Each array is indexed by GsmCall.CallStatus ordinal and sized to all states. The value 0 marks a
     * state with no case, which falls to the default branch; 1, 2, … number the listed cases in
     * order.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[GsmCall.CallStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;

    static {
        // Ordinals are read at class initialisation, so reordering or adding GsmCall.CallStatus constants
        // keeps the tables correct.
        $EnumSwitchMapping$0[GsmCall.CallStatus.DISCONNECTED.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[GsmCall.CallStatus.values().length];
        $EnumSwitchMapping$1[GsmCall.CallStatus.ACTIVE.ordinal()] = 1;
        // Covers all six listed states: CONNECTING gives 1, DIALING 2, RINGING 3, ACTIVE 4,
        // DISCONNECTED 5, UNKNOWN 6.
        $EnumSwitchMapping$2 = new int[GsmCall.CallStatus.values().length];
        $EnumSwitchMapping$2[GsmCall.CallStatus.CONNECTING.ordinal()] = 1;
        $EnumSwitchMapping$2[GsmCall.CallStatus.DIALING.ordinal()] = 2;
        $EnumSwitchMapping$2[GsmCall.CallStatus.RINGING.ordinal()] = 3;
        $EnumSwitchMapping$2[GsmCall.CallStatus.ACTIVE.ordinal()] = 4;
        $EnumSwitchMapping$2[GsmCall.CallStatus.DISCONNECTED.ordinal()] = 5;
        $EnumSwitchMapping$2[GsmCall.CallStatus.UNKNOWN.ordinal()] = 6;
        $EnumSwitchMapping$3 = new int[GsmCall.CallStatus.values().length];
        $EnumSwitchMapping$3[GsmCall.CallStatus.ACTIVE.ordinal()] = 1;
        $EnumSwitchMapping$4 = new int[GsmCall.CallStatus.values().length];
        $EnumSwitchMapping$4[GsmCall.CallStatus.DISCONNECTED.ordinal()] = 1;
        // ACTIVE, DIALING and CONNECTING map to 1, 2 and 3; every other state stays 0 and takes
        // the default branch.
        $EnumSwitchMapping$5 = new int[GsmCall.CallStatus.values().length];
        $EnumSwitchMapping$5[GsmCall.CallStatus.ACTIVE.ordinal()] = 1;
        $EnumSwitchMapping$5[GsmCall.CallStatus.DIALING.ordinal()] = 2;
        $EnumSwitchMapping$5[GsmCall.CallStatus.CONNECTING.ordinal()] = 3;
        $EnumSwitchMapping$6 = new int[GsmCall.CallStatus.values().length];
        $EnumSwitchMapping$6[GsmCall.CallStatus.ACTIVE.ordinal()] = 1;
        $EnumSwitchMapping$6[GsmCall.CallStatus.DISCONNECTED.ordinal()] = 2;
        $EnumSwitchMapping$7 = new int[GsmCall.CallStatus.values().length];
        $EnumSwitchMapping$7[GsmCall.CallStatus.RINGING.ordinal()] = 1;
    }
}
