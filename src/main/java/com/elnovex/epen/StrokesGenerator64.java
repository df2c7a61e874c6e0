/*
 * Drives a native stroke generator through a handle kept as a long, and each public method
 * forwards to a static native function with that handle, so input, settings and generated geometry
 * live on the native side. Points arrive one at a time through moveTo and lineTo, or in bulk
 * through setStrokes. The array and Strokes forms of getOutline rewind first and then generate a
 * whole outline in one native call. Every outline is copied into the single mOutline path, so each
 * returned Path is the same object and is overwritten by the next outline call. The native object
 * is handed to the native finalizer in finalize.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.graphics.RectF;

final class StrokesGenerator64 extends StrokesGenerator {
    /**
     * Native generator handle, created once in the constructor and passed to every native call; it
     * is never reassigned, and finalize passes it to the native finalizer.
     */
    private final long mNativeGenerator;

    public StrokesGenerator64(float width, int pentip, float precision) {
        mNativeGenerator = strokesGenerator_init(width, pentip, precision);
    }

    @Override
    public void rewind() {
        // Rewinds the native generator first, then lets the superclass rewind whatever it keeps on
        // the Java side.
        strokesGenerator_rewind(mNativeGenerator);
        super.rewind();
    }

    @Override
    public void clear() {
        // Uses the native reset rather than the native rewind, then runs the superclass clear.
        strokesGenerator_reset(mNativeGenerator);
        super.clear();
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is answered by the native generator alone; no Java-side field is consulted.
        return strokesGenerator_isEmpty(mNativeGenerator);
    }
    
    @Override
    public void setWidth(float width) {
        strokesGenerator_setWidth(mNativeGenerator, width);
    }
        
    @Override
    public void setPentip(int pentip) {
        strokesGenerator_setPentip(mNativeGenerator, pentip);
    }

    @Override
    public void setPrecision(float precision) {
        strokesGenerator_setPrecision(mNativeGenerator, precision);
    }
    
    @Override
    public void moveTo(float x, float y, float pressure, long timestamp) {
        strokesGenerator_moveTo(mNativeGenerator, x, y, pressure, timestamp);
    }
    
    @Override
    public void lineTo(float x, float y, float pressure, long timestamp) {
        strokesGenerator_lineTo(mNativeGenerator, x, y, pressure, timestamp);
    }

    @Override
    public void setStrokes(Strokes data) {
        super.setStrokes(data);
        // The superclass sees the data first, and the native generator then reads the points
        // through the strokes' own native handle.
        strokesGenerator_setStrokes(mNativeGenerator, data.mNativeStrokes);
    }

    @Override
    public Strokes getStrokes(Strokes data) {
        super.getStrokes(data);
        // The native generator writes into the caller's Strokes through its native handle, and the
        // same object is returned so calls can be chained.
        strokesGenerator_getStrokes(mNativeGenerator, data.mNativeStrokes);
        return data;
    }

    @Override
    public synchronized Path getOutline() {
        // The verb count works as a change stamp: the native outline is copied into mOutline only
        // when the count differs from the one remembered. For example, a second call with no input
        // in between sees the same count and returns the cached path without a native copy.
        if (mVerbsCount != strokesGenerator_countVerbs(mNativeGenerator)) {
            mVerbsCount = strokesGenerator_countVerbs(mNativeGenerator);
            strokesGenerator_getOutline(mNativeGenerator, mOutline);
        }
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(Strokes data) {
        super.getOutline(data);
        // Follows the same sequence as the array form below: rewind, generate natively from data's
        // handle, then copy into the shared mOutline, which the next outline call overwrites.
        this.rewind();
        strokesGenerator_generateOutline(mNativeGenerator, data.mNativeStrokes);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(float[] points, float[] pressures, long[] timestamps) {
        // Only points is checked here; pressures and timestamps reach the native call as given,
        // including null.
        if (points == null) {
            throw new NullPointerException();
        }
        
        this.rewind();
        strokesGenerator_generate(mNativeGenerator, points, pressures, timestamps);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    @Override
    public RectF getDirty(RectF dirty) {
        // The native generator fills the caller's RectF in place, and that same object is
        // returned.
        strokesGenerator_getDirty(mNativeGenerator, dirty);
        return dirty;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases the native generator; super.finalize sits in finally so it still runs if
            // the native call throws.
            strokesGenerator_finalizer(mNativeGenerator);
        } finally {
            super.finalize();
        }
    }

    private static native long strokesGenerator_init(float width, int pentip, float precision);
    private static native void strokesGenerator_finalizer(long generator);
    private static native void strokesGenerator_rewind(long generator);
    private static native void strokesGenerator_reset(long generator);
    private static native boolean strokesGenerator_isEmpty(long generator);
    private static native void strokesGenerator_setWidth(long generator, float width);
    private static native void strokesGenerator_setPrecision(long generator, float precision);
    private static native void strokesGenerator_setPentip(long generator, int pentip);

    private static native void strokesGenerator_getDirty(long generator, RectF dirty);
    private static native void strokesGenerator_moveTo(long generator, float x, float y, float pressure, long timestamp);
    private static native void strokesGenerator_lineTo(long generator, float x, float y, float pressure, long timestamp);
    private static native void strokesGenerator_generate(long generator, float[] points,float[] pressures, long[] timestamps);
    private static native void strokesGenerator_generateOutline(long generator, long data);

    private static native void strokesGenerator_setStrokes(long generator, long data);
    private static native void strokesGenerator_getStrokes(long generator, long data);
    private static native void strokesGenerator_getOutline(long generator, Path outline);
    private static native int strokesGenerator_countPoints(long generator);
    private static native int strokesGenerator_countVerbs(long generator);
    private static native float[] strokesGenerator_getPoints(long generator);
    private static native byte[] strokesGenerator_getVerbs(long generator);
}
