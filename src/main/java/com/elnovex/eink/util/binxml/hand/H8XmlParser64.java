/*
 * Reads binary XML through a native pull parser addressed by a long handle, the variant
 * H8XmlParser picks when Library.is64bits() is true. setInput() loads the bytes, next() advances,
 * and getEventType(), getName() and getValue() read the current event from the native parser.
 * getValue() maps the native type code to a Value subclass. For TYPE_PATH it builds an
 * android.graphics.Path from the pd buffer created in the constructor. Stroke values are read into
 * a new Strokes whose long handle is passed without narrowing.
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

final class H8XmlParser64 implements BinXmlParser {
	private static native long native_newParser();
	private static native void native_delParser(long h);
	private static native void native_reset(long h);
	private static native void native_setInput(long h, byte[] buffer);
	private static native int  native_getEventType(long h);
	private static native int  native_next(long h);
	private static native int  native_getName(long h);
	private static native int  native_getValueType(long h);
	
	private static native int native_getIntValue(long h);
	private static native long native_getLongValue(long h);
	private static native float native_getFloatValue(long h);
	private static native double native_getDoubleValue(long h);
	
	private static native byte[] native_getByteArrayValue(long h);
	private static native char[] native_getCharArrayValue(long h);
	private static native short[] native_getShortArrayValue(long h);
	private static native int[] native_getIntArrayValue(long h);
	private static native long[] native_getLongArrayValue(long h);
	private static native float[] native_getFloatArrayValue(long h);
	private static native double[] native_getDoubleArrayValue(long h);
	
	private static native void native_getStrokeValue(long h, long strokes);
	
	private static native long native_getPathValue_internal(long h);

	/**
	 * Long handle from native_newParser(); every native method receives it and finalize() frees
	 * it.
	 */
	private final long mNativeParser;
	/**
	 * Shared path buffer reused by every TYPE_PATH read, so getValue() is not safe to call
	 * concurrently.
	 */
	private final PathHelper.PathData pd;
	public H8XmlParser64() {
		pd = PathHelper.newPathData();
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
		// Remains null when the native type code has no case below, so the result must be checked.
		Value v = null;
		final int type = native_getValueType(mNativeParser);
		switch (type) {
		case Value.TYPE_INT:
			// an int value under ATTRIBUTE_PATH_DATA is a native path handle
			if (getName() == Name.ATTRIBUTE_PATH_DATA) {
				final long value = native_getPathValue_internal(mNativeParser); 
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
			// The new Strokes's long native handle goes straight to the native parser, which fills
			// that object before it is wrapped in a StrokesValue.
			final Strokes stk = new Strokes();
			native_getStrokeValue(mNativeParser, stk.mNativeStrokes);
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
		// TYPE_PATH exists only in this 64-bit parser; the 32-bit one returns null for it.
		case Value.TYPE_PATH:
			// the native call fills the shared path data
			native_getPathValue_internal(mNativeParser); 
			// The handle returned above is discarded, and a new Path is filled from pd, so each
			// PathValue holds its own Path while pd is reused on the next read.
			final android.graphics.Path path = new android.graphics.Path();
			pd.get(path);
			v = new PathValue(path);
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
