package com.elnovex.utils.latest;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    private IOUtils() {
    }

    /**
     * Closes c if it is not null; an error on closing is printed, not thrown.
     */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // The error is printed and swallowed, so close never throws and can be used in
                // finally blocks.
                e.printStackTrace();
            }
        }
    }
}
