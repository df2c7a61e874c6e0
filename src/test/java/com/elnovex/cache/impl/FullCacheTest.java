/*
 * Tests the full cache as a layer between a caller's drawing and the screen. The first draw fills
 * the cache's bitmap through the callback. Later invalidations are reported to the callback as one
 * merged rect. The next draw then repaints only the invalidated areas. The callback's colour is
 * switched between draws, which shows in the pixels which areas were painted again.
 */
package com.elnovex.cache.impl;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.elnovex.cache.Cache;
import com.elnovex.cache.Transform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullCacheTest {

    /** The caller's transform: documents shown unmoved. */
    private static final class Identity implements Transform {
        public void setObjectTransform(Matrix m) {
        }

        /**
         * The getters reset to the identity, so documents map to the screen unchanged and the
         * pixel coordinates in the asserts are document coordinates.
         */
        public void getObjectTransform(Matrix m) {
            m.reset();
        }

        public void getViewTransform(Matrix m) {
            m.reset();
        }

        public void getDocTransform(Matrix m) {
            m.reset();
        }

        public void setViewTransform(Matrix m) {
        }

        public void setExportTransform(Matrix m) {
        }

        public void move(float dx, float dy) {
        }

        public void rotate(float degrees, float px, float py) {
        }

        public void scale(float x, float y) {
        }

        public void scale(float x, float y, boolean block) {
        }
    }

    /**
     * The callback reads this colour when it paints, so a pixel's colour shows which draw last
     * painted it.
     */
    private int mColor = Color.RED;
    /**
     * Holds the last clip the cache reported through onInvalidate.
     */
    private final RectF mInvalid = new RectF();

    @Test
    public void drawsThroughItsBitmapAndRepaintsOnlyTheDirtyArea() {
        final Cache cache = CacheFactory.getInstance(CacheFactory.CACHE_ALL);
        cache.setCallback(new Cache.Callback() {
            public void onInvalidate(RectF clipBounds) {
                mInvalid.set(clipBounds);
            }

            public void onDraw(Canvas canvas) {
                canvas.drawColor(mColor);
            }
        });
        cache.setTransform(new Identity());
        cache.setMaxSize(1024);
        // The canvas size matches the 200x100 screen bitmap below.
        cache.setCanvasSize(200, 100);

        final Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        cache.draw(new Canvas(screen));
        // The first draw runs the callback, so the whole canvas is red.
        assertEquals(Color.RED, screen.getPixel(150, 50));

        mColor = Color.BLUE;
        cache.invalidate(new RectF(10, 10, 20, 20));
        cache.invalidate(new RectF(30, 5, 40, 15));
        // The two rects are reported as their union; (10,10,20,20) and (30,5,40,15) give
        // (10,5,40,20).
        assertEquals(new RectF(10, 5, 40, 20), mInvalid);
        // The screen is erased so that any red seen later must come from the cache's bitmap.
        screen.eraseColor(0);
        cache.draw(new Canvas(screen));
        assertEquals(Color.BLUE, screen.getPixel(15, 15));
        assertEquals(Color.BLUE, screen.getPixel(35, 8));
        // The point (150,50) lies outside both dirty rects and keeps the red from the first draw.
        assertEquals(Color.RED, screen.getPixel(150, 50));
        // The point (25,8) lies inside the reported union but outside both rects, and it stays
        // red, so only the two rects were repainted.
        assertEquals(Color.RED, screen.getPixel(25, 8));
        cache.dispose();
    }
}
