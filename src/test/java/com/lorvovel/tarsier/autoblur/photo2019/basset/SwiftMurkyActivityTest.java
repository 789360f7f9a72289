/*
 * Drives the blur editor, SwiftMurkyActivity, under Robolectric. It covers opening from the
 * launcher and going back, the blur task that builds five blurred versions of a 320-pixel-wide
 * picture, the blur type kept in shared preferences, the strength bar, the circle and rectangle
 * focus that clears the overlay, the gallery and camera routes through the crop screen, permission
 * refusal, and saving. Most tests start with openEditor, which runs the main looper until
 * needsReprocess shows the blur task has finished. Tests that must see the task before it runs
 * swap AsyncTask's executor for a list. The request codes the editor is expected to use are 100
 * camera, 101 gallery, 102 save permission, 104 camera permission and 106 crop.
 */
package com.lorvovel.tarsier.autoblur.photo2019.basset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lorvovel.tarsier.autoblur.photo2019.R;
import com.lorvovel.tarsier.autoblur.photo2019.util.ImagePickerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SwiftMurkyActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Runs the main looper until the editor's blur task has shown its result.
     */
    static void awaitBlurs(SwiftMurkyActivity editor) throws InterruptedException {
        // Waits at most 500 x 20 ms, about 10 s. The sleep lets the task's background thread run,
        // and idle then delivers the result it posted to the main looper.
        for (int i = 0; i < 500 && !editor.needsReprocess; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // needsReprocess doubles as the done flag; if it never turns true, the test fails with
        // this message.
        assertTrue("blur task finished", editor.needsReprocess);
    }

    /**
     * Built with no intent, so the editor opens on its own default picture.
     */
    static SwiftMurkyActivity openEditor() throws InterruptedException {
        SwiftMurkyActivity editor = Robolectric.buildActivity(SwiftMurkyActivity.class).setup().get();
        awaitBlurs(editor);
        return editor;
    }

    /**
     * Down, move and up at times 0, 10 and 20 ms. The single move goes straight to the end point,
     * so a view that acts on move deltas sees one jump.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static Bitmap bitmapOf(SwiftMurkyActivity editor, int id) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    private static int overlayAlpha(SwiftMurkyActivity editor, int x, int y) {
        // The unsigned shift yields the alpha byte as 0 to 255; a signed shift would turn 0xFF
        // into -1.
        return bitmapOf(editor, R.id.overlay_image).getPixel(x, y) >>> 24;
    }

    /**
     * FileProvider keeps the folders it found for good, but each Robolectric test has folders of its own.
     */
    static void forgetFileProviderFolders() throws ReflectiveOperationException {
        // Reaches FileProvider's private static cache by its field name through reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Grants on the shadow application so permission checks pass. It does not answer a pending
     * request, so tests call onRequestPermissionsResult themselves.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Opens the add dialog and taps an item by index. In these tests 0 is the gallery, 1 the
     * camera and 2 closes the dialog.
     */
    private static AlertDialog clickAdd(SwiftMurkyActivity editor, int item) {
        editor.findViewById(R.id.add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        return dialog;
    }

    private static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs work the button posted, such as starting an activity, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Largest difference over blue, green and red; the loop stops before bit 24, so alpha is
     * ignored. For example, 0xFF102030 against 0xFF182010 gives blue 32, green 0 and red 8, so 32.
     */
    private static int distance(int a, int b) {
        int d = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            d = Math.max(d, Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)));
        }
        return d;
    }

    @Test
    public void homeOpensEditorAndBackReturns() throws Exception {
        OwnerActivity home = Robolectric.buildActivity(OwnerActivity.class).setup().get();
        home.findViewById(R.id.open_editor).performClick();
        assertEquals(SwiftMurkyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        SwiftMurkyActivity editor = openEditor();
        // The holder stays empty because the stub BannerAd's load never calls its listener.
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.banner_holder)).getChildCount());
        editor.findViewById(R.id.back).performClick();
        assertEquals(OwnerActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());

        SwiftMurkyActivity second = openEditor();
        // The hardware back key must behave as the on-screen back button: start OwnerActivity and
        // finish.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(OwnerActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void opensWithFiveBlursWhileProgressShows() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is held in the list, so the progress dialog can be seen before any blur
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        SwiftMurkyActivity editor = Robolectric.buildActivity(SwiftMurkyActivity.class).setup().get();
        assertTrue(editor.progressDialog.isShowing());
        // Running the held tasks only finishes the background part; awaitBlurs then delivers their
        // results on the main looper.
        held.forEach(Runnable::run);
        awaitBlurs(editor);
        assertFalse(editor.progressDialog.isShowing());
        Bitmap source = editor.sourceBitmap;
        assertEquals(320, source.getWidth());
        for (int id : new int[]{R.id.overlay_image, R.id.img11, R.id.img22, R.id.img33, R.id.img44, R.id.img55}) {
            // The overlay and each of the five previews must differ from the sharp picture.
            assertFalse(source.sameAs(bitmapOf(editor, id)));
        }
        // The circle shape tab is the one selected when the editor opens.
        assertTrue(editor.findViewById(R.id.tvCircle).isSelected());
    }

    @Test
    public void blurTypeIsStoredShownAndRestored() throws Exception {
        SwiftMurkyActivity editor = openEditor();
        editor.findViewById(R.id.imag_blur_box).performClick();
        // Each blur type is a "yes" or "n" flag in MY_PREFS_NAME; picking box must set it to yes
        // and clear the other four.
        android.content.SharedPreferences prefs = editor.getSharedPreferences("MY_PREFS_NAME", 0);
        assertEquals("yes", prefs.getString("box", ""));
        for (String key : new String[]{"simple", "line", "glass", "pixl"}) {
            assertEquals("n", prefs.getString(key, ""));
        }
        // Only the picked type's strength bar stays visible.
        for (int id : new int[]{R.id.seek_motion, R.id.seek_gausian, R.id.seek_line, R.id.seek_pixcel}) {
            assertEquals(View.GONE, editor.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seek_box).getVisibility());
        // Away from the focus the overlay is the box blur itself.
        assertEquals(editor.boxBlurBitmap.getPixel(2, 2), bitmapOf(editor, R.id.overlay_image).getPixel(2, 2));
        // A new editor reads the stored flag, so box is still selected.
        assertTrue(openEditor().findViewById(R.id.imag_blur_box).isSelected());

        // The pick is made in one editor and checked in another, so only the stored preference can
        // carry it.
        openEditor().findViewById(R.id.imag_blur_pixl).performClick();
        SwiftMurkyActivity reopened = openEditor();
        assertTrue(reopened.findViewById(R.id.imag_blur_pixl).isSelected());
        // The test expects the pixl choice to show gaussianBitmap away from the focus.
        assertEquals(reopened.gaussianBitmap.getPixel(2, 2), bitmapOf(reopened, R.id.overlay_image).getPixel(2, 2));
    }

    @Test
    public void strengthSetsOverlayAlpha() throws Exception {
        SwiftMurkyActivity editor = openEditor();
        ((SeekBar) editor.findViewById(R.id.seek_box)).setProgress(100);
        // At the top value of 100, the expected alpha is 101, one more than the progress.
        assertEquals(101, ((ImageView) editor.findViewById(R.id.overlay_image)).getImageAlpha());
    }

    @Test
    public void focusFollowsDragsFadesAndKeepsPlaceAcrossBlurTypes() throws Exception {
        SwiftMurkyActivity editor = openEditor();
        View circle = editor.findViewById(R.id.drawView);
        // A 320x213 picture: the focus is centred at 160,106, inner radius 53, handle at 239,106.
        assertEquals(0, overlayAlpha(editor, 160, 106));
        assertEquals(255, overlayAlpha(editor, 3, 3));

        // Dragging from inside the focus moves its centre to 100,106; the old centre now lies 60
        // pixels away, outside the 53 radius, and gets some blur.
        drag(circle, 160, 106, 100, 106);
        assertEquals(0, overlayAlpha(editor, 100, 106));
        assertTrue(overlayAlpha(editor, 160, 106) > 0);
        // The handle is drawn opaque during and right after a drag, then fades to 0 within 2 s of
        // looper time.
        assertEquals(255, editor.circleDrawView.handlePaint.getAlpha());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, editor.circleDrawView.handlePaint.getAlpha());

        // 170 is 70 pixels from the new centre, beyond the 53 radius, so it is still blurred.
        assertTrue(overlayAlpha(editor, 170, 106) > 0);
        // 180,106 is where the handle now sits (100 + 79). Pulling it out to 220 widens the focus
        // until 170 is clear.
        drag(circle, 180, 106, 220, 106);
        assertEquals(0, overlayAlpha(editor, 170, 106));

        // Changing the blur type keeps the moved focus: 100 stays clear and 300 is fully blurred.
        editor.findViewById(R.id.imag_blur_simple).performClick();
        assertEquals(0, overlayAlpha(editor, 100, 106));
        assertEquals(255, overlayAlpha(editor, 300, 106));
    }

    @Test
    public void shapeTabsSwitchFocusAndPanel() throws Exception {
        SwiftMurkyActivity editor = openEditor();
        // Inside the rectangle's inner outline but outside the circle's; then above the rectangle.
        assertTrue(overlayAlpha(editor, 208, 130) > 0);
        // The linear tab swaps the circle view for the rectangle view, and the overlay follows the
        // rectangle's shape.
        editor.findViewById(R.id.tvLinear).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.drawRectView).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.drawView).getVisibility());
        assertEquals(0, overlayAlpha(editor, 208, 130));
        // 160,60 lies above the rectangle, so it gets the full blur.
        assertEquals(255, overlayAlpha(editor, 160, 60));

        // The blur type tab shows its panel; picking a shape tab hides it again.
        editor.findViewById(R.id.tvBlurType).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_blrType).getVisibility());
        editor.findViewById(R.id.tvCircle).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.lay_blrType).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.drawView).getVisibility());
        // 60 is 46 pixels above the centre, within the circle's 53 radius, so it is clear once the
        // circle is back.
        assertEquals(0, overlayAlpha(editor, 160, 60));
    }

    @Test
    public void galleryPickCropsAndRebuildsBlurs() throws Exception {
        // Granted first, so tapping gallery starts the picker at once instead of asking for
        // permission.
        grant(WRITE, READ);
        SwiftMurkyActivity editor = openEditor();
        clickAdd(editor, 0);
        IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals(101, picker.requestCode);

        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF00AA00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://test/picture.png");
        // The shadow resolver serves the 200x100 green PNG for this URI, so the editor can read
        // what it is handed.
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        // A picked picture does not replace the source at once; it goes to the crop screen first,
        // request 106.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(106, crop.requestCode);
        assertEquals(uri, crop.intent.getParcelableExtra("key_uri"));

        // The crop screen is built from the editor's intent, so it loads the same URI.
        SliceActivity slice = Robolectric.buildActivity(SliceActivity.class, crop.intent).setup().get();
        SliceActivity.CropView view = slice.cropView;
        // Move the frame 10 picture pixels right, then drag its top-left corner 10 pixels in.
        float x = view.left + 100 * view.scale;
        float y = view.top + 50 * view.scale;
        drag(view, x, y, x + 10 * view.scale, y);
        float left = view.left + view.frame.left * view.scale;
        float top = view.top + view.frame.top * view.scale;
        drag(view, left, top, left + 10 * view.scale, top + 10 * view.scale);
        assertArrayEquals(new float[]{45, 22.5f, 185, 87.5f},
                new float[]{view.frame.left, view.frame.top, view.frame.right, view.frame.bottom}, 0.01f);
        slice.findViewById(R.id.crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(slice).getResultCode());
        // The crop comes out in picture pixels: 185 - 45 = 140 wide and 87.5 - 22.5 = 65 high.
        assertEquals(140, SliceActivity.croppedImage.getWidth());
        assertEquals(65, SliceActivity.croppedImage.getHeight());

        Bitmap oldSimple = editor.simpleBlurBitmap;
        // The result carries no data; the editor reads the static SliceActivity.croppedImage.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        awaitBlurs(editor);
        assertEquals(320, editor.sourceBitmap.getWidth());
        // 140x65 scaled to 320 wide gives 65 x 320 / 140 = 148.6, which rounds to 149.
        assertEquals(149, editor.sourceBitmap.getHeight());
        assertNotSame(oldSimple, editor.simpleBlurBitmap);
        // All five blurs are rebuilt from the new source, so each has its height.
        for (Bitmap blur : new Bitmap[]{editor.simpleBlurBitmap, editor.lineBlurBitmap, editor.glassBitmap, editor.boxBlurBitmap, editor.gaussianBitmap}) {
            assertEquals(149, blur.getHeight());
        }
    }

    @Test
    public void unfittableBlurResultStillLetsTheNextImageBlur() throws Exception {
        SwiftMurkyActivity editor = openEditor();
        List<Runnable> held = new ArrayList<>();
        // Installed after openEditor, so only tasks started from here on are held.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        SliceActivity.croppedImage = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Calling the result handler directly stands for the crop screen returning; exactly one
        // BlurTask must be queued.
        editor.onActivityResult(106, Activity.RESULT_OK, null);
        assertEquals(1, held.size());
        // The task ends with a result that scaleToFit can't fit.
        Class<?> blurTask = Class.forName(SwiftMurkyActivity.class.getName() + "$BlurTask");
        Constructor<?> create = blurTask.getDeclaredConstructor(SwiftMurkyActivity.class);
        create.setAccessible(true);
        Method post = blurTask.getDeclaredMethod("onPostExecute", Object.class);
        post.setAccessible(true);
        post.invoke(create.newInstance(editor), (Object) null);
        // A null result must end in the picUpImg toast.
        assertEquals(editor.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
        editor.onActivityResult(106, Activity.RESULT_OK, null);
        // A second crop result still queues a new task after the null result.
        assertEquals(2, held.size());
    }

    @Test
    public void cameraAsksPermissionsThenCaptures() throws Exception {
        // The camera output is a FileProvider content URI, so the cache is cleared first.
        forgetFileProviderFolders();
        SwiftMurkyActivity editor = openEditor();
        clickAdd(editor, 1);
        String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
        // Both permissions are asked for in one request, WRITE first, under code 104.
        assertArrayEquals(new String[]{WRITE, Manifest.permission.CAMERA}, asked);
        assertEquals(104, shadowOf(editor).getLastRequestedPermission().requestCode);

        grant(WRITE, Manifest.permission.CAMERA);
        // In grantResults, 0 is PERMISSION_GRANTED, so both are granted and the capture starts
        // with request 100.
        editor.onRequestPermissionsResult(104, asked, new int[]{0, 0});
        IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(100, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI is the one ImagePickerManager keeps, so the capture result can be found
        // without data.
        assertEquals(ImagePickerManager.getInstance().getCameraUri(), output);
        assertEquals("content", output.getScheme());

        // The capture result has no data; the editor crops the saved output URI and marks the crop
        // intent with "from" set to true.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SliceActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertTrue(crop.intent.getBooleanExtra("from", false));
        assertEquals(output, crop.intent.getParcelableExtra("key_uri"));
    }

    @Test
    public void deniedForGoodOffersSettingsAndCancelCloses() throws Exception {
        SwiftMurkyActivity editor = openEditor();
        // -1 is PERMISSION_DENIED for the camera. The editor answers with a dialog that offers the
        // app's settings page.
        editor.onRequestPermissionsResult(104, new String[]{WRITE, Manifest.permission.CAMERA}, new int[]{0, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.camera_permission), shadowOf(dialog).getMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + editor.getPackageName(), settings.getDataString());

        // Item 2 of the add dialog only closes the dialog.
        assertFalse(clickAdd(editor, 2).isShowing());
    }

    @Test
    public void saveWritesCompositeAndOpensShare() throws Exception {
        SwiftMurkyActivity editor = openEditor();
        File dir = new File(editor.appDirPath);
        // The negative button writes nothing. The positive button without permission asks for it
        // under 102 and still writes nothing.
        editor.findViewById(R.id.save).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        editor.findViewById(R.id.save).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(102, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertEquals(0, dir.list().length);

        grant(WRITE, READ);
        // Once the permissions are granted, exactly one file is written, the share screen gets its
        // path, and the editor finishes.
        editor.onRequestPermissionsResult(102, new String[]{WRITE, READ}, new int[]{0, 0});
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(PartakeActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getPath(), share.getStringExtra("imageSaveLocation"));
        assertEquals(editor.getString(R.string.save_success_message), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        // The saved JPEG must have the source's width and keep the sharp centre; 40 allows for
        // JPEG loss.
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        Bitmap sharp = editor.sourceBitmap;
        Bitmap blurred = editor.overlayBitmap;
        assertEquals(sharp.getWidth(), jpeg.getWidth());
        assertTrue(distance(sharp.getPixel(160, 106), jpeg.getPixel(160, 106)) < 40);
        // Outside the focus, where the blur differs most from the sharp picture, the JPEG is blurred.
        int most = 0;
        int at = 0;
        // Searches points more than 90 pixels from the centre, well outside the 53 radius, for the
        // pixel where the blur differs most from the source. at packs the point as y * width + x.
        for (int y = 0; y < sharp.getHeight(); y++) {
            for (int x = 0; x < sharp.getWidth(); x++) {
                int d = distance(sharp.getPixel(x, y), blurred.getPixel(x, y));
                if (Math.hypot(x - 160, y - 106) > 90 && d > most) {
                    most = d;
                    at = y * sharp.getWidth() + x;
                }
            }
        }
        // A difference above 80 makes the next check meaningful: at that pixel a sharp JPEG could
        // not pass for the blur.
        assertTrue(most > 80);
        int x = at % sharp.getWidth();
        int y = at / sharp.getWidth();
        assertTrue(distance(blurred.getPixel(x, y), jpeg.getPixel(x, y)) < 40);
    }
}
