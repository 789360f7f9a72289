/*
 * Replaces only the focus shape. Each size becomes a rectangle 2 * size wide and size high about
 * the same centre, so cutting, fading, the handle and touch all work as in the parent.
 */
package com.lorvovel.tarsier.autoblur.photo2019.dominate;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * The linear focus: DrawerCircleView's focus as a rectangle twice as wide as it is high.
 */
public class DrawerRectView extends DrawerCircleView {
    public DrawerRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Path shape(float size) {
        Path path = new Path();
        path.addRect(this.centerX - size, this.centerY - size / 2, this.centerX + size, this.centerY + size / 2, Path.Direction.CW);
        return path;
    }
}
