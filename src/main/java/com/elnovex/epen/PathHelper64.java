/*
 * 64-bit counterpart of PathHelper32, chosen by PathHelper when Library.is64bits() is true. It has
 * the same native methods, but every Path and path-data handle is passed as a long, so handles
 * from PathHelper.nativePtr go through without narrowing. PathData creates its native object in
 * the constructor and passes that handle to each call. The library is loaded in PathHelper's
 * static initializer, which must run before any native method here is called.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.os.Build;

final class PathHelper64 {
    public PathHelper64() {
    }

    native static long pathData_newPathData();

    native static void pathData_delPathData(long pathData);

    native static int pathData_getPointCount(long pathData);

    native static int pathData_getVerbCount(long pathData);

    native static float[] pathData_getPoints(long pathData);

    native static float[] pathData_getPressures(long pathData);

    native static long[] pathData_getEventTimes(long pathData);

    native static byte[] pathData_getVerbs(long pathData);

    native static void pathData_toSystem(int version, long pathData);

    native static void pathData_toElnovex(int version, long pathData);

    native static void path_toPathData(long path, long pathData);

    native static float[] path_getPoints(long path);

    native static byte[] path_getVerbs(long path);

    native static void path_new_from_arrays(long path, float[] pts, byte[] verbs);

    native static void path_new_from_pathData(long pathData, long path);

    native static void oldPathData_toSystem(int SDK_INT, long oldPathData);

    native static void oldPathData_toElnovex(int SDK_INT, long oldPathData);

    static final class PathData implements PathHelper.PathData {
        /**
         * Public and final: the handle is fixed when the object is built and can be read directly
         * as well as through nativePtr.
         */
        public final long pathData;

        public PathData() {
            pathData = pathData_newPathData();
        }

        @Override
        public void set(Path path) {
            // Copies the given Path's native contents into this object.
            path_toPathData(PathHelper.nativePtr(path), pathData);
        }

        @Override
        public Path get(Path path) {
            // A null argument gets a fresh Path; the filled Path is returned so callers can use it
            // directly.
            if (path == null) {
                path = new Path();
            }
            path_new_from_pathData(pathData, PathHelper.nativePtr(path));
            return path;
        }

        @Override
        public void toSystem() {
            // Passes the running API level along with the handle.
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
            // Returned unchanged, where the 32-bit version widens an int.
            return pathData;
        }
    }

    public static PathHelper.PathData newPathData() {
        return new PathData();
    }

    public static void oldToSystem(long oldPathData) {
        // No narrowing here, so the full 64-bit handle reaches native code.
        oldPathData_toSystem(Build.VERSION.SDK_INT, oldPathData);
    }

    public static void oldToElnovex(long oldPathData) {
        oldPathData_toElnovex(Build.VERSION.SDK_INT, oldPathData);
    }

    public static float[] getPoints(Path path) {
        return path_getPoints(PathHelper.nativePtr(path));
    }

    public static byte[] getVerbs(Path path) {
        return path_getVerbs(PathHelper.nativePtr(path));
    }

    public static void setPath(Path path, float[] fPts, byte[] fVerbs) {
        path_new_from_arrays(PathHelper.nativePtr(path), fPts, fVerbs);
    }

    public static Path newPath(float[] fPts, byte[] fVerbs) {
        Path path = new Path();
        // Clears isSimplePath before the natives fill the Path, as PathHelper.newPath does.
        PathHelper.setSimplePath(path, false);
        path_new_from_arrays(PathHelper.nativePtr(path), fPts, fVerbs);
        return path;
    }

    public static void newPath(long nPathData, Path dst) {
        // dst is filled in place and must not be null, since its handle is read by reflection.
        path_new_from_pathData(nPathData, PathHelper.nativePtr(dst));
    }
}
