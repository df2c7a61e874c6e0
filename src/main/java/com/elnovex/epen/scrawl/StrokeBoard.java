/*
 * Turns touch events into strokes through a StrokesFactory and reports them to an
 * OnResultListener. onTouch sends DOWN, MOVE and UP/CANCEL to overridable handlers. Down starts a
 * stroke and resets the accumulated dirty area. Each move appends points and invalidates only the
 * changed region. Up feeds the last point, hands the renderer to the listener and the subclass
 * hook, then rewinds the factory. mDrawing gates moves and drawing between down and up, and
 * mLastX/mLastY are shared with handEvent to thin finger input.
 */
package com.elnovex.epen.scrawl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemProperties;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.util.Clearable;

public class StrokeBoard implements Clearable, View.OnTouchListener {
    private static final String TAG = "StrokeBoard";

    protected final StrokesFactory mFactory = new StrokesFactory();
    /**
     * Union of every region invalidated since the last down, so the whole stroke can be repainted
     * in one call after it is rewound on up.
     */
    protected final Rect mDirtyAll = new Rect();

    private final RectF mDirty = new RectF();
    private Bitmap mPen;
    private int mPentip = 0;
    private boolean mHide = false;
    private boolean mTracing = false;
    private OnResultListener mOnResultListener;

    private float mLastX;
    private float mLastY;
    private boolean mDrawing = false;

    /**
     * 设置OnResultListener. 笔迹结束或跟踪时会回调OnResultListener.
     * 
     * @param l
     *            OnResultListener的一个具体实例.
     */
    public void setOnResultListener(OnResultListener l) {
        mOnResultListener = l;
    }

    public final int getColor() {
        return mFactory.getColor();
    }

    public final void setColor(int color) {
        mFactory.setColor(color);
    }

    /**
     * 获取当前的笔迹宽度
     */
    public final float getWidth() {
        return mFactory.getWidth();
    }

    /**
     * 设置笔迹宽度
     * @param strokeWidth
     */
    public void setWidth(float strokeWidth) {
        // The width is multiplied by a scale read from a system property, which defaults to "1";
        // with a scale of 1.5, a width of 4 becomes 6. A non-numeric value makes Float.valueOf
        // throw, and nothing here catches it.
        float scale = Float.valueOf(SystemProperties.get("persist.ebenstroke.scale", "1"));
        mFactory.setWidth(strokeWidth * scale);
    }

    public final int getPentip() {
        return mPentip;
    }

    public void setPentip(int pentip) {
        mPentip = pentip;
        mFactory.setPentip(pentip);
    }

    /**
     * The bitmap is stored before the tip is applied; it is used only when the auto tip picks the
     * hand tip for finger input.
     */
    public void setPentip(int pentip, Bitmap pen) {
        mPen = pen;
        setPentip(pentip);
    }

    public final Paint getPaint() {
        return mFactory.getPaint();
    }

    public void setHide(boolean hide) {
        mHide = hide;
    }

    public void setTracing(boolean tracing) {
        mTracing = tracing;
    }

    public final boolean isHide() {
        return mHide;
    }

    public final boolean isTracing() {
        return mTracing;
    }

    @Override
    public void clear() {
        mFactory.clear();
    }

    /**
     * Paints only the stroke in progress; once up rewinds the factory, the finished stroke is left
     * to the listener or subclass to show.
     */
    public void draw(Canvas canvas) {
        if (mDrawing && !mHide) {
            mFactory.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // getAction is compared unmasked, so pointer down/up events from extra fingers match no
        // case and return false.
        if (acceptEvent(event)) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onActionDown(v, event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onActionUp(v, event);
            case MotionEvent.ACTION_MOVE:
                return onActionMove(v, event);
            }
        }

        return false;
    }

    protected boolean acceptEvent(MotionEvent e) {
        return true;
    }

    protected void invalidate(View v, RectF dirty) {
        if (v != null && !dirty.isEmpty()) {
            // Edges are truncated to ints and right/bottom get +1 so the last partly covered pixel
            // is included; for example, left 10.7 and right 20.2 give 10 and 21.
            int l = (int) dirty.left;
            int t = (int) dirty.top;
            int r = (int) dirty.right + 1;
            int b = (int) dirty.bottom + 1;
            mDirtyAll.union(l, t, r, b);
            v.invalidate(l, t, r, b);
            onInvalidate(l, t, r, b);
        }
    }

    protected void onInvalidate(int l, int t, int r, int b) {

    }

    protected boolean onActionDown(View v, MotionEvent e) {
        // 笔尖类型为3时，根据输入工具选择笔尖：手指使用位图笔尖，其他使用默认笔尖
        if (mPentip == StrokesFactory.PEN_TIP_AUTO) {
            // Only the first pointer's tool type is checked, and the chosen tip stays in the
            // factory until the next down.
            if (e.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)
                mFactory.setPentip(StrokesFactory.PEN_TIP_HAND, mPen);
            else
                mFactory.setPentip(StrokesFactory.PEN_TIP_FOUNTAIN);
        }

        mLastX = e.getX();
        mLastY = e.getY();
        mFactory.moveTo(mLastX, mLastY, e.getPressure(), e.getEventTime());
        if (mTracing) {
            onSendTracing(v, e);
        }

        mDrawing = true;
        // Restarts the accumulated area as a one-pixel rect at the touch point, dropping the
        // previous stroke's area.
        mDirtyAll.set((int) mLastX, (int) mLastY, (int) mLastX + 1, (int) mLastY + 1);
        invalidate(v, mFactory.getDirty(mDirty));
        return true;
    }

    protected boolean onActionMove(View v, MotionEvent e) {
        if (!mDrawing)
            return true;
        // Hand-tip moves go through handEvent, which adds one point per event and sends no
        // tracing.
        if (mFactory.getPentip() == StrokesFactory.PEN_TIP_HAND) {
            handEvent(e);
        } else {
            // Historical samples are replayed oldest first, before the current one, so fast moves
            // keep their intermediate points.
            final int n = e.getHistorySize();
            for (int i = 0; i < n; ++i) {
                mFactory.lineTo(e.getHistoricalX(i), e.getHistoricalY(i),
                        e.getHistoricalPressure(i), e.getHistoricalEventTime(i));
            }
            mFactory.lineTo(e.getX(), e.getY(), e.getPressure(), e.getEventTime());
            if (mTracing) {
                onSendTracing(v, e);
            }
        }

        invalidate(v, mFactory.getDirty(mDirty));
        return true;
    }

    protected boolean onActionUp(View v, MotionEvent e) {
        if (mDrawing) {
            // Feeds the up or cancel position as a final move; this is skipped when stopDrawing
            // has already cleared mDrawing.
            onActionMove(v, e);
        }
        // The result is sent before rewind so the listener sees the finished stroke; the whole
        // accumulated area is then repainted to remove it from this board.
        if (!mFactory.isEmpty()) {
            onSendResult(v);
            mFactory.rewind();
            v.invalidate(mDirtyAll);
        }
        mDrawing = false;
        mDirtyAll.setEmpty();
        return true;
    }

    /**
     * Makes later moves no-ops, but the next up still sends a result if the factory holds points.
     */
    protected void stopDrawing() {
        mDrawing = false;
    }

    protected boolean isDrawing() {
        return mDrawing;
    }

    /**
     * The listener gets the same call for tracing as for the final result, with the renderer of
     * the stroke so far.
     */
    protected void onSendTracing(View v, MotionEvent e) {
        if (mOnResultListener != null) {
            mOnResultListener.onResult(v, mFactory.getRenderer());
        }
        onTracing(v, e, mFactory);
    }

    protected void onTracing(View v, MotionEvent e, StrokesFactory factory) {

    }

    protected void onSendResult(View v) {
        if (mOnResultListener != null) {
            mOnResultListener.onResult(v, mFactory.getRenderer());
        }
        onResult(v, mFactory);
    }

    protected void onResult(View v, StrokesFactory factory) {

    }

    public interface OnResultListener {
        void onResult(View v, StrokesRenderer renderer);
    }

    /**
     * Returns the squared distance from the last kept point; no square root is needed because the
     * value is only compared.
     */
    private float distance(float x, float y) {
        float dx = x - mLastX;
        float dy = y - mLastY;
        return dx * dx + dy * dy;
    }

    /**
     * Keeps only the sample of this event that lies farthest from the last kept point and adds it
     * as one segment. With a last point of (0,0), a historical (3,4) scores 25 and the current
     * (1,1) scores 2, so (3,4) is kept. On a tie the current sample is kept, because the
     * comparison is strict.
     */
    protected void handEvent(MotionEvent e) {
        int count = e.getHistorySize();
        float fmax = distance(e.getX(), e.getY());
        float tx = e.getX(), ty = e.getY(), tp = e.getPressure();
        long tm = e.getEventTime();
        for (int i = 0; i < count; i++) {
            float ftmp = distance(e.getHistoricalX(i), e.getHistoricalY(i));
            if (fmax < ftmp) {
                fmax = ftmp;
                tx = e.getHistoricalX(i);
                ty = e.getHistoricalY(i);
                tp = e.getHistoricalPressure(i);
                tm = e.getHistoricalEventTime(i);
            }
        }
        // Moving the reference point here makes the next event measure from the point just added.
        mLastX = tx;
        mLastY = ty;
        mFactory.lineTo(tx, ty, tp, tm);
    }
}
