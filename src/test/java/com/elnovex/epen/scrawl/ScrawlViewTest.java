/*
 * Drives ScrawlView with synthetic pen and finger touches on a 200×100 layout with red ink of
 * width 6, and checks which strokes are kept and which pixels get ink. A stub listener answers the
 * start, move and end callbacks with set flag values. This shows how RESERVE, REMOVE, TRACE, HIDE
 * and ERASE steer a stroke while it is drawn and after.
 */
package com.elnovex.epen.scrawl;

import static android.view.MotionEvent.TOOL_TYPE_FINGER;
import static android.view.MotionEvent.TOOL_TYPE_STYLUS;
import static com.elnovex.epen.scrawl.Scrawl.HandwritingEventListener.ERASE;
import static com.elnovex.epen.scrawl.Scrawl.HandwritingEventListener.HIDE;
import static com.elnovex.epen.scrawl.Scrawl.HandwritingEventListener.REMOVE;
import static com.elnovex.epen.scrawl.Scrawl.HandwritingEventListener.RESERVE;
import static com.elnovex.epen.scrawl.Scrawl.HandwritingEventListener.TRACE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;

import com.elnovex.epen.StrokesRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrawlViewTest {
    private ScrawlView view;

    @Before
    public void setUp() {
        view = new ScrawlView(RuntimeEnvironment.getApplication());
        Pen.layout(view, 200, 100);
        view.setColor(Color.RED);
        view.setStrokeWidth(6);
    }

    /**
     * Returns the flags held in its fields, 0 until set, and counts onPenMove calls.
     */
    private static class Answers extends Scrawl.AbstractHandwritingEventListener {
        int start, move, end, moves;

        @Override
        public int onStrokeStart(MotionEvent event) {
            return start;
        }

        @Override
        public int onPenMove(MotionEvent event) {
            moves++;
            return move;
        }

        @Override
        public int onStrokeEnd(StrokesRenderer stroke) {
            return end;
        }
    }

    @Test
    public void stylusDrawsOneStrokeInPenColourAndWidth() {
        assertTrue(Pen.stroke(view, TOOL_TYPE_STYLUS, 1, 20, 50, 100, 50, 180, 50));
        final StrokesRenderer[] all = view.getAllStrokes();
        assertEquals(1, all.length);
        // Three sent points give four: the up adds its point again even though it repeats the last
        // move.
        assertArrayEquals(new float[] {20, 50, 100, 50, 180, 50, 180, 50}, all[0].getData().getPoints(), 0);
        // Width 6 spans 3 either side of y 50, so 100,52 is inked and 100,60 is not.
        assertEquals(Color.RED, Pen.draw(view).getPixel(100, 52));
        assertEquals(0, Pen.draw(view).getPixel(100, 60));
    }

    @Test
    public void fingerDrawsOnlyWithTips2And3() {
        // With the tip left as constructed, a finger is refused and leaves no stroke.
        assertFalse(Pen.stroke(view, TOOL_TYPE_FINGER, 1, 20, 20, 80, 20));
        assertEquals(0, view.getAllStrokes().length);
        view.setPentip(2);
        assertTrue(Pen.stroke(view, TOOL_TYPE_FINGER, 1, 20, 20, 80, 20));
        view.setPentip(3);
        assertTrue(Pen.stroke(view, TOOL_TYPE_FINGER, 1, 20, 60, 80, 60));
        assertEquals(2, view.getAllStrokes().length);
    }

    @Test
    public void tipShapesTheStroke() {
        view.setStrokeWidth(10);
        view.setPentip(0);
        Pen.stroke(view, TOOL_TYPE_STYLUS, 0.2f, 20, 30, 180, 30);
        view.setPentip(1);
        Pen.stroke(view, TOOL_TYPE_STYLUS, 0.2f, 20, 70, 180, 70);
        // At width 10 and pressure 0.2, tip 0 leaves no ink 4 below its line while tip 1 still
        // does.
        assertEquals(0, Pen.draw(view).getPixel(100, 34));
        assertEquals(Color.RED, Pen.draw(view).getPixel(100, 74));
    }

    @Test
    public void inkShowsAgainAfterAResize() {
        Pen.stroke(view, TOOL_TYPE_STYLUS, 1, 20, 50, 100, 50, 180, 50);
        assertEquals(Color.RED, Pen.draw(view).getPixel(100, 52));
        // Shrinking the view must redraw the kept ink rather than lose it.
        Pen.layout(view, 190, 90);
        assertEquals(Color.RED, Pen.draw(view).getPixel(100, 52));
    }

    @Test
    public void strokeInTheGrownAreaShowsWhileWritten() {
        Pen.stroke(view, TOOL_TYPE_STYLUS, 1, 20, 50, 100, 50);
        Pen.layout(view, 400, 300);
        final long t = android.os.SystemClock.uptimeMillis();
        // 250,250 lies outside the first 200×100 area, so ink there shows the enlarged view draws
        // the stroke in progress before its up.
        view.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_DOWN, 250, 250, TOOL_TYPE_STYLUS, t, 1));
        view.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_MOVE, 350, 250, TOOL_TYPE_STYLUS, t + 10, 1));
        assertEquals(Color.RED, Pen.draw(view).getPixel(300, 250));
    }

    @Test
    public void hideFromTheStartHidesTheStrokeFromItsFirstPoint() {
        final Answers answers = new Answers();
        answers.start = RESERVE | HIDE;
        view.setHandwritingEventListener(answers);
        final long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_DOWN, 20, 80, TOOL_TYPE_STYLUS, t, 1));
        view.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_MOVE, 180, 80, TOOL_TYPE_STYLUS, t + 10, 1));
        assertEquals(0, Pen.draw(view).getPixel(100, 80));
    }

    @Test
    public void listenerAnswersRuleTheStroke() {
        final Answers answers = new Answers();
        view.setHandwritingEventListener(answers);

        answers.start = REMOVE;
        // REMOVE at the start refuses the touch, so dispatch reports false.
        assertFalse(Pen.stroke(view, TOOL_TYPE_STYLUS, 1, 20, 50, 100, 50));
        answers.start = RESERVE;
        answers.end = REMOVE;
        // This stroke is accepted but removed at its end, so nothing is kept; without TRACE at the
        // start, onPenMove is never called.
        assertTrue(Pen.stroke(view, TOOL_TYPE_STYLUS, 1, 20, 50, 100, 50));
        assertEquals(0, view.getAllStrokes().length);
        assertEquals(0, answers.moves);

        answers.end = RESERVE;
        answers.start = RESERVE | TRACE;
        answers.move = RESERVE | TRACE;
        Pen.stroke(view, TOOL_TYPE_STYLUS, 1, 20, 50, 100, 50);
        // TRACE at the start and on each move keeps onPenMove being called.
        assertTrue(answers.moves > 1);
        assertEquals(1, view.getAllStrokes().length);

        final long t = android.os.SystemClock.uptimeMillis();
        answers.move = RESERVE | TRACE | HIDE;
        view.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_DOWN, 20, 80, TOOL_TYPE_STYLUS, t, 1));
        view.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_MOVE, 180, 80, TOOL_TYPE_STYLUS, t + 10, 1));
        // HIDE on a move hides the stroke in progress; the next move without it shows the ink
        // again, the new segment included.
        assertEquals(0, Pen.draw(view).getPixel(100, 80));
        answers.move = RESERVE | TRACE;
        view.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_MOVE, 190, 80, TOOL_TYPE_STYLUS, t + 20, 1));
        assertEquals(Color.RED, Pen.draw(view).getPixel(185, 80));
        view.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_UP, 190, 80, TOOL_TYPE_STYLUS, t + 30, 1));
        assertEquals(2, view.getAllStrokes().length);

        answers.start = ERASE;
        // ERASE turns this stroke into an eraser: it crosses the stroke at y 50 and is not kept
        // itself, leaving only the one at y 80.
        Pen.stroke(view, TOOL_TYPE_STYLUS, 1, 60, 40, 60, 60);
        assertEquals(1, view.getAllStrokes().length);
        assertEquals(80, view.getAllStrokes()[0].getData().getPoints()[1], 0);
    }
}
