/*
 * Converts density-independent pixels to pixels by passing straight through to
 * BitmapLoader.dpToPx.
 */
package com.lorvovel.tarsier.autoblur.photo2019.dominate;

import android.content.Context;

import com.lorvovel.tarsier.autoblur.photo2019.util.BitmapLoader;

public class DensityUtils {
    public static int dpToPx(Context context, int dp) {
        return BitmapLoader.dpToPx(context, dp);
    }
}
