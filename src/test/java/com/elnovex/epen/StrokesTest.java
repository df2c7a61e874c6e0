/*
 * Exercises the stroke pipeline: StrokesFactory captures points, pressures and times and hands
 * them to a StrokesRenderer, whose outline is built from pen tip, width and pressure. Strokes
 * supports copying, slicing, merging, moving and transforming. Outlines are tested by filling them
 * into a Region and probing pixels, and a renderer is sent through a Parcel and rebuilt.
 */
package com.elnovex.epen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrokesTest {

    /**
     * The path is filled into a region clipped to ±1000; the probe point is truncated to whole
     * pixels, so 35.9 tests 35.
     */
    static boolean inside(Path path, float x, float y) {
        final Region clip = new Region(-1000, -1000, 1000, 1000);
        final Region r = new Region();
        r.setPath(path, clip);
        return r.contains((int) x, (int) y);
    }

    /** A stroke 10,10 -> 60,10 -> 60,40 in a factory of the given tip and width. */
    static StrokesFactory capture(int pentip, float width, float... pressures) {
        final StrokesFactory sf = new StrokesFactory();
        sf.setPentip(pentip);
        sf.setWidth(width);
        sf.setColor(Color.RED);
        // Event times are 100, 110 and 120; pressures must supply at least three values.
        sf.moveTo(10, 10, pressures[0], 100);
        sf.lineTo(60, 10, pressures[1], 110);
        sf.lineTo(60, 40, pressures[2], 120);
        return sf;
    }

    @Test
    public void capturedStrokeIsKeptOutlinedAndDrawn() {
        final StrokesFactory sf = capture(StrokesFactory.PEN_TIP_BALLPOINT, 6, 1, 0.5f, 1);
        // getDirty returns the area touched since the last call and then resets it, which is why
        // the second call is empty.
        final RectF dirty = sf.getDirty(new RectF());
        assertTrue(dirty.contains(10, 10) && dirty.contains(60, 40));
        assertTrue(sf.getDirty(new RectF()).isEmpty());

        final StrokesRenderer r = sf.getRenderer();
        final Strokes data = r.getData();
        assertArrayEquals(new float[] {10, 10, 60, 10, 60, 40}, data.getPoints(), 0);
        assertArrayEquals(new float[] {1, 0.5f, 1}, data.getPressures(), 0);
        assertArrayEquals(new long[] {100, 110, 120}, data.getEventTimes());
        assertEquals(Color.RED, r.getColor());
        assertEquals(6, r.getWidth(), 0);

        // With width 6 the outline reaches 3 either side of each segment. Here 35,11 is 1 from the
        // top edge and 59,25 is 1 inside the vertical edge, while 35,30 is 20 away from the top
        // edge.
        assertTrue(inside(r.getOutline(), 35, 11));
        assertTrue(inside(r.getOutline(), 59, 25));
        assertFalse(inside(r.getOutline(), 35, 30));
        final RectF bounds = r.getBounds(new RectF());
        // This is the points' box, 10,10-60,40, grown by the half width of 3.
        assertTrue(bounds.contains(new RectF(7, 7, 63, 43)));
        assertTrue(sf.getBounds(new RectF()).contains(new RectF(7, 7, 63, 43)));

        final Bitmap bitmap = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        r.draw(canvas, new android.graphics.Paint());
        assertEquals(Color.RED, bitmap.getPixel(35, 10));
        // 0 is a fully transparent pixel, so nothing was drawn off the stroke.
        assertEquals(0, bitmap.getPixel(35, 30));

        sf.rewind();
        assertTrue(sf.isEmpty());
        assertTrue(sf.getOutline().isEmpty());
    }

    @Test
    public void cloneKeepsItsOwnDataAndANewWidthRedrawsTheOutline() throws Exception {
        final StrokesRenderer r = capture(StrokesFactory.PEN_TIP_BALLPOINT, 6, 1, 1, 1).getRenderer();
        assertTrue(inside(r.getOutline(), 35, 12));
        final StrokesRenderer clone = r.deepClone();
        // A width of 20 grows the outline to 10 each side, reaching 35,18; the clone keeps width 6
        // and its 3-unit outline misses that point.
        r.setWidth(20);
        assertTrue(inside(r.getOutline(), 35, 18));
        assertFalse(inside(clone.getOutline(), 35, 18));
        // Moving the clone's points leaves the original's untouched, so the clone holds its own
        // copy.
        clone.getData().offset(0, 100);
        assertArrayEquals(new float[] {10, 10, 60, 10, 60, 40}, r.getData().getPoints(), 0);
    }

    @Test
    public void fountainTipNarrowsWherePressureFalls() {
        final Path fountain = capture(StrokesFactory.PEN_TIP_FOUNTAIN, 10, 1, 1, 0.2f).getOutline();
        final Path ballpoint = capture(StrokesFactory.PEN_TIP_BALLPOINT, 10, 1, 1, 0.2f).getOutline();
        // Width 10 gives 5 each side, and 63,10 is 3 past the corner and inside at full pressure.
        // At the end, where pressure falls to 0.2, the fountain outline no longer reaches 3 out,
        // but the ballpoint one still does.
        assertTrue(inside(fountain, 63, 10));
        assertFalse(inside(fountain, 63, 40));
        assertTrue(inside(ballpoint, 63, 40));
    }

    @Test
    public void strokesOperations() {
        final Strokes s = capture(1, 2, 1, 1, 1).getRenderer().getData();
        final Strokes copy = new Strokes(s);
        assertArrayEquals(s.getPoints(), copy.getPoints(), 0);

        final Strokes sub = s.subStrokes(1, 5);
        assertArrayEquals(new float[] {60, 10, 60, 40}, sub.getPoints(), 0);
        assertArrayEquals(new long[] {110, 120}, sub.getEventTimes());

        // Three points, then the two of sub, then the first point of s: six in all.
        copy.merge(sub);
        copy.merge(s, 0, 1);
        assertEquals(6, copy.getPointCount());
        assertArrayEquals(new float[] {10, 10, 60, 10, 60, 40, 60, 10, 60, 40, 10, 10},
                copy.getPoints(), 0);

        final Strokes moved = new Strokes();
        s.offset(5, -5, moved);
        assertArrayEquals(new float[] {15, 5, 65, 5, 65, 35}, moved.getPoints(), 0);
        moved.offset(-5, 5);
        assertArrayEquals(s.getPoints(), moved.getPoints(), 0);

        final Matrix m = new Matrix();
        m.setScale(2, 3);
        m.postTranslate(1, 1);
        final Strokes scaled = new Strokes();
        // Scale by 2 and 3, then add 1: 10,10 becomes 21,31 and 60,40 becomes 121,121.
        s.transform(m, scaled);
        assertArrayEquals(new float[] {21, 31, 121, 31, 121, 121}, scaled.getPoints(), 0);
        s.transform(m);
        assertArrayEquals(scaled.getPoints(), s.getPoints(), 0);
        final RectF bounds = new RectF();
        s.getBounds(bounds);
        assertEquals(new RectF(21, 31, 121, 121), bounds);

        s.set(sub);
        assertEquals(2, s.getPointCount());
        s.rewind();
        assertTrue(s.isEmpty());
        s.getBounds(bounds);
        assertTrue(bounds.isEmpty());
    }

    @Test
    public void rendererSurvivesParcel() {
        final StrokesRenderer r = capture(StrokesFactory.PEN_TIP_FOUNTAIN, 4, 0.3f, 0.6f, 0.9f)
                .getRenderer();
        final Parcel parcel = Parcel.obtain();
        r.writeToParcel(parcel, 0);
        // Reading starts at the data position, which writing left at the end, so it is moved back
        // to 0.
        parcel.setDataPosition(0);
        final StrokesRenderer back = StrokesFactory.createFromParcel(parcel);
        parcel.recycle();

        assertArrayEquals(r.getData().getPoints(), back.getData().getPoints(), 0);
        assertArrayEquals(r.getData().getPressures(), back.getData().getPressures(), 0);
        assertArrayEquals(r.getData().getEventTimes(), back.getData().getEventTimes());
        assertEquals(Color.RED, back.getColor());
        assertEquals(4, back.getWidth(), 0);
        assertEquals(StrokesFactory.PEN_TIP_FOUNTAIN, back.getPentip());
        assertTrue(inside(back.getOutline(), 35, 10));
    }
}
