package com.elnovex.util;

/**
 * Text forms of arrays.
 */
public final class Convert {
    private Convert() {
    }

    /**
     * The elements joined by the separator; null gives an empty string.
     */
    public static String toString(float[] values, String separator) {
        final StringBuilder sb = new StringBuilder();
        // The null check is in the loop condition, so null and empty arrays both give an empty
        // string.
        for (int i = 0; values != null && i < values.length; i++) {
            // The separator goes only between elements, so {1, 2} with ", " gives "1.0, 2.0".
            sb.append(i == 0 ? "" : separator).append(values[i]);
        }
        return sb.toString();
    }

    /**
     * Same as the float form. Bytes print as signed numbers, so -2 stays -2.
     */
    public static String toString(byte[] values, String separator) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++) {
            sb.append(i == 0 ? "" : separator).append(values[i]);
        }
        return sb.toString();
    }
}
