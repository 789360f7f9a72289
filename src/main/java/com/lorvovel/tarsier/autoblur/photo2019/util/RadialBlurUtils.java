/*
 * A zoom blur done on the CPU over a pixel array. Each output pixel comes from 16 samples taken
 * between that pixel and the centre.
 */
package com.lorvovel.tarsier.autoblur.photo2019.util;

import android.graphics.Bitmap;

public class RadialBlurUtils {
    private static final int SAMPLES = 16;

    /**
     * A new bitmap with a zoom blur about the centre: each pixel averages samples on its line to the
     * centre, each a further strength of its distance inward, so the centre stays sharp.
     */
    public static Bitmap blur(Bitmap source, int centerX, int centerY, float strength) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = 0; k < SAMPLES; k++) {
                    // t runs 1, 1 - strength, 1 - 2 * strength and so on, floored at 0. With
                    // strength 0.1 the samples run from the pixel itself to the centre: t reaches
                    // 0 at k = 10, so the last six samples all read the centre pixel.
                    float t = Math.max(0f, 1f - strength * k);
                    int pixel = in[(centerY + Math.round((y - centerY) * t)) * width + centerX + Math.round((x - centerX) * t)];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                }
                // Each channel is the plain average of the samples, truncated toward zero.
                out[y * width + x] = (a / SAMPLES) << 24 | (r / SAMPLES) << 16 | (g / SAMPLES) << 8 | b / SAMPLES;
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }
}
