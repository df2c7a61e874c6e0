/*
 * Wraps a long array as a Value tagged TYPE_ARRAY_LONG, comparing and hashing by element content;
 * a null array hashes to 0 and prints as null.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class LongArrayValue extends Value {
    private final long[] mValue;

    public LongArrayValue(long[] value) {
        mValue = value;
    }

    public int getType() {
        return TYPE_ARRAY_LONG;
    }

    public long[] getLongArray() {
        return mValue;
    }

    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    public boolean equals(Object ob) {
        return (ob == this) || (ob instanceof LongArrayValue
                && Arrays.equals(mValue, ((LongArrayValue) ob).mValue));
    }

    public String toString() {
        return Arrays.toString(mValue);
    }
    
}
