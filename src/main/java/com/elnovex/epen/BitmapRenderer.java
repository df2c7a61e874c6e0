/*
 * Draws a brush stroke onto a Canvas by stamping an alpha-mask pen bitmap many times along each
 * segment, tinted with the paint colour. draw(Canvas, Strokes) feeds in a Strokes object's points
 * a few at a time. moveTo resets state for a new stroke, and lineTo drops points that are too
 * close in both time and space. add averages each kept point with up to three earlier ones, then
 * the inner draw sizes the brush from speed and pressure before drawStroke stamps it. The smoothed
 * point stays in mCurrPt, which getDirty later reads to build the area to invalidate.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapRenderer {
    /**
     * Default brush width in pixels; setWidth replaces these three with a width, width *
     * MIN_TO_MAX and the midpoint of the two.
     */
    private static final float DEF_MAX = 70;
    private static final float DEF_MIN = 20;
    private static final float DEF_MID = 45;
    private static final float MIN_TO_MAX = DEF_MIN / DEF_MAX;// 0.2857143
    /**
     * Caps how much one segment may thin the brush, as a multiple of the segment length (dis *
     * FSUB).
     */
    private static final float FSUB = 1.1666666F;

    /**
     * A new point is used when it comes more than TM ms after the last used point, or when its
     * squared distance from it exceeds POS, which is about 13.4 px.
     */
    protected static final int TM = 50;
    protected static final int POS = 180;

    private Bitmap mPen;
    private final Paint mPaint = new Paint();
    /**
     * True until the first stamp of a stroke is drawn; that stamp is repeated 40 times.
     */
    private boolean mIsFirst = true;

    private final Point mPt0 = new Point();
    private final Point mPt1 = new Point();
    private final Point mPt2 = new Point();
    private final Point mPt3 = new Point();

    private final Point mFirst = new Point();
    private final Point mPrevPt = new Point();
    private final Point mCurrPt = new Point();
    private final Point mUpdatePt = new Point();

    private float mWidth = DEF_MAX;
    private float mMin = DEF_MIN;
    private float mMid = DEF_MID;
    private float mPrevWidth;

    private final RectF mPenRect = new RectF();
    private final Rect mUpdate = new Rect();

    private Strokes mStrokes;

    /**
     * Index of the next point of mStrokes still to draw.
     */
    int mLastPt = 0;

    /**
     * 画路径
     * 
     * @param canvas
     * @param strokes
     */
    public void draw(Canvas canvas, Strokes strokes) {
        // A different Strokes object starts a new stroke; passing the same one again draws only
        // the points added since the last call, so its point list is expected to grow.
        if (mStrokes != strokes) {
            mStrokes = strokes;
            mLastPt = 0;
        }
        float[] pts = strokes.getPoints();
        float[] prs = strokes.getPressures();
        long[] tms = strokes.getEventTimes();
        final int count = pts.length / 2;
        // Starting needs at least one point, and points, pressures and times must be parallel
        // arrays with two floats per point in pts.
        if (mLastPt == 0) {
            moveTo(pts[0], pts[1], prs[0], tms[0]);
            mLastPt++;
        }
        for (int i = mLastPt; i < count; i++) {
            lineTo(canvas, pts[i * 2], pts[i * 2 + 1], prs[i], tms[i]);
        }
        mLastPt = count;
    }

    /**
     * 设置毛笔宽度
     * 
     * @param width
     */
    public void setWidth(float width) {
        mWidth = width;
        // Example: setWidth(35) gives mMin 10 and mMid 22.5.
        mMin = mWidth * MIN_TO_MAX;
        mMid = (mWidth + mMin) / 2;
    }

    /**
     * 设置毛笔库
     * 
     * @param bitmap
     */
    public void setPen(Bitmap bitmap) {
        // Only the alpha channel is kept, so each stamp is drawn in mPaint's colour.
        mPen = bitmap.extractAlpha();
    }

    /**
     * 设置画笔颜色
     * 
     * @param color
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void moveTo(float x, float y, float pressure, long time) {
        mPt0.setEmpty();
        mPt1.setEmpty();
        mPt2.setEmpty();
        // Only mPt3 holds the start point, so the first add averages the new point with it alone;
        // the other slots are marked empty by zeroing their time.
        mPt3.set(x, y, pressure, time);

        mFirst.set(x, y, pressure, time);
        mPrevPt.set(x, y, pressure, time);
        mUpdatePt.set(x, y, pressure, time);
        // A zero previous width makes the first segment's stamps grow from nothing up to its
        // computed width.
        mPrevWidth = 0;
        mIsFirst = true;
    }

    public void lineTo(Canvas canvas, float x, float y, float pressure, long time) {
        // mPrevPt holds the last smoothed point, not the last raw one; points failing both tests
        // are never drawn.
        if (time > mPrevPt.mT + TM || mPrevPt.distance(x, y) > POS) {
            draw(canvas, add(x, y, pressure, time));
        }
    }

    void draw(Canvas canvas, Point currPt) {
        final float dis = currPt.distance(mPrevPt);// 本次距离
        // Speed in pixels per millisecond; the time gap is floored at 1 ms so equal times do not
        // divide by zero.
        final float v = dis * 1f / Math.max(1, currPt.mT - mPrevPt.mT);

        float pressureFactor = 5 * currPt.mP;
        // avoid dividing by a (near) zero pressure
        if (pressureFactor < 0.0001f) {
            pressureFactor = 0.01f;
        }
        // Faster movement or lighter pressure thins the brush. Example with mWidth 70, pressure
        // 0.5, dis 10 over 20 ms: v 0.5, factor 2.5, shrink 14, capped to 11.67, width (int) 58.33
        // = 58. The value is floored at mMin before the int truncation.
        final float shrink = mWidth * v / pressureFactor;
        final float cappedShrink = Math.min(shrink, dis * FSUB);
        final int curbs = (int) Math.max(mMin, mWidth - cappedShrink);
        drawStroke(canvas, mPrevPt, currPt, curbs, dis, v);

        mPrevPt.set(currPt);
        // The next segment ramps its stamps from this width.
        mPrevWidth = curbs;
        if (mFirst.isEmpty()) {
            mFirst.set(currPt);
        }
    }

    private Point add(float x, float y, float pressure, long time) {
        // Shifts a four-slot history and averages the new point's position, pressure and time with
        // the non-empty older slots. Example: start (0,0) at 1000 ms then (10,0) at 1060 ms gives
        // (5,0) at 1030 ms. A point whose time is 0 counts as empty, so event times must be
        // non-zero.
        mPt0.set(mPt1);
        mPt1.set(mPt2);
        mPt2.set(mPt3);
        mPt3.set(x, y, pressure, time);
        int n = 1;
        mCurrPt.set(x, y, pressure, time);
        if (!mPt0.isEmpty()) {
            n += 1;
            mCurrPt.add(mPt0);
        }
        if (!mPt1.isEmpty()) {
            n += 1;
            mCurrPt.add(mPt1);
        }
        if (!mPt2.isEmpty()) {
            n += 1;
            mCurrPt.add(mPt2);
        }
        mCurrPt.div(n);
        return mCurrPt;
    }

    private void drawStroke(Canvas canvas, Point start, Point end, int brushSize, float distance, float v) {
        int curbs;
        float n = 1;
        int x;
        int y;
        final float delta = brushSize - mPrevWidth;
        // Step in t that puts a stamp about every 5 px along the segment; a zero-length segment
        // gives an infinite step, so exactly one stamp at t = 0 is drawn.
        distance = 5f / distance;

        for (float t = 0f; t < 1; t += distance) {
            curbs = (int) (mPrevWidth + delta * t);// 毛笔宽度
            // Width is interpolated from the previous segment's width, and the stamp is shifted by
            // half its width so it is centred on the path.
            x = (int) start.getX(end, t, -curbs / 2);
            y = (int) start.getY(end, t, -curbs / 2);

            mPenRect.set(x, y, x + curbs, y + curbs);

            // Slow segments get extra overdraw so the mark builds up darker: 5 stamps per position
            // below 0.1 px/ms, 3 below 0.2.
            if (v != 0) {
                if (v < 0.1) {
                    n = 5;
                } else if (v < 0.2) {
                    n = 3;
                }
            }

            // n is not reset per stamp, so after a first stamp of 40 the rest of this call keeps
            // 40 unless the speed branch above sets it.
            if (mIsFirst) {
                mIsFirst = false;
                n = 40;// 第一个笔画的特殊处理
            }
            for (float i = 0; i < n; i++) {
                canvas.drawBitmap(mPen, null, mPenRect, mPaint);
            }
        }
    }

    /**
     * Returns the bounding box of the current smoothed point and the point from the previous call,
     * padded by mMid on every side with 1 added to the right and bottom. Example with previous
     * (100,50), current (80,60) and mMid 45: Rect(35, 5, 146, 106). The same Rect instance is
     * returned each time.
     */
    public Rect getDirty() {
        int mx0, mx1, my0, my1;
        // mx
        if (mUpdatePt.mX < mCurrPt.mX) {
            mx0 = (int) (mUpdatePt.mX - mMid);
            mx1 = (int) (mCurrPt.mX + mMid) + 1;
        } else {
            mx0 = (int) (mCurrPt.mX - mMid);
            mx1 = (int) (mUpdatePt.mX + mMid) + 1;
        }
        // my
        if (mUpdatePt.mY < mCurrPt.mY) {
            my0 = (int) (mUpdatePt.mY - mMid);
            my1 = (int) (mCurrPt.mY + mMid) + 1;
        } else {
            my0 = (int) (mCurrPt.mY - mMid);
            my1 = (int) (mUpdatePt.mY + mMid) + 1;
        }

        // The next dirty rect starts from here, so each call covers only the movement since the
        // previous call.
        mUpdatePt.set(mCurrPt);
        mUpdate.set(mx0, my0, mx1, my1);
        return mUpdate;
    }

    public static final class Point {
        public float mX = 0;
        public float mY = 0;
        public float mP = 0;
        public long mT = 0;

        public Point() {
        }

        public Point(float x, float y, float p, long t) {
            mX = x;
            mY = y;
            mP = p;
            mT = t;
        }

        public void set(float x, float y, float p, long t) {
            mX = x;
            mY = y;
            mP = p;
            mT = t;
        }

        public void set(Point pt) {
            mX = pt.mX;
            mY = pt.mY;
            mP = pt.mP;
            mT = pt.mT;
        }

        public void add(Point ps) {
            mX += ps.mX;
            mY += ps.mY;
            mP += ps.mP;
            mT += ps.mT;
        }

        public void div(int n) {
            mX /= n;
            mY /= n;
            mP /= n;
            // Time is integer-divided, so averaged times round toward zero.
            mT /= n;
        }

        public boolean isEmpty() {
            // A time of 0 marks an empty slot; setEmpty touches only the time.
            return mT == 0;
        }

        public void setEmpty() {
            mT = 0;
        }

        /**
         * Returns the squared distance, unlike distance(Point) below.
         */
        public float distance(float x, float y) {
            return (x - mX) * (x - mX) + (y - mY) * (y - mY);
        }

        public float distance(Point next) {
            return (float) Math.sqrt((mX - next.mX) * (mX - next.mX) + (mY - next.mY) *
                    (mY - next.mY));
        }

        public float getX(Point next, float move, float add) {
            // Linear interpolation at fraction move from this point toward next, plus a fixed
            // offset.
            return mX + (next.mX - mX) * move + add;
        }

        public float getY(Point next, float move, float add) {
            return mY + (next.mY - mY) * move + add;
        }

        public void retouch(Point prev, float v, int width) {
            final float dis = distance(prev);// 本次距离
            if (dis / (mT - prev.mT) < v) {
                mT = (long) (prev.mT + dis / (v * 2));
            }
        }
    }
}
