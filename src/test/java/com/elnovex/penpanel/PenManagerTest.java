/*
 * Drives PenManager against two kinds of pen box: a requested box, which gets a PenPickerView and
 * a pen icon in the FunctionManager, and a box nobody requested, which answers from a one-pen
 * "NullPenPanel". The first test shows that the pen-panel click broadcast attaches the picker and
 * that per-box pen queries reach that picker's own pens. It also checks that a colour-tile click
 * fires the pen-changed broadcast and that releasing the request takes the icon and picker away
 * again. The second test sets the PenUtilsOld.valid system property before building the manager
 * and checks the pen state the manager then reports.
 */
package com.elnovex.penpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elnovex.util.FunctionManager;
import com.elnovex.widget.PenPickerView;
import com.elnovex.widget.PenPickerViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PenManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts pen-changed broadcasts; it is a field so the anonymous receiver can increment it.
     */
    private int mSelected;

    /**
     * Builds a fixed pen with the given colour and width and the name "test", so the tests can see
     * which of its values setPen keeps.
     */
    private static PenPanel.Pen pen(final int color, final float width) {
        return new PenPanel.Pen() {
            public int getPenColor() {
                return color;
            }

            public float getPenWidth() {
                return width;
            }

            public String getPenName() {
                return "test";
            }
        };
    }

    /**
     * Robolectric delivers sendBroadcast on the main looper, so nothing reaches a receiver until
     * the looper is idled here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestedBoxGetsAPickerAndTheFunctionBarIcon() {
        final PenManager pm = new PenManager();
        PenManager.registerPenChangedReceiver(context, new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                mSelected++;
            }
        });
        pm.requestPen(context, "com.test.box", true);
        assertNotNull(FunctionManager.getInstance(context).getPenIcon());
        final PenPickerView picker = (PenPickerView) pm.getPencilbox("com.test.box");
        // The picker exists but stays detached until the click broadcast arrives.
        assertNull(picker.getParent());
        context.sendBroadcast(new Intent(PenManager.ACTION_PENPANEL_CLICK));
        idle();
        assertNotNull(picker.getParent());

        assertEquals(5, pm.getPenCount("com.test.box"));
        pm.setCurrentPen("com.test.box", 2);
        assertEquals(2, pm.getCurrentPenIndex("com.test.box"));
        pm.setPen("com.test.box", 2, pen(0xFF102030, 1.2f));
        assertEquals(0xFF102030, pm.getCurrentPen("com.test.box").getPenColor());
        // assertSame shows that the manager hands back the picker's own pen object rather than a
        // copy.
        assertSame(picker.getPen(4), pm.getPen("com.test.box", 4));
        assertEquals(5, pm.getAllPen("com.test.box").length);

        // Delivers any broadcasts still queued from the calls above before the counter is zeroed,
        // so the count below reflects the tile click alone.
        idle();
        mSelected = 0;
        PenPickerViewTest.tile(picker, 6).performClick();
        idle();
        assertEquals(1, mSelected);

        // A box that was never requested reports one pen, from the null panel.
        assertEquals(1, pm.getPenCount("com.test.other"));
        assertEquals("NullPenPanel", pm.getPencilbox("com.test.other").getPenPanelName());
        pm.setDefault("com.test.other", 0, pen(1, 1));
        // The null panel keeps its black pen, and the default passed in with colour 1 is not
        // applied.
        assertEquals(0xFF000000, pm.getCurrentPen("com.test.other").getPenColor());

        // Releasing the request drops the icon, detaches the picker and sends the box back to the
        // one-pen fallback.
        pm.requestPen(context, "com.test.box", false);
        assertNull(FunctionManager.getInstance(context).getPenIcon());
        assertNull(picker.getParent());
        assertEquals(1, pm.getPenCount("com.test.box"));
        // A later click broadcast no longer attaches the released picker.
        context.sendBroadcast(new Intent(PenManager.ACTION_PENPANEL_CLICK));
        idle();
        assertNull(picker.getParent());
    }

    @Test
    public void oldPenUtilitiesAnswerEveryBox() {
        // The property must be set before the manager is built, and it is cleared in the finally
        // block so that other tests run without it.
        System.setProperty("com.elnovex.util.PenUtilsOld.valid", "true");
        try {
            final PenManager pm = new PenManager();
            pm.requestPen(context, "com.test.old", true);
            assertEquals(5, pm.getPenCount("com.test.old"));
            pm.setCurrentPen("com.test.old", 3);
            pm.setPen("com.test.old", 3, pen(0xFF00FF00, 4));
            assertEquals(3, pm.getCurrentPenIndex("com.test.old"));
            assertEquals(0xFF00FF00, pm.getCurrentPen("com.test.old").getPenColor());
            assertEquals(4, pm.getCurrentPen("com.test.old").getPenWidth(), 0);
            // The name comes from the manager's own pen, not from the pen passed to setPen
            // ("test"), so only colour and width were taken from it.
            assertEquals("builtin-brush", pm.getCurrentPen("com.test.old").getPenName());

            // A box that was never requested starts at index 0 with a black pen, and querying it
            // leaves the old box's colour as set.
            assertEquals(0, pm.getCurrentPenIndex("com.test.new"));
            assertEquals(0xFF000000, pm.getCurrentPen("com.test.new").getPenColor());
            assertEquals(0xFF00FF00, pm.getCurrentPen("com.test.old").getPenColor());
        } finally {
            System.clearProperty("com.elnovex.util.PenUtilsOld.valid");
        }
    }
}
