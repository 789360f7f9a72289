/*
 * Loads one interstitial when built. On each navigation request it either shows that ad, passing
 * the navigation as the close callback, or navigates straight away when no ad is ready. The
 * activity given to the constructor is the one that starts the target and, when asked, finishes;
 * release frees the ad.
 */
package com.lorvovel.tarsier.autoblur.photo2019.ads;

import android.app.Activity;
import android.content.Intent;

import com.ads.mediation.InterstitialAd;

/**
 * Shows an interstitial before a screen change when the ad SDK has one ready, and opens the screen
 * once it closes. With none ready the screen opens at once.
 */
public class InterstitialAdManager {
    private final Activity activity;
    private final InterstitialAd interstitialAd;

    public InterstitialAdManager(Activity activity, String adTag) {
        this.activity = activity;
        this.interstitialAd = new InterstitialAd(activity, adTag);
        this.interstitialAd.load();
    }

    public void showThenOpenActivity(Class<?> target, boolean finish) {
        this.showThenOpenIntent(new Intent(this.activity, target), finish);
    }

    public void showThenOpenIntent(final Intent intent, final boolean finish) {
        // Starting before finishing brings the new screen up over this one. The current screen is
        // closed only when the caller passed finish as true.
        Runnable open = new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.this.activity.startActivity(intent);
                if (finish) {
                    InterstitialAdManager.this.activity.finish();
                }
            }
        };
        if (this.interstitialAd.isReady()) {
            this.interstitialAd.show(open);
        } else {
            open.run();
        }
    }

    public void release() {
        this.interstitialAd.destroy();
    }
}
