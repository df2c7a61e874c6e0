/*
 * Exercises PenPickerView directly. The view has five pen tiles, a panel of colour tiles, a width
 * SeekBar, a width label and a preview image, and it keeps its state in SharedPreferences named by
 * the key given to the constructor. The tests change pens by clicks and through the API, then
 * build a second picker with the same key to prove the state was saved and restored, while a new
 * key shows which defaults apply. The helpers read drawn bitmaps to check highlight colours, and
 * tile is public so that other tests can click colour tiles the same way.
 */
package com.elnovex.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnovex.epen.R;
import com.elnovex.penpanel.PenPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PenPickerViewTest {
    /**
     * SELECTED is the highlight drawn on the chosen pen, and PRESSED is the background of the
     * chosen colour tile.
     */
    private static final int SELECTED = 0xFF1E4FA0;
    private static final int PRESSED = 0xFF1E88E5;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Samples one pixel, two columns in from the left edge at half height, so the drawable must be
     * a BitmapDrawable whose highlight covers that spot.
     */
    static int colourOf(Drawable d) {
        final Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(2, b.getHeight() / 2);
    }

    /**
     * Takes the i-th child of the colour panel and returns the colour item inside it.
     */
    public static PenImageView tile(PenPickerView picker, int i) {
        final ViewGroup panel = picker.findViewById(R.id.ebenap_penset_regulate_color_panel);
        return panel.getChildAt(i).findViewById(R.id.ebenap_penset_color_choose_item);
    }

    /**
     * Scans every pixel for an exact ARGB match and returns on the first hit, so a single pixel of
     * the colour is enough.
     */
    static boolean shows(ImageView preview, int colour) {
        final Bitmap b = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void userChangesArePickedUpSavedAndRestored() {
        final PenPickerView picker = new PenPickerView(context, "com.test.picker");
        // told[0] counts listener calls and told[1] keeps the last colour reported.
        final int[] told = new int[3];
        picker.setOnPenChangedListener(new PenPickerView.OnPenChangedListener() {
            public void onPenChanged(int penIndex, int color, float width) {
                told[0]++;
                told[1] = color;
            }
        });
        assertEquals(5, picker.getPenCount());
        // A picker with no saved state starts with pen 1 selected.
        assertEquals(1, picker.getCurrentPenIndex());
        assertEquals(SELECTED, colourOf(((ImageView) picker.getPen(1)).getDrawable()));

        final PenImageView brush = (PenImageView) picker.getPen(3);
        brush.performClick();
        assertEquals(3, picker.getCurrentPenIndex());
        assertEquals(SELECTED, colourOf(brush.getDrawable()));
        assertTrue(SELECTED != colourOf(((ImageView) picker.getPen(1)).getDrawable()));

        final PenImageView blue = tile(picker, 3);
        blue.performClick();
        assertEquals(blue.getPenColor(), picker.getCurrentPen().getPenColor());
        assertEquals(blue.getPenColor(), told[1]);
        // Only the clicked tile gets the pressed background, and tile 0 does not.
        assertEquals(PRESSED, colourOf(blue.getBackground()));
        assertTrue(PRESSED != colourOf(tile(picker, 0).getBackground()));
        final ImageView preview = picker.findViewById(R.id.ebenap_penset_font_show_image);
        assertTrue(shows(preview, blue.getPenColor()));

        final SeekBar bar = picker.findViewById(R.id.ebenap_penset_seekbar_width);
        // Progress 40 gives the current pen (pen 3) a width of 7.0, and the label shows "7.0".
        bar.setProgress(40);
        assertEquals(7.0f, brush.getPenWidth(), 0.01);
        assertEquals("7.0", ((TextView) picker.findViewById(R.id.ebenap_penset_text_width)).getText().toString());
        // Both the colour click and the width change notify the listener; >= allows the earlier
        // pen click to count as well.
        assertTrue(told[0] >= 2);

        final SharedPreferences prefs = context.getSharedPreferences("com.test.picker", Context.MODE_PRIVATE);
        // The index is stored under "PenIndex", and each pen's colour is stored under "PenColor"
        // plus the pen index.
        assertEquals(3, prefs.getInt("PenIndex", -1));
        assertEquals(blue.getPenColor(), prefs.getInt("PenColor3", 0));

        // A new picker with the same key reads back the saved index, colour and width.
        final PenPickerView again = new PenPickerView(context, "com.test.picker");
        assertEquals(3, again.getCurrentPenIndex());
        assertEquals(blue.getPenColor(), again.getCurrentPen().getPenColor());
        assertEquals(7.0f, again.getPen(3).getPenWidth(), 0.01);
    }

    @Test
    public void pensAreSetThroughTheApi() {
        final PenPickerView picker = new PenPickerView(context, "com.test.api");
        final int[] colors = {0xFF000001, 0xFF000002, 0xFF000003, 0xFF000004, 0xFF000005};
        picker.setAllPen(colors, new float[] {1.5f, 2, 3, 4, 5});
        final int[] c = new int[5];
        final float[] w = new float[5];
        picker.getAllPen(c, w);
        assertArrayEquals(colors, c);
        assertArrayEquals(new float[] {1.5f, 2, 3, 4, 5}, w, 0);

        picker.setSinglePen(2, 0xFF123456, 2.5f);
        assertEquals(0xFF123456, picker.getPen(2).getPenColor());
        // Copies pen 2 into slot 4, and clicking slot 4 makes it current with pen 2's colour and
        // width; the new picker below shows that the copy was saved.
        picker.setPen(4, picker.getPen(2));
        ((PenImageView) picker.getPen(4)).performClick();
        assertEquals(0xFF123456, picker.getCurrentPen().getPenColor());
        assertEquals(picker.getPen(2).getPenWidth(), picker.getCurrentPen().getPenWidth(), 0);
        assertEquals(0xFF123456, new PenPickerView(context, "com.test.api").getPen(4).getPenColor());
        picker.setCurrentPen(2);
        assertEquals(2, picker.getCurrentPenIndex());
        assertEquals(0xFF123456, picker.getCurrentPen().getPenColor());

        // For a key that already has saved pens, setDefault does not override them, so slot 0
        // keeps 0xFF000001. For the fresh key below, the default is the value that is read back.
        picker.setDefault(0, picker.getPen(2));
        assertEquals(0xFF000001, new PenPickerView(context, "com.test.api").getPen(0).getPenColor());
        final PenPickerView fresh = new PenPickerView(context, "com.test.fresh");
        fresh.setDefault(0, picker.getPen(2));
        assertEquals(0xFF123456, new PenPickerView(context, "com.test.fresh").getPen(0).getPenColor());

        // Saves the current pen's colour under a key made from the pen index (2) and custom slot
        // 0.
        picker.saveCustomColor();
        assertEquals(0xFF123456, context.getSharedPreferences("com.test.api", Context.MODE_PRIVATE)
                .getInt("Pen2CustomColor0", 0));
        assertEquals(2, picker.indexOfPen(picker.getCurrentPen()));
    }

    @Test
    public void showAddsAWindowAndAKeyHidesIt() {
        final PenPickerView picker = new PenPickerView(context, "com.test.window");
        // show attaches the picker to a window, and a back-key release detaches it.
        picker.show(context, new Intent());
        assertNotNull(picker.getParent());
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(picker.getParent());
    }
}
