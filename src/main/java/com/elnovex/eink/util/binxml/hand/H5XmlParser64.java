/*
 * Binds BinXmlParser to a native parser addressed by a 64-bit long handle, mirroring H5XmlParser32
 * call for call. The constructor creates the native parser, each method passes the handle to a
 * static native function, and finalize frees the parser. getValue asks native code for the current
 * value's type code, calls the matching typed getter and wraps the result in the Value subclass
 * for that type. Stroke and path values arrive as native handles, which are wrapped in Strokes and
 * PathValue objects.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.DoubleArrayValue;
import com.elnovex.dom.DoubleValue;
import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.FloatValue;
import com.elnovex.dom.IntArrayValue;
import com.elnovex.dom.IntValue;
import com.elnovex.dom.LongArrayValue;
import com.elnovex.dom.LongValue;
import com.elnovex.dom.PathValue;
import com.elnovex.dom.ShortArrayValue;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.builder.dom.Name;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.epen.PathHelper;
import com.elnovex.epen.Strokes;

final class H5XmlParser64 implements BinXmlParser {
    /**
     * This handle is owned by this object for its whole life: it is final, set once from
     * native_newParser and released only by native_delParser in finalize.
     */
    private final long mNativeParser;

    public H5XmlParser64() {
        mNativeParser = native_newParser();

    }

    public void reset() {
        native_reset(mNativeParser);
    }

    public void setInput(byte[] data) {
        native_setInput(mNativeParser, data);
    }

    public int getEventType() {
        return native_getEventType(mNativeParser);
    }

    /**
     * Only next takes this object's lock; reset, setInput and the getters run without it.
     */
    public synchronized int next() {
        return native_next(mNativeParser);
    }

    public int getName() {
        return native_getName(mNativeParser);
    }

    /**
     * Builds a new Value on each call from the item the last next left current; a type code not
     * listed below yields null.
     */
    public Value getValue() {
        Value v = null;
        // value type codes as reported by the native parser
        switch (native_getValueType(mNativeParser)) {
        case Value.TYPE_INT: {
            // ATTRIBUTE_PATH_DATA is read as a path even when its type is TYPE_INT.
            if (getName() == Name.ATTRIBUTE_PATH_DATA) { //note: if it startTag of pathvalue ,the type is Path
                // The path handle is a long here, matching this binding's handle width, and
                // PathHelper.newPath turns it into a path object.
                long value = native_getPathValue_internal(mNativeParser);
                v = new PathValue(PathHelper.newPath(value));
            } else {
                v = new IntValue(native_getIntValue(mNativeParser));
            }
        }
            break;
        case Value.TYPE_LONG: {
            v = new LongValue(native_getLongValue(mNativeParser));
        }
            break;
        case Value.TYPE_FLOAT: {
            v = new FloatValue(native_getFloatValue(mNativeParser));
        }
            break;
        case Value.TYPE_DOUBLE: {
            v = new DoubleValue(native_getDoubleValue(mNativeParser));
        }
            break;
        case Value.TYPE_STROKE: {
            Strokes stk = new Strokes();
            // mNativeStrokes goes to native code without narrowing, since this binding takes long
            // handles; native code fills the fresh Strokes in place.
            native_getStrokeValue(mNativeParser, stk.mNativeStrokes);
            v = new StrokesValue(stk);
        }
            break;
        case Value.TYPE_ARRAY_BYTE: {
            v = new ByteArrayValue(native_getByteArrayValue(mNativeParser));
        }
            break;
        case Value.TYPE_ARRAY_CHAR: {
            v = new CharArrayValue(native_getCharArrayValue(mNativeParser));
        }
            break;
        case Value.TYPE_ARRAY_SHORT: {
            v = new ShortArrayValue(native_getShortArrayValue(mNativeParser));
        }
            break;
        case Value.TYPE_ARRAY_INT: {
            v = new IntArrayValue(native_getIntArrayValue(mNativeParser));
        }
            break;
        case Value.TYPE_ARRAY_LONG: {
            v = new LongArrayValue(native_getLongArrayValue(mNativeParser));
        }
            break;

        case Value.TYPE_ARRAY_FLOAT: {
            v = new FloatArrayValue(native_getFloatArrayValue(mNativeParser));
        }
            break;
        case Value.TYPE_ARRAY_DOUBLE: {         
            v = new DoubleArrayValue(native_getDoubleArrayValue(mNativeParser));
    }
        break;
        // This takes the same read as the ATTRIBUTE_PATH_DATA branch above, so both routes give a
        // PathValue.
        case Value.TYPE_PATH: {
            long value = native_getPathValue_internal(mNativeParser);
            v = new PathValue(PathHelper.newPath(value));
        }
            break;
        // Any other type code leaves v null.
        default:
            break;
        }
        return v;
    }

    /**
     * Runs only when the garbage collector reclaims the object, so the native parser lives until
     * then; super.finalize runs after the native release.
     */
    @Override
    protected void finalize() throws Throwable {
        native_delParser(mNativeParser);
        super.finalize();
    }

    /**
     * The native entry points here take the handle as a long; H5XmlParser32 declares the same set
     * with int.
     */
    private static native long native_newParser();

    private static native void native_delParser(long nativeParser);

    private static native void native_reset(long nativeParser);

    private static native void native_setInput(long nativeParser, byte[] data);

    private static native int native_getEventType(long nativeParser);

    private static native int native_next(long nativeParser);

    private static native int native_getName(long nativeParser);

    private static native int native_getValueType(long nativeParser);

    private static native int native_getIntValue(long nativeParser);

    private static native long native_getLongValue(long nativeParser);

    private static native float native_getFloatValue(long nativeParser);

    private static native double native_getDoubleValue(long nativeParser);

    private static native byte[] native_getByteArrayValue(long nativeParser);

    private static native char[] native_getCharArrayValue(long nativeParser);

    private static native short[] native_getShortArrayValue(long nativeParser);

    private static native int[] native_getIntArrayValue(long nativeParser);

    private static native long[] native_getLongArrayValue(long nativeParser);

    private static native float[] native_getFloatArrayValue(long nativeParser);

    private static native double[] native_getDoubleArrayValue(long nativeParser);

    /**
     * Writes into an existing native strokes object instead of returning a value.
     */
    private static native void native_getStrokeValue(long nativeParser,
            long nativeStrokes);

    /**
     * Returns a native path handle as a long, for PathHelper.newPath.
     */
    private static native long native_getPathValue_internal(long nativeParser);

      
}
