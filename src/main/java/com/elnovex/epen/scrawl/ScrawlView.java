/*
 * A plain View that hands its size changes, drawing, touches and every Scrawl setting to one board
 * it owns for its whole life. Calls that change content or mode invalidate the view afterwards so
 * the next onDraw shows the board's new state. Its only logic of its own is a wrapper around the
 * caller's listener. The wrapper follows the HIDE flag across a stroke and tells the board when it
 * changes.
 */
package com.elnovex.epen.scrawl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.epen.StrokesRenderer;

/**
 * A view to write and erase strokes on; every {@link Scrawl} call goes to the ScrawlBoard that it
 * owns, which can erase and keeps all caches.
 */
public class ScrawlView extends View implements Scrawl {

    private final ScrawlBoard mBoard = new ScrawlBoard(true, CACHE_ALL);

    /**
     * This is the caller's listener as given, and the getter returns it; the board holds only the
     * wrapper.
     */
    private HandwritingEventListener mListener;

    /**
     * Whether the listener's HIDE flag hides the stroke being drawn.
     */
    private boolean mHidden = false;

    public ScrawlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrawlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrawlView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The board gets the new pixel size on every layout change, after the superclass has
        // handled it.
        mBoard.setSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBoard.draw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The board alone decides whether the touch is consumed.
        return mBoard.onTouch(this, event);
    }

    @Override
    public int getColor() {
        return mBoard.getColor();
    }

    @Override
    public void setColor(int color) {
        mBoard.setColor(color);
    }

    @Override
    public float getStrokeWidth() {
        return mBoard.getStrokeWidth();
    }

    @Override
    public void setStrokeWidth(float width) {
        mBoard.setStrokeWidth(width);
    }

    @Override
    public float getEraserWidth() {
        return mBoard.getEraserWidth();
    }

    @Override
    public void setEraserWidth(float width) {
        mBoard.setEraserWidth(width);
    }

    @Override
    public int getPentip() {
        return mBoard.getCurrentPentip();
    }

    @Override
    public void setPentip(int pentip) {
        mBoard.setPentip(pentip);
    }

    @Override
    public void setPentip(int pentip, Bitmap pen) {
        mBoard.setPentip(pentip, pen);
    }

    @Override
    public HandwritingEventListener getHandwritingEventListener() {
        return mListener;
    }

    /**
     * The board reads REMOVE, RESERVE, ERASE and TRACE from the listener's answers, and HIDE from
     * the start answer; this view applies HIDE from the move answers to the stroke being drawn.
     */
    @Override
    public void setHandwritingEventListener(final HandwritingEventListener listener) {
        // A null listener clears the board's listener outright instead of installing a wrapper
        // that would call null.
        mListener = listener;
        mBoard.setHandwritingEventListener(listener == null ? null : new HandwritingEventListener() {
            @Override
            public int onStrokeStart(MotionEvent event) {
                final int result = listener.onStrokeStart(event);
                // Each new stroke resets the flag from the start answer, so a hide left on by the
                // previous stroke does not carry over; the board reads this answer itself, so
                // setHide is not called here.
                mHidden = (result & HIDE) != 0;
                return result;
            }

            @Override
            public int onPenMove(MotionEvent event) {
                final int result = listener.onPenMove(event);
                final boolean hide = (result & HIDE) != 0;
                // The board is told, and the view redrawn, only when the flag flips; for example,
                // a start answer of 0 followed by move answers HIDE, HIDE, 0 gives setHide(true)
                // once, setHide(false) once and two invalidates.
                if (hide != mHidden) {
                    mHidden = hide;
                    mBoard.setHide(hide);
                    invalidate();
                }
                return result;
            }

            @Override
            public int onStrokeEnd(StrokesRenderer stroke) {
                // The end answer is passed through unchanged, and the flag is left as it is until
                // the next start.
                return listener.onStrokeEnd(stroke);
            }
        });
    }

    @Override
    public StrokesRenderer[] getAllStrokes() {
        return mBoard.getAllStrokes();
    }

    @Override
    public void setContentMode(int contentMode) {
        mBoard.setContentMode(contentMode);
        // The mode is applied by the board when it next draws, which the invalidate call asks for.
        invalidate();
    }

    @Override
    public void addStrokes(StrokesRenderer[] strokes) {
        mBoard.addStrokes(strokes);
        invalidate();
    }

    @Override
    public void addStrokes(StrokesRenderer[] strokes, RectF canvasRect) {
        mBoard.addStrokes(strokes, canvasRect);
        invalidate();
    }

    @Override
    public int stopCurrentStroke() {
        // This passes on the board's result and does not invalidate the view; a caller that needs
        // a redraw asks for one itself.
        return mBoard.stopCurrentStroke();
    }

    @Override
    public void clear() {
        mBoard.clear();
        invalidate();
    }

    @Override
    public void dispose() {
        mBoard.dispose();
    }
}
