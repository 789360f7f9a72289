/*
 * Lets the user blur parts of a photo. An image is scaled to the screen, five blurred copies of it
 * are built off the UI thread, and the chosen copy is shown in overlayView under a circle or
 * rectangle draw view, with the plain image in previewView. New images come from a bundled
 * drawable at start, or from the gallery or camera through SliceActivity, whose cropped bitmap
 * re-enters through setSourceBitmap. The chosen blur is kept as yes/n strings in the
 * "MY_PREFS_NAME" preferences, and BlurTask reads them to decide which copy to rebuild first.
 * Saving draws completeLayout into a JPEG under appDirPath and hands its path to PartakeActivity.
 */
package com.lorvovel.tarsier.autoblur.photo2019.basset;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvovel.tarsier.autoblur.photo2019.R;
import com.lorvovel.tarsier.autoblur.photo2019.ads.BannerAdLoader;
import com.lorvovel.tarsier.autoblur.photo2019.ads.InterstitialAdManager;
import com.lorvovel.tarsier.autoblur.photo2019.dominate.DensityUtils;
import com.lorvovel.tarsier.autoblur.photo2019.dominate.DrawerCircleView;
import com.lorvovel.tarsier.autoblur.photo2019.dominate.DrawerRectView;
import com.lorvovel.tarsier.autoblur.photo2019.util.BitmapLoader;
import com.lorvovel.tarsier.autoblur.photo2019.util.DeviceUtil;
import com.lorvovel.tarsier.autoblur.photo2019.util.DialogUtil;
import com.lorvovel.tarsier.autoblur.photo2019.util.FastBlur;
import com.lorvovel.tarsier.autoblur.photo2019.util.GpuBlurUtils;
import com.lorvovel.tarsier.autoblur.photo2019.util.ImagePickerManager;
import com.lorvovel.tarsier.autoblur.photo2019.util.MediaScanClient;
import com.lorvovel.tarsier.autoblur.photo2019.util.RadialBlurUtils;
import com.ads.mediation.BannerSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;

public class SwiftMurkyActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final String interstitialAdTag = "quickInt";
    /**
     * Holds "circle" or "Ract", set by the tvCircle and tvLinear clicks. saveResultImage,
     * updateOverlayAlpha and the tvBlurType click compare against these exact spellings. Any other
     * value hides both draw views after a save and stops the seek bars from changing the overlay.
     */
    String blurShape = "circle";
    ImageView glassView;
    Bitmap glassBitmap;
    Bitmap gaussianBitmap;
    SharedPreferences.Editor prefsEditor;
    Bitmap lineBlurBitmap;
    ImageView simpleView;
    /**
     * Paired with blurOptionViews by index, not by name: selectBlurOption shows seekBarViews[i]
     * when blurOptionViews[i] is chosen. So the line option shows seek_motion and the simple
     * option shows seek_gausian.
     */
    private View[] seekBarViews = new View[5];
    ImageView lineView;
    /**
     * Order is line, simple, glass, box, pixl. It must stay aligned with seekBarViews, and every
     * slot must be filled before selectBlurOption runs, because that method dereferences each
     * entry.
     */
    private View[] blurOptionViews = new View[5];
    /**
     * The shown blur scaled to fit screenWidth by maxImageHeight. This is the bitmap passed to
     * both draw views, while overlayView itself may show the unscaled variant after a BlurTask.
     */
    Bitmap overlayBitmap;
    SharedPreferences defaultPrefs;
    RelativeLayout completeLayout;
    Bitmap simpleBlurBitmap;
    /**
     * Serves two roles. It is added to seek bar progress in updateOverlayAlpha, and
     * setSourceBitmap uses it to set sampleDivisor to 1 + baseAlpha, which is 2 with the value 1.
     */
    int baseAlpha = 1;
    String selectionFlag = "n";
    SharedPreferences blurPrefs;
    private boolean isBusy;
    int imageHeight;
    private InterstitialAdManager interstitialAd = null;
    Bitmap sourceBitmap;
    /**
     * Recomputed by computeScaleFactor for each new image and passed to both draw views through
     * setupCanvas. The initial 60 applies only until the first image is set.
     */
    float scaleFactor = 60;
    TextView linearTypeText;
    ProgressDialog progressDialog;
    TextView blurTypeText;
    ImageView saveButton;
    ImageView addButton;
    ImageView boxView;
    /**
     * screenWidth and maxImageHeight are filled in onCreate from the display metrics. They bound
     * every scaleToFit call, so they must be set before setSourceBitmap runs.
     */
    float screenWidth;
    float maxImageHeight;
    Bitmap boxBlurBitmap;
    RelativeLayout blurTypeLayout;
    private TextView[] labelViews = new TextView[3];
    ImageView previewView;
    String savedImagePath;
    DrawerRectView rectDrawView;
    /**
     * Replaced in onCreate by 65 dp converted to pixels, before any setupCanvas call uses it.
     */
    int tapRadiusPx = 2;
    /**
     * Overwritten in setSourceBitmap before computeScaleFactor reads it, so the initial 4 is never
     * used for a loaded image.
     */
    int sampleDivisor = 4;
    private View[] placeholderViews = new View[3];
    int imageWidth = 0;
    /**
     * Gates starting a BlurTask in setSourceBitmap. It is cleared when a task starts and set again
     * in showResult, so a second image set while a task runs does not start another task.
     */
    boolean needsReprocess = true;
    /**
     * Built once when the activity is created. onCreate makes the folder if it is missing, and
     * each saved JPEG is written directly inside it.
     */
    String appDirPath = Environment.getExternalStorageDirectory().getPath() + "/Auto Blur Photo 2019";
    /**
     * When true, the next BlurTask builds all five variants, not only the selected one. It starts
     * true for the first image, is reset after a crop result, and is cleared once the full set
     * exists.
     */
    boolean needsBlurBuild = true;
    private BannerAdLoader bannerAd = null;
    private final String innerAdTag = "quickInner";
    TextView circleTypeText;
    DrawerCircleView circleDrawView;
    ImageView overlayView;
    ImageView gaussianView;

    /**
     * Raw AsyncTask that produces the blurred bitmaps. onPreExecute and onPostExecute run on the
     * UI thread, and doInBackground runs on a worker thread. It is always started with a single
     * empty string, which computeBlurs ignores.
     */
    private class BlurTask extends AsyncTask {
        Bitmap resultBitmap;
        private BlurTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The params are cast to String[] only to fit the varargs signature of computeBlurs;
            // their contents are not read.
            return this.computeBlurs((String[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            // The value here is resultBitmap from computeBlurs, that is, whichever variant matched
            // the stored preference.
            this.showResult((Bitmap) object);
        }

        @Override
        protected void onPreExecute() {
            // Shows the non-cancelable dialog before any blur work starts. showResult dismisses it
            // unless the activity is already finishing.
            SwiftMurkyActivity.this.showProgress();
        }

        // Builds the selected blur first; the other previews are built once per new image.
        protected Bitmap computeBlurs(String ... stringArray) {
            // Keys are checked in the order simple, line, glass, box. Any other state falls to the
            // last branch, including "pixl" set to yes or no key set at all, and builds the
            // Gaussian variant. That matches the pixl click, which shows gaussianBitmap.
            String blurSimple = SwiftMurkyActivity.this.blurPrefs.getString("simple", "");
            String blurLine = SwiftMurkyActivity.this.blurPrefs.getString("line", "");
            String blurBox = SwiftMurkyActivity.this.blurPrefs.getString("box", "");
            String blurGlass = SwiftMurkyActivity.this.blurPrefs.getString("glass", "");
            if (blurSimple.equals("yes")) {
                // Each branch writes the activity's bitmap fields from this worker thread.
                // showResult reads them on the UI thread after the method returns.
                SwiftMurkyActivity.this.simpleBlurBitmap = FastBlur.blur(SwiftMurkyActivity.this.sourceBitmap, 1.0f, 60);
                this.resultBitmap = SwiftMurkyActivity.this.simpleBlurBitmap;
                if (SwiftMurkyActivity.this.needsBlurBuild) {
                    // The radial blur is centred on the image: for a 720x540 source the centre
                    // passed is (360, 270), using integer division.
                    SwiftMurkyActivity.this.lineBlurBitmap = RadialBlurUtils.blur(SwiftMurkyActivity.this.sourceBitmap, SwiftMurkyActivity.this.sourceBitmap.getWidth() / 2, SwiftMurkyActivity.this.sourceBitmap.getHeight() / 2, 0.02f);
                    SwiftMurkyActivity.this.glassBitmap = SwiftMurkyActivity.this.createGlassBlur();
                    SwiftMurkyActivity.this.boxBlurBitmap = SwiftMurkyActivity.this.createBoxBlur();
                    SwiftMurkyActivity.this.gaussianBitmap = SwiftMurkyActivity.this.createGaussianBlur();
                    // Cleared only after all four other variants have been assigned, so a later
                    // run rebuilds just the selected one.
                    SwiftMurkyActivity.this.needsBlurBuild = false;
                }
            } else if (blurLine.equals("yes")) {
                SwiftMurkyActivity.this.lineBlurBitmap = RadialBlurUtils.blur(SwiftMurkyActivity.this.sourceBitmap, SwiftMurkyActivity.this.sourceBitmap.getWidth() / 2, SwiftMurkyActivity.this.sourceBitmap.getHeight() / 2, 0.02f);
                this.resultBitmap = SwiftMurkyActivity.this.lineBlurBitmap;
                if (SwiftMurkyActivity.this.needsBlurBuild) {
                    SwiftMurkyActivity.this.simpleBlurBitmap = FastBlur.blur(SwiftMurkyActivity.this.sourceBitmap, 1.0f, 60);
                    SwiftMurkyActivity.this.glassBitmap = SwiftMurkyActivity.this.createGlassBlur();
                    SwiftMurkyActivity.this.boxBlurBitmap = SwiftMurkyActivity.this.createBoxBlur();
                    SwiftMurkyActivity.this.gaussianBitmap = SwiftMurkyActivity.this.createGaussianBlur();
                    SwiftMurkyActivity.this.needsBlurBuild = false;
                }
            } else if (blurGlass.equals("yes")) {
                SwiftMurkyActivity.this.glassBitmap = SwiftMurkyActivity.this.createGlassBlur();
                this.resultBitmap = SwiftMurkyActivity.this.glassBitmap;
                if (SwiftMurkyActivity.this.needsBlurBuild) {
                    SwiftMurkyActivity.this.simpleBlurBitmap = FastBlur.blur(SwiftMurkyActivity.this.sourceBitmap, 1.0f, 60);
                    SwiftMurkyActivity.this.lineBlurBitmap = RadialBlurUtils.blur(SwiftMurkyActivity.this.sourceBitmap, SwiftMurkyActivity.this.sourceBitmap.getWidth() / 2, SwiftMurkyActivity.this.sourceBitmap.getHeight() / 2, 0.02f);
                    SwiftMurkyActivity.this.boxBlurBitmap = SwiftMurkyActivity.this.createBoxBlur();
                    SwiftMurkyActivity.this.gaussianBitmap = SwiftMurkyActivity.this.createGaussianBlur();
                    SwiftMurkyActivity.this.needsBlurBuild = false;
                }
            } else if (blurBox.equals("yes")) {
                SwiftMurkyActivity.this.boxBlurBitmap = SwiftMurkyActivity.this.createBoxBlur();
                this.resultBitmap = SwiftMurkyActivity.this.boxBlurBitmap;
                if (SwiftMurkyActivity.this.needsBlurBuild) {
                    SwiftMurkyActivity.this.simpleBlurBitmap = FastBlur.blur(SwiftMurkyActivity.this.sourceBitmap, 1.0f, 60);
                    SwiftMurkyActivity.this.lineBlurBitmap = RadialBlurUtils.blur(SwiftMurkyActivity.this.sourceBitmap, SwiftMurkyActivity.this.sourceBitmap.getWidth() / 2, SwiftMurkyActivity.this.sourceBitmap.getHeight() / 2, 0.02f);
                    SwiftMurkyActivity.this.glassBitmap = SwiftMurkyActivity.this.createGlassBlur();
                    SwiftMurkyActivity.this.gaussianBitmap = SwiftMurkyActivity.this.createGaussianBlur();
                    SwiftMurkyActivity.this.needsBlurBuild = false;
                }
            } else {
                SwiftMurkyActivity.this.gaussianBitmap = SwiftMurkyActivity.this.createGaussianBlur();
                this.resultBitmap = SwiftMurkyActivity.this.gaussianBitmap;
                if (SwiftMurkyActivity.this.needsBlurBuild) {
                    SwiftMurkyActivity.this.simpleBlurBitmap = FastBlur.blur(SwiftMurkyActivity.this.sourceBitmap, 1.0f, 60);
                    SwiftMurkyActivity.this.lineBlurBitmap = RadialBlurUtils.blur(SwiftMurkyActivity.this.sourceBitmap, SwiftMurkyActivity.this.sourceBitmap.getWidth() / 2, SwiftMurkyActivity.this.sourceBitmap.getHeight() / 2, 0.02f);
                    SwiftMurkyActivity.this.glassBitmap = SwiftMurkyActivity.this.createGlassBlur();
                    SwiftMurkyActivity.this.boxBlurBitmap = SwiftMurkyActivity.this.createBoxBlur();
                    SwiftMurkyActivity.this.needsBlurBuild = false;
                }
            }
            return this.resultBitmap;
        }

        protected void showResult(Bitmap blurredBitmap) {
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). The version test comes first
            // so the call is skipped on older devices. If the activity is finishing, the dialog
            // and views are left untouched.
            if (SwiftMurkyActivity.this.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && SwiftMurkyActivity.this.isDestroyed()) {
                return;
            }
            SwiftMurkyActivity.this.hideProgress();
            // Set before the scale check, so even a failed scale lets the next setSourceBitmap
            // start a new task.
            SwiftMurkyActivity.this.needsReprocess = true;
            // Scaled copy used for layout sizing and the draw views. If it is null, a toast is
            // shown and the previews keep their old bitmaps.
            SwiftMurkyActivity.this.overlayBitmap = BitmapLoader.scaleToFit(blurredBitmap, (int) screenWidth, (int) maxImageHeight);
            if (SwiftMurkyActivity.this.overlayBitmap == null) {
                Toast.makeText(SwiftMurkyActivity.this.getApplicationContext(), SwiftMurkyActivity.this.getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
                return;
            }
            // completeLayout is resized to the scaled bitmap so the later capture in
            // saveResultImage matches the displayed image area.
            SwiftMurkyActivity.this.completeLayout.getLayoutParams().width = SwiftMurkyActivity.this.overlayBitmap.getWidth();
            SwiftMurkyActivity.this.completeLayout.getLayoutParams().height = SwiftMurkyActivity.this.overlayBitmap.getHeight();
            SwiftMurkyActivity.this.completeLayout.requestLayout();
            SwiftMurkyActivity.this.completeLayout.postInvalidate();
            // overlayView gets the unscaled result, while the draw views receive the scaled
            // overlayBitmap.
            SwiftMurkyActivity.this.overlayView.setImageBitmap(blurredBitmap);
            // All five preview thumbnails are refreshed. Variants not built in this run keep the
            // bitmaps from an earlier run.
            SwiftMurkyActivity.this.simpleView.setImageBitmap(SwiftMurkyActivity.this.simpleBlurBitmap);
            SwiftMurkyActivity.this.lineView.setImageBitmap(SwiftMurkyActivity.this.lineBlurBitmap);
            SwiftMurkyActivity.this.glassView.setImageBitmap(SwiftMurkyActivity.this.glassBitmap);
            SwiftMurkyActivity.this.boxView.setImageBitmap(SwiftMurkyActivity.this.boxBlurBitmap);
            SwiftMurkyActivity.this.gaussianView.setImageBitmap(SwiftMurkyActivity.this.gaussianBitmap);
            // Both draw views are reset, whichever shape is visible, so switching shapes later
            // needs no new setup.
            SwiftMurkyActivity.this.circleDrawView.setupCanvas(SwiftMurkyActivity.this.tapRadiusPx, SwiftMurkyActivity.this.overlayBitmap, SwiftMurkyActivity.this.overlayView, SwiftMurkyActivity.this.scaleFactor, SwiftMurkyActivity.this.screenWidth);
            SwiftMurkyActivity.this.rectDrawView.setupCanvas(SwiftMurkyActivity.this.tapRadiusPx, SwiftMurkyActivity.this.overlayBitmap, SwiftMurkyActivity.this.overlayView, SwiftMurkyActivity.this.scaleFactor, SwiftMurkyActivity.this.screenWidth);
            SwiftMurkyActivity.this.circleDrawView.invalidate();
            SwiftMurkyActivity.this.rectDrawView.invalidate();
        }
    }

    /**
     * Renders completeLayout into a JPEG inside appDirPath, named by the current time in
     * milliseconds. The file is then scanned and PartakeActivity opened through the interstitial.
     * Errors are printed and the file is deleted, and the follow-up runs only if the file exists.
     */
    private void saveResultImage() {
        this.savedImagePath = this.appDirPath + "/" + System.currentTimeMillis() + ".jpg";
        File file = new File(this.savedImagePath);
        try {
            // Both draw views are hidden before drawing so their outlines and handles are not
            // baked into the saved image.
            this.circleDrawView.setVisibility(View.GONE);
            this.rectDrawView.setVisibility(View.GONE);
            // Measuring with UNSPECIFIED lets completeLayout report its own size. Laying it out at
            // that size makes getWidth and getHeight valid for the capture bitmap.
            this.completeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.completeLayout.layout(0, 0, this.completeLayout.getMeasuredWidth(), this.completeLayout.getMeasuredHeight());
            // ARGB_4444 keeps the capture small in memory. JPEG drops the alpha channel when
            // compressing.
            Bitmap captureBitmap = Bitmap.createBitmap(this.completeLayout.getWidth(), this.completeLayout.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas draw = new Canvas(captureBitmap);
            this.completeLayout.draw(draw);
            // Restores whichever draw view matches the current shape.
            if (this.blurShape.equals("circle")) {
                this.circleDrawView.setVisibility(View.VISIBLE);
                this.rectDrawView.setVisibility(View.GONE);
            } else {
                if (this.blurShape.equals("Ract")) {
                    this.circleDrawView.setVisibility(View.GONE);
                    this.rectDrawView.setVisibility(View.VISIBLE);

                } else {
                    this.circleDrawView.setVisibility(View.GONE);
                    this.rectDrawView.setVisibility(View.GONE);
                }
            }
            OutputStream output = new FileOutputStream(file);
            try {
                if (!captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                    // A false return from compress is turned into an exception, so the catch below
                    // deletes the partial file.
                    throw new IOException("JPEG not written");
                }
                output.flush();
            } finally {
                // The stream is closed in finally, so an exception thrown during compress still
                // releases the file handle before the outer catch runs.
                output.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // After a failure the file is removed. The exists check below then skips scanning,
            // opening the next screen and the success toast.
            file.delete();
        }
        if (file.exists()) {
            // Registers the new file with the media scanner. The client is given its connection
            // before connect is called.
            MediaScanClient scanClient = new MediaScanClient(this.savedImagePath);
            MediaScannerConnection scanConn = new MediaScannerConnection(this, scanClient);
            scanClient.setConnection(scanConn);
            scanConn.connect();
            Intent resultIntent = new Intent(this, PartakeActivity.class);
            resultIntent.putExtra("imageSaveLocation", this.savedImagePath);
            // PartakeActivity is opened through the interstitial manager, with the saved path
            // under the "imageSaveLocation" extra.
            this.interstitialAd.showThenOpenIntent(resultIntent, true);
            Toast.makeText(this, this.getString(R.string.save_success_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds the shape tabs, the five preview thumbnails, the blur option buttons and their seek
     * bars. It then restores the last chosen blur from preferences. It must run after onCreate has
     * found blurTypeLayout and the draw views, and before setSourceBitmap, which needs blurPrefs
     * for BlurTask.
     */
    private void initViews() {
        this.circleTypeText = this.findViewById(R.id.tvCircle);
        this.circleTypeText.setOnClickListener(this);
        this.linearTypeText = this.findViewById(R.id.tvLinear);
        this.linearTypeText.setOnClickListener(this);
        this.blurTypeText = this.findViewById(R.id.tvBlurType);
        this.blurTypeText.setOnClickListener(this);
        this.simpleView = this.findViewById(R.id.img11);
        this.lineView = this.findViewById(R.id.img22);
        this.glassView = this.findViewById(R.id.img33);
        this.boxView = this.findViewById(R.id.img44);
        this.gaussianView = this.findViewById(R.id.img55);
        this.blurOptionViews[0] = this.findViewById(R.id.imag_blur_line);
        this.blurOptionViews[1] = this.findViewById(R.id.imag_blur_simple);
        this.blurOptionViews[2] = this.findViewById(R.id.imag_blur_glassrine);
        this.blurOptionViews[3] = this.findViewById(R.id.imag_blur_box);
        this.blurOptionViews[4] = this.findViewById(R.id.imag_blur_pixl);
        for (View option : this.blurOptionViews) {
            option.setOnClickListener(this);
        }
        this.seekBarViews[0] = this.findViewById(R.id.seek_motion);
        this.seekBarViews[1] = this.findViewById(R.id.seek_gausian);
        this.seekBarViews[2] = this.findViewById(R.id.seek_line);
        this.seekBarViews[3] = this.findViewById(R.id.seek_box);
        this.seekBarViews[4] = this.findViewById(R.id.seek_pixcel);
        // The seek bars are looked up again as SeekBar to set their range, because seekBarViews
        // holds them only as View.
        SeekBar seek_motion = this.findViewById(R.id.seek_motion);
        SeekBar seek_gausian = this.findViewById(R.id.seek_gausian);
        SeekBar seek_line = this.findViewById(R.id.seek_line);
        SeekBar seek_box = this.findViewById(R.id.seek_box);
        SeekBar seek_pixcel = this.findViewById(R.id.seek_pixcel);
        // Each bar runs 0 to 254 and starts at its maximum. onProgressChanged passes this progress
        // to updateOverlayAlpha.
        seek_motion.setMax(254);
        seek_motion.setProgress(254);
        seek_gausian.setMax(254);
        seek_gausian.setProgress(254);
        seek_line.setMax(254);
        seek_line.setProgress(254);
        seek_box.setMax(254);
        seek_box.setProgress(254);
        seek_pixcel.setMax(254);
        seek_pixcel.setProgress(254);
        seek_motion.setOnSeekBarChangeListener(this);
        seek_gausian.setOnSeekBarChangeListener(this);
        seek_line.setOnSeekBarChangeListener(this);
        seek_box.setOnSeekBarChangeListener(this);
        seek_pixcel.setOnSeekBarChangeListener(this);
        // Editor and reader share the "MY_PREFS_NAME" file in private mode. commit writes
        // synchronously.
        this.prefsEditor = this.getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        this.blurPrefs = this.getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // The click handlers set exactly one key to yes, so for values this class writes at most
        // one branch matches. This order starts with line, but computeBlurs starts with simple.
        if (this.blurPrefs.getString("line", "").equals("yes")) {
            this.selectBlurOption(R.id.imag_blur_line);
        } else if (this.blurPrefs.getString("simple", "").equals("yes")) {
            this.selectBlurOption(R.id.imag_blur_simple);
        } else if (this.blurPrefs.getString("glass", "").equals("yes")) {
            this.selectBlurOption(R.id.imag_blur_glassrine);
        } else if (this.blurPrefs.getString("box", "").equals("yes")) {
            this.selectBlurOption(R.id.imag_blur_box);
        } else if (this.blurPrefs.getString("pixl", "").equals("yes")) {
            this.selectBlurOption(R.id.imag_blur_pixl);
        } else {
            // With no stored choice, glass becomes the default and is saved at once, so the first
            // BlurTask also takes the glass branch.
            this.selectBlurOption(R.id.imag_blur_glassrine);
            this.prefsEditor.putString("glass", "yes");
            this.prefsEditor.commit();
        }
    }

    // Uses the shorter side of the image divided by sampleDivisor.
    private float computeScaleFactor() {
        // Reads the dimensions of the scaled source and stores them in imageWidth and imageHeight.
        if (this.sourceBitmap != null) {
            this.imageWidth = this.sourceBitmap.getWidth();
            this.imageHeight = this.sourceBitmap.getHeight();
            if (this.imageWidth > this.imageHeight) {
                // Integer division happens before the result becomes a float. For a 721x541 image
                // with sampleDivisor 2, this gives 541 / 2 = 270.
                this.scaleFactor = this.imageHeight / this.sampleDivisor;
            } else if (this.imageHeight > this.imageWidth || this.imageHeight == this.imageWidth) {
                this.scaleFactor = this.imageWidth / this.sampleDivisor;
            }
        } else {
            // Without a source, the last stored imageHeight is used, which is 0 before any image
            // has loaded.
            this.scaleFactor = this.imageHeight / this.sampleDivisor;
            Log.e("complete else  <200 , w=" + this.imageWidth, "h=" + this.imageHeight);
        }
        return this.scaleFactor;
    }

    private void initAds() {
        // The interstitial manager is used by back, the back key and save. It must exist before
        // any of these clicks can happen.
        this.interstitialAd = new InterstitialAdManager(this, this.interstitialAdTag);
        this.bannerAd = new BannerAdLoader(this.findViewById(R.id.banner_holder), this.innerAdTag, BannerSize.SMALL);
    }

    /**
     * Entry point for every new image. It scales the input to fit the screen, resizes
     * completeLayout, shows the image and, unless a BlurTask is already running, starts one.
     * Failed scaling at either step shows the picUpImg toast and leaves the previous image in
     * place.
     */
    private void setSourceBitmap(Bitmap input) {
        this.sourceBitmap = BitmapLoader.scaleToFit(input, (int) this.screenWidth, (int) this.maxImageHeight);
        if (this.sourceBitmap != null) {
            // sampleDivisor must be set before computeScaleFactor, which reads it.
            this.sampleDivisor = 1 + this.baseAlpha;
            this.scaleFactor = this.computeScaleFactor();
            // The resize is posted so it runs on the UI thread after the current work. The
            // runnable reads sourceBitmap when it runs, not now.
            this.completeLayout.post(new LayoutRunnable());
            // The source is already scaled to the same bounds, so this second scale fits the same
            // limits.
            this.overlayBitmap = BitmapLoader.scaleToFit(this.sourceBitmap, (int) this.screenWidth, (int) this.maxImageHeight);
            if (this.overlayBitmap != null) {
                this.overlayView.setImageBitmap(this.overlayBitmap);
                this.previewView.setImageBitmap(this.sourceBitmap);
                // The draw views first receive the unblurred overlay. showResult replaces it with
                // the blurred one when the task finishes.
                this.circleDrawView.setupCanvas(this.tapRadiusPx, this.overlayBitmap, this.overlayView, this.scaleFactor, this.screenWidth);
                this.rectDrawView.setupCanvas(this.tapRadiusPx, this.overlayBitmap, this.overlayView, this.scaleFactor, this.screenWidth);
                if (this.needsReprocess) {
                    BlurTask blurTask = new BlurTask();
                    blurTask.execute(new String[]{""});
                    this.needsReprocess = false;
                }
                return;
            }
        }
        Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
    }

    private void clearBlurState() {
    }

    /**
     * Only acts when a shape is active; for other values of blurShape the seek bar has no visible
     * effect.
     */
    private void updateOverlayAlpha(int progress) {
        if (this.blurShape.equals("circle") || this.blurShape.equals("Ract")) {
            this.overlayView.setVisibility(View.VISIBLE);
            this.overlayView.setAlpha(progress + this.baseAlpha);
        }
    }

    /**
     * Swaps the shown variant without running any blur. It scales the chosen prebuilt bitmap,
     * shows it, and hands it to both draw views through setValuesOnCanvas1.
     */
    private void setOverlayBitmap(Bitmap active) {
        this.overlayBitmap = BitmapLoader.scaleToFit(active, (int) this.screenWidth, (int) this.maxImageHeight);
        this.overlayView.setImageBitmap(this.overlayBitmap);
        this.circleDrawView.setValuesOnCanvas1(this.overlayBitmap);
        this.rectDrawView.setValuesOnCanvas1(this.overlayBitmap);
    }

    /**
     * Each of the three GPU helpers creates its own GPUImage and filter per call, adjusts the
     * filter through FilterApplier with a fixed level, and returns a new bitmap rendered from
     * sourceBitmap. They are called from BlurTask on the worker thread. Glass uses level 100,
     * Gaussian 10 and box 200.
     */
    private Bitmap createGlassBlur() {
        GPUImage gpuImage = new GPUImage(SwiftMurkyActivity.this);
        GPUImageGlassSphereFilter filter = new GPUImageGlassSphereFilter();
        gpuImage.setFilter(filter);
        new GpuBlurUtils.FilterApplier(filter).adjust(100);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(SwiftMurkyActivity.this.sourceBitmap);
    }

    private Bitmap createGaussianBlur() {
        GPUImage gpuImage = new GPUImage(SwiftMurkyActivity.this);
        GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
        gpuImage.setFilter(filter);
        new GpuBlurUtils.FilterApplier(filter).adjust(10);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(SwiftMurkyActivity.this.sourceBitmap);
    }

    private Bitmap createBoxBlur() {
        GPUImage gpuImage = new GPUImage(SwiftMurkyActivity.this);
        GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
        gpuImage.setFilter(filter);
        new GpuBlurUtils.FilterApplier(filter).adjust(200);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(SwiftMurkyActivity.this.sourceBitmap);
    }


    /**
     * The dialog is created once and reused on later calls. It cannot be cancelled by the user, so
     * it stays up until hideProgress runs.
     */
    private void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(this.getString(R.string.processing));
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.show();
    }


    /**
     * On API 19 and above, OPEN_DOCUMENT is started through ImagePickerManager, but only when it
     * reports gallery permission. Otherwise request code 105 in onRequestPermissionsResult starts
     * the picker with the manager's pending intent. Older devices use a GET_CONTENT chooser with
     * request 101, which onActivityResult forwards to SliceActivity.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.addCategory("android.intent.category.OPENABLE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction("android.intent.action.OPEN_DOCUMENT");
            if (ImagePickerManager.getInstance().hasGalleryPermission(this)) {
                ImagePickerManager.getInstance().startPicker(this, intent);
            }
            return;
        }
        intent.setAction("android.intent.action.GET_CONTENT");
        this.startActivityForResult(Intent.createChooser(intent, this.getString(R.string.select_image)), 101);
    }

    /**
     * Checks both null and isShowing, so it is safe to call from onDestroy before any task has
     * run.
     */
    private void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    private void showSourceDialog() {
        final CharSequence[] items = new CharSequence[]{this.getString(R.string.pick_gallery), this.getString(R.string.pick_camera), this.getString(R.string.cancel)};
        final DialogInterface.OnClickListener pickerClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clicked entry is matched by comparing its text with the same string
                // resources used to build items, not by index.
                if (items[which].equals(SwiftMurkyActivity.this.getString(R.string.pick_camera))) {
                    // The camera opens only if the manager reports permission. A granted request
                    // 104 in onRequestPermissionsResult opens it later.
                    if (ImagePickerManager.getInstance().hasCameraPermission(SwiftMurkyActivity.this)) {
                        ImagePickerManager.getInstance().openCamera(SwiftMurkyActivity.this);
                    }
                } else if (items[which].equals(SwiftMurkyActivity.this.getString(R.string.pick_gallery))) {
                    SwiftMurkyActivity.this.openImagePicker();
                } else if (items[which].equals(SwiftMurkyActivity.this.getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        };
        AlertDialog.Builder sourceDialogBuilder = new AlertDialog.Builder(this);
        sourceDialogBuilder.setTitle(this.getString(R.string.add_photo));
        sourceDialogBuilder.setItems(items, pickerClickListener);
        sourceDialogBuilder.show();
    }

    /**
     * Only RESULT_OK is handled. Gallery (101) and camera (100) results both go to
     * SliceActivity, with "from" true for camera and false for gallery. Its result (106) is read
     * from the static SliceActivity.croppedImage.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent cropIntent;
        Uri selectedUri;
        // With any result other than RESULT_OK nothing happens, so a cancelled crop keeps the
        // current image.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                cropIntent = new Intent(this, SliceActivity.class);
                cropIntent.putExtra("from", false);
                // For a gallery result, the picked content Uri from the returned data is forwarded
                // to SliceActivity under "key_uri".
                selectedUri = data.getData();
            } else if (requestCode != 100) {
                if (requestCode == 106 && SliceActivity.croppedImage != null) {
                    // A new cropped image needs a fresh set of all five variants, not just the
                    // selected one.
                    this.needsBlurBuild = true;
                    this.setSourceBitmap(SliceActivity.croppedImage);
                }
                return;
            } else {
                cropIntent = new Intent(this, SliceActivity.class);
                cropIntent.putExtra("from", true);
                // For a camera result, the Uri stored by ImagePickerManager is used, since the
                // image location comes from the manager rather than the returned data.
                selectedUri = ImagePickerManager.getInstance().getCameraUri();
            }
            cropIntent.putExtra("key_uri", selectedUri);
            startActivityForResult(cropIntent, 106);
        }
    }

    /**
     * Dispatches every button in the screen. Back and save go through the interstitial or a
     * confirm dialog, the three tabs switch shape or open the blur panel, and the five blur
     * options store the choice and swap the overlay.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                // Same path as the hardware back key in onKeyDown.
                this.interstitialAd.showThenOpenActivity(OwnerActivity.class, true);
                return;
            }
            case R.id.add: {
                this.showSourceDialog();
                return;
            }
            case R.id.save: {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(this.getString(R.string.confirm));
                alertDialog.setMessage(this.getString(R.string.save_question));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // If storage permission is missing, nothing is saved here. A granted
                        // request 102 calls saveResultImage from onRequestPermissionsResult.
                        if (ImagePickerManager.getInstance().hasStoragePermission(SwiftMurkyActivity.this)) {
                            SwiftMurkyActivity.this.saveResultImage();
                        }
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                return;
            }
            // Switching shape closes the blur-type panel if it is open. It also
            // stops any fade on either draw view and resets the rectangle's paints to full alpha
            // so its handles show at once.
            case R.id.tvLinear: {
                this.blurShape = "Ract";
                this.selectionFlag = "n";
                if (this.blurTypeLayout.getVisibility() == View.VISIBLE) {
                    this.blurTypeLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
                    this.blurTypeLayout.setVisibility(View.GONE);
                }
                this.circleTypeText.setSelected(false);
                this.linearTypeText.setSelected(true);
                this.blurTypeText.setSelected(false);
                if (this.rectDrawView.fadeAnimator != null) {
                    this.rectDrawView.fadeAnimator.cancel();
                }
                if (this.circleDrawView.fadeAnimator != null) {
                    this.circleDrawView.fadeAnimator.cancel();
                }
                this.overlayView.setVisibility(View.VISIBLE);
                this.circleDrawView.setVisibility(View.GONE);
                this.rectDrawView.setVisibility(View.VISIBLE);
                this.rectDrawView.outerPaint.setAlpha(255);
                this.rectDrawView.innerPaint.setAlpha(255);
                this.rectDrawView.handlePaint.setAlpha(255);
                this.rectDrawView.invalidate();
                Log.e("s2", "" + this.blurPrefs.getString("ract", ""));
                return;
            }
            case R.id.tvCircle: {
                this.blurShape = "circle";
                this.selectionFlag = "n";
                if (this.blurTypeLayout.getVisibility() == View.VISIBLE) {
                    this.blurTypeLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
                    this.blurTypeLayout.setVisibility(View.GONE);
                }
                this.overlayView.setVisibility(View.VISIBLE);
                this.circleTypeText.setSelected(true);
                this.linearTypeText.setSelected(false);
                this.blurTypeText.setSelected(false);

                this.rectDrawView.setVisibility(View.GONE);
                if (this.rectDrawView.fadeAnimator != null) {
                    this.rectDrawView.fadeAnimator.cancel();
                }
                if (this.circleDrawView.fadeAnimator != null) {
                    this.circleDrawView.fadeAnimator.cancel();
                }
                this.circleDrawView.setVisibility(View.VISIBLE);
                this.circleDrawView.outerPaint.setAlpha(255);
                this.circleDrawView.innerPaint.setAlpha(255);
                this.circleDrawView.handlePaint.setAlpha(255);
                this.circleDrawView.invalidate();
                Log.e("s1", "" + this.blurPrefs.getString("circle", ""));
                return;
            }
            // Keeps the current shape but brings its draw view back at full alpha. It then slides
            // the blur-type panel up if it is hidden. Unlike the shape tabs, this never closes the
            // panel.
            case R.id.tvBlurType: {
                this.circleTypeText.setSelected(false);
                this.linearTypeText.setSelected(false);
                this.blurTypeText.setSelected(true);

                if (this.blurShape.equals("circle")) {
                    if (this.rectDrawView.fadeAnimator != null) {
                        this.rectDrawView.fadeAnimator.cancel();
                    }
                    if (this.circleDrawView.fadeAnimator != null) {
                        this.circleDrawView.fadeAnimator.cancel();
                    }
                    this.circleDrawView.setVisibility(View.VISIBLE);
                    this.circleDrawView.outerPaint.setAlpha(255);
                    this.circleDrawView.innerPaint.setAlpha(255);
                    this.circleDrawView.handlePaint.setAlpha(255);
                    this.circleDrawView.invalidate();
                    this.overlayView.setVisibility(View.VISIBLE);
                    this.circleDrawView.setVisibility(View.VISIBLE);
                    this.rectDrawView.setVisibility(View.GONE);
                } else if (this.blurShape.equals("Ract")) {
                    if (this.rectDrawView.fadeAnimator != null) {
                        this.rectDrawView.fadeAnimator.cancel();
                    }
                    if (this.circleDrawView.fadeAnimator != null) {
                        this.circleDrawView.fadeAnimator.cancel();
                    }
                    this.rectDrawView.outerPaint.setAlpha(255);
                    this.rectDrawView.innerPaint.setAlpha(255);
                    this.rectDrawView.handlePaint.setAlpha(255);
                    this.rectDrawView.invalidate();
                    this.overlayView.setVisibility(View.VISIBLE);
                    this.rectDrawView.setVisibility(View.VISIBLE);
                    this.circleDrawView.setVisibility(View.GONE);
                }
                if (this.blurTypeLayout.getVisibility() == View.GONE) {
                    this.blurTypeLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
                    this.blurTypeLayout.setVisibility(View.VISIBLE);
                }
                Log.e("s6", "" + this.blurPrefs.getString("blurtype", ""));
                return;
            }
            // Each blur option writes all five keys, exactly one as yes, and commits
            // synchronously, so the next BlurTask and the next initViews see the new choice. The
            // overlay switches to the variant already built by the last BlurTask.
            case R.id.imag_blur_simple: {
                this.selectBlurOption(R.id.imag_blur_simple);
                this.prefsEditor.putString("simple", "yes");
                this.prefsEditor.putString("line", "n");
                this.prefsEditor.putString("glass", "n");
                this.prefsEditor.putString("box", "n");
                this.prefsEditor.putString("pixl", "n");
                this.prefsEditor.commit();
                this.setOverlayBitmap(this.simpleBlurBitmap);
                return;
            }
            case R.id.imag_blur_line: {
                this.selectBlurOption(R.id.imag_blur_line);
                this.prefsEditor.putString("simple", "n");
                this.prefsEditor.putString("line", "yes");
                this.prefsEditor.putString("glass", "n");
                this.prefsEditor.putString("box", "n");
                this.prefsEditor.putString("pixl", "n");
                this.prefsEditor.commit();
                this.setOverlayBitmap(this.lineBlurBitmap);
                return;
            }
            case R.id.imag_blur_box: {
                this.selectBlurOption(R.id.imag_blur_box);
                this.prefsEditor.putString("simple", "n");
                this.prefsEditor.putString("line", "n");
                this.prefsEditor.putString("glass", "n");
                this.prefsEditor.putString("box", "yes");
                this.prefsEditor.putString("pixl", "n");
                this.prefsEditor.commit();
                this.setOverlayBitmap(this.boxBlurBitmap);
                return;
            }
            case R.id.imag_blur_pixl: {
                this.selectBlurOption(R.id.imag_blur_pixl);
                this.prefsEditor.putString("simple", "n");
                this.prefsEditor.putString("line", "n");
                this.prefsEditor.putString("glass", "n");
                this.prefsEditor.putString("box", "n");
                this.prefsEditor.putString("pixl", "yes");
                this.prefsEditor.commit();
                // The pixl option shows the Gaussian variant, matching the final branch of
                // computeBlurs.
                this.setOverlayBitmap(this.gaussianBitmap);
                return;
            }
            case R.id.imag_blur_glassrine: {
                this.selectBlurOption(R.id.imag_blur_glassrine);
                this.prefsEditor.putString("simple", "n");
                this.prefsEditor.putString("line", "n");
                this.prefsEditor.putString("glass", "yes");
                this.prefsEditor.putString("box", "n");
                this.prefsEditor.putString("pixl", "n");
                this.prefsEditor.commit();
                this.setOverlayBitmap(this.glassBitmap);
                return;
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_swift_murky);
        this.initAds();
        this.findViewById(R.id.back).setOnClickListener(this);
        // Default preferences are loaded here, separately from "MY_PREFS_NAME".
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Converted once here and passed to both draw views through every setupCanvas call.
        this.tapRadiusPx = DensityUtils.dpToPx(this, 65);
        this.addButton = this.findViewById(R.id.add);
        this.addButton.setOnClickListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        // Leaves 190 dp of height for the surrounding layout when a navigation bar is present,
        // otherwise 140 dp. On a 1920 px display at density 3 with a bar, that is 1920 - 570 =
        // 1350.
        if (DeviceUtil.hasNavigationBar(this)) {
            this.maxImageHeight = metrics.heightPixels - BitmapLoader.dpToPx(this, 190);
        } else {
            this.maxImageHeight = metrics.heightPixels - BitmapLoader.dpToPx(this, 140);
        }
        // These views must be found before initViews and setSourceBitmap, which use
        // completeLayout, overlayView, previewView, blurTypeLayout and both draw views.
        this.overlayView = this.findViewById(R.id.overlay_image);
        this.completeLayout = this.findViewById(R.id.complete_image);
        this.saveButton = this.findViewById(R.id.save);
        this.saveButton.setOnClickListener(this);
        this.circleDrawView = this.findViewById(R.id.drawView);
        this.rectDrawView = this.findViewById(R.id.drawRectView);
        this.previewView = this.findViewById(R.id.imageView);
        this.blurTypeLayout = this.findViewById(R.id.lay_blrType);

        this.initViews();
        // A bundled drawable is the first image. If it fails to decode, the screen stays empty and
        // the circle tab is not selected.
        Bitmap input = BitmapFactory.decodeResource(this.getResources(), R.drawable.lead);
        if (input != null) {
            this.setSourceBitmap(input);
            this.circleTypeText.setSelected(true);
        }
        this.clearBlurState();
        File appDirFile = new File(this.appDirPath);
        if (!appDirFile.exists()) {
            // The folder is created so saveResultImage can open its file inside it.
            appDirFile.mkdirs();
        }
    }

    protected void onDestroy() {
        // Both ad objects are released and cleared. The progress dialog is dismissed before
        // super.onDestroy so no dialog window outlives the activity.
        if (this.interstitialAd != null) {
            this.interstitialAd.release();
            this.interstitialAd = null;
        }
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
            this.bannerAd = null;
        }
        this.hideProgress();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through the interstitial to OwnerActivity, like the on-screen back button.
            this.interstitialAd.showThenOpenActivity(OwnerActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * All five bars share the same handler, so each one drives the overlay the same way with
     * progress from 0 to 254.
     */
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        switch (bar.getId()) {
            case R.id.seek_motion:
                updateOverlayAlpha(progress);
                break;
            case R.id.seek_gausian:
                updateOverlayAlpha(progress);
                break;
            case R.id.seek_line:
                updateOverlayAlpha(progress);
                break;
            case R.id.seek_box:
                updateOverlayAlpha(progress);
                break;
            case R.id.seek_pixcel:
                updateOverlayAlpha(progress);
                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 104 (camera) needs two results, storage at index 0 and camera at index 1, and
        // opens the camera only when both are granted. Request 105 (gallery) needs one grant and
        // restarts the picker with the pending intent from ImagePickerManager.
        if (requestCode == 104 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            ImagePickerManager.getInstance().openCamera(this);
        } else if (requestCode == 105 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ImagePickerManager.getInstance().startPicker(this, ImagePickerManager.getInstance().getPendingIntent());
        } else {
            // Request 102 is the save path. When it is granted, the image is saved and no message
            // follows, since the first result is not DENIED.
            if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.saveResultImage();
            }
            String message = null;
            // For request 104, a message appears only when a denied permission also has no
            // rationale to show. Storage is checked before camera.
            if (requestCode == 104 && grantResults.length > 1) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    message = this.getString(R.string.external_storage_permission);
                } else if (grantResults[1] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                    message = this.getString(R.string.camera_permission);
                }
            } else {
                // For 105 or 102 with a denied first result, the storage message is set unless
                // rationale should be shown for both write and read storage.
                if (!(requestCode != 105 && requestCode != 102 || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_DENIED
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE"))) {
                    message = this.getString(R.string.external_storage_permission);
                }
            }
            if (message != null) {
                DialogUtil.showPermissionDialog(this, message);
                return;
            }
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
    }

    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Highlights the option whose id matches and shows the seek bar at the same index, then hides
     * all others. An id that matches no option hides every seek bar.
     */
    public void selectBlurOption(int blurId) {
        for (int i = 0; i < this.blurOptionViews.length; ++i) {
            if (this.blurOptionViews[i].getId() == blurId) {
                this.blurOptionViews[i].setSelected(true);
                this.seekBarViews[i].setVisibility(View.VISIBLE);
                continue;
            }
            this.blurOptionViews[i].setSelected(false);
            this.seekBarViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * Posted from setSourceBitmap. It sizes completeLayout to the scaled source and makes the
     * preview and overlay visible on the UI thread.
     */
    class LayoutRunnable implements Runnable {
        public void run() {
            SwiftMurkyActivity.this.completeLayout.getLayoutParams().width = SwiftMurkyActivity.this.sourceBitmap.getWidth();
            SwiftMurkyActivity.this.completeLayout.getLayoutParams().height = SwiftMurkyActivity.this.sourceBitmap.getHeight();
            SwiftMurkyActivity.this.completeLayout.requestLayout();
            SwiftMurkyActivity.this.completeLayout.postInvalidate();
            SwiftMurkyActivity.this.previewView.setVisibility(View.VISIBLE);
            SwiftMurkyActivity.this.overlayView.setVisibility(View.VISIBLE);
        }
    }

}
