/*
 * Writes a file while keeping a running CRC-32 of the bytes, so a checksum is ready without
 * reading the file again.
 */
package com.elnovex.util.zip.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * A file output stream that keeps the CRC-32 of every byte written through it.
 */
public class CrcFileOutputStream extends FileOutputStream {
    private final CRC32 mCrc = new CRC32();

    public CrcFileOutputStream(File file) throws FileNotFoundException {
        super(file);
    }

    @Override
    public void write(int b) throws IOException {
        super.write(b);
        // The checksum is updated after the write, so a write that throws adds nothing to it.
        mCrc.update(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        super.write(b, off, len);
        mCrc.update(b, off, len);
    }

    public long getCrc() {
        // Returns the checksum of every byte counted so far.
        return mCrc.getValue();
    }
}
