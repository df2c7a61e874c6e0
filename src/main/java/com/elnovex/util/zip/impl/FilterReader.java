/*
 * Opens the zip file once in the constructor and keeps it open until close. read looks up an entry
 * and copies its whole stream into a byte array.
 */
package com.elnovex.util.zip.impl;

import com.elnovex.util.zip.ZipReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads entries of a zip archive file.
 */
public class FilterReader implements ZipReader {
    private final ZipFile mZip;

    public FilterReader(String filename) throws IOException {
        this(new File(filename));
    }

    public FilterReader(File file) throws IOException {
        mZip = new ZipFile(file);
    }

    public byte[] read(String entry) throws IOException {
        final ZipEntry ze = mZip.getEntry(entry);
        if (ze == null) {
            // A missing entry is reported as FileNotFoundException, as ZipReader's contract
            // requires, rather than as a null result.
            throw new FileNotFoundException(entry);
        }
        final InputStream in = mZip.getInputStream(ze);
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buf = new byte[8192];
            // The copy goes through an 8192-byte buffer, and the loop stops when read returns -1
            // at the end of the entry.
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The entry stream is closed even when the copy fails, but the archive itself stays
            // open for further reads.
            in.close();
        }
    }

    public void close() throws IOException {
        mZip.close();
    }
}
