/*
 * Test helper that builds single-pointer MotionEvents and drives whole strokes into a view. It
 * also sizes a view exactly and renders it into a bitmap.
 */
package com.elnovex.epen.scrawl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

/** Touches as a user's pen or finger gives them. */
public final class Pen {
    private Pen() {
    }

    /**
     * One pointer with id 0; a finger is reported from the touchscreen and every other tool from
     * the stylus source, so tool type and source agree.
     */
    public static MotionEvent event(int action, float x, float y, int tool, long time, float pressure) {
        final MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
        pp.id = 0;
        pp.toolType = tool;
        final MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
        pc.x = x;
        pc.y = y;
        pc.pressure = pressure;
        pc.size = 1;
        return MotionEvent.obtain(0, time, action, 1, new MotionEvent.PointerProperties[] {pp},
                new MotionEvent.PointerCoords[] {pc}, 0, 0, 1, 1, 0, 0,
                tool == MotionEvent.TOOL_TYPE_FINGER ? InputDevice.SOURCE_TOUCHSCREEN
                        : InputDevice.SOURCE_STYLUS, 0);
    }

    /** Down at the first point, moves through the others, up at the last; false if refused. */
    public static boolean stroke(View v, int tool, float pressure, float... xy) {
        final long t = android.os.SystemClock.uptimeMillis();
        boolean handled = v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, xy[0], xy[1], tool, t, pressure));
        // Move times grow by 10 ms per float index: with six floats, the moves come at t+20 and
        // t+40 and the up at t+60.
        for (int i = 2; i < xy.length; i += 2) {
            handled &= v.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], tool, t + 10 * i, pressure));
        }
        final int n = xy.length;
        // The up repeats the last point, and its answer is left out of the result.
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], tool, t + 10 * n, pressure));
        return handled;
    }

    public static Bitmap draw(View v) {
        // Uses the view's laid-out size, so layout must come first.
        final Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    public static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }
}
