/*
 * Holds one int as a Value tagged TYPE_INT. It hashes to the int itself and prints in brackets, so
 * 7 gives hash 7 and text [7].
 */
package com.elnovex.dom;

public final class IntValue extends Value {
    private final int mValue;

    public IntValue(int v) {
        mValue = v;
    }

    public int getType() {
        return TYPE_INT;
    }

    public int getInt() {
        return mValue;
    }

    public int hashCode() {
        return mValue;
    }

    public boolean equals(Object ob) {
        if (ob instanceof IntValue) {
            IntValue b = (IntValue) ob;
            return mValue == b.mValue;
        }
        return false;
    }

    public String toString() {
        return "[" + mValue + "]";
    }
}
