/*
 * Implements the stroke generator for 32-bit processes by forwarding each call to a native
 * generator held as an int handle. Pen input arrives through moveTo and lineTo; getStrokes copies
 * the resulting points into a Strokes, and getOutline copies the native outline into the inherited
 * mOutline. The three getOutline methods are synchronized because they all write that one Path,
 * and the two taking input rewind first so the result reflects only their argument.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.graphics.RectF;

final class StrokesGenerator32 extends StrokesGenerator {
    /**
     * Created in the constructor and released only by finalize; every native call in this class
     * receives it.
     */
    private final int mNativeGenerator;

    public StrokesGenerator32(float width, int pentip, float precision) {
        super();
        mNativeGenerator = strokesGenerator_init(width, pentip, precision);
    }

    /**
     * Rewinds the native generator as well as the inherited path and verb count, so Java and
     * native state are rewound together.
     */
    @Override
    public void rewind() {
        strokesGenerator_rewind(mNativeGenerator);
        super.rewind();
    }

    @Override
    public void clear() {
        strokesGenerator_reset(mNativeGenerator);
        super.clear();
    }

    @Override
    public boolean isEmpty() {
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
    public void moveTo(float x, float y, float pressure, long time) {
        strokesGenerator_moveTo(mNativeGenerator, x, y, pressure, time);
    }

    @Override
    public void lineTo(float x, float y, float pressure, long time) {
        strokesGenerator_lineTo(mNativeGenerator, x, y, pressure, time);
    }

    @Override
    public void setStrokes(Strokes strokes) {
        super.setStrokes(strokes);
        strokesGenerator_setStrokes(mNativeGenerator, (int)strokes.mNativeStrokes);
    }

    @Override
    public Strokes getStrokes(Strokes strokes) {
        // The super call rejects null before the handle is read; strokes.mChanged is left alone,
        // so callers such as Strokes.readFromParcel bump it themselves.
        super.getStrokes(strokes);
        strokesGenerator_getStrokes(mNativeGenerator, 
            (int)strokes.mNativeStrokes);
        return strokes;
    }

    @Override
    public synchronized Path getOutline() {
        // Refills mOutline only when the native verb count has moved: after a rewind mVerbsCount
        // is 0, so if input then yields 5 verbs, 5 != 0 and the path is copied; a second call with
        // no new input sees 5 == 5 and returns the cached path.
        if (mVerbsCount != strokesGenerator_countVerbs(mNativeGenerator)) {
            mVerbsCount = strokesGenerator_countVerbs(mNativeGenerator);
            strokesGenerator_getOutline(mNativeGenerator, mOutline);
        } 
        
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(Strokes strokes) {
        super.getOutline(strokes);

        // This rewinds the native generator too, so input fed through moveTo and lineTo is rewound
        // before the outline is built; mVerbsCount stays 0 afterwards, so a later getOutline()
        // refetches whenever the native count is nonzero.
        rewind();
        strokesGenerator_generateOutline(mNativeGenerator, 
                (int)strokes.mNativeStrokes);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(float[] points, float[] pressures, long[] times) {
        // Only points is checked; pressures and times reach native code as given, including null,
        // which Strokes.readFromParcel can pass.
        if (points == null) {
            throw new NullPointerException();
        }
        
        rewind();
        strokesGenerator_generate(mNativeGenerator, points, pressures, times);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);

        return mOutline;
    }

    @Override
    public RectF getDirty(RectF dirty) {
        strokesGenerator_getDirty(mNativeGenerator, dirty);
        return dirty;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // The finally block runs super.finalize even if the native release throws.
            strokesGenerator_finalizer(mNativeGenerator);
        } finally {
            super.finalize();
        }
    }

    private static native int strokesGenerator_init(float width, int pentip, float precision);
    private static native void strokesGenerator_finalizer(int generator);
    private static native void strokesGenerator_rewind(int generator);
    private static native void strokesGenerator_reset(int generator);
    private static native boolean strokesGenerator_isEmpty(int generator);
    private static native void strokesGenerator_setWidth(int generator, float width);
    private static native void strokesGenerator_setPrecision(int generator, float precision);    
    private static native void strokesGenerator_setPentip(int generator, int pentip);
    private static native void strokesGenerator_getDirty(int generator, RectF dirty);
    private static native void strokesGenerator_moveTo(int generator, float x, 
        float y, float pressure, long time);
    private static native void strokesGenerator_lineTo(int generator, float x, 
        float y, float pressure, long time);
    private static native void strokesGenerator_generate(int generator, 
        float[] points, float[] pressures, long[] times);
    private static native void strokesGenerator_generateOutline(int generator, 
        int strokes);
    private static native void strokesGenerator_setStrokes(int generator, 
        int strokes);
    private static native void strokesGenerator_getStrokes(int generator, 
        int strokes);
    private static native void strokesGenerator_getOutline(int generator, Path path);
    private static native int strokesGenerator_countPoints(int generator);
    private static native int strokesGenerator_countVerbs(int generator);
    private static native float[] strokesGenerator_getPoints(int generator);
    private static native byte[] strokesGenerator_getVerbs(int generator);
}
