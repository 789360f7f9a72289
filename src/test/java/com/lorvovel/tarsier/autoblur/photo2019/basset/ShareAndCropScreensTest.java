/*
 * Tests the share screen (PartakeActivity) and the refusal of unreadable pictures by it and by the
 * crop screen (SliceActivity) under Robolectric. The first test writes a 40x30 JPEG to the
 * emulated external storage and opens the share screen with that path under "imageSaveLocation".
 * It taps share and unwraps the chooser's ACTION_SEND intent, whose stream must be a readable
 * content URI. The second test gives each screen a location that resolves to nothing.
 */
package com.lorvovel.tarsier.autoblur.photo2019.basset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.lorvovel.tarsier.autoblur.photo2019.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareAndCropScreensTest {
    @Test
    public void shareSendsSavedJpeg() throws Exception {
        // FileProvider keeps the folders it found in a static cache, so it is cleared before the
        // share screen builds its content URI from this test's storage folder.
        SwiftMurkyActivityTest.forgetFileProviderFolders();
        File file = new File(Environment.getExternalStorageDirectory(), "shared.jpg");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent start = new Intent().putExtra("imageSaveLocation", file.getPath());
        PartakeActivity share = Robolectric.buildActivity(PartakeActivity.class, start).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        // A width of 40 shows the screen decoded the very file just written.
        assertEquals(40, shown.getWidth());

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/shared.jpg"));
        // Without the read grant, the app picked from the chooser could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the stream shows the content URI maps back through the provider to the written
        // file.
        assertNotNull(share.getContentResolver().openInputStream(stream));
    }

    @Test
    public void unreadablePicturesAreRefused() {
        Intent missing = new Intent().putExtra("imageSaveLocation", "/nowhere/none.jpg");
        Robolectric.buildActivity(PartakeActivity.class, missing).setup();
        // A path that does not exist ends in the picUpImg toast, not a crash.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());

        Intent crop = new Intent().putExtra("key_uri", Uri.parse("content://nowhere/none.png"));
        SliceActivity slice = Robolectric.buildActivity(SliceActivity.class, crop).setup().get();
        // A content URI with no data behind it makes the crop screen finish with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(slice).getResultCode());
        assertTrue(slice.isFinishing());
    }
}
