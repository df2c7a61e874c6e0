/*
 * Reads binary XML through a native pull parser addressed by a 32-bit int handle, the variant
 * H8XmlParser picks when Library.is64bits() is false. A caller hands the bytes to setInput(),
 * advances with next(), and for each event reads getEventType(), getName() and getValue(); each of
 * these calls a native function with the handle. getValue() asks the native side for the current
 * value's type code and builds the matching Value subclass. It turns an int under
 * ATTRIBUTE_PATH_DATA into a Path and fills a new Strokes for stroke values.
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

final class H8XmlParser32 implements BinXmlParser {
	private static native int native_newParser();
	private static native void native_delParser(int h);
	private static native void native_reset(int h);
	private static native void native_setInput(int h, byte[] buffer);
	private static native int  native_getEventType(int h);
	private static native int  native_next(int h);
	private static native int  native_getName(int h);
	private static native int  native_getValueType(int h);
	
	private static native int native_getIntValue(int h);
	private static native long native_getLongValue(int h);
	private static native float native_getFloatValue(int h);
	private static native double native_getDoubleValue(int h);
	
	private static native byte[] native_getByteArrayValue(int h);
	private static native char[] native_getCharArrayValue(int h);
	private static native short[] native_getShortArrayValue(int h);
	private static native int[] native_getIntArrayValue(int h);
	private static native long[] native_getLongArrayValue(int h);
	private static native float[] native_getFloatArrayValue(int h);
	private static native double[] native_getDoubleArrayValue(int h);
	
	private static native void native_getStrokeValue(int h, int strokes);
	
	private static native int native_getPathValue_internal(int h);

	/**
	 * Handle from native_newParser(); it is passed to every native call and released in
	 * finalize().
	 */
	private final int mNativeParser;
	
	public H8XmlParser32() {
		mNativeParser = native_newParser();
	}

	@Override
	public void reset() {
		native_reset(mNativeParser);
	}

	@Override
	public void setInput(byte[] buffer) {
		native_setInput(mNativeParser, buffer);
	}

	@Override
	public int getEventType() {
		return native_getEventType(mNativeParser);
	}

	@Override
	public synchronized int next() {
		return native_next(mNativeParser);
	}

	@Override
	public int getName() {
		return native_getName(mNativeParser);
	}

	@Override
	public Value getValue() {
		// Stays null for any type code without a case below, so callers must handle a null result.
		Value v = null;
		final int type = native_getValueType(mNativeParser);
		switch (type) {
		case Value.TYPE_INT:
			// an int value under ATTRIBUTE_PATH_DATA is a native path handle
			if (getName() == Name.ATTRIBUTE_PATH_DATA) {
				final int value = native_getPathValue_internal(mNativeParser); 
				v = new PathValue(PathHelper.newPath(value));
			}
			else {
				v = new IntValue(native_getIntValue(mNativeParser));
			}
			break;

		case Value.TYPE_LONG:
			v = new LongValue(native_getLongValue(mNativeParser));
			break;

		case Value.TYPE_FLOAT:
			v = new FloatValue(native_getFloatValue(mNativeParser));
			break;

		case Value.TYPE_DOUBLE:
			v = new DoubleValue(native_getDoubleValue(mNativeParser));
			break;

		case Value.TYPE_STROKE:
			// A fresh Strokes is created, and its native handle, narrowed to int for this library,
			// is handed to the native parser to fill before it is wrapped.
			final Strokes stk = new Strokes();
			native_getStrokeValue(mNativeParser, (int)stk.mNativeStrokes);
			v = new StrokesValue(stk);
			break;

		case Value.TYPE_ARRAY_BYTE:
			v = new ByteArrayValue(native_getByteArrayValue(mNativeParser));
			break;

		case Value.TYPE_ARRAY_CHAR:
			v = new CharArrayValue(native_getCharArrayValue(mNativeParser));
			break;

		case Value.TYPE_ARRAY_SHORT:
			v = new ShortArrayValue(native_getShortArrayValue(mNativeParser));
			break;

		case Value.TYPE_ARRAY_INT:
			v = new IntArrayValue(native_getIntArrayValue(mNativeParser));
			break;

		case Value.TYPE_ARRAY_LONG:
			v = new LongArrayValue(native_getLongArrayValue(mNativeParser));
			break;

		case Value.TYPE_ARRAY_FLOAT:
			v = new FloatArrayValue(native_getFloatArrayValue(mNativeParser));
			break;

		case Value.TYPE_ARRAY_DOUBLE:
			v = new DoubleArrayValue(native_getDoubleArrayValue(mNativeParser));
			break;

		default:
			break;
		}
		return v;
	}
	
	@Override
	protected void finalize() throws Throwable {
		native_delParser(mNativeParser);
		super.finalize();
	}
}
