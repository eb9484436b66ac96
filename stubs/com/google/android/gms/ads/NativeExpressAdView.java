/*
 * Stand-in for the ads library's native ad view: an empty view, as there is no ad server.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the library would fetch an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
