/*
 * Wraps a float array as a Value tagged TYPE_ARRAY_FLOAT. Unlike FloatValue, it compares exactly,
 * element by element, so {1.0f} and {1.5f} are unequal.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class FloatArrayValue extends Value {
    private final float[] mValue;

    public FloatArrayValue(float[] v) {
        mValue = v;
    }

    public int getType() {
        return TYPE_ARRAY_FLOAT;
    }

    public float[] getFloatArray() {
        return mValue;
    }

    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    public boolean equals(Object ob) {
        return (ob == this) || (ob instanceof FloatArrayValue
                && Arrays.equals(mValue, ((FloatArrayValue) ob).mValue));
    }

    public String toString() {
        return Arrays.toString(mValue);
    }
}
