package com.elnovex.util.eoxml;

import java.io.Closeable;
import java.io.IOException;

/**
 * Writes the named entries of a document archive.
 */
public interface EoxmlWriter extends Closeable {
    /**
     * Stores data as the entry called name. Close the writer when done.
     */
    void write(String name, byte[] data) throws IOException;
}
