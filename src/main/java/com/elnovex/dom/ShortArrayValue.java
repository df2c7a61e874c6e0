/*
 * Wraps a short array as a Value tagged TYPE_ARRAY_SHORT, with equality, hashing and text taken
 * from the array's content.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class ShortArrayValue extends Value {
    private final short[] mValue;

    public ShortArrayValue(short[] v) {
        mValue = v;
    }
    
    /**
     * Allocates a zero-filled array for the caller to fill through getShortArray; a negative
     * length throws NegativeArraySizeException.
     */
    public ShortArrayValue(int length){
        mValue = new short[length];
    }

    public int getType() {
        return TYPE_ARRAY_SHORT;
    }

    public short[] getShortArray() {
        return mValue;
    }

    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    public boolean equals(Object ob) {
        return (ob == this) || (ob instanceof ShortArrayValue
                && Arrays.equals(mValue, ((ShortArrayValue) ob).mValue));
    }

    public String toString() {
        return Arrays.toString(mValue);
    }
}
