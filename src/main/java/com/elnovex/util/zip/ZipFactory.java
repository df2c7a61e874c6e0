/*
 * Opens a zip file by path as a ZipReader backed by FilterReader; opening errors propagate as
 * IOException.
 */
package com.elnovex.util.zip;

import com.elnovex.util.zip.impl.FilterReader;

import java.io.IOException;

public final class ZipFactory {
    private ZipFactory() {
    }

    public static ZipReader getReader(String path) throws IOException {
        return new FilterReader(path);
    }
}
