/*
 * Stacks a handwriting canvas over an EditText so that ink written on top is recognized and typed
 * into the text. The canvas reports each stroke to MyHandwritingEventListener, which treats small
 * pen taps and finger touches as cursor placement. Any other finished stroke goes to the
 * recognizer, and the returned request id is recorded. RecognizerEventListener commits the
 * result's best candidate through an InputConnection once a waiting time after the last stroke end
 * has passed. The two listeners share mIsWriting, mCurrentRecognizeId and mLastStrokeEndTime, so a
 * result is committed only when no stroke is in progress and it answers the latest request.
 */
package com.elnovex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elnovex.epen.R;
import com.elnovex.epen.StrokesRecognizer;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.epen.scrawl.ScrawlView;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.util.Disposable;

public class HandwritingTextEditor extends FrameLayout implements Disposable {

    private static final boolean DEBUG = false;
    private static final String TAG = HandwritingTextEditor.class.getSimpleName();

    private static final long DEFAULT_WAITING_TIME = 1000; // 1s
    private static final float DEFAULT_STROKE_WIDTH = 3.0f;
    private static final float DEFAULT_TEXT_SIZE = 30.0f;
    /**
     * The ink stroke width less than 10dip, consider it as click on screen.
     */
    private static final float IS_PEN_CLICK_WIDTH = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10.0f, Resources.getSystem().getDisplayMetrics());

    private final EditText mEditText;
    private ScrawlView mInkCanvas;
    private StrokesRecognizer mRecognizer;
    /**
     * Set from a stroke's start to its end; while set, recognition results are neither accepted
     * nor committed.
     */
    private boolean mIsWriting = false;
    /**
     * Id from the latest submit; results carrying any other id are ignored.
     */
    private int mCurrentRecognizeId;
    private long mLastStrokeEndTime;
    private long mRecognizerWaitingTime = DEFAULT_WAITING_TIME;

    public HandwritingTextEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The EditText takes the same attributes and style as this layout.
        mEditText = new EditText(context, attrs, defStyle);
        init(context);
    }

    public HandwritingTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context, attrs);
        init(context);
    }

    public HandwritingTextEditor(Context context) {
        super(context);
        mEditText = new EditText(context);
        init(context);
    }

    private void init(Context context) {
        // The canvas is added after the EditText, so it is drawn above it and receives touches
        // first.
        initEditText();
        initInkCanvas();
        initRecognizer();
    }

    private void initEditText() {
        FrameLayout.LayoutParams layoutParams;

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(mEditText, layoutParams);

        mEditText.setTextSize(DEFAULT_TEXT_SIZE);
        mEditText.setId(R.id.edit_text);
    }

    private void initInkCanvas() {
        FrameLayout.LayoutParams layoutParams;

        mInkCanvas = new ScrawlView(getContext());
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(mInkCanvas, layoutParams);

        mInkCanvas.setHandwritingEventListener(new MyHandwritingEventListener());
        mInkCanvas.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        mInkCanvas.setId(View.NO_ID);
    }

    private void initRecognizer() {
        mCurrentRecognizeId = View.NO_ID;
        mRecognizer = new StrokesRecognizer(getContext());
        mRecognizer.setEventListener(new RecognizerEventListener());
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Scrawl getInkCanvas() {
        return mInkCanvas;
    }

    /**
     * INVISIBLE rather than GONE keeps the canvas laid out over the text field.
     */
    public void enableHandwriting(boolean fEnable) {
        if (fEnable) {
            mInkCanvas.setVisibility(View.VISIBLE);
        } else {
            mInkCanvas.setVisibility(View.INVISIBLE);
        }
    }

    public void showSoftInput(boolean fShow) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (fShow) {
            // When the direct request returns false, the keyboard is forced by a toggle on this
            // view's window token.
            if (!imm.showSoftInput(mEditText, 0)) {
                imm.toggleSoftInputFromWindow(getWindowToken(),
                        InputMethodManager.SHOW_FORCED,
                        0);
            }
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void setRecognizerWaitingTime(int time) {
        mRecognizerWaitingTime = time;
    }

    public void dispose() {
        disposeRecognizer();
    }

    private void disposeRecognizer() {
        // With the id reset, a result delivered later is compared against NO_ID instead of the
        // last request.
        mCurrentRecognizeId = View.NO_ID;
        if (mRecognizer != null) {
            mRecognizer.dispose();
            mRecognizer = null;
        }
    }

    private class MyHandwritingEventListener extends Scrawl.AbstractHandwritingEventListener {

        private final RectF mStrokeRegion = new RectF();
        /**
         * Re-set for each stroke. For a pen it stays true only while every point fits in a box
         * smaller than IS_PEN_CLICK_WIDTH on each side.
         */
        private boolean mIsPenClick = true;
        private boolean mIsFingerClick = false;
        private int mCurrentOffset = 0;

        private final PointF mClickPoint = new PointF();

        @Override
        public int onStrokeStart(MotionEvent event) {
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {
                // Let eraser strokes pass through.
                return REMOVE;
            }

            mIsWriting = true;
            mIsPenClick = true;
            float x = event.getX();
            float y = event.getY();

            mIsFingerClick = false;
            // A finger touch is never a pen click. It moves the selection during the touch, and
            // the saved offset is put back at stroke end.
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                mIsPenClick = false;
                mIsFingerClick = true;
            }

            mStrokeRegion.set(x, y, x, y);
            return RESERVE | TRACE;
        }

        @Override
        public int onPenMove(MotionEvent event) {
            int result = RESERVE | TRACE;
            int action = event.getAction();
            // On a down event while mIsPenClick is false, as for a finger, the current selection
            // start is saved and the selection moves under the touch.
            if (action == MotionEvent.ACTION_DOWN && !mIsPenClick) {
                int offset = mEditText.getOffsetForPosition(event.getX(), event.getY());
                int beforeOffset = mEditText.getSelectionStart();
                mCurrentOffset = beforeOffset;
                if (beforeOffset != offset) {
                    mEditText.setSelection(offset);
                }
            }
            // no matter what happen here, hide cursor.
            mEditText.setCursorVisible(false);

            if (mIsFingerClick && (action == MotionEvent.ACTION_UP)) {
                mEditText.setCursorVisible(true);
            }

            if (mIsPenClick) {
                int nHistory = event.getHistorySize();
                // Batched historical samples are included so the box covers every reported point.
                for (int i = 0; i < nHistory; i++) {
                    mStrokeRegion.union(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                mStrokeRegion.union(event.getX(), event.getY());
                // Once either side reaches the limit the flag turns false and this block stops
                // running, so the stroke can't become a click again. For example, with a 20-pixel
                // limit, points spanning 25 pixels across end the click.
                mIsPenClick = mStrokeRegion.width() < IS_PEN_CLICK_WIDTH
                        && mStrokeRegion.height() < IS_PEN_CLICK_WIDTH;
                if (mIsPenClick) {
                    result |= HIDE;
                    mClickPoint.set(event.getX(), event.getY());
                }
            } else {
                mClickPoint.set(event.getX(), event.getY());
            }

            return result;
        }

        @Override
        public int onStrokeEnd(StrokesRenderer stroke) {
            // Every stroke end, a cursor-moving tap too, ends writing.
            mIsWriting = false;
            // A pen tap on a different offset only moves the cursor and removes the ink. A tap on
            // the current offset falls through and is recognized like any other stroke.
            if (mIsPenClick) {
                int offset = mEditText.getOffsetForPosition(mClickPoint.x, mClickPoint.y);
                int beforeOffset = mEditText.getSelectionStart();
                if (beforeOffset != offset) {
                    mEditText.setSelection(offset);
                    mEditText.setCursorVisible(true);
                    return REMOVE;
                }
            }
            if (mIsFingerClick) {
                mEditText.setSelection(mCurrentOffset);
            }
            mEditText.setCursorVisible(true);
            // The end time starts the wait that onComplete measures, and the new request id makes
            // any earlier result stale.
            mLastStrokeEndTime = SystemClock.elapsedRealtime();
            mRecognizer.addStroke(stroke);
            mCurrentRecognizeId = mRecognizer.submit();
            return RESERVE;
        }
    }

    private class RecognizerEventListener implements EventListener {

        private String mResult;
        private int mResultId;
        private final Handler mResultHandler;
        private final InputConnection mInputConnection;

        public RecognizerEventListener() {
            // Create an empty InputConnection, just for input string.
            EditorInfo editorInfo = new EditorInfo();
            mInputConnection = mEditText.onCreateInputConnection(editorInfo);
            // The Handler runs delayed submissions on the looper of the thread that builds this
            // listener.
            mResultHandler = new Handler();
        }

        private final Runnable mSubmitResultRunnable = new Runnable() {
            @Override
            public void run() {
                submitRecognizeResult();
            }
        };

        private void submitRecognizeResult() {
            // Commits only a held result for the latest request while no stroke is in progress;
            // otherwise the result stays held.
            if ((mResult == null) || (mIsWriting)
                    || (mResultId != mCurrentRecognizeId)) {
                return;
            }
            // A cursor position of 1 leaves the cursor right after the committed text.
            mInputConnection.commitText(mResult, 1);
            mResult = null;
            mInkCanvas.clear();
            mRecognizer.clear();
        }

        @Override
        public void onComplete(int id, Result result) {
            // A result arriving during a stroke is dropped; that stroke's end submits a new
            // request anyway.
            if (mIsWriting) {
                return;
            }
            if (mCurrentRecognizeId == id) {
                mResult = result.getBestCandidate();
                mResultId = id;
                // With a 1000 ms wait, a result arriving 300 ms after the last stroke end is
                // committed 700 ms later, while one arriving after 1200 ms is committed at once.
                long delayTime = SystemClock.elapsedRealtime() - mLastStrokeEndTime;
                // Cancelling an earlier delayed submission leaves at most one pending, and that
                // one reads the newest held result when it runs.
                mResultHandler.removeCallbacks(mSubmitResultRunnable);
                if (delayTime >= mRecognizerWaitingTime) {
                    submitRecognizeResult();
                } else {
                    mResultHandler.postDelayed(mSubmitResultRunnable, mRecognizerWaitingTime
                            - delayTime);
                }
            }
        }

        @Override
        public void onCancel(int id) {
        }

    }
}
