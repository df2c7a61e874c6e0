package com.elnovex.util.eoxml;

import com.elnovex.util.zip.ZipReader;

/**
 * Reads the named entries of a document archive.
 */
public interface EoxmlReader extends ZipReader {
}
