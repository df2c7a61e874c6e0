/*
 * Checks ScrawlTextView's two-stage reporting. Once a stroke is drawn, the listener first gets an
 * intermediate result while the stroke stays on the view. After the main looper advances, it gets
 * the final result and the view's strokes are cleared. A stroke drawn with the eraser tool is
 * neither kept nor read.
 */
package com.elnovex.widget;

import static android.view.MotionEvent.TOOL_TYPE_ERASER;
import static android.view.MotionEvent.TOOL_TYPE_STYLUS;
import static com.elnovex.epen.StrokesRecognizerTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnovex.epen.scrawl.Pen;
import com.elnovex.recognizer.latest.Result;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrawlTextViewTest {
    /**
     * Set by the listener callbacks; null means that callback has not run yet.
     */
    private String mIntermediate;
    private String mResult;

    @Test
    public void writingGivesIntermediateThenResultAndErasersAreNotRead() throws Exception {
        final ScrawlTextView view = new ScrawlTextView(RuntimeEnvironment.getApplication());
        Pen.layout(view, 300, 200);
        view.setOnResultListener(new ScrawlTextView.OnResultListener() {
            public void onResult(Result result) {
                mResult = result.getBestCandidate();
            }

            public void onIntermediate(Result result) {
                mIntermediate = result.getBestCandidate();
            }
        });

        // An eraser stroke this wide and flat would read as '-' if it were recognized, so the '|'
        // below shows it was skipped.
        Pen.stroke(view, TOOL_TYPE_ERASER, 1, 20, 20, 150, 20, 280, 20);
        Pen.stroke(view, TOOL_TYPE_STYLUS, 1, 150, 20, 150, 100, 150, 180);
        // The intermediate result arrives asynchronously, so the test polls for it.
        until(() -> mIntermediate != null);
        assertEquals("|", mIntermediate);
        assertNull(mResult);
        // Only the stylus stroke is kept on the view.
        assertEquals(1, view.getAllStrokes().length);

        // Advancing the looper by 500 ms lets the wait end, delivering the final result and
        // clearing the strokes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("|", mResult);
        assertEquals(0, view.getAllStrokes().length);
    }
}
