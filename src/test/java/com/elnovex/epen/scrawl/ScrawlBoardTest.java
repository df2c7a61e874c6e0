/*
 * Drives ScrawlBoard without a ScrawlView. The tests erase through its touch listener, place
 * strokes drawn for a 100×100 canvas under each content mode, draw with and without the bitmap
 * cache under a transform, export a region, and stamp a brush with BitmapRenderer. Every board is
 * 200×100, and the boards that take strokes get one blue stroke from 10,10 to 50,30 of width 2.
 */
package com.elnovex.epen.scrawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.epen.BitmapRenderer;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrawlBoardTest {

    /** A stroke 10,10 -> 50,30 of width 2. */
    private static StrokesRenderer stroke() {
        final StrokesFactory sf = new StrokesFactory();
        sf.setWidth(2);
        sf.setColor(Color.BLUE);
        sf.moveTo(10, 10, 1, 0);
        sf.lineTo(50, 30, 1, 10);
        return sf.getRenderer();
    }

    private static Bitmap draw(ScrawlBoard board) {
        final Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(b));
        return b;
    }

    private static void assertRect(RectF expected, RectF actual) {
        final String msg = expected + " != " + actual;
        // A 1.5 tolerance absorbs the rounding of the outline's edges.
        assertEquals(msg, expected.left, actual.left, 1.5);
        assertEquals(msg, expected.top, actual.top, 1.5);
        assertEquals(msg, expected.right, actual.right, 1.5);
        assertEquals(msg, expected.bottom, actual.bottom, 1.5);
    }

    @Test
    public void eraserRemovesTheStrokesItCrosses() {
        final View view = new View(RuntimeEnvironment.getApplication());
        final ScrawlBoard board = new ScrawlBoard(true, Scrawl.CACHE_ALL);
        board.setSizeChanged(200, 100);
        board.addStrokes(new StrokesRenderer[] {stroke()});
        // Starts the flag false so the eraser's effect on it can be seen.
        board.setDataChanged(false);

        view.setOnTouchListener(board);
        // This eraser path stays right of and below the stroke's box, so nothing is removed and
        // the flag stays down.
        Pen.stroke(view, MotionEvent.TOOL_TYPE_ERASER, 1, 100, 50, 150, 90);
        assertEquals(1, board.size());
        assertFalse(board.isDataChanged());

        // A vertical pass at x 30 crosses the stroke at 30,20.
        Pen.stroke(view, MotionEvent.TOOL_TYPE_ERASER, 1, 30, 0, 30, 60);
        assertEquals(0, board.size());
        assertTrue(board.isDataChanged());
    }

    @Test
    public void contentModesPlaceStrokes() {
        final RectF canvas = new RectF(0, 0, 100, 100);
        final int[] modes = {
            Scrawl.CONTENT_NATURE, Scrawl.CONTENT_NO_SPACE, Scrawl.CONTENT_SCALE_WIDTH,
            Scrawl.CONTENT_SCALE_HEIGHT, Scrawl.CONTENT_SCALE_WIDTH | Scrawl.CONTENT_SCALE_HEIGHT,
            Scrawl.CONTENT_SCALE_ILKA, Scrawl.CONTENT_DEFAULT,
            Scrawl.CONTENT_SCALE_WIDTH | Scrawl.CONTENT_APPLY_TRANSFORM
        };
        // On the 200×100 board the expected boxes are, in order: unchanged, moved to the origin,
        // doubled in both axes, unchanged, unchanged, doubled in x only, moved to the origin and
        // scaled by 100/22 so its height fills the board, and doubled as with width alone.
        final RectF[] placed = {
            new RectF(9, 9, 51, 31), new RectF(0, 0, 42, 22), new RectF(18, 18, 102, 62),
            new RectF(9, 9, 51, 31), new RectF(9, 9, 51, 31), new RectF(18, 9, 102, 31),
            new RectF(0, 0, 100 * 42 / 22f, 100), new RectF(18, 18, 102, 62)
        };
        for (int i = 0; i < modes.length; i++) {
            final ScrawlBoard board = new ScrawlBoard(true, Scrawl.CACHE_NO);
            board.setSizeChanged(200, 100);
            board.setContentMode(modes[i]);
            board.addStrokes(new StrokesRenderer[] {stroke()}, canvas);
            final RectF bounds = board.computeBounds(null, false);
            // Placement may sit in the board's transform instead of the points, so bounds are
            // mapped through it when one is kept.
            if (board.getTransform() != null) {
                board.getTransform().mapRect(bounds);
            }
            assertRect(placed[i], bounds);
        }
        final ScrawlBoard baked = new ScrawlBoard(true, Scrawl.CACHE_NO);
        baked.setSizeChanged(200, 100);
        baked.setContentMode(Scrawl.CONTENT_SCALE_WIDTH | Scrawl.CONTENT_APPLY_TRANSFORM);
        baked.addStrokes(new StrokesRenderer[] {stroke()}, canvas);
        // With APPLY_TRANSFORM the doubling is written into the points, so x 10 becomes 20 and no
        // transform is kept.
        assertNull(baked.getTransform());
        assertEquals(20, baked.getAllStrokes()[0].getData().getPoints()[0], 0);
    }

    @Test
    public void cachesTransformAndClearRedraw() {
        final ScrawlBoard board = new ScrawlBoard(true, Scrawl.CACHE_ALL);
        board.setSizeChanged(200, 100);
        board.addStrokes(new StrokesRenderer[] {stroke()});
        assertEquals(Color.BLUE, draw(board).getPixel(30, 20));

        final Matrix m = new Matrix();
        m.setTranslate(100, 0);
        board.setTransform(m);
        Bitmap b = draw(board);
        // Translating by 100 moves the drawn ink from 30,20 to 130,20, and the next lines show
        // this with the cache off and on again.
        assertEquals(0, b.getPixel(30, 20));
        assertEquals(Color.BLUE, b.getPixel(130, 20));

        board.setCacheFlags(Scrawl.CACHE_NO);
        assertEquals(Color.BLUE, draw(board).getPixel(130, 20));
        final Bitmap exported = board.exportBitmap(new Rect(0, 0, 60, 40));
        // The export shows the stroke at its own place, 30,20, unmoved by the transform.
        assertEquals(Color.BLUE, exported.getPixel(30, 20));

        board.setCacheFlags(Scrawl.CACHE_ALL);
        assertEquals(Color.BLUE, draw(board).getPixel(130, 20));
        board.clear();
        assertEquals(0, draw(board).getPixel(130, 20));
    }

    @Test
    public void exportShowsTheStrokesHeldNow() {
        final ScrawlBoard board = new ScrawlBoard(true, Scrawl.CACHE_ALL);
        board.setSizeChanged(200, 100);
        board.addStrokes(new StrokesRenderer[] {stroke()});
        assertEquals(Color.BLUE, board.exportBitmap(new Rect(0, 0, 60, 40)).getPixel(30, 20));
        // Drawing fills the cache first, so the blank export after clear shows that export does
        // not reuse stale cached ink.
        draw(board);
        board.clear();
        assertEquals(0, board.exportBitmap(new Rect(0, 0, 60, 40)).getPixel(30, 20));
    }

    @Test
    public void brushStampsItsColourAlongTheStroke() {
        final StrokesFactory sf = new StrokesFactory();
        sf.moveTo(10, 50, 1, 1000);
        sf.lineTo(60, 50, 1, 1100);
        sf.lineTo(110, 50, 1, 1200);
        sf.lineTo(160, 50, 1, 1300);
        final Strokes strokes = sf.getStrokes(new Strokes());

        final BitmapRenderer brush = new BitmapRenderer();
        brush.setPen(ScrawlBoard.getDefaultHandPen(RuntimeEnvironment.getApplication()));
        brush.setColor(Color.RED);
        brush.setWidth(20);
        final Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        brush.draw(new Canvas(b), strokes);

        assertEquals(Color.RED, b.getPixel(30, 50));
        assertEquals(Color.RED, b.getPixel(80, 50));
        // Width 20 reaches 10 either side of y 50, while 100,20 is 30 off the line.
        assertEquals(0, b.getPixel(100, 20));
    }
}
