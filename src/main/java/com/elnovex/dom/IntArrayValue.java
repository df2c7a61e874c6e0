/*
 * Wraps an int array as a Value tagged TYPE_ARRAY_INT, keeping the caller's array, so later writes
 * to it change what equals, hashCode and toString see, e.g. [1, 2].
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class IntArrayValue extends Value {
    private final int[] mValue;

    public IntArrayValue(int[] v) {
        mValue = v;
    }

    public int getType() {
        return TYPE_ARRAY_INT;
    }

    public int[] getIntArray() {
        return mValue;
    }

    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    public boolean equals(Object ob) {
        return (ob == this) || (ob instanceof IntArrayValue
                && Arrays.equals(mValue, ((IntArrayValue) ob).mValue));
    }

    public String toString() {
        return Arrays.toString(mValue);
    }
}
