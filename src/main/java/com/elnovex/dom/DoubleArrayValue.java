/*
 * Wraps a double array as a Value tagged TYPE_ARRAY_DOUBLE, keeping the given array itself rather
 * than a copy.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class DoubleArrayValue extends Value {
    private final double[] mValue;

    public DoubleArrayValue(double[] value) {
        mValue = value;
    }

    public int getType() {
        return TYPE_ARRAY_DOUBLE;
    }

    public double[] getDoubleArray() {
        return mValue;
    }

    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    /**
     * Arrays.equals compares elements by their bit patterns, so NaN matches NaN while 0.0 and -0.0
     * differ; two null arrays also count as equal.
     */
    public boolean equals(Object ob) {
        return (ob == this)
                || (ob instanceof DoubleArrayValue
                    && Arrays.equals(mValue, ((DoubleArrayValue) ob).mValue));
    }

    public String toString() {
        return Arrays.toString(mValue);
    }
}
