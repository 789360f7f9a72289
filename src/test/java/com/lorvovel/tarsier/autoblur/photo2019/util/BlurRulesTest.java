/*
 * Checks the plain bitmap helpers on small Robolectric bitmaps. These are BitmapLoader.scaleToFit,
 * which fits a picture inside bounds, and the FastBlur and RadialBlurUtils blurs run on a sharp
 * black-to-white edge.
 */
package com.lorvovel.tarsier.autoblur.photo2019.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurRulesTest {
    /**
     * Black on the left half, white on the right.
     */
    private static Bitmap edge() {
        // A 60x40 bitmap whose colour changes at x = 30, so a blur must produce greys near that
        // column.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(30, 0, 60, 40, white);
        return bitmap;
    }

    @Test
    public void scaleToFitKeepsAspectWithinBounds() {
        // 200x100 in 320x300 is limited by width, so x1.6 gives 320x160. 100x200 is limited by
        // height, so x1.5 gives 150x300.
        Bitmap wide = BitmapLoader.scaleToFit(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 320, 300);
        assertEquals(320, wide.getWidth());
        assertEquals(160, wide.getHeight());
        Bitmap tall = BitmapLoader.scaleToFit(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888), 320, 300);
        assertEquals(150, tall.getWidth());
        assertEquals(300, tall.getHeight());
        assertNull(BitmapLoader.scaleToFit(null, 320, 300));
    }

    @Test
    public void blursSmoothAnEdgeAndRadialKeepsItsCentre() {
        Bitmap source = edge();
        // With a scale of 0.5, the 60-pixel width becomes 30, and x = 15 falls on the former edge,
        // so it should be grey.
        Bitmap fast = FastBlur.blur(source, 0.5f, 3);
        assertEquals(30, fast.getWidth());
        int middle = Color.red(fast.getPixel(15, 10));
        assertTrue(middle > 60 && middle < 200);
        // Far from the edge, the left column stays pure black.
        assertEquals(Color.BLACK, fast.getPixel(0, 10));

        // As the assertions read it, 10,20 is the blur's centre, which stays unchanged, while
        // 40,20, just right of the edge, turns grey.
        Bitmap radial = RadialBlurUtils.blur(source, 10, 20, 0.05f);
        assertEquals(source.getPixel(10, 20), radial.getPixel(10, 20));
        int outer = Color.red(radial.getPixel(40, 20));
        assertTrue(outer > 60 && outer < 200);
    }
}
