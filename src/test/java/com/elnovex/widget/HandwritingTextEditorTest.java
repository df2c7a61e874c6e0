/*
 * Checks HandwritingTextEditor: stylus strokes drawn over it collect on its ink canvas and, after
 * a waiting time, are recognized and inserted into its EditText at the cursor, while a short tap
 * moves the cursor instead. Results arrive asynchronously, so the tests poll with until and
 * advance the main looper so results can land. The expected strings match the shape recognizer's
 * rules: a stroke at least three times wider than tall reads as '-', and one at least three times
 * taller than wide reads as '|'.
 */
package com.elnovex.widget;

import static android.view.MotionEvent.TOOL_TYPE_STYLUS;
import static com.elnovex.epen.StrokesRecognizerTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.elnovex.epen.scrawl.Pen;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandwritingTextEditorTest {
    private HandwritingTextEditor editor;
    private EditText text;

    @Before
    public void setUp() {
        editor = new HandwritingTextEditor(RuntimeEnvironment.getApplication());
        text = editor.getEditText();
        text.setText("abcdefgh");
        // Lays the editor out at 600 by 200 pixels so strokes have an area to land in, then puts
        // the cursor after the 'a'.
        Pen.layout(editor, 600, 200);
        text.setSelection(1);
    }

    /**
     * Each poll advances Robolectric's main-looper clock by 50 ms so that timers and posted
     * results run, then compares the text; until repeats this until it matches.
     */
    private void waitFor(String expected) throws InterruptedException {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return text.getText().toString().equals(expected);
        });
    }

    @Test
    public void writingIsCommittedAtTheCursorAfterTheWaitingTime() throws Exception {
        // A stroke 200 wide and 0 tall reads as '-'.
        Pen.stroke(editor, TOOL_TYPE_STYLUS, 1, 100, 100, 200, 100, 300, 100);
        assertEquals(1, editor.getInkCanvas().getAllStrokes().length);
        // idle runs only tasks already due on Robolectric's clock, which Thread.sleep does not
        // advance, so the waiting time has not passed and nothing is committed yet.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abcdefgh", text.getText().toString());

        // A stroke 0 wide and 160 tall reads as '|', and it joins the pending word, so "-|" goes
        // in after 'a' and the canvas is emptied.
        Pen.stroke(editor, TOOL_TYPE_STYLUS, 1, 400, 20, 400, 100, 400, 180);
        waitFor("a-|bcdefgh");
        assertEquals(0, editor.getInkCanvas().getAllStrokes().length);
    }

    @Test
    public void wordsLandInWritingOrder() throws Exception {
        text.setText("");
        Pen.stroke(editor, TOOL_TYPE_STYLUS, 1, 400, 20, 400, 100, 400, 180);
        waitFor("|");
        Pen.stroke(editor, TOOL_TYPE_STYLUS, 1, 100, 100, 200, 100, 300, 100);
        waitFor("|-");
        // The cursor ends after the two inserted characters, so each word is placed after the one
        // before it.
        assertEquals(2, text.getSelectionStart());
    }

    @Test
    public void penTapMovesTheCursorAndIsNotRecognized() throws Exception {
        // The down and up events are one pixel and 50 ms apart, which makes a tap rather than a
        // stroke.
        final long t = android.os.SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_DOWN, 500, 60, TOOL_TYPE_STYLUS, t, 1));
        editor.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_UP, 501, 61, TOOL_TYPE_STYLUS, t + 50, 1));
        assertTrue(text.getSelectionStart() > 1);
        assertEquals(0, editor.getInkCanvas().getAllStrokes().length);
        Thread.sleep(200);
        // Two seconds of looper time leave the text unchanged, which shows that the tap never went
        // to recognition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("abcdefgh", text.getText().toString());
    }

    @Test
    public void aTapWhileAWordWaitsMovesTheCursorAndTheWordLandsThere() throws Exception {
        Pen.stroke(editor, TOOL_TYPE_STYLUS, 1, 400, 20, 400, 100, 400, 180);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        final long t = android.os.SystemClock.uptimeMillis();
        // Tapping at x=5 moves the cursor to the start, and the waiting '|' is inserted there
        // instead of at index 1.
        editor.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_DOWN, 5, 60, TOOL_TYPE_STYLUS, t, 1));
        editor.dispatchTouchEvent(Pen.event(MotionEvent.ACTION_UP, 5, 60, TOOL_TYPE_STYLUS, t + 50, 1));
        assertEquals(0, text.getSelectionStart());
        waitFor("|abcdefgh");
    }

    @Test
    public void touchesReachTheTextWithoutHandwritingAndDisposeStopsIt() throws Exception {
        final int[] touched = new int[1];
        // Counts the touches that reach the EditText and consumes them.
        text.setOnTouchListener((v, e) -> {
            touched[0]++;
            return true;
        });
        Pen.stroke(editor, TOOL_TYPE_STYLUS, 1, 100, 100, 300, 100);
        // While handwriting is on, the editor keeps the stylus events from the text field.
        assertEquals(0, touched[0]);
        editor.enableHandwriting(false);
        Pen.stroke(editor, TOOL_TYPE_STYLUS, 1, 100, 100, 300, 100);
        assertTrue(touched[0] > 0);

        editor.enableHandwriting(true);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The stroke drawn while handwriting was on is still waiting, so disposing now must stop
        // it from ever being inserted.
        editor.dispose();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("abcdefgh", text.getText().toString());
    }
}
