/*
 * Stand-in for the ad SDK's banner (com.ads.mediation), which can't be had here: ad services are not
 * rebuilt. There is no ad network, so no banner ever loads and the listener is never called.
 */
package com.ads.mediation;

import android.content.Context;
import android.view.View;

public class BannerAd {
    public interface Listener {
        void onLoaded(View ad);
    }

    public BannerAd(Context context, String adTag, BannerSize size) {
    }

    public void load(Listener listener) {
    }

    public void destroy() {
    }
}
