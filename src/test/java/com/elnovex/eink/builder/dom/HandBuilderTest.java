/*
 * Tests the hand document format and the objects it stores. A sample tree that holds every value
 * type is saved by HandBuilder and loaded back. The tests then check how loading handles an
 * unknown version byte, a truncated input and a damaged second byte, and how a hand5 document
 * loads and is saved again. They also cover how elements move between parents and how
 * SimpleStrokesBuilder round-trips strokes with their colours, widths and rect.
 */
package com.elnovex.eink.builder.dom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.Document;
import com.elnovex.dom.DoubleArrayValue;
import com.elnovex.dom.DoubleValue;
import com.elnovex.dom.Element;
import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.FloatValue;
import com.elnovex.dom.IntArrayValue;
import com.elnovex.dom.IntValue;
import com.elnovex.dom.LongArrayValue;
import com.elnovex.dom.LongValue;
import com.elnovex.dom.PathValue;
import com.elnovex.dom.ShortArrayValue;
import com.elnovex.dom.StrokesArrayValue;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.eink.util.binxml.hand.H5XmlSerializer;
import com.elnovex.eink.util.binxml.hand.H8XmlParser;
import com.elnovex.epen.PathHelper;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;

import java.util.Arrays;
import java.util.zip.DataFormatException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandBuilderTest {

    /**
     * Builds a two-point stroke from (x,1) with pressure 0.5 at time 10 to (x+20,5) with pressure
     * 0.75 at time 20; x offsets each stroke so that they differ.
     */
    static Strokes stroke(float x) {
        final StrokesFactory sf = new StrokesFactory();
        sf.moveTo(x, 1, 0.5f, 10);
        sf.lineTo(x + 20, 5, 0.75f, 20);
        return sf.getStrokes(new Strokes());
    }

    /**
     * Points and pressures must match exactly, with a delta of 0, and event times must be equal;
     * colour and width are not compared.
     */
    static void assertSameStrokes(Strokes a, Strokes b) {
        assertArrayEquals(a.getPoints(), b.getPoints(), 0);
        assertArrayEquals(a.getPressures(), b.getPressures(), 0);
        assertArrayEquals(a.getEventTimes(), b.getEventTimes());
    }

    /**
     * Builds a page with one value of each type. The long 1<<40 is beyond int range, and the char
     * array holds a char beyond ASCII. The shorts -7 and 300 are negative and wider than a byte,
     * and Long.MAX_VALUE is included. The tree also holds a strokes value, a path and a strokes
     * array.
     */
    private static Document sample() {
        final Document doc = new Document();
        final Element page = doc.add(doc.createElement(Name.ELEMENT_PAGE));
        page.setAttribute(Name.ATTRIBUTE_WIDTH, new IntValue(768));
        page.setAttribute(Name.ATTRIBUTE_ID, new LongValue(1L << 40));
        page.setAttribute(Name.ATTRIBUTE_LINE_SPACE, new FloatValue(1.5f));
        page.setAttribute(Name.ATTRIBUTE_TEXT_SPACE_MULT, new DoubleValue(0.125));
        final Element text = page.add(doc.createElement(Name.ELEMENT_TEXT));
        text.setAttribute(Name.ATTRIBUTE_SOURCE, new ByteArrayValue(new byte[] {1, -2, 3}));
        text.setAttribute(Name.ATTRIBUTE_NAME, new CharArrayValue("ink\u4e2d".toCharArray()));
        text.setAttribute(Name.ATTRIBUTE_ALIGN, new ShortArrayValue(new short[] {-7, 300}));
        text.setAttribute(Name.ATTRIBUTE_RECT, new IntArrayValue(new int[] {1, 2, 3, 4}));
        text.setAttribute(Name.ATTRIBUTE_INDEX, new LongArrayValue(new long[] {-1, Long.MAX_VALUE}));
        text.setAttribute(Name.ATTRIBUTE_PADDING, new FloatArrayValue(new float[] {0.5f}));
        text.setAttribute(Name.ATTRIBUTE_TRANSFORM, new DoubleArrayValue(new double[] {Math.PI}));
        final Element stroke = page.add(doc.createElement(Name.ELEMENT_STROKE));
        stroke.setAttribute(Name.ATTRIBUTE_STROKE_DATA, new StrokesValue(stroke(0)));
        // The path uses every segment kind once: move, line, quad, cubic and close.
        final Path path = new Path();
        path.moveTo(1, 2);
        path.lineTo(30, 2);
        path.quadTo(40, 10, 30, 20);
        path.cubicTo(20, 30, 10, 30, 1, 20);
        path.close();
        stroke.setAttribute(Name.ATTRIBUTE_PATH_DATA, new PathValue(path));
        final Element span = page.add(doc.createElement(Name.ELEMENT_SPAN_STROKES));
        span.setAttribute(Name.ATTRIBUTE_PARAGRAPH_STROKES_ARRAY,
                new StrokesArrayValue(new Strokes[] {stroke(100), stroke(200)}));
        return doc;
    }

    /**
     * Compares two trees recursively by name, child count and attribute count, then checks each
     * attribute by its value type.
     */
    private static void assertSameTree(Element a, Element b) {
        assertEquals(a.getName(), b.getName());
        assertEquals(a.size(), b.size());
        assertEquals(a.getAttributes().size(), b.getAttributes().size());
        for (int i = 0; i < a.getAttributes().size(); i++) {
            final int name = a.getAttributes().keyAt(i);
            final Value va = a.getAttributes().valueAt(i);
            // The second tree is looked up by attribute name rather than by index, so attribute
            // order may differ.
            final Value vb = b.getAttribute(name);
            if (va instanceof StrokesValue) {
                assertSameStrokes((Strokes) va.getObject(), (Strokes) vb.getObject());
            } else if (va instanceof StrokesArrayValue) {
                assertEquals(va.getStrokesArray().length, vb.getStrokesArray().length);
                for (int j = 0; j < va.getStrokesArray().length; j++) {
                    assertSameStrokes(va.getStrokesArray()[j], vb.getStrokesArray()[j]);
                }
            } else if (va instanceof PathValue) {
                final Path pa = (Path) va.getObject();
                final Path pb = (Path) vb.getObject();
                assertArrayEquals(PathHelper.getVerbs(pa), PathHelper.getVerbs(pb));
                assertArrayEquals(PathHelper.getPoints(pa), PathHelper.getPoints(pb), 0);
            } else if (va instanceof FloatValue || va instanceof DoubleValue) {
                // The class must match, so a float cannot come back as a double; the numbers are
                // then compared exactly.
                assertEquals(va.getClass(), vb.getClass());
                assertEquals(va.getType() == Value.TYPE_FLOAT ? va.getFloat() : va.getDouble(),
                        vb.getType() == Value.TYPE_FLOAT ? vb.getFloat() : vb.getDouble(), 0);
            } else {
                // All other value types rely on Value equality.
                assertEquals(va, vb);
            }
        }
        for (int i = 0; i < a.size(); i++) {
            assertSameTree(a.get(i), b.get(i));
        }
    }

    @Test
    public void documentOfEveryValueTypeSurvivesSaveAndLoad() throws Exception {
        final HandBuilder hb = new HandBuilder();
        final Document doc = sample();
        final byte[] bytes = hb.save(doc);
        // HandBuilder's output starts with 1, while the H5 serializer below starts with 0.
        assertEquals(1, bytes[0]);
        assertSameTree(doc, hb.load(bytes));
    }

    @Test
    public void unknownVersionAndCutDataAreRefused() throws Exception {
        final HandBuilder hb = new HandBuilder();
        final byte[] bytes = hb.save(sample());

        final byte[] other = bytes.clone();
        // A first byte of 7 makes load throw DataFormatException instead of returning a partial
        // tree.
        other[0] = 7;
        try {
            hb.load(other);
            fail();
        } catch (DataFormatException expected) {
        }

        final H8XmlParser parser = new H8XmlParser();
        // The parser is fed half the bytes and run until it ends; truncated input ends in ABORT
        // rather than END_DOCUMENT or an exception.
        parser.setInput(Arrays.copyOf(bytes, bytes.length / 2));
        int type = parser.getEventType();
        while (type != BinXmlParser.END_DOCUMENT && type != BinXmlParser.ABORT) {
            type = parser.next();
        }
        assertEquals(BinXmlParser.ABORT, type);

        // Loading the same cut data still returns what was read before the cut, so the page has
        // fewer than its three children.
        final Document cut = hb.load(Arrays.copyOf(bytes, bytes.length / 2));
        final Element page = cut.get(0);
        assertTrue(page.size() < 3);

        final byte[] broken = bytes.clone();
        broken[1] = 9;
        // With the second byte set to 9, the parser aborts on its very first next().
        parser.setInput(broken);
        assertEquals(BinXmlParser.ABORT, parser.next());
    }

    @Test
    public void hand5DocumentLoadsAndSavesAsHand8() throws Exception {
        final H5XmlSerializer h5 = new H5XmlSerializer();
        h5.reset();
        h5.startDocument();
        h5.startTag(Name.ELEMENT_T5_TEXT);
        h5.attribute(Name.ATTRIBUTE_COLOR, new IntValue(Color.BLUE));
        h5.attribute(Name.ATTRIBUTE_STROKE_DATA, new StrokesValue(stroke(3)));
        // An empty path is written here, and it comes back as no attribute at all.
        h5.attribute(Name.ATTRIBUTE_PATH_DATA, new PathValue(new Path()));
        h5.endTag(Name.ELEMENT_T5_TEXT);
        h5.endDocument();
        final byte[] hand5 = h5.getBuffer();
        assertEquals(0, hand5[0]);

        final HandBuilder hb = new HandBuilder();
        final Document doc = hb.load(hand5);
        final Element text = doc.get(0);
        assertEquals(Name.ELEMENT_T5_TEXT, text.getName());
        assertEquals(Color.BLUE, text.getAttribute(Name.ATTRIBUTE_COLOR).getInt());
        assertSameStrokes(stroke(3), (Strokes) text.getAttribute(Name.ATTRIBUTE_STROKE_DATA).getObject());
        assertNull(text.getAttribute(Name.ATTRIBUTE_PATH_DATA));

        // Saving the loaded hand5 tree and loading it again renames its T5 text element to the
        // plain text element and keeps the colour.
        final Document again = hb.load(hb.save(doc));
        assertEquals(Name.ELEMENT_TEXT, again.get(0).getName());
        assertEquals(Color.BLUE, again.get(0).getAttribute(Name.ATTRIBUTE_COLOR).getInt());

        final byte[] withPath = hb.save(sample());
        // HandBuilder's own output, with its first byte forced to 0, still loads to the full
        // sample, path included.
        withPath[0] = 0;
        assertSameTree(sample(), new HandBuilder().load(withPath));
    }

    @Test
    public void elementsMoveAndLeaveTheirParentWhenCleared() {
        final Document doc = new Document();
        final Element page = doc.add(doc.createElement(Name.ELEMENT_PAGE));
        final Element text = page.add(doc.createElement(Name.ELEMENT_TEXT));
        final Element stroke = page.add(doc.createElement(Name.ELEMENT_STROKE));
        // Adding a child that is already in the same parent moves it to the end, so text now
        // follows stroke.
        page.add(text);
        assertSame(stroke, page.get(0));
        assertSame(text, page.get(1));

        // Clearing the page removes it from the document, which is then empty.
        page.clear();
        assertEquals(0, doc.size());
        final Element other = doc.add(doc.createElement(Name.ELEMENT_PAGE));
        // An element that already has a parent is moved by add, and its parent link now points to
        // the new parent.
        other.add(stroke);
        other.add(page);
        assertEquals(1, doc.size());
        assertSame(page, other.get(1));
        assertSame(other, stroke.getParent());
    }

    @Test
    public void simpleStrokesBytesKeepStrokesColoursWidthsAndRect() throws Exception {
        final StrokesFactory sf = new StrokesFactory();
        // The factory's colour and width at the time getRenderer is called go into that renderer,
        // so a gets green at width 5 and b gets magenta at width 2.
        sf.setColor(Color.GREEN);
        sf.setWidth(5);
        final StrokesRenderer a = sf.getRenderer(stroke(0));
        sf.setColor(Color.MAGENTA);
        sf.setWidth(2);
        final StrokesRenderer b = sf.getRenderer(stroke(50));

        final SimpleStrokesBuilder ssb = new SimpleStrokesBuilder();
        final byte[] bytes = ssb.save(new RectF(0, 0, 300, 200), new StrokesRenderer[] {a, b});
        final RectF rect = new RectF();
        // load fills the passed rect with the saved one and returns the renderers in saved order.
        final StrokesRenderer[] back = new SimpleStrokesBuilder().load(bytes, rect);
        assertEquals(new RectF(0, 0, 300, 200), rect);
        assertEquals(2, back.length);
        assertSameStrokes(a.getData(), back[0].getData());
        assertSameStrokes(b.getData(), back[1].getData());
        assertEquals(Color.GREEN, back[0].getColor());
        assertEquals(Color.MAGENTA, back[1].getColor());
        assertEquals(5, back[0].getWidth(), 0);
        assertEquals(2, back[1].getWidth(), 0);
        // The loaded renderer has a non-empty outline, built from its data.
        assertFalse(back[0].getOutline().isEmpty());

        // Short or empty input yields an empty array rather than an exception.
        assertEquals(0, new SimpleStrokesBuilder().load(new byte[] {1, 9}, rect).length);
        assertEquals(0, new SimpleStrokesBuilder().load(new byte[0], rect).length);
    }
}
