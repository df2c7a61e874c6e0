/*
 * Writes binary-XML events into a native serializer through JNI, using a 64-bit long handle
 * created in the constructor and freed in finalize(). Each document, tag and buffer call goes
 * straight to the matching native function with that handle, so any rule on call order lives on
 * the native side. attribute() is the only method that does work in Java: it reads the Value's
 * type code and picks the native overload for that primitive or array, or passes a native strokes
 * handle. The handle is final, so one instance always writes into the same native serializer until
 * it is collected.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.Strokes;

final class H5XmlSerializer64 implements BinXmlSerializer {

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
	 * Handle of the native serializer returned by native_newSerializer(); every native call below
	 * receives it as its first argument.
	 */
	private final long mNativeSerializer;
	
	public H5XmlSerializer64() {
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

	@Override
	public synchronized void attribute(int name, Value value) {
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
			// The object must be a Strokes or the cast throws ClassCastException; its
			// mNativeStrokes long is passed as is, which matches this class's 64-bit handle width.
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

		// TYPE_PATH is accepted but writes nothing, so such attributes are silently dropped by this
		// serializer.
		case Value.TYPE_PATH:
			break;

		default:
			throw new IllegalArgumentException("invalid value");
		}
	}
	
	@Override
	public byte[] getBuffer() {
		return native_getBuffer(mNativeSerializer);
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Releases the native serializer when the object is finalized; super.finalize() runs
		// afterwards, so the handle is freed first.
		native_delSerializer(mNativeSerializer);
		super.finalize();
	}
}
