/*
 * The host calls setupCanvas once with the blurred overlay and its ImageView, and calls
 * setValuesOnCanvas1 whenever the overlay changes. Every change of centre or radius reruns
 * cutOverlay, which rebuilds the cut bitmap and hands it to that ImageView. This view draws only
 * the outlines and the handle, which fade after each touch. Subclasses change the focus by
 * overriding shape alone, because cutting and drawing both go through it.
 */
package com.lorvovel.tarsier.autoblur.photo2019.dominate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The circle focus. It puts into the overlay view a copy of the blurred overlay that is clear inside
 * the inner outline and fades to the full blur at the outer one, so the sharp picture below shows
 * through. A drag moves the focus; a drag that starts at the handle resizes it. DrawerRectView is
 * the same with a rectangle.
 */
public class DrawerCircleView extends View {
    /**
     * The outer outline's size against the inner one's.
     */
    private static final float OUTER = 1.5f;
    /**
     * The number of nested outlines the fade is built from. More steps give a smoother edge but
     * cost more drawing on every change.
     */
    private static final int FADE_STEPS = 8;
    private static final float MIN_RADIUS = 10f;
    /**
     * The drawn size of the handle dot only. The area that grabs the handle is tapRadius, which
     * the host supplies.
     */
    private static final float HANDLE_RADIUS = 10f;
    public Paint outerPaint = newPaint(Color.WHITE, Paint.Style.STROKE);
    public Paint innerPaint = newPaint(Color.CYAN, Paint.Style.STROKE);
    public Paint handlePaint = newPaint(Color.WHITE, Paint.Style.FILL);
    /**
     * Fades the three paints out after a touch; null until a touch has ended.
     */
    public ValueAnimator fadeAnimator;
    private final Paint cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap overlay;
    /**
     * The overlay with the focus cut out, made once per overlay and redrawn on every change.
     */
    private Bitmap cut;
    private Canvas cutCanvas;
    private ImageView overlayView;
    private int tapRadius;
    private float maxRadius;
    private boolean resizing;
    private float lastX;
    private float lastY;
    /**
     * The centre and the inner outline's radius, in the overlay's pixels, which are the view's own.
     */
    float centerX;
    float centerY;
    float radius;

    public DrawerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT erases the destination wherever this paint draws, by the paint's alpha. This is
        // what cuts the focus out of the overlay copy.
        this.cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    private static Paint newPaint(int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(3f);
        return paint;
    }

    /**
     * Centres the focus on the overlay, sized from scaleFactor, its outer outline no wider than the
     * screen.
     */
    public void setupCanvas(int tapRadiusPx, Bitmap overlay, ImageView overlayView, float scaleFactor, float screenWidth) {
        this.tapRadius = tapRadiusPx;
        this.overlayView = overlayView;
        // On a 1080 pixel wide screen this is 1080 / 2 / 1.5 = 360, so the outer outline is at
        // most 720 pixels across.
        this.maxRadius = screenWidth / 2 / OUTER;
        // scaleFactor is treated as a diameter: 400 gives an inner radius of 200, capped at
        // maxRadius.
        this.radius = Math.min(scaleFactor / 2, this.maxRadius);
        this.centerX = overlay.getWidth() / 2f;
        this.centerY = overlay.getHeight() / 2f;
        this.setValuesOnCanvas1(overlay);
    }

    /**
     * Takes a new overlay and keeps the focus where it is.
     */
    public void setValuesOnCanvas1(Bitmap overlay) {
        this.overlay = overlay;
        this.cut = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        this.cutCanvas = new Canvas(this.cut);
        this.cutOverlay();
        this.invalidate();
    }

    /**
     * Both shapes share the overlay view, so the one that is shown cuts it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // A view switched to visible recuts the overlay with its own shape. A hidden one returns
        // early in cutOverlay and leaves the ImageView showing the other shape's cut.
        this.cutOverlay();
    }

    private void cutOverlay() {
        if (this.overlay == null || this.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each cut starts from a fresh copy of the overlay because the DST_OUT passes cannot be
        // undone.
        this.cut.eraseColor(Color.TRANSPARENT);
        this.cutCanvas.drawBitmap(this.overlay, 0, 0, null);
        // Step k clears 1 / (FADE_STEPS - k + 1) of what the steps before left, so the overlay's
        // alpha falls evenly from the outer outline to nothing inside the inner one.
        for (int step = 1; step <= FADE_STEPS; step++) {
            // The alphas run 255 / 8 = 31, then 36, 42, 51, 63, 85, 127 and 255, so the last pass
            // clears the inside of the inner outline completely.
            this.cutPaint.setAlpha(255 / (FADE_STEPS - step + 1));
            // The outlines shrink from radius * 1.5 toward radius: step 1 draws at radius * 1.4375
            // and step 8 at radius itself.
            this.cutCanvas.drawPath(this.shape(this.radius * (OUTER - (OUTER - 1) * step / FADE_STEPS)), this.cutPaint);
        }
        this.overlayView.setImageBitmap(this.cut);
    }

    /**
     * The focus outline of the given size about the centre.
     */
    protected Path shape(float size) {
        Path path = new Path();
        path.addCircle(this.centerX, this.centerY, size, Path.Direction.CW);
        return path;
    }

    private float handleX() {
        // The handle sits on the outer outline straight to the right of the centre. For the
        // rectangle this is also the middle of the outer right edge.
        return this.centerX + this.radius * OUTER;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.overlay == null) {
            return;
        }
        canvas.drawPath(this.shape(this.radius * OUTER), this.outerPaint);
        canvas.drawPath(this.shape(this.radius), this.innerPaint);
        canvas.drawCircle(this.handleX(), this.centerY, HANDLE_RADIUS, this.handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (this.fadeAnimator != null) {
                    this.fadeAnimator.cancel();
                }
                this.setPaintAlpha(255);
                // A drag resizes only when it starts within tapRadius of the handle; any other
                // drag moves the focus.
                this.resizing = Math.hypot(x - this.handleX(), y - this.centerY) <= this.tapRadius;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.resizing) {
                    // The radius follows the finger's distance from the centre divided by OUTER,
                    // which keeps the handle under the finger. A finger 300 pixels out gives
                    // radius 200, which is then clamped between MIN_RADIUS and maxRadius.
                    this.radius = Math.max(MIN_RADIUS, Math.min(this.maxRadius, (float) Math.hypot(x - this.centerX, y - this.centerY) / OUTER));
                } else {
                    // The centre shifts by the finger's change since the last event and stays
                    // inside the view, though the outlines can still reach past the edges.
                    this.centerX = Math.max(0, Math.min(this.getWidth(), this.centerX + x - this.lastX));
                    this.centerY = Math.max(0, Math.min(this.getHeight(), this.centerY + y - this.lastY));
                }
                this.cutOverlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every lift starts a new fade: the outlines hold for 500 ms, then go from alpha
                // 255 to 0 over 700 ms.
                this.fadeAnimator = ValueAnimator.ofInt(255, 0);
                this.fadeAnimator.setStartDelay(500);
                this.fadeAnimator.setDuration(700);
                this.fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        DrawerCircleView.this.setPaintAlpha((Integer) animator.getAnimatedValue());
                    }
                });
                this.fadeAnimator.start();
                break;
        }
        // Saved after every event, ACTION_DOWN included, so the first move measures from where the
        // finger landed.
        this.lastX = x;
        this.lastY = y;
        this.invalidate();
        return true;
    }

    private void setPaintAlpha(int alpha) {
        this.outerPaint.setAlpha(alpha);
        this.innerPaint.setAlpha(alpha);
        this.handlePaint.setAlpha(alpha);
        this.invalidate();
    }
}
