package com.elnovex.dom;

/**
 * Holds one float. Values within 1 of each other count as equal.
 */
public final class FloatValue extends Value {
    private final float mValue;

    public FloatValue(float v) {
        mValue = v;
    }

    public int getType() {
        return TYPE_FLOAT;
    }

    public float getFloat() {
        return mValue;
    }

    public int hashCode() {
        // The hash uses exact bits while equals allows a difference below 1, so equal values can
        // hash differently. For example, 1.0 and 1.5 are equal yet have different hashes.
        return Float.floatToIntBits(mValue);
    }

    public boolean equals(Object ob) {
        if (ob instanceof FloatValue) {
            FloatValue b = (FloatValue) ob;
            return Math.abs(mValue - b.mValue) < 1;
        }
        return false;
    }

    public String toString() {
        return "[" + mValue + "]";
    }
}
