package com.elnovex.utils.latest;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Installs native libraries packaged on the classpath into the app's private files and loads
 * them.
 */
public final class Library {
    private static final String PREFS = "com.elnovex.utils.latest.Library";
    /**
     * Maps a name to the absolute path of its installed copy. It lives for the whole process.
     */
    private static final HashMap<String, String> gInstalled = new HashMap<String, String>();

    private Library() {
    }

    /**
     * Whether the process runs on a 64-bit machine, where native handles are longs.
     */
    public static boolean is64bits() {
        // Matches any os.arch containing "64", such as aarch64 or x86_64. A missing property
        // counts as 32-bit.
        return System.getProperty("os.arch", "").contains("64");
    }

    /**
     * Copies the classpath resource resPath/lib&lt;name&gt;.so into the app's private files; the
     * copy is made again only when version differs from the installed one.
     */
    public static void install(Context context, String resPath, String name, int version) {
        final String lib = "lib" + name + ".so";
        final File file = new File(context.getFilesDir(), lib);
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Copies again when the file is missing or the stored version differs. -1 means no version
        // is stored.
        if (!file.exists() || prefs.getInt(name, -1) != version) {
            final InputStream in = Library.class.getResourceAsStream(resPath + "/" + lib);
            // Without a packaged library nothing is recorded, so load falls back to the system
            // library.
            if (in == null) {
                return;
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                final byte[] buf = new byte[8192];
                for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                    out.write(buf, 0, n);
                }
                // The version is stored only after the whole copy succeeds, so a failed copy is
                // retried on the next install.
                prefs.edit().putInt(name, version).commit();
            } catch (IOException e) {
                e.printStackTrace();
                // After a failure the name is not recorded.
                return;
            } finally {
                IOUtils.close(in);
                IOUtils.close(out);
            }
        }
        // Also reached when the existing copy is current, so every successful install records the
        // path.
        gInstalled.put(name, file.getAbsolutePath());
    }

    /**
     * Loads the copy made by install, or else the system's own library of that name.
     */
    public static void load(String name) {
        final String path = gInstalled.get(name);
        if (path != null) {
            // System.load needs an absolute path. loadLibrary searches by name, so "foo" finds
            // libfoo.so.
            System.load(path);
        } else {
            System.loadLibrary(name);
        }
    }
}
