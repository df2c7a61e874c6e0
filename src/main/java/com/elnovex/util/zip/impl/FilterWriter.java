package com.elnovex.util.zip.impl;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes named entries into a zip archive; close() finishes the archive and closes the stream.
 */
public class FilterWriter implements Closeable {
    private final ZipOutputStream mZip;

    public FilterWriter(OutputStream out) {
        mZip = new ZipOutputStream(out);
    }

    public void write(String name, byte[] data) throws IOException {
        // Entries are written in call order. A repeated name makes ZipOutputStream throw
        // ZipException.
        mZip.putNextEntry(new ZipEntry(name));
        mZip.write(data);
        mZip.closeEntry();
    }

    public void close() throws IOException {
        // Finishes the archive and closes the wrapped stream as well.
        mZip.close();
    }
}
