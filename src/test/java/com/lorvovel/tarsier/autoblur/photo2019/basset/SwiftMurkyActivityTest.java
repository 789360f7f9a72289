package com.lorvovel.tarsier.autoblur.photo2019.basset;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwiftMurkyActivityTest {
    /**
     * Runs the main looper until the editor's blur task has shown its result.
     */
    static void awaitBlurs(SwiftMurkyActivity editor) throws InterruptedException {
        for (int i = 0; i < 500 && !editor.needsReprocess; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("blur task finished", editor.needsReprocess);
    }

    @Test
    public void opens() throws Exception {
        SwiftMurkyActivity editor = Robolectric.buildActivity(SwiftMurkyActivity.class).setup().get();
        awaitBlurs(editor);
    }
}
