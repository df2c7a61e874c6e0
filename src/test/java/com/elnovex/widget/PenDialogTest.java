package com.elnovex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.elnovex.penpanel.PenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PenDialogTest {
    private int mChanged;
    private int mColor;

    @Test
    public void dialogShowsBelowItsAnchorAndPassesPenChangesOn() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Button anchor = new Button(activity);
        activity.setContentView(anchor);
        shadowOf(Looper.getMainLooper()).idle();

        final PenDialog dialog = new PenDialog(activity);
        dialog.setOnPenSelectedChangedListener(new PenDialog.OnPenSelectedChangedListener() {
            public void onPenChanged(int pentip, int color, float width) {
                mColor = color;
            }
        });
        dialog.show(anchor);
        assertTrue(dialog.isShowing());
        final PenPickerView picker = (PenPickerView) dialog.getContentView();
        PenPickerViewTest.tile(picker, 4).performClick();
        assertEquals(PenPickerViewTest.tile(picker, 4).getPenColor(), mColor);
        assertEquals(mColor, dialog.getCurrentPen().getPenColor());

        dialog.setOnPenSelectedChangedListener(null);
        PenManager.getInstance().requestPen(activity, dialog, true);
        PenManager.registerPenChangedReceiver(activity, new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                mChanged++;
            }
        });
        PenPickerViewTest.tile(picker, 5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mChanged);
        dialog.dismiss();
    }
}
