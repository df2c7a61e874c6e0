/*
 * Feeds strokes to StrokesRecognizer and checks that each submit gets a new session id. It checks
 * that results and cancellations reach the listener on the main looper, and that a disposed
 * recognizer refuses work. The test pumps the main looper by hand, because the listener is called
 * there.
 */
package com.elnovex.epen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StrokesRecognizerTest {
    /**
     * Both start at -2, apart from the -1 that submit returns once disposed, so a stale value
     * can't match an id.
     */
    private int mId = -2;
    private int mCancelled = -2;
    private String mText;
    private Looper mLooper;

    /** Runs the main looper, without moving its clock, until done holds (at most 5 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms so the recognizer can work, then runs what it posted to the main
        // looper; 500 rounds give the 5 s limit.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Three points along a straight line, the midpoint included, at full pressure and 10 ms apart.
     */
    static Strokes line(float x0, float y0, float x1, float y1) {
        final StrokesFactory sf = new StrokesFactory();
        sf.moveTo(x0, y0, 1, 0);
        sf.lineTo((x0 + x1) / 2, (y0 + y1) / 2, 1, 10);
        sf.lineTo(x1, y1, 1, 20);
        return sf.getStrokes(new Strokes());
    }

    @Test
    public void submittedStrokesReachTheListenerOnTheMainThread() throws Exception {
        final StrokesRecognizer r = new StrokesRecognizer(RuntimeEnvironment.getApplication());
        final EventListener listener = new EventListener() {
            public void onComplete(int sessionId, Result result) {
                mId = sessionId;
                mText = result.getBestCandidate();
                mLooper = Looper.myLooper();
            }

            public void onCancel(int sessionId) {
                mCancelled = sessionId;
            }
        };
        r.setEventListener(listener);
        r.addStroke(line(0, 0, 100, 0));
        r.addStroke(new StrokesFactory().getRenderer(line(50, 0, 50, 80)));
        final int id = r.submit();
        until(() -> mText != null);
        assertEquals(id, mId);
        assertEquals("-|", mText);
        assertSame(Looper.getMainLooper(), mLooper);

        r.clear();
        r.addStroke(line(0, 0, 60, 60));
        r.addStroke(line(10, 10, 11, 11));
        mText = null;
        final int next = r.submit();
        until(() -> mText != null);
        assertTrue(next != id);
        assertEquals("\\.", mText);

        // Cancelling after the result has arrived still reports onCancel with the latest session
        // id.
        r.cancel();
        until(() -> mCancelled == next);

        r.dispose();
        // After dispose, submit returns -1 and the other calls must not throw.
        r.addStroke(line(0, 0, 100, 0));
        assertEquals(-1, r.submit());
        r.cancel();
        r.clear();
        r.setEventListener(listener);
    }
}
