/*
 * Stand-in for the ad SDK (com.ads.mediation), which can't be had here: ad services are not rebuilt.
 */
package com.ads.mediation;

public enum BannerSize {
    SMALL
}
