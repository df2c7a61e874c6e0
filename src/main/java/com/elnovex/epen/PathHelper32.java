/*
 * 32-bit bindings for PathHelper: every native handle, of a Path or a path-data object, is passed
 * as an int. Its native methods bind to the library that PathHelper's static initializer loads, so
 * it is reached through PathHelper, which calls here only when Library.is64bits() is false.
 * PathData keeps the int handle created in its constructor and hands it to each native call. The
 * static methods narrow long handles from PathHelper.nativePtr or from callers with (int) casts.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.os.Build;

final class PathHelper32 {
    public PathHelper32() {
    }

    native static int pathData_newPathData();

    native static void pathData_delPathData(int pathData);

    native static int pathData_getPointCount(int pathData);

    native static int pathData_getVerbCount(int pathData);

    native static float[] pathData_getPoints(int pathData);

    native static float[] pathData_getPressures(int pathData);

    native static long[] pathData_getEventTimes(int pathData);

    native static byte[] pathData_getVerbs(int pathData);

    /**
     * Takes the running API level first, then the handle, as does the conversion below.
     */
    native static void pathData_toSystem(int version, int pathData);

    native static void pathData_toElnovex(int version, int pathData);

    native static void path_toPathData(int path, int pathData);

    native static float[] path_getPoints(int path);

    native static byte[] path_getVerbs(int path);

    native static void path_new_from_arrays(int path, float[] pts, byte[] verbs);

    native static void path_new_from_pathData(int pathData, int path);
    
    native static void oldPathData_toSystem(int SDK_INT, int oldPathData);
    native static void oldPathData_toElnovex(int SDK_INT, int oldPathData);

    static final class PathData implements PathHelper.PathData {
        /**
         * Handle returned by pathData_newPathData, fixed for the object's life.
         */
        final int pathData;

        public PathData() {
            pathData = pathData_newPathData();
        }

        @Override
        public void set(Path path) {
            // Copies the given Path's native contents into this object.
            path_toPathData((int) PathHelper.nativePtr(path), pathData);
        }

        @Override
        public Path get(Path path) {
            // A null argument gets a new Path; either way the same object is filled and returned.
            if (path == null) {
                path = new Path();
            }
            path_new_from_pathData(pathData, (int) PathHelper.nativePtr(path));
            return path;
        }

        @Override
        public void toSystem() {
            pathData_toSystem(Build.VERSION.SDK_INT, pathData);
        }

        @Override
        public void toElnovex() {
            pathData_toElnovex(Build.VERSION.SDK_INT, pathData);
        }

        @Override
        public int getPointCount() {
            return pathData_getPointCount(pathData);
        }

        @Override
        public int getVerbCount() {
            return pathData_getVerbCount(pathData);
        }

        @Override
        public float[] getPoints() {
            return pathData_getPoints(pathData);
        }

        @Override
        public float[] getPressures() {
            return pathData_getPressures(pathData);
        }

        @Override
        public long[] getEventTimes() {
            return pathData_getEventTimes(pathData);
        }

        @Override
        public byte[] getVerbs() {
            return pathData_getVerbs(pathData);
        }

        @Override
        public long nativePtr() {
            // Widened to long to fit the shared interface; the static methods here narrow it back.
            return pathData;
        }
    }

    public static PathHelper.PathData newPathData() {
        return new PathData();
    }

    public static void oldToSystem(long oldPathData) {
        // The handle is narrowed to int, so only its low 32 bits reach native code.
        oldPathData_toSystem(Build.VERSION.SDK_INT, (int)oldPathData);
    }

    public static void oldToElnovex(long oldPathData) {
        oldPathData_toElnovex(Build.VERSION.SDK_INT, (int)oldPathData);
    }
    
    public static float[] getPoints(Path path) {
        return path_getPoints((int) PathHelper.nativePtr(path));
    }

    public static byte[] getVerbs(Path path) {
        return path_getVerbs((int) PathHelper.nativePtr(path));
    }

    public static void setPath(Path path, float[] fPts, byte[] fVerbs) {
        path_new_from_arrays((int) PathHelper.nativePtr(path), fPts, fVerbs);
    }

    public static Path newPath(float[] fPts, byte[] fVerbs) {
        Path path = new Path();
        // Same steps as PathHelper.newPath(float[], byte[]), but always bound to the 32-bit
        // natives.
        PathHelper.setSimplePath(path, false);
        path_new_from_arrays((int) PathHelper.nativePtr(path), fPts, fVerbs);
        return path;
    }

    public static void newPath(long nPathData, Path dst) {
        // Fills dst in place from the path-data handle; dst must not be null, since its handle is
        // read by reflection.
        path_new_from_pathData((int) nPathData, (int) PathHelper.nativePtr(dst));
    }
}
