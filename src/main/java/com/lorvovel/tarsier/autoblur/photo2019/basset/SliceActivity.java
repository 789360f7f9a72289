/*
 * Decodes the picture named by the incoming URI at a bounded size and lets the user move or resize
 * a frame over it. It then cuts that region out of the decoded bitmap. The result travels in the
 * static croppedImage rather than in the result intent, so the caller reads it after RESULT_OK.
 * CropView keeps the frame in picture pixels and converts to view pixels only for drawing and hit
 * tests, through scale, left and top.
 */
package com.lorvovel.tarsier.autoblur.photo2019.basset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvovel.tarsier.autoblur.photo2019.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crop screen. It shows the picture at the "key_uri" extra with a crop frame; Done hands the
 * framed part back through croppedImage with RESULT_OK, Cancel and back with RESULT_CANCELED.
 */
public class SliceActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The longest side a picture is decoded at.
     */
    private static final int MAX_SIDE = 2048;
    /**
     * Set only on Done. A later crop overwrites it, and nothing here clears it.
     */
    public static Bitmap croppedImage;
    CropView cropView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_slice);
        Bitmap picture = this.decode((Uri) this.getIntent().getParcelableExtra("key_uri"));
        if (picture == null) {
            Toast.makeText(this, R.string.picUpImg, Toast.LENGTH_LONG).show();
            // Leaves before the buttons are wired, so onClick can never run with a null cropView.
            this.setResult(RESULT_CANCELED);
            this.finish();
            return;
        }
        this.cropView = new CropView(this, picture);
        ((ViewGroup) this.findViewById(R.id.crop_area)).addView(this.cropView);
        this.findViewById(R.id.crop_done).setOnClickListener(this);
        this.findViewById(R.id.crop_cancel).setOnClickListener(this);
    }

    /**
     * Decodes the picture, halved as often as it takes to bring its longest side to MAX_SIDE.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Each read opens a fresh stream because the bounds pass uses up the stream it was
            // given.
            this.read(uri, options);
            options.inSampleSize = 1;
            // For a 5000 by 3000 picture, 5000 / 1 and 5000 / 2 = 2500 both exceed 2048, so
            // inSampleSize ends at 4 and the decode is about 1250 by 750. With a side of 4100,
            // 4100 / 2 = 2050 still exceeds 2048, so it also doubles to 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return this.read(uri, options);
        } catch (IOException | SecurityException ex) {
            return null;
        }
    }

    private Bitmap read(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream input = this.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, options);
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.crop_done) {
            Rect frame = new Rect();
            this.cropView.frame.round(frame);
            // The frame is stored in picture pixels because this cut is taken from the decoded
            // bitmap, not from what the view shows.
            croppedImage = Bitmap.createBitmap(this.cropView.picture, frame.left, frame.top, frame.width(), frame.height());
            this.setResult(RESULT_OK);
        } else {
            this.setResult(RESULT_CANCELED);
        }
        this.finish();
    }

    /**
     * The picture fitted to the view with the crop frame on it. A drag that starts at a corner
     * moves that corner; any other drag moves the frame. The frame stays on the picture.
     */
    static class CropView extends View {
        /**
         * The smallest side, in picture pixels, that a corner drag can leave the frame with.
         */
        private static final float MIN_SIDE = 16f;
        /**
         * How close, in view pixels, a touch must land to a corner to grab it.
         */
        private static final float CORNER_REACH = 40f;
        final Bitmap picture;
        /**
         * The crop frame, in the picture's own pixels.
         */
        final RectF frame;
        private final Paint shadePaint = new Paint();
        private final Paint framePaint = new Paint();
        /**
         * The picture-to-view factor and the offsets that centre the fitted picture. They stay at
         * 1 and 0 until onSizeChanged first runs.
         */
        float scale = 1f;
        float left;
        float top;
        /**
         * The corner a drag holds (bit 0 right, bit 1 bottom), or -1 while it moves the frame.
         */
        private int corner;
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap picture) {
            super(context);
            this.picture = picture;
            this.frame = new RectF(picture.getWidth() / 8f, picture.getHeight() / 8f, picture.getWidth() * 7 / 8f, picture.getHeight() * 7 / 8f);
            this.shadePaint.setColor(0x99000000);
            this.framePaint.setColor(Color.WHITE);
            this.framePaint.setStyle(Paint.Style.STROKE);
            this.framePaint.setStrokeWidth(3f);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            // The tighter axis sets the scale. A 2000 by 1000 picture in a 1000 by 1000 view gets
            // min(0.5, 1) = 0.5, shows as 1000 by 500, and is offset by left 0 and top 250.
            this.scale = Math.min((float) width / this.picture.getWidth(), (float) height / this.picture.getHeight());
            this.left = (width - this.picture.getWidth() * this.scale) / 2;
            this.top = (height - this.picture.getHeight() * this.scale) / 2;
        }

        private RectF toView(float l, float t, float r, float b) {
            return new RectF(this.left + l * this.scale, this.top + t * this.scale, this.left + r * this.scale, this.top + b * this.scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF shown = this.toView(this.frame.left, this.frame.top, this.frame.right, this.frame.bottom);
            RectF whole = this.toView(0, 0, this.picture.getWidth(), this.picture.getHeight());
            canvas.drawBitmap(this.picture, null, whole, null);
            canvas.save();
            // With the frame clipped away, the shade darkens only the picture outside it. save and
            // restore drop that clip before the outline is drawn.
            canvas.clipRect(shown, Region.Op.DIFFERENCE);
            canvas.drawRect(whole, this.shadePaint);
            canvas.restore();
            canvas.drawRect(shown, this.framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The default is a frame move. All four corners are tested and the last one in
                // reach wins, which only matters when the frame is small enough to put two corners
                // within CORNER_REACH.
                this.corner = -1;
                for (int i = 0; i < 4; i++) {
                    float cornerX = (i & 1) == 0 ? this.frame.left : this.frame.right;
                    float cornerY = (i & 2) == 0 ? this.frame.top : this.frame.bottom;
                    if (Math.hypot(this.left + cornerX * this.scale - x, this.top + cornerY * this.scale - y) <= CORNER_REACH) {
                        this.corner = i;
                    }
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Finger motion is converted to picture pixels: at scale 0.5, a 10 pixel drag
                // moves the frame by 20. lastX and lastY hold the previous event's position, set
                // at the end of every call.
                float dx = (x - this.lastX) / this.scale;
                float dy = (y - this.lastY) / this.scale;
                int width = this.picture.getWidth();
                int height = this.picture.getHeight();
                if (this.corner < 0) {
                    // Each offset is limited to the room between the frame and the picture edge,
                    // so a move stops at the border without resizing the frame.
                    this.frame.offset(clamp(dx, -this.frame.left, width - this.frame.right), clamp(dy, -this.frame.top, height - this.frame.bottom));
                } else {
                    if ((this.corner & 1) == 0) {
                        // Each dragged edge is held between the picture border and the opposite
                        // edge less MIN_SIDE, so the frame never flips and never drops below 16
                        // picture pixels a side.
                        this.frame.left = clamp(this.frame.left + dx, 0, this.frame.right - MIN_SIDE);
                    } else {
                        this.frame.right = clamp(this.frame.right + dx, this.frame.left + MIN_SIDE, width);
                    }
                    if ((this.corner & 2) == 0) {
                        this.frame.top = clamp(this.frame.top + dy, 0, this.frame.bottom - MIN_SIDE);
                    } else {
                        this.frame.bottom = clamp(this.frame.bottom + dy, this.frame.top + MIN_SIDE, height);
                    }
                }
                this.invalidate();
            }
            this.lastX = x;
            this.lastY = y;
            // Returning true, ACTION_DOWN included, makes the view receive the rest of the
            // gesture.
            return true;
        }

        private static float clamp(float value, float min, float max) {
            return Math.max(min, Math.min(max, value));
        }
    }
}
