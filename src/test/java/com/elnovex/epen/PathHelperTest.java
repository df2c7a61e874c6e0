/*
 * Round-trips Android Paths through PathHelper's verb and point arrays, both directly and through
 * a reusable PathData holder. It also checks the native handle lookup and building a new Path
 * straight from arrays.
 */
package com.elnovex.epen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathHelperTest {

    @Test
    public void pathToVerbsAndPointsAndBack() {
        final float[] pts = {0, 0, 10, 0, 20, 10, 20, 20, 10, 30, 0, 30, -5, 15};
        // Five verbs over seven points; the point arrays are compared with zero tolerance, so
        // coordinates must come back exactly.
        final byte[] verbs = {0, 1, 2, 4, 5};
        final Path path = new Path();
        PathHelper.setPath(path, pts, verbs);
        assertArrayEquals(verbs, PathHelper.getVerbs(path));
        assertArrayEquals(pts, PathHelper.getPoints(path), 0);

        final PathHelper.PathData pd = PathHelper.newPathData();
        pd.set(path);
        assertEquals(5, pd.getVerbCount());
        assertEquals(7, pd.getPointCount());
        assertArrayEquals(verbs, pd.getVerbs());
        assertArrayEquals(pts, pd.getPoints(), 0);

        // Given null, get builds a fresh Path from the held arrays; matching bounds and points
        // show nothing was lost on the way.
        final Path back = pd.get(null);
        final RectF a = new RectF();
        final RectF b = new RectF();
        path.computeBounds(a, true);
        back.computeBounds(b, true);
        assertEquals(a, b);
        assertArrayEquals(pts, PathHelper.getPoints(back), 0);
    }

    @Test
    public void handleIsReadInA32BitProcess() {
        final String arch = System.getProperty("os.arch");
        // Setting os.arch to arm makes the handle be read as in a 32-bit process; the finally
        // restores it so later tests see the real value.
        System.setProperty("os.arch", "arm");
        try {
            assertTrue(PathHelper.nativePtr(new Path()) != 0);
        } finally {
            System.setProperty("os.arch", arch);
        }
    }

    @Test
    public void newPathFromPointsAndVerbs() {
        final float[] pts = {10, 10, 60, 10, 60, 60};
        final byte[] verbs = {0, 1, 1, 5};
        final Path path = PathHelper.newPath(pts, verbs);
        assertArrayEquals(verbs, PathHelper.getVerbs(path));
        assertArrayEquals(pts, PathHelper.getPoints(path), 0);
    }
}
