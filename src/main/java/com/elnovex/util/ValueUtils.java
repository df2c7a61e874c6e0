package com.elnovex.util;

import android.graphics.RectF;

import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.FloatValue;
import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;

/**
 * Converts between plain values and document values; a rect is kept as the float array
 * {left, top, right, bottom}.
 */
public final class ValueUtils {
    private ValueUtils() {
    }

    public static RectF toRectF(Value value) {
        // Expects at least four floats in left, top, right, bottom order, as toValue(RectF) writes
        // them. A shorter array throws ArrayIndexOutOfBoundsException.
        final float[] v = value.getFloatArray();
        return new RectF(v[0], v[1], v[2], v[3]);
    }

    public static Value toValue(RectF rect) {
        // The order must match what toRectF reads back.
        return new FloatArrayValue(new float[] {
                rect.left, rect.top, rect.right, rect.bottom
        });
    }

    public static Value toValue(int value) {
        return new IntValue(value);
    }

    public static Value toValue(float value) {
        return new FloatValue(value);
    }
}
