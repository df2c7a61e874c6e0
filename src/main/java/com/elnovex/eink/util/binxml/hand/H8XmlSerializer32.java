/*
 * Writes binary-XML events into a native serializer addressed by a 32-bit int handle, the
 * implementation H8XmlSerializer picks when Library.is64bits() is false. Document and tag calls
 * and getBuffer() pass the handle straight to native code, while attribute() dispatches on the
 * Value's type code to the matching native overload. Stroke and path values go over as native
 * handles narrowed to int. Strokes use the Strokes object's own handle, and paths are first copied
 * into the pd buffer, whose native pointer is passed. finalize() frees the native serializer.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.PathHelper;
import com.elnovex.epen.Strokes;

/**
 * Serializer with int native handles; unlike H5XmlSerializer64 it writes TYPE_PATH attributes.
 */
final class H8XmlSerializer32 implements BinXmlSerializer {

	private static native byte[]		native_getLatencyBuffer(int s);
	private static native byte[]		native_getMediaBuffer(int s);
	private static native char[]		native_getText(int s);
	private static native int[]			native_getMediaIndex(int s);
	private static native int[]			native_getImageIndex(int s);

	private static native int native_newSerializer();
	private static native void native_delSerializer(int s);
	private static native void native_reset(int s);
	private static native void native_startDocument(int s);
	private static native void native_endDocument(int s);
	private static native void native_startTag(int s, int name);
	private static native void native_endTag(int s, int name);
	private static native void native_attribute(int s, int name, Value value);
	
	private static native byte[] native_getBuffer(int s);
	
	private static native void native_attribute_Path(int s, int name, int path);
	private static native void native_attribute_Strokes(int s, int name, int strokes);
	
	private static native void native_attribute(int s, int name, int value);
	private static native void native_attribute(int s, int name, long value);
	private static native void native_attribute(int s, int name, float value);
	private static native void native_attribute(int s, int name, double value);
	private static native void native_attribute(int s, int name, byte[] value);
	private static native void native_attribute(int s, int name, char[] value);
	private static native void native_attribute(int s, int name, short[] value);
	private static native void native_attribute(int s, int name, int[] value);
	private static native void native_attribute(int s, int name, long[] value);
	private static native void native_attribute(int s, int name, float[] value);
	private static native void native_attribute(int s, int name, double[] value);
	
	/**
	 * Int handle from native_newSerializer(), the first argument of every native call below.
	 */
	private final int mNativeSerializer;
	/**
	 * Reused path buffer for TYPE_PATH attributes; each such call overwrites it, and attribute()
	 * being synchronized keeps that to one caller at a time.
	 */
	private final PathHelper.PathData pd;
	
	public H8XmlSerializer32() {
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
			// The cast requires a Strokes object, and its long handle is narrowed to int to fit
			// the 32-bit native signature.
			final Strokes stk = (Strokes) value.getObject();
			native_attribute_Strokes(mNativeSerializer, name, (int)stk.mNativeStrokes);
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
			// pd.set() loads the Path into the buffer first, so the pointer passed next refers to
			// this attribute's geometry; the object must be an android.graphics.Path or the cast
			// throws.
			pd.set((android.graphics.Path)value.getObject());
			native_attribute_Path(mNativeSerializer, name, (int)pd.nativePtr());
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
		// Frees the native serializer before the superclass finalizer runs.
		native_delSerializer(mNativeSerializer);
		super.finalize();
	}
}
