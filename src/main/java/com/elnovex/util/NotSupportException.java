package com.elnovex.util;

/**
 * Thrown when an operation does not apply to the object it is called on.
 */
public class NotSupportException extends UnsupportedOperationException {
    /**
     * A fixed serialization version. The class adds no fields.
     */
    private static final long serialVersionUID = 1L;
}
