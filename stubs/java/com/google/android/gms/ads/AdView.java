// Stand-in for Google Mobile Ads (an ad service; not served by any registry): nothing is ever shown, every load fails.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that never receives an ad: loadAd reports a failure to its listener. */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Size and unit id are dropped here; the real AdView needs both set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailedToLoad(new LoadAdError()));
        }
    }
}
