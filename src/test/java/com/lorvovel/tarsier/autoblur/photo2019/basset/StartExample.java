/*
 * The editor is built from the very intent the launcher's button fired, so any extras the launcher
 * sets reach it as they would on a device. awaitBlurs is borrowed from SwiftMurkyActivityTest so
 * the editor picture is taken only after the blur task has shown its result.
 */
package com.lorvovel.tarsier.autoblur.photo2019.basset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvovel.tarsier.autoblur.photo2019.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start. Robolectric plays Android's part: it starts the launcher screen, taps its button, lets
 * the editor's blur task finish, and writes what each screen shows to target/screens.
 * Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        OwnerActivity home = Robolectric.buildActivity(OwnerActivity.class).setup().get();
        write(home, "home");
        home.findViewById(R.id.open_editor).performClick();
        // Robolectric does not start the next activity itself; the shadow only records the intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        SwiftMurkyActivity editor = Robolectric.buildActivity(SwiftMurkyActivity.class, intent).setup().get();
        // Without this wait, the editor picture would be taken before the blurred versions are
        // shown.
        SwiftMurkyActivityTest.awaitBlurs(editor);
        write(editor, "editor");
    }

    /**
     * The decor view must already be laid out by setup(); Bitmap.createBitmap throws when the
     * width or height is 0.
     */
    private static void write(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, which is harmless here.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + new File(dir, name + ".png").getAbsolutePath());
    }
}
