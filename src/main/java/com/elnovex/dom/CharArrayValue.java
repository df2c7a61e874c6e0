/*
 * Wraps a char array as a Value tagged TYPE_ARRAY_CHAR, with equals and hashCode based on content
 * through java.util.Arrays.
 */
package com.elnovex.dom;

import java.util.Arrays;

public final class CharArrayValue extends Value {
    private final char[] mValue;

    public CharArrayValue(char[] v) {
        mValue = v;
    }

    public int getType() {
        return TYPE_ARRAY_CHAR;
    }

    public char[] getCharArray() {
        return mValue;
    }

    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    public boolean equals(Object ob) {
        return (ob == this)
                || (ob instanceof CharArrayValue
                    && Arrays.equals(mValue, ((CharArrayValue) ob).mValue));
    }

    /**
     * Unlike the other array values, this prints the characters as one string, so {'h','i'} gives
     * hi rather than [h, i].
     */
    public String toString() {
        return new String(mValue);
    }
}
