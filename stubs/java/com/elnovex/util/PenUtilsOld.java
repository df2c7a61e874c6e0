/*
 * Stand-in for the device's old system pen settings, which a device keeps for each box name and
 * which this machine does not have. isValid() answers the system property
 * "com.elnovex.util.PenUtilsOld.valid" (false when unset), so that both of PenManager's routes
 * can run here; the pens are kept in memory for each box.
 */
package com.elnovex.util;

import java.util.Arrays;
import java.util.HashMap;

public final class PenUtilsOld {
    private static final int PEN_COUNT = 5;
    private static final HashMap<String, Box> gBoxes = new HashMap<String, Box>();

    private PenUtilsOld() {
    }

    private static final class Box {
        int current = 0;
        final int[] colors = new int[PEN_COUNT];
        final float[] widths = new float[PEN_COUNT];

        Box() {
            Arrays.fill(colors, 0xFF000000);
            Arrays.fill(widths, 1f);
        }
    }

    private static synchronized Box box(String name) {
        Box box = gBoxes.get(name);
        if (box == null) {
            box = new Box();
            gBoxes.put(name, box);
        }
        return box;
    }

    public static boolean isValid() {
        return Boolean.getBoolean("com.elnovex.util.PenUtilsOld.valid");
    }

    /**
     * A device shows or takes back its own pen panel for the box; there is none here.
     */
    public static void requestPen(String name, boolean visible) {
    }

    public static int getPenCount(String name) {
        return PEN_COUNT;
    }

    public static int getCurrentPen(String name) {
        return box(name).current;
    }

    public static int getCurrentPenColor(String name) {
        final Box box = box(name);
        return box.colors[box.current];
    }

    public static float getCurrentPenWidth(String name) {
        final Box box = box(name);
        return box.widths[box.current];
    }

    /**
     * Makes pen index current, with the given colour and width.
     */
    public static void setCurrentPen(String name, int index, int color, float width) {
        box(name).current = index;
        setSinglePen(name, index, color, width);
    }

    public static void setSinglePen(String name, int index, int color, float width) {
        final Box box = box(name);
        box.colors[index] = color;
        box.widths[index] = width;
    }
}
