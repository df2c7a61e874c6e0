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
        // equals allows a difference below 1, and any chain of such values counts as equal, so
        // only one hash for all FloatValues keeps equal values hashing alike.
        return TYPE_FLOAT;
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
