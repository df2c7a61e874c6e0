/*
 * Turns pen strokes drawn on this view into text results by passing each finished stroke to a
 * StrokesRecognizer and reporting what it returns. A stroke listener tracks whether the pen is
 * down and whether the current stroke stays inside a tiny click box. Each non-empty stroke is
 * added to the recognizer and submitted, and the submit id becomes the current one. Recognizer
 * callbacks for any other id are dropped. The latest result is sent at once as an intermediate
 * result, and sent as final only after the waiting time since the last stroke end has passed with
 * no stroke in progress; the view and the recognizer are then cleared.
 */
package com.elnovex.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elnovex.epen.StrokesRecognizer;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.epen.scrawl.ScrawlView;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.util.Disposable;

public class ScrawlTextView extends ScrawlView implements Disposable {

    private static final boolean DEBUG = false;
    private static final String TAG = "ScrawlTextView";

    private static final long DEFAULT_WAITING_TIME = 500;
    /**
     * Milliseconds measured on the SystemClock.elapsedRealtime clock, counted from the last stroke
     * end before a result may be delivered as final.
     */
    private long mRecognizerWaitingTime = DEFAULT_WAITING_TIME;

    private StrokesRecognizer mRecognizer;

    /**
     * Holds the id returned by the latest submit; results carrying any other id are stale and are
     * ignored.
     */
    private int mCurrentRecognizeId;
    private long mLastStrokeEndTime;
    /**
     * Set at the start of a non-eraser stroke and cleared at every stroke end; while it is true,
     * final delivery is held back.
     */
    private boolean mIsWriting = false;

    private OnResultListener mOnResultListener;

    public ScrawlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScrawlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrawlTextView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Set a call back listener.
     */
    public void setOnResultListener(OnResultListener l) {
        mOnResultListener = l;
    }

    /**
     * This is read at each onComplete, so it applies to results arriving after the call; with 0,
     * every matching result is final at once because delayTime is never negative.
     */
    public void setRecognizerWaitingTime(int time) {
        mRecognizerWaitingTime = time;
    }

    @Override
    public void dispose() {
        disposeRecognizer();
    }

    private void init(Context context) {
        initInkCanvas();
        initRecognizer();
    }

    private void initInkCanvas() {
        this.setHandwritingEventListener(new MyHandwritingEventListener());
    }

    private class MyHandwritingEventListener extends Scrawl.AbstractHandwritingEventListener {
        private final RectF mStrokeRegion = new RectF();
        private boolean mIsPenClick = true;
        private final PointF mClickPoint = new PointF();

        @Override
        public int onStrokeStart(MotionEvent me) {
            // Eraser strokes are removed without setting mIsWriting, so they never hold back a
            // pending result.
            if (MotionEvent.TOOL_TYPE_ERASER == me.getToolType(0)) {
                return REMOVE;
            }

            mIsWriting = true;
            mIsPenClick = true;

            float x = me.getX();
            float y = me.getY();
            // The region starts as a zero-size box at the touch point and grows as move events
            // arrive.
            mStrokeRegion.set(x, y, x, y);
            return RESERVE | TRACE;
        }

        @Override
        public int onPenMove(MotionEvent me) {
            int result = RESERVE;

            if (mIsPenClick) {
                final int historySize = me.getHistorySize();
                for (int i = 0; i < historySize; ++i) {
                    mStrokeRegion.union(me.getHistoricalX(i), me.getHistoricalY(i));
                }
                mStrokeRegion.union(me.getX(), me.getY());
                // For example, a stroke spanning 4 by 3 pixels still counts as a click, but once
                // its width or height reaches 5 it stops counting as one; the outer check then
                // skips this block for the rest of the stroke.
                mIsPenClick = mStrokeRegion.width() < IS_PEN_CLICK_WIDTH
                        && mStrokeRegion.height() < IS_PEN_CLICK_WIDTH;

                if (mIsPenClick) {
                    // still within the click area: add the click flags
                    result |= TRACE | HIDE;
                    mClickPoint.set(me.getX(), me.getY());
                }
            }

            return result;
        }

        @Override
        public int onStrokeEnd(StrokesRenderer stroke) {
            mLastStrokeEndTime = SystemClock.elapsedRealtime();
            // submitRecognizeResult holds results back while this is true, so every stroke end,
            // empty or not, clears it.
            mIsWriting = false;

            if (stroke.getData().isEmpty()) {
                return REMOVE;
            }

            mRecognizer.addStroke(stroke);
            // Replacing the id makes any result still pending for earlier submissions stale.
            mCurrentRecognizeId = mRecognizer.submit();
            return RESERVE;
        }

    }

    private static final float IS_PEN_CLICK_WIDTH = 5.0f;

    private void initRecognizer() {
        mCurrentRecognizeId = -1;
        mRecognizer = new StrokesRecognizer(getContext());
        mRecognizer.setEventListener(new RecognizerEventListener());
    }

    private class RecognizerEventListener implements EventListener {

        private Result mResult;

        private int mResultId;

        @Override
        public void onComplete(int id, Result result) {
            if (mCurrentRecognizeId != id) {
                return;
            }

            mResult = result;
            mResultId = id;
            sendIntermediate(result);
            // Example with a 500 ms wait: a result arriving 200 ms after the stroke end is posted
            // to run 300 ms later, while one arriving 600 ms after is delivered now.
            long delayTime = SystemClock.elapsedRealtime() - mLastStrokeEndTime;
            // Cancels any earlier post, so at most one delayed delivery is ever queued.
            mResultHandler.removeCallbacks(mSubmitResultRunnable);
            if (delayTime >= mRecognizerWaitingTime) {

                submitRecognizeResult();
            } else {
                mResultHandler.postDelayed(mSubmitResultRunnable, mRecognizerWaitingTime
                        - delayTime);
            }
        }

        @Override
        public void onCancel(int id) {
        }

        /**
         * A Handler built with no arguments runs its posts on the looper of the thread that
         * constructs this view.
         */
        private final Handler mResultHandler = new Handler();

        private final Runnable mSubmitResultRunnable = new Runnable() {
            @Override
            public void run() {
                submitRecognizeResult();
            }
        };

        private void submitRecognizeResult() {
            // A delayed run that fires during a new stroke is skipped; that stroke's own result
            // schedules delivery again.
            if (mResult == null || mIsWriting || mResultId != mCurrentRecognizeId) {
                return;
            }

            if (mOnResultListener != null) {
                mOnResultListener.onResult(mResult);
            }
            // Clearing the result stops a second delivery if the runnable and onComplete both
            // reach this point.
            mResult = null;
            clear();
            mRecognizer.clear();
        }
    }

    private void disposeRecognizer() {
        mCurrentRecognizeId = -1;
        if (mRecognizer != null) {
            mRecognizer.dispose();
            mRecognizer = null;
        }
    }

    private void sendIntermediate(Result result) {
        if (mOnResultListener != null) {
            mOnResultListener.onIntermediate(result);
        }
    }

    /**
     * onIntermediate receives every result for the current id, but onResult receives only the one
     * that outlasts the waiting time.
     */
    public interface OnResultListener {
        public void onResult(Result result);

        public void onIntermediate(Result result);
    }
}
