package com.elnovex.util.zip;

import java.io.Closeable;
import java.io.IOException;

/**
 * Reads named entries of an archive.
 */
public interface ZipReader extends Closeable {
    /**
     * @return the bytes of the entry.
     * @throws java.io.FileNotFoundException if the archive has no such entry.
     */
    byte[] read(String entry) throws IOException;
}
