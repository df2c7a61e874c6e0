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
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.epen.PathHelper;
import com.elnovex.epen.Strokes;

/**
 * Parser backed by a native object whose handle fits in an int.
 */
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
	 * Handle from native_newParser(), passed to every native call and freed in finalize().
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
		// Stays null for any unknown type code, so callers must handle a null result.
		Value v = null;
		final int type = native_getValueType(mNativeParser);
		switch (type) {
		case 1:
			// an int value under name 640 is a native path handle
			if (getName() == 640) {
				final int value = native_getPathValue_internal(mNativeParser); 
				v = new PathValue(PathHelper.newPath(value));
			}
			else {
				v = new IntValue(native_getIntValue(mNativeParser));
			}
			break;

		case 2:
			v = new LongValue(native_getLongValue(mNativeParser));
			break;

		case 3:
			v = new FloatValue(native_getFloatValue(mNativeParser));
			break;

		case 4:
			v = new DoubleValue(native_getDoubleValue(mNativeParser));
			break;

		case 5:
			final Strokes stk = new Strokes();
			// The strokes handle is narrowed to int to match the 32-bit native signature; the
			// native call fills this newly created Strokes.
			native_getStrokeValue(mNativeParser, (int)stk.mNativeStrokes);
			v = new StrokesValue(stk);
			break;

		case 6:
			v = new ByteArrayValue(native_getByteArrayValue(mNativeParser));
			break;

		case 7:
			v = new CharArrayValue(native_getCharArrayValue(mNativeParser));
			break;

		case 8:
			v = new ShortArrayValue(native_getShortArrayValue(mNativeParser));
			break;

		case 9:
			v = new IntArrayValue(native_getIntArrayValue(mNativeParser));
			break;

		case 10:
			v = new LongArrayValue(native_getLongArrayValue(mNativeParser));
			break;

		case 11:
			v = new FloatArrayValue(native_getFloatArrayValue(mNativeParser));
			break;

		case 12:
			v = new DoubleArrayValue(native_getDoubleArrayValue(mNativeParser));
			break;

		default:
			break;
		}
		return v;
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Releases the native parser; the handle must not be used after this point.
		native_delParser(mNativeParser);
		super.finalize();
	}
}
