/*
 * Hands out document archive writers built by EoxmlWriterImpl, so callers depend only on
 * EoxmlWriter.
 */
package com.elnovex.util.eoxml;

import com.elnovex.util.eoxml.impl.EoxmlWriterImpl;

import java.io.IOException;

public final class EoxmlFactory {
    private EoxmlFactory() {
    }

    public static EoxmlWriter getWriter(String path, String appName) throws IOException {
        return new EoxmlWriterImpl(path, appName);
    }
}
