/*
 * Robolectric creates and shows the activity, the window's decor view is painted into a bitmap of
 * its own size, and the bitmap is saved as a lossless PNG.
 */
package com.elnovex.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs the example under Robolectric, the host here: launches ExampleActivity on a phone-sized
 * screen and writes a PNG of it to target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleRun {
    @Test
    public void run() throws Exception {
        // setup() runs create, start and resume and makes the activity visible, so the decor view
        // has been measured and laid out before it is drawn.
        final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the whole window is captured; createBitmap
        // throws if layout left either size at zero.
        final Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        final File file = new File("target/example.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Example screen written to " + file);
    }
}
