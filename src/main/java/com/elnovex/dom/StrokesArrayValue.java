package com.elnovex.dom;

import com.elnovex.epen.Strokes;

import java.util.Arrays;

/**
 * A value storing a ink strokes array.
 */
public final class StrokesArrayValue extends Value {
	
    /**
     * Holds a strokes array by reference. Equality calls equals on each Strokes element.
     */
    private final Strokes[] mValue;

    /**
     * Class creator.
     * 
     * @param v The ink strokes array value.
     */
    public StrokesArrayValue(Strokes[] v) {
        mValue = v;
    }
    
    /**
     * Creates an ink strokes array in the size of given {@code length}.
     * 
     * @param length the length of the array to be created.
     */
    public StrokesArrayValue(int length){
        // Every slot starts out null, and callers fill it through getStrokesArray.
        mValue = new Strokes[length];
    }

    public int getType() {
        return TYPE_ARRAY_STROKES;
    }

    public Strokes[] getStrokesArray() {
        return mValue;
    }

    public int hashCode() {
        return Arrays.hashCode(mValue);
    }

    public boolean equals(Object ob) {
        return (ob == this) || (ob instanceof StrokesArrayValue
                && Arrays.equals(mValue, ((StrokesArrayValue) ob).mValue));
    }

    public String toString() {
        return Arrays.toString(mValue);
    }
}
