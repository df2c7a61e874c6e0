/*
 * Wraps a byte array as a Value tagged TYPE_ARRAY_BYTE. It keeps the caller's array rather than a
 * copy, and equals, hashCode and toString all go by element content through java.util.Arrays.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class ByteArrayValue extends Value {
    private final byte[] mValue;

    public ByteArrayValue(byte[] v) {
        mValue = v;
    }

    public int getType() {
        return TYPE_ARRAY_BYTE;
    }

    public byte[] getByteArray() {
        return mValue;
    }

    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    public boolean equals(Object ob) {
        return (ob == this)
                || (ob instanceof ByteArrayValue
                    && Arrays.equals(mValue, ((ByteArrayValue) ob).mValue));
    }

    public String toString() {
        return Arrays.toString(mValue);
    }
}
