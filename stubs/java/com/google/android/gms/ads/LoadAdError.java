// Stand-in for Google Mobile Ads (an ad service; not served by any registry): nothing is ever shown, every load fails.
package com.google.android.gms.ads;

/** A load that found no ad to show. */
public class LoadAdError extends AdError {
}
