/*
 * Bridges android.graphics.Path and native code. Its static initializers load the PathHelper
 * library and find Path's private native-handle field by reflection. nativePtr reads that handle
 * so native routines can read or rewrite a Path in place. The methods that reach native code
 * choose PathHelper64 or PathHelper32 from Library.is64bits(), so handles travel as a long or are
 * narrowed to an int. PathData wraps a separate native object holding points, pressures, event
 * times and verbs, copied to and from Path objects.
 */
package com.elnovex.epen;

import android.graphics.Path;

import com.elnovex.util.Convert;
import com.elnovex.utils.latest.Library;

import java.lang.reflect.Field;

public final class PathHelper {
    static {
        // Runs before the reflection block below, so the native library is loaded once this class
        // is initialized.
        Libraries.loadPathHelper();
    }

    /**
     * A native path-data object: set copies a Path into it, get writes it into a Path, the getters
     * return its arrays and counts, and nativePtr its handle.
     */
    public static interface PathData {
        void set(Path path);

        Path get(Path path);

        void toSystem();

        void toElnovex();

        int getPointCount();

        int getVerbCount();

        float[] getPoints();

        float[] getPressures();

        long[] getEventTimes();

        byte[] getVerbs();

        long nativePtr();
    }

    private static Field gNativePathField;
    private static Field gSimplePathField;

    static {
        try {
            gNativePathField = Path.class.getDeclaredField("mNativePath");
            gNativePathField.setAccessible(true);
            // This field is not made accessible, so setSimplePath may hit IllegalAccessException,
            // which is only logged. If a lookup fails, the field stays null and setSimplePath does
            // nothing.
            gSimplePathField = Path.class.getDeclaredField("isSimplePath");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws RuntimeException when the handle cannot be read, either after logging an illegal
     * argument or access, or by wrapping any other Throwable, such as the NullPointerException
     * from a failed field lookup.
     */
    public static long nativePtr(Path path) {
        try {
            // Before API 21 the handle is an int field, so it must be read with getInt and
            // widened; from API 21 it is a long whatever the process's bitness.
            if (gNativePathField.getType() == long.class) {
                return gNativePathField.getLong(path);
            } else {
                return gNativePathField.getInt(path);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
        throw new RuntimeException();
    }

    public static void setSimplePath(Path path, boolean v) {
        if (gSimplePathField == null) {
            return; // This platform's Path has no such field.
        }
        try {
            gSimplePathField.setBoolean(path, v);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public static PathData newPathData() {
        return Library.is64bits() ? PathHelper64.newPathData() : PathHelper32.newPathData();
    }

    public static void oldToSystem(long oldPathData) {
        if (Library.is64bits()) {
            PathHelper64.oldToSystem(oldPathData);
        } else {
            PathHelper32.oldToSystem(oldPathData);
        }
    }

    public static void oldToElnovex(long oldPathData) {
        if (Library.is64bits()) {
            PathHelper64.oldToElnovex(oldPathData);
        } else {
            PathHelper32.oldToElnovex(oldPathData);
        }
    }

    public static float[] getPoints(Path path) {
        if (Library.is64bits()) {
            return PathHelper64.getPoints(path);
        }
        return PathHelper32.getPoints(path);
    }

    public static byte[] getVerbs(Path path) {
        if (Library.is64bits()) {
            return PathHelper64.getVerbs(path);
        }
        return PathHelper32.getVerbs(path);
    }

    public static void setPath(Path path, float[] fPts, byte[] fVerbs) {
        if (Library.is64bits()) {
            PathHelper64.setPath(path, fPts, fVerbs);
        } else {
            PathHelper32.setPath(path, fPts, fVerbs);
        }
    }

    /**
     * Unlike setPath, clears the isSimplePath flag, where the field exists, before native code
     * fills the new Path.
     */
    public static Path newPath(float[] fPts, byte[] fVerbs) {
        Path path = new Path();
        setSimplePath(path, false);
        if (Library.is64bits()) {
            PathHelper64.setPath(path, fPts, fVerbs);
        } else {
            PathHelper32.setPath(path, fPts, fVerbs);
        }
        return path;
    }

    public static Path newPath(long nPathData) {
        return newPath(nPathData, null);
    }

    /**
     * Writes into dst when one is given, so a Path can be reused; otherwise it allocates one, and
     * either way it returns the filled Path.
     */
    public static Path newPath(long nSrcPathData, Path dst) {
        if (dst == null) {
            dst = new Path();
        }
        if (Library.is64bits()) {
            PathHelper64.newPath(nSrcPathData, dst);
        } else {
            PathHelper32.newPath(nSrcPathData, dst);
        }
        return dst;
    }

    public static String toString(Path path) {
        // Reads points and verbs back through native code; a null array prints with length 0.
        final StringBuffer sb = new StringBuffer();
        float[] pts = getPoints(path);
        sb.append("Path--pts[").append(pts == null ? 0 : pts.length).append(']').append(
                Convert.toString(pts, ", "));
        byte[] verbs = getVerbs(path);
        sb.append(",  verbs[").append(verbs == null ? 0 : verbs.length).append(']').append(
                Convert.toString(verbs, ", "));
        return sb.toString();
    }
}
