/*
 * Declares the native strokes calls that Strokes makes when Library.is64bits() is false. Each call
 * after strokes_init takes the native strokes handle as an int, which Strokes keeps in a long
 * field and narrows with a cast at every call.
 */
package com.elnovex.epen;

import android.graphics.RectF;

final class Strokes32 {
    Strokes32() {
    }
    
    /**
     * Returns the handle stored in Strokes.mNativeStrokes; the precision comes from the Strokes
     * constructor.
     */
    static native int strokes_init(float precision);

    static native void strokes_reset(int strokes);
    static native void strokes_rewind(int strokes);
    static native void strokes_incReserve(int strokes, int count);
    
    static native boolean strokes_isEmpty(int strokes);
    static native int strokes_getPointCount(int strokes);
   
    static native float[] strokes_getPoints(int strokes);
    static native float[] strokes_getPressures(int strokes);
    static native long[] strokes_getEventTimes(int strokes);
    static native void strokes_getBounds(int strokes, RectF bounds);
    static native void strokes_offset(int strokes, float dx, float dy);
    static native void strokes_offset(int strokes, float dx, float dy, int dst);
    static native void strokes_transform(int strokes, int matrix);
    static native void strokes_transform(int strokes, int matrix, int dst);
    static native void strokes_set(int strokes, int src);
    static native void strokes_merge(int strokes, int src, int start, int count);
    /**
     * Returns a new handle, which the private range constructor of Strokes stores.
     */
    static native int strokes_sub(int strokes, int start, int count);

    static native void strokes_finalizer(int strokes);
}
