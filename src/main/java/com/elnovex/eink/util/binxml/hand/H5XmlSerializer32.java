/*
 * Binds BinXmlSerializer to a native serializer addressed by a 32-bit int handle. Document and tag
 * calls pass the handle and the int tag name straight to native functions. attribute unpacks the
 * Value by its type code and calls the native_attribute overload for that Java type, and getBuffer
 * reads the encoded bytes back. The Java side enforces no order among these calls, and finalize
 * frees the native serializer.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.Strokes;

public class H5XmlSerializer32 implements BinXmlSerializer {
    /**
     * This handle is owned by this object: it is final, set once from native_newSerializer and
     * released only in finalize.
     */
    private final int mNativeSerializer;

    public H5XmlSerializer32() {
        mNativeSerializer = native_newSerializer();

    }

    public void reset() {
        native_reset(mNativeSerializer);
    }

    public void startDocument() {
        native_startDocument(mNativeSerializer);
    }

    public void endDocument() {
        native_endDocument(mNativeSerializer);
    }

    public void startTag(int name) {
        native_startTag(mNativeSerializer, name);
    }

    public void endTag(int name) {
        native_endTag(mNativeSerializer, name);
    }

    /**
     * Only attribute takes this object's lock; a null value throws NullPointerException at
     * getType.
     */
    public synchronized void attribute(int name, Value value) {
        // value type codes shared with the native serializer
        int type = value.getType();
        switch (type) {
            case Value.TYPE_INT:
                // Java picks the native_attribute overload at compile time from the static type
                // each getter returns, so each case reaches its own native entry point.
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
            case Value.TYPE_STROKE: {
                // getObject must hold a Strokes, or the cast throws ClassCastException; the handle
                // is narrowed to int for this 32-bit binding.
                Strokes stk = (Strokes) value.getObject();
                native_attribute_Strokes(mNativeSerializer, name, (int) stk.mNativeStrokes);
            }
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
                // path values are not written
                break;
            // Any other type code throws here, unlike the parsers, whose getValue returns null for
            // unknown codes.
            default:
                throw new IllegalArgumentException("invalid value");
        }
    }

    /**
     * Reads the bytes straight from the native serializer; nothing is cached on the Java side, so
     * each call crosses into native code.
     */
    public byte[] getBuffer() {
        return native_getBuffer(mNativeSerializer);
    }

    /**
     * Runs only when the garbage collector reclaims the object; until then the native serializer
     * stays allocated.
     */
    @Override
    protected void finalize() throws Throwable {
        native_delSerializer(mNativeSerializer);
        super.finalize();
    }

    private static native byte[] native_getLatencyBuffer(int nativeSerializer);

    private static native byte[] native_getMediaBuffer(int nativeSerializer);

    private static native char[] native_getText(int nativeSerializer);

    private static native int[] native_getMediaIndex(int nativeSerializer);

    private static native int[] native_getImageIndex(int nativeSerializer);
    
    /**
     * Returns the int handle stored in mNativeSerializer; every other native function here takes
     * it as its first argument.
     */
    private static native int native_newSerializer();

    private static native void native_delSerializer(int nativeSerializer);

    private static native void native_reset(int nativeSerializer);

    private static native void native_startDocument(int nativeSerializer);

    private static native void native_endDocument(int nativeSerializer);

    private static native void native_startTag(int nativeSerializer, int name);

    private static native void native_endTag(int nativeSerializer, int name);

    private static native void native_attribute(int nativeSerializer, int name, Value value);

    private static native byte[] native_getBuffer(int nativeSerializer);
    
    private static native void native_attribute_Path(
			int nativeSerializer, int name, int path);

    private static native void native_attribute_Strokes(
			int nativeSerializer, int name, int strokes);

	/**
	 * These overloads differ only in the value's Java type; the switch in attribute picks one for
	 * each type code.
	 */
	private static native void native_attribute(
			int nativeSerializer, int name, int value);
    
	private static native void native_attribute(
			int nativeSerializer, int name, long value);
 
	private static native void native_attribute(
			int nativeSerializer, int name, float value);
	
	private static native void native_attribute(
			int nativeSerializer, int name, double value);
	
	private static native void native_attribute(
			int nativeSerializer, int name, byte[] value);
	
	private static native void native_attribute(
			int nativeSerializer, int name, char[] value);
	
	private static native void native_attribute(
			int nativeSerializer, int name, short[] value);
	
	private static native void native_attribute(
			int nativeSerializer, int name, int[] value);
	
	private static native void native_attribute(
			int nativeSerializer, int name, long[] value);
	
	private static native void native_attribute(
			int nativeSerializer, int name, float[] value);
	
	private static native void native_attribute(
			int nativeSerializer, int name, double[] value);
	
	
	
}
