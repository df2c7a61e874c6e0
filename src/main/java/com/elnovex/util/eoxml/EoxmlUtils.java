package com.elnovex.util.eoxml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Dates and document properties in the text forms stored in a document archive.
 */
public final class EoxmlUtils {
    private static final String UTF8 = "UTF-8";

    private EoxmlUtils() {
    }

    /**
     * A new formatter on every call, since SimpleDateFormat is not thread-safe and none is shared
     * here.
     */
    private static SimpleDateFormat iso8601() {
        // Locale.US keeps the digits ASCII. The 'Z' is a literal, which is correct only because
        // the zone is set to UTC below.
        final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /**
     * @return the date in ISO-8601, in UTC.
     */
    public static String toString(Date date) {
        // The output always has millisecond precision and ends in Z.
        return iso8601().format(date);
    }

    /**
     * @return the date, or null for text that is not an ISO-8601 UTC date.
     */
    public static Date toDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            // parse(String) ignores text after a matching date and fails only when nothing
            // matches.
            return iso8601().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getNameSpace(String app, String format, String version) {
        // An app "a", format "b" and version "1" give "urn:a:b:1".
        return "urn:" + app + ":" + format + ":" + version;
    }

    /**
     * @return an XML document whose root element holds one child element per entry.
     */
    public static byte[] toXml(String root, Map<String, String> values) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final XmlSerializer xs = Xml.newSerializer();
        xs.setOutput(out, UTF8);
        xs.startDocument(UTF8, true);
        xs.startTag(null, root);
        // Children are written in the map's iteration order.
        for (Map.Entry<String, String> e : values.entrySet()) {
            xs.startTag(null, e.getKey());
            // A null value is written as an empty element, so fromXml reads it back as an empty
            // string, not null.
            xs.text(e.getValue() == null ? "" : e.getValue());
            xs.endTag(null, e.getKey());
        }
        xs.endTag(null, root);
        xs.endDocument();
        return out.toByteArray();
    }

    /**
     * Reads the entries written by toXml into values, or into a new map when values is null.
     */
    public static Map<String, String> fromXml(byte[] data, Map<String, String> values)
            throws IOException {
        if (values == null) {
            values = new HashMap<String, String>();
        }
        try {
            final XmlPullParser xp = Xml.newPullParser();
            xp.setInput(new ByteArrayInputStream(data), UTF8);
            for (int type = xp.next(); type != XmlPullParser.END_DOCUMENT; type = xp.next()) {
                // Depth 2 is a direct child of the root, and attributes are ignored. A child that
                // holds nested elements makes nextText throw, which is reported as an IOException.
                if (type == XmlPullParser.START_TAG && xp.getDepth() == 2) {
                    final String key = xp.getName();
                    // A repeated key keeps the last value. Entries already in values that are
                    // absent from data are kept.
                    values.put(key, xp.nextText());
                }
            }
        } catch (XmlPullParserException e) {
            // Parser errors are reported as IOException, the only checked exception this method
            // declares.
            throw new IOException(e);
        }
        return values;
    }
}
