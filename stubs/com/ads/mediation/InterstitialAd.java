/*
 * Stand-in for the ad SDK's interstitial (com.ads.mediation), which can't be had here: ad services are
 * not rebuilt. There is no ad network, so no interstitial is ever ready.
 */
package com.ads.mediation;

import android.app.Activity;

public class InterstitialAd {
    public InterstitialAd(Activity activity, String adTag) {
    }

    public void load() {
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Runs onClosed once the ad is closed; with no ad to show, at once.
     */
    public void show(Runnable onClosed) {
        onClosed.run();
    }

    public void destroy() {
    }
}
