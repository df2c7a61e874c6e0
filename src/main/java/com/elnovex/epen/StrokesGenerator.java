/*
 * Base for the pen-stroke generators that StrokesFactory drives. It owns one Path, mOutline, which
 * the getOutline methods return instead of a new Path, so a caller that keeps an outline must copy
 * it, as StrokesFactory does with new Path(...). rewind and clear empty that path and zero
 * mVerbsCount together.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

abstract class StrokesGenerator {
    static {
        // Loads the native library before any subclass native method can be called.
        Libraries.loadStrokes();
    }

    public static final int PEN_TIP_FOUNTAIN = 0;
    public static final int PEN_TIP_BALLPOINT = 1;
    public static final int PEN_TIP_HAND = 2;
    public static final int PEN_TIP_AUTO = 3;

    protected final Path mOutline = new Path();
    /**
     * Verb count of the native outline last copied into mOutline; it is reset to zero by rewind
     * and clear, so the next check compares against zero.
     */
    protected int mVerbsCount = 0;

    public StrokesGenerator() {
        super();
    }
    
    /**
     * Path.rewind keeps the path's storage for reuse, whereas clear uses reset, which frees it.
     */
    public void rewind() {
        mOutline.rewind();
        mVerbsCount = 0;
    }

    public void clear() {
        mOutline.reset();
        mVerbsCount = 0;
    }
    
    public abstract boolean isEmpty();

    public abstract void setWidth(float width);
    
    public abstract void setPentip(int pentip);
    
    public void setPentip(int pentip, Bitmap pen) {
        setPentip(pentip);
    }

    public abstract void setPrecision(float precision);

    public abstract void moveTo(float x, float y, float pressure, long time);

    public abstract void lineTo(float x, float y, float pressure, long time);

    public void setStrokes(Strokes strokes) {
        if (strokes == null) {
            throw new NullPointerException();
        }
    }

    public Strokes getStrokes(Strokes strokes) {
        if (strokes == null) {
            throw new NullPointerException();
        }
        return strokes;
    }

    public abstract Path getOutline();

    public Path getOutline(Strokes strokes) {
        if (strokes == null) {
            throw new NullPointerException();
        }
        return mOutline;
    }

    public Path getOutline(float[] points, float[] pressures, long[] times) {
        if (points == null) {
            throw new NullPointerException();
        }
        return mOutline;
    }

    public abstract RectF getDirty(RectF dirty);

    public final RectF getBounds(RectF bounds) {
        getOutline().computeBounds(bounds, false /* unused */);
        return bounds;
    }
}
