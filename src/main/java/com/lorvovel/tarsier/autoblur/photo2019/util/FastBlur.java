/*
 * Blurs by shrinking the picture first, then running a sliding-window box average twice, over rows
 * and then over columns. Because blurRows writes its output turned, the same row routine handles
 * both passes.
 */
package com.lorvovel.tarsier.autoblur.photo2019.util;

import android.graphics.Bitmap;

public class FastBlur {
    /**
     * A new bitmap: the picture scaled by scale, then box blurred with the radius across and down.
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // copy gives a mutable ARGB_8888 bitmap, which setPixels needs and which matches the
        // four-channel packing that add reads.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, turned, width, height, radius);
        // Width and height swap here because the first pass left the picture turned.
        blurRows(turned, pixels, height, width, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each row over 2 * radius + 1 pixels, the edge pixels repeated, and writes the result
     * turned, so that a second call blurs the columns and turns the picture back.
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int[] sum = new int[4];
            // Primes the window for x = 0 with clamped indexes from -radius to radius. With radius
            // 2 that is in[0] three times, then in[1] and in[2].
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[row + clamp(i, width)], 1);
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (sum[0] / size) << 24 | (sum[1] / size) << 16 | (sum[2] / size) << 8 | sum[3] / size;
                // Slides the window one step by adding the pixel entering at x + radius + 1 and
                // dropping the one leaving at x - radius. Each row therefore costs the same
                // whatever the radius.
                add(sum, in[row + clamp(x + radius + 1, width)], 1);
                add(sum, in[row + clamp(x - radius, width)], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        for (int c = 0; c < 4; c++) {
            sum[c] += sign * ((pixel >>> (24 - 8 * c)) & 0xff);
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
