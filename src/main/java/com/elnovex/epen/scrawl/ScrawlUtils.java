package com.elnovex.epen.scrawl;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.elnovex.epen.StrokesRenderer;

/**
 * Fits strokes onto a board by the content modes of {@link Scrawl}.
 */
public final class ScrawlUtils {
    /**
     * These modes change the mapping. With none of them and no canvasRect there is nothing to
     * transform.
     */
    private static final int FIT_MODES = Scrawl.CONTENT_NO_SPACE | Scrawl.CONTENT_SCALE_WIDTH
            | Scrawl.CONTENT_SCALE_HEIGHT | Scrawl.CONTENT_SCALE_ILKA;

    private ScrawlUtils() {
    }

    /**
     * Computes the matrix that maps strokes laid out in canvasRect (or, with none, their own
     * bounds) onto a board of width x height: CONTENT_NO_SPACE drops the blank margin around the
     * strokes, CONTENT_SCALE_WIDTH and CONTENT_SCALE_HEIGHT scale to the board's width or height
     * (both together keep the aspect) and CONTENT_SCALE_ILKA scales each axis on its own.
     *
     * @param matrix the optional result.
     * @return the matrix, or null when the strokes need no transform.
     */
    public static Matrix setContentMode(StrokesRenderer[] strokes, RectF canvasRect, int width,
            int height, Matrix matrix, int contentMode) {
        if ((contentMode & FIT_MODES) == 0 && canvasRect == null) {
            return null;
        }
        final RectF bounds = new RectF();
        final RectF tmp = new RectF();
        // The union of all stroke bounds. With no strokes, bounds stays 0,0,0,0, so the scale
        // stays 1 and the result is null.
        for (StrokesRenderer stroke : strokes) {
            bounds.union(stroke.getBounds(tmp));
        }
        final RectF src = ((contentMode & Scrawl.CONTENT_NO_SPACE) != 0 || canvasRect == null)
                ? bounds : canvasRect;

        float sx = 1, sy = 1;
        // A zero-size source or board keeps the scale at 1, which avoids dividing by zero. Only
        // the translation then applies.
        if (src.width() > 0 && src.height() > 0 && width > 0 && height > 0) {
            final float fx = width / src.width();
            final float fy = height / src.height();
            final boolean scaleWidth = (contentMode & Scrawl.CONTENT_SCALE_WIDTH) != 0;
            final boolean scaleHeight = (contentMode & Scrawl.CONTENT_SCALE_HEIGHT) != 0;
            // ILKA overrides the width and height flags and can change the aspect ratio.
            if ((contentMode & Scrawl.CONTENT_SCALE_ILKA) != 0) {
                sx = fx;
                sy = fy;
            } else if (scaleWidth && scaleHeight) {
                // With both flags the smaller factor is used, so the content fits inside the
                // board. A 100x50 source on a 300x300 board gives fx 3 and fy 6, so the scale is
                // 3.
                sx = sy = Math.min(fx, fy);
            } else if (scaleWidth) {
                sx = sy = fx;
            } else if (scaleHeight) {
                sx = sy = fy;
            }
        }

        if (matrix == null) {
            matrix = new Matrix();
        }
        // Translate first, then scale, so the source's top-left corner lands on the board origin.
        // With left 10 and scale 2, x 10 maps to 0 and x 60 maps to 100.
        matrix.setTranslate(-src.left, -src.top);
        matrix.postScale(sx, sy);
        // Null tells the caller to skip applyTransform. A matrix passed in has still been
        // overwritten.
        return matrix.isIdentity() ? null : matrix;
    }

    /**
     * Transforms the data of each stroke by matrix.
     */
    public static void applyTransform(StrokesRenderer[] strokes, Matrix matrix) {
        for (StrokesRenderer stroke : strokes) {
            stroke.getData().transform(matrix);
        }
    }
}
