/*
 * Holds one double as a Value tagged TYPE_DOUBLE, printed in brackets, e.g. [2.5].
 */
package com.elnovex.dom;

public final class DoubleValue extends Value {
    private final double mValue;

    public DoubleValue(double value) {
        mValue = value;
    }

    public int getType() {
        return TYPE_DOUBLE;
    }

    public double getDouble() {
        return mValue;
    }

    public int hashCode() {
        // Folds the 64 bits into 32 by XORing the high half into the low half; for 1.0 the bits
        // 0x3FF0000000000000 give 0x3FF00000.
        long v = Double.doubleToLongBits(mValue);
        return (int) (v ^ (v >>> 32));
    }

    public boolean equals(Object ob) {
        return (ob instanceof DoubleValue)
                && Double.doubleToLongBits(mValue)
                    == Double.doubleToLongBits(((DoubleValue) ob).mValue);
    }

    public String toString() {
        return "[" + mValue + "]";
    }
}
