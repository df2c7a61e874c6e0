package com.elnovex.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnovex.utils.latest.IOUtils;

import java.io.InputStream;

/**
 * Images packaged on the classpath.
 */
public final class Res {
    private Res() {
    }

    /**
     * Decodes the classpath resource folder/name; null when it is missing.
     */
    public static Bitmap getBitmap(String folder, String name) {
        // Without a leading "/", folder is resolved relative to the Res class's package.
        final InputStream in = Res.class.getResourceAsStream(folder + "/" + name);
        if (in == null) {
            return null;
        }
        try {
            // decodeStream gives null for data it cannot decode. The stream is closed either way.
            return BitmapFactory.decodeStream(in);
        } finally {
            IOUtils.close(in);
        }
    }
}
