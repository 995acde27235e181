/*
 * Truncates to whole seconds and formats with Locale.US so the digits are always ASCII. For
 * example, 65,000 ms gives 1:05, and 3,725,000 ms is 3725 s, one hour, giving 1:02:05.
 */
package com.selravia.photo.phone.dialer.utils;

import java.util.Locale;

/**
 * Formats a duration in milliseconds as m:ss, or h:mm:ss from an hour on.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String format(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
