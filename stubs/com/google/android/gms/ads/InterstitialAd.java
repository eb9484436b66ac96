/*
 * Stand-in for the ads library's interstitial: there is no ad server, so no ad ever loads and
 * nothing is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored in this stub; the library keeps it for loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** The listener is never called: no ad loads, opens or closes. */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded and can be shown: never, with no ad server. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public void b() {
    }
}
