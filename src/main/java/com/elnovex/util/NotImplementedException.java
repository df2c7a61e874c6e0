package com.elnovex.util;

/**
 * Thrown by an operation that has no implementation.
 */
public class NotImplementedException extends UnsupportedOperationException {
    /**
     * A fixed serialization version. The class adds no fields.
     */
    private static final long serialVersionUID = 1L;
}
