/*
 * Declares the same native strokes calls as the 32-bit set, used by Strokes when
 * Library.is64bits() is true. Handles are passed as long without narrowing, and the matrix
 * argument is the value Strokes reads by reflection from the Matrix field native_instance.
 */
package com.elnovex.epen;

import android.graphics.RectF;

final class Strokes64 {
    Strokes64() {
    }

    static native long strokes_init(float precision);

    static native void strokes_reset(long strokes);
    static native void strokes_rewind(long strokes);
    static native void strokes_incReserve(long strokes, int count);
    
    static native boolean strokes_isEmpty(long strokes);
    
    static native int strokes_getPointCount(long strokes);
   
    static native float[] strokes_getPoints(long strokes);
    static native float[] strokes_getPressures(long strokes);
    static native long[] strokes_getEventTimes(long strokes);
    static native void strokes_getBounds(long strokes, RectF bounds);
    static native void strokes_offset(long strokes, float dx, float dy);
    static native void strokes_offset(long strokes, float dx, float dy, long dst);
    static native void strokes_transform(long strokes, long matrix);
    static native void strokes_transform(long strokes, long matrix, long dst);
    static native void strokes_set(long strokes, long src);
    static native void strokes_merge(long strokes, long src, int start, int count);
    /**
     * Returns a new handle for count points from start; subStrokes and the copy constructor wrap
     * it in a new Strokes.
     */
    static native long strokes_sub(long strokes, int start, int count);
    static native void strokes_finalizer(long strokes);
}
