/*
 * Round-trips enote archives through EoxmlWriterImpl and EoxmlReaderImpl. Document properties
 * (title, author, created and modified dates, version) and named entries, given as bytes or as a
 * file, must read back unchanged. One test builds a bare archive with FilterWriter to show that
 * the reader gives null for properties it cannot find. The last test saves a one-stroke drawing
 * through SimpleStrokesBuilder and compares the loaded bounds, points, pressures, colour and
 * width. Every file goes into a TemporaryFolder that JUnit removes after each test.
 */
package com.elnovex.util.eoxml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.RectF;

import com.elnovex.eink.builder.dom.SimpleStrokesBuilder;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.util.eoxml.impl.EoxmlReaderImpl;
import com.elnovex.util.eoxml.impl.EoxmlWriterImpl;
import com.elnovex.util.zip.impl.FilterWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EoxmlTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void documentPropertiesComeBack() throws Exception {
        final File file = tmp.newFile("doc.enote");
        // The millisecond parts (123 and 456) make the equality checks prove that the dates keep
        // full millisecond precision.
        final Date created = new Date(1700000000123L);
        final Date modified = new Date(1800000000456L);
        final EoxmlWriterImpl w = new EoxmlWriterImpl(file, "enote");
        // Angle brackets and an ampersand in the title check that property text is escaped on
        // write and restored on read.
        w.setTitle("Title <&> one");
        w.setAuthor("An Author");
        // The reader is expected below to report the created date as the modified date, so this
        // epoch-zero value must not survive the round trip.
        w.setDateModified(new Date(0));
        w.setDateCreated(created);
        w.write("ink/extra", new byte[] {1, 2, 3});
        w.close();

        EoxmlReaderImpl r = new EoxmlReaderImpl(file);
        assertEquals(created, r.getDateCreated());
        assertEquals(created, r.getDateModified());
        assertEquals("Title <&> one", r.getDoucmentValue("Title"));
        assertEquals("An Author", r.getDoucmentValue("Author"));
        assertArrayEquals(new byte[] {1, 2, 3}, r.read("ink/extra"));
        r.close();

        // A fresh writer on the same file replaces the archive, and this time the non-zero
        // modified date is expected back exactly as given.
        final EoxmlWriterImpl w2 = new EoxmlWriterImpl(file, "enote");
        w2.setDateCreated(created);
        w2.setDateModified(modified);
        w2.close();
        // Reopens through the String-path constructor, so both reader constructors are covered.
        r = new EoxmlReaderImpl(file.getPath());
        assertEquals(modified, r.getDateModified());
        r.close();
    }

    @Test
    public void fileIsStoredUnderTheEntryName() throws Exception {
        final File extra = tmp.newFile("extra.txt");
        Files.write(extra.toPath(), new byte[] {4, 5, 6});
        final File file = tmp.newFile("files.enote");
        final EoxmlWriterImpl w = new EoxmlWriterImpl(file, "enote");
        // The file's contents are stored under the given entry name, not under the file's own
        // name.
        w.write("notes/extra.txt", extra);
        w.close();
        final EoxmlReaderImpl r = new EoxmlReaderImpl(file);
        assertArrayEquals(new byte[] {4, 5, 6}, r.read("notes/extra.txt"));
        r.close();
    }

    @Test
    public void writtenVersionReadsBack() throws Exception {
        final File file = tmp.newFile("v.enote");
        final EoxmlWriterImpl w = new EoxmlWriterImpl(file, "enote");
        w.setVersion("2.5");
        w.close();
        final EoxmlReaderImpl r = new EoxmlReaderImpl(file);
        // The string "2.5" comes back as the float 2.5, and zero tolerance works because 2.5 is
        // exact in binary.
        assertEquals(2.5f, r.getVersion(), 0);
        r.close();
    }

    @Test
    public void archiveWithoutPropertiesGivesNullDates() throws Exception {
        final File file = tmp.newFile("plain.zip");
        // FilterWriter writes a plain archive with one entry and no document properties.
        final FilterWriter w = new FilterWriter(new FileOutputStream(file));
        w.write("ink/main", new byte[] {1});
        w.close();
        final EoxmlReaderImpl r = new EoxmlReaderImpl(file);
        assertNull(r.getDateCreated());
        assertNull(r.getDateModified());
        assertNull(r.getDoucmentValue("Title"));
        r.close();
        // An impossible month (13) and day (45) give null instead of rolling over into a later
        // date.
        assertNull(EoxmlUtils.toDate("2024-13-45"));
    }

    @Test
    public void drawingSavedToEnoteFileLoadsBack() throws Exception {
        final StrokesFactory sf = new StrokesFactory();
        sf.setColor(Color.BLUE);
        sf.setWidth(4);
        sf.moveTo(5, 5, 1, 1);
        sf.lineTo(50, 30, 0.5f, 2);
        final StrokesRenderer stroke = sf.getRenderer();
        final String path = new File(tmp.getRoot(), "drawing.enote").getPath();

        new SimpleStrokesBuilder().save(path, new RectF(0, 0, 640, 480), new StrokesRenderer[] {stroke});
        final RectF rect = new RectF();
        // load fills the passed rect with the saved bounds and returns the strokes.
        final StrokesRenderer[] back = new SimpleStrokesBuilder().load(path, rect);

        assertEquals(new RectF(0, 0, 640, 480), rect);
        assertEquals(1, back.length);
        // Zero tolerance means points and pressures must come back bit-for-bit, not just
        // approximately.
        assertArrayEquals(stroke.getData().getPoints(), back[0].getData().getPoints(), 0);
        assertArrayEquals(stroke.getData().getPressures(), back[0].getData().getPressures(), 0);
        assertEquals(Color.BLUE, back[0].getColor());
        assertEquals(4, back[0].getWidth(), 0);
    }
}
