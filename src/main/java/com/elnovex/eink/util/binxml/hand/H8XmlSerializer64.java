/*
 * Writes binary-XML events into a native serializer addressed by a long handle, the implementation
 * H8XmlSerializer picks when Library.is64bits() is true. Document, tag and buffer calls pass the
 * handle directly to native functions, so their ordering rules live on the native side.
 * attribute() maps each Value type code to a native overload. It passes strokes as the Strokes
 * object's own long handle, and it passes paths by copying them into the shared pd buffer and
 * handing over its native pointer. The constructor creates pd before the native serializer, and
 * finalize() frees the native serializer.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.PathHelper;
import com.elnovex.epen.Strokes;

/**
 * Serializer with long native handles that also writes TYPE_PATH attributes.
 */
final class H8XmlSerializer64 implements BinXmlSerializer {

	private static native byte[]		native_getLatencyBuffer(long s);
	private static native byte[]		native_getMediaBuffer(long s);
	private static native char[]		native_getText(long s);
	private static native int[]			native_getMediaIndex(long s);
	private static native int[]			native_getImageIndex(long s);

	private static native long native_newSerializer();
	private static native void native_delSerializer(long s);
	private static native void native_reset(long s);
	private static native void native_startDocument(long s);
	private static native void native_endDocument(long s);
	private static native void native_startTag(long s, int name);
	private static native void native_endTag(long s, int name);
	private static native void native_attribute(long s, int name, Value value);
	
	private static native byte[] native_getBuffer(long s);
	
	private static native void native_attribute_Path(long s, int name, long path);
	private static native void native_attribute_Strokes(long s, int name, long strokes);
	
	private static native void native_attribute(long s, int name, int value);
	private static native void native_attribute(long s, int name, long value);
	private static native void native_attribute(long s, int name, float value);
	private static native void native_attribute(long s, int name, double value);
	private static native void native_attribute(long s, int name, byte[] value);
	private static native void native_attribute(long s, int name, char[] value);
	private static native void native_attribute(long s, int name, short[] value);
	private static native void native_attribute(long s, int name, int[] value);
	private static native void native_attribute(long s, int name, long[] value);
	private static native void native_attribute(long s, int name, float[] value);
	private static native void native_attribute(long s, int name, double[] value);
	
	/**
	 * Path buffer created once and overwritten by every TYPE_PATH attribute.
	 */
	private final PathHelper.PathData pd;
	/**
	 * Long handle from native_newSerializer(); every native call takes it as its first argument.
	 */
	private final long mNativeSerializer;
	
	public H8XmlSerializer64() {
		pd = PathHelper.newPathData();
		mNativeSerializer = native_newSerializer();
	}

	@Override
	public void reset() {
		native_reset(mNativeSerializer);
	}

	@Override
	public void startDocument() {
		native_startDocument(mNativeSerializer);
	}

	@Override
	public void endDocument() {
		native_endDocument(mNativeSerializer);
	}

	@Override
	public void startTag(int name) {
		native_startTag(mNativeSerializer, name);
	}

	@Override
	public void endTag(int name) {
		native_endTag(mNativeSerializer, name);
	}

	/**
	 * Synchronized because TYPE_PATH goes through the shared pd buffer; the other calls on this
	 * class are not synchronized.
	 */
	@Override
	public synchronized void attribute(int name, Value value) {
		// A null value throws NullPointerException here; type codes without a case reach default
		// and throw IllegalArgumentException without writing.
		final int type = value.getType();
		switch (type) {
		case Value.TYPE_INT:
			native_attribute(mNativeSerializer, name, value.getInt());
			break;

		case Value.TYPE_LONG:
			native_attribute(mNativeSerializer, name, value.getLong());
			break;

		case Value.TYPE_FLOAT:
			native_attribute(mNativeSerializer, name, value.getFloat());
			break;

		case Value.TYPE_DOUBLE:
			native_attribute(mNativeSerializer, name, value.getDouble());
			break;

		case Value.TYPE_STROKE:
			// The object must be a Strokes or the cast throws ClassCastException; its long handle
			// is passed at full width.
			final Strokes stk = (Strokes) value.getObject();
			native_attribute_Strokes(mNativeSerializer, name, stk.mNativeStrokes);
			break;

		case Value.TYPE_ARRAY_BYTE:
			native_attribute(mNativeSerializer, name, value.getByteArray());
			break;

		case Value.TYPE_ARRAY_CHAR:
			native_attribute(mNativeSerializer, name, value.getCharArray());
			break;

		case Value.TYPE_ARRAY_SHORT:
			native_attribute(mNativeSerializer, name, value.getShortArray());
			break;

		case Value.TYPE_ARRAY_INT:
			native_attribute(mNativeSerializer, name, value.getIntArray());
			break;

		case Value.TYPE_ARRAY_LONG:
			native_attribute(mNativeSerializer, name, value.getLongArray());
			break;

		case Value.TYPE_ARRAY_FLOAT:
			native_attribute(mNativeSerializer, name, value.getFloatArray());
			break;

		case Value.TYPE_ARRAY_DOUBLE:
			native_attribute(mNativeSerializer, name, value.getDoubleArray());
			break;

		case Value.TYPE_PATH:
			// pd.set() must run before nativePtr() is read so the native writer sees this Path's
			// data; a non-Path object fails the cast.
			pd.set((android.graphics.Path)value.getObject());
			native_attribute_Path(mNativeSerializer, name, pd.nativePtr());
			break;

		default:
			throw new IllegalArgumentException("invalid value");
		}
	}
	
	@Override
	public byte[] getBuffer() {
		// Reads the encoded output from the native serializer through the same handle.
		return native_getBuffer(mNativeSerializer);
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Frees the native serializer before the superclass finalizer runs.
		native_delSerializer(mNativeSerializer);
		super.finalize();
	}
}
