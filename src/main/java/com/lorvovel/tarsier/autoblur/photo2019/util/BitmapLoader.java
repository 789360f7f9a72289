/*
 * Two bitmap and screen helpers. One scales a bitmap into bounds while keeping its aspect ratio;
 * the other turns dp into pixels using the display density.
 */
package com.lorvovel.tarsier.autoblur.photo2019.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapLoader {
    /**
     * The picture scaled, aspect kept, to the largest size that fits the bounds; null for null.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio wins: a 4000 by 3000 picture in 1000 by 1000 bounds gets min(0.25,
        // 0.333) = 0.25 and becomes 1000 by 750. Pictures smaller than the bounds are scaled up.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static int dpToPx(Context context, int dp) {
        // The result is rounded, so 1 dp at density 1.5 gives 2 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
