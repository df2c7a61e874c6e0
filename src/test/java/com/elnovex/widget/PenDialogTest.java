/*
 * Shows PenDialog as a popup under an anchor Button in a Robolectric Activity. It checks that
 * colour-tile clicks in the dialog's PenPickerView reach the dialog's listener, and, once the
 * dialog is requested through PenManager, the pen-changed broadcast. A second test runs with a
 * 360dp-wide xhdpi configuration and checks that every pen view and the width label lie wholly
 * inside the screen width. It checks this both in the dialog and in a picker shown on its own.
 */
package com.elnovex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.elnovex.epen.R;
import com.elnovex.penpanel.PenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PenDialogTest {
    private int mChanged;
    private int mColor;

    /** A PenDialog shown below a button that fills a started Activity. */
    private static PenDialog showBelowAButton(Activity activity) {
        final Button anchor = new Button(activity);
        activity.setContentView(anchor);
        // Runs the layout pass so the button has a size and position before show places the dialog
        // below it.
        shadowOf(Looper.getMainLooper()).idle();
        final PenDialog dialog = new PenDialog(activity);
        dialog.show(anchor);
        return dialog;
    }

    @Test
    public void dialogShowsBelowItsAnchorAndPassesPenChangesOn() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PenDialog dialog = showBelowAButton(activity);
        dialog.setOnPenSelectedChangedListener(new PenDialog.OnPenSelectedChangedListener() {
            public void onPenChanged(int pentip, int color, float width) {
                mColor = color;
            }
        });
        assertTrue(dialog.isShowing());
        final PenPickerView picker = (PenPickerView) dialog.getContentView();
        PenPickerViewTest.tile(picker, 4).performClick();
        assertEquals(PenPickerViewTest.tile(picker, 4).getPenColor(), mColor);
        // The dialog's current pen follows the clicked tile's colour.
        assertEquals(mColor, dialog.getCurrentPen().getPenColor());

        // Clearing the listener means the next click is seen only through the broadcast.
        dialog.setOnPenSelectedChangedListener(null);
        PenManager.getInstance().requestPen(activity, dialog, true);
        PenManager.registerPenChangedReceiver(activity, new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                mChanged++;
            }
        });
        PenPickerViewTest.tile(picker, 5).performClick();
        // Delivers the broadcast that the click queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mChanged);
        dialog.dismiss();
    }

    /**
     * Passes only for a view with positive width whose left and right edges fit within the screen,
     * e.g. 360dp at xhdpi gives 720 pixels. The message names the view and its x position.
     */
    private static void assertWhole(View v) {
        final int[] at = new int[2];
        v.getLocationOnScreen(at);
        final int screen = v.getResources().getDisplayMetrics().widthPixels;
        assertTrue(v + " at " + at[0], v.getWidth() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= screen);
    }

    private static void assertFits(PenPickerView picker) {
        // Runs layout first, so widths and screen positions are real when they are measured.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < picker.getPenCount(); i++) {
            assertWhole((View) picker.getPen(i));
        }
        assertWhole(picker.findViewById(R.id.ebenap_penset_text_width));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void wholePanelFitsAPhoneScreen() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PenDialog dialog = showBelowAButton(activity);
        assertFits((PenPickerView) dialog.getContentView());
        dialog.dismiss();

        final PenPickerView picker = new PenPickerView(activity, "com.test.fit");
        // Shows the picker in its own window with an empty Intent, outside any dialog.
        picker.show(activity, new Intent());
        assertFits(picker);
    }
}
