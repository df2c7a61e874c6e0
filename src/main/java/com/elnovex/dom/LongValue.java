/*
 * Holds one long as a Value tagged TYPE_LONG, compared by exact value and printed in brackets.
 */
package com.elnovex.dom;

public final class LongValue extends Value {
    private final long mValue;

    public LongValue(long value) {
        mValue = value;
    }

    public int getType() {
        return TYPE_LONG;
    }

    public long getLong() {
        return mValue;
    }

    public int hashCode() {
        // XORs the high and low halves, so 1L<<32 gives 1 and -1 gives 0.
        return (int) (mValue ^ (mValue >>> 32));
    }

    public boolean equals(Object ob) {
        return (ob instanceof LongValue && mValue == ((LongValue) ob).mValue);
    }

    public String toString() {
        return "[" + mValue + "]";
    }
}
