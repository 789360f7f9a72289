/*
 * Wraps one banner from the ad SDK. The constructor starts loading straight away, with this object
 * as the listener. onLoaded then puts the ad view in place of whatever the holder showed, and
 * destroy frees the ad and empties the holder.
 */
package com.lorvovel.tarsier.autoblur.photo2019.ads;

import android.view.View;
import android.view.ViewGroup;

import com.ads.mediation.BannerAd;
import com.ads.mediation.BannerSize;

/**
 * Asks the ad SDK for a banner and adds it to the holder once it has loaded.
 */
public class BannerAdLoader implements BannerAd.Listener {
    private final ViewGroup holder;
    private final BannerAd bannerAd;

    public BannerAdLoader(ViewGroup holder, String adTag, BannerSize size) {
        this.holder = holder;
        this.bannerAd = new BannerAd(holder.getContext(), adTag, size);
        this.bannerAd.load(this);
    }

    @Override
    public void onLoaded(View ad) {
        // Clearing first means a second load callback replaces the earlier banner instead of
        // stacking next to it.
        this.holder.removeAllViews();
        this.holder.addView(ad);
    }

    public void destroy() {
        this.bannerAd.destroy();
        this.holder.removeAllViews();
    }
}
