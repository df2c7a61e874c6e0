package com.elnovex.epen;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.elnovex.utils.latest.Library;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Represents a series of digital ink strokes.
 */
public final class Strokes implements Parcelable {
    /**
     * Rebuilds a Strokes from a parcel written by writeToParcel; the instance starts empty with
     * the default precision, and whatever readFromParcel consumes is all that is restored.
     */
    public static final Parcelable.Creator<Strokes> CREATOR =
            new Parcelable.Creator<Strokes>() {
                public Strokes createFromParcel(Parcel src) {
                    Strokes s = new Strokes();
                    s.readFromParcel(src);
                    return s;
                }
                public Strokes[] newArray(int size) {
                    return new Strokes[size];
                }            
            };
    
    /**
     * Constructs an empty Strokes instance using the default precision.
     */
    public Strokes() {
        this(DEFAULT_PRECISION);
    }    
    
    /**
     * Constructs an empty Strokes instance using the specified precision.
     * @param precision the precision of strokes resampled.
     */
    public Strokes(float precision) {
        // The handle width follows the process bitness: the 64-bit bridge takes a long handle and
        // the 32-bit bridge an int, so every native call below branches the same way.
        if (Library.is64bits()) {
            mNativeStrokes = Strokes64.strokes_init(precision);    
        } else {
            mNativeStrokes = Strokes32.strokes_init(precision);
        }
    }
    
    /**
     * Constructs a Strokes instance as a copy of a specified Strokes.
     * 
     * @param src the source strokes.
     */
    public Strokes(Strokes src) {
        // Copies every point, from index 0 to the current point count, through the private
        // sub-range constructor.
        this(src, 0, src.getPointCount());
    }

    /**
     * Increases the number of reserved points in this strokes.
     * @param count the extra point count to reserve in this
     * strokes.
     */
    public void incReserve(int count) {
        if (Library.is64bits()) {
            Strokes64.strokes_incReserve(mNativeStrokes, count);            
        } else {
            // On 32-bit the handle is kept in the long field and narrowed back to int for each
            // call; the narrowing holds because the 32-bit init only returns an int.
            Strokes32.strokes_incReserve((int)mNativeStrokes, count);
        }
    }

    /**
     * Clears this object.
     */
    public void reset() {
        if (Library.is64bits()) {
            Strokes64.strokes_reset(mNativeStrokes);        
        } else {
            Strokes32.strokes_reset((int)mNativeStrokes);
        } 
        // Bumps the change counter so anything that compares mChanged sees that the content was
        // replaced.
        mChanged++;
    }

    /**
     * Hints the Strokes's internal storage that it is about to be filled again.  
     * Set all points as empty.
     */
    public void rewind() {
        if (Library.is64bits()) {
            Strokes64.strokes_rewind(mNativeStrokes);
        } else {
            Strokes32.strokes_rewind((int)mNativeStrokes);
        }
        // Counts as a change like reset, although the native storage may be kept for refilling.
        mChanged++;
    }
        
    /**
     * Determines whether this object is empty.
     * 
     * @return true if this object is empty; otherwise return false.
     */
    public boolean isEmpty() {
        if (Library.is64bits()) {
            return Strokes64.strokes_isEmpty(mNativeStrokes);
        }
        return Strokes32.strokes_isEmpty((int)mNativeStrokes);        
    }
    
    /**
     * Obtains point count in this strokes.
     */
    public int getPointCount() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getPointCount(mNativeStrokes);
        }
        return Strokes32.strokes_getPointCount((int)mNativeStrokes);        
    }
    
    /**
     * Returns points in this strokes.
     * 
     * @return points in this strokes.
     */
    public float[] getPoints() {
        if (Library.is64bits()) {        
            return Strokes64.strokes_getPoints(mNativeStrokes);
        }
        return Strokes32.strokes_getPoints((int)mNativeStrokes);
    }
    
    /**
     * Returns pressures in this strokes.
     * 
     * @return pressures in this strokes.
     */
    public float[] getPressures() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getPressures(mNativeStrokes);
        }
        return Strokes32.strokes_getPressures((int)mNativeStrokes);        
    }
    
    /**
     * Returns times in this strokes.
     * 
     * @return times in this strokes.
     */    
    public long[] getEventTimes() {
        if (Library.is64bits()) {
            return Strokes64.strokes_getEventTimes(mNativeStrokes);
        }
        return Strokes32.strokes_getEventTimes((int)mNativeStrokes);
    }
    
    /**
     * Returns the bounds of this strokes.
     * 
     * @param bounds the retrieved bounds.
     */
    public void getBounds(RectF bounds) {
        if (Library.is64bits()) {
            Strokes64.strokes_getBounds(mNativeStrokes, bounds);       
        } else {
            Strokes32.strokes_getBounds((int)mNativeStrokes, bounds); 
        }
    }
    
    /**
     * Offsets the strokes by the specified amounts.
     * 
     * @param dx The amount to offset the x portion of every point in the strokes
     * @param dy The amount to offset the y portion of every point in the strokes
     */
    public void offset(float dx, float dy) {
        if (Library.is64bits()) {
            Strokes64.strokes_offset(mNativeStrokes, dx, dy);           
        } else {
            Strokes32.strokes_offset((int)mNativeStrokes, dx, dy);
        }
        mChanged++;
    }
    
    /**
     * Offsets the strokes by the specified amounts, and copies the result.
     * 
     * @param dx The amount to offset the x portion of every point in the strokes
     * @param dy The amount to offset the y portion of every point in the strokes
     * @param dst The strokes dst 
     */
    public void offset(float dx, float dy, Strokes dst) {
        if (Library.is64bits()) {
            // Writes the shifted points into dst, yet it is this object's counter that is bumped,
            // not dst's.
            Strokes64.strokes_offset(mNativeStrokes, dx, dy, dst.mNativeStrokes);
        } else {
            Strokes32.strokes_offset((int)mNativeStrokes, dx, dy, (int)dst.mNativeStrokes);
        }
        mChanged++;
    }

    /**
     * Transforms this strokes' points.
     * 
     * @param matrix A transformation matrix.
     */
    public void transform(Matrix matrix) {
        if (Library.is64bits()) {
            // The matrix is passed as its native peer handle, read by reflection in
            // getNativeMatrix.
            Strokes64.strokes_transform(mNativeStrokes, getNativeMatrix(matrix));
        } else {
            Strokes32.strokes_transform((int)mNativeStrokes, (int)getNativeMatrix(matrix));
        }
        mChanged++;
    }
    
    /**
     * Transforms this strokes' points.
     * 
     * @param matrix A transformation matrix.
     * @param dst The transformed strokes.
     */
    public void transform(Matrix matrix, Strokes dst) {
        if (Library.is64bits()) {
            Strokes64.strokes_transform(mNativeStrokes, getNativeMatrix(matrix), dst.mNativeStrokes);
        } else {
            Strokes32.strokes_transform((int)mNativeStrokes, (int)getNativeMatrix(matrix), (int)dst.mNativeStrokes);
        }
        mChanged++;
    }

    /**
     * Replaces the values in this strokes with the values from The source strokes.
     * 
     * @param src the source strokes.
     */
    public void set(Strokes src) {
        if (Library.is64bits()) {
            Strokes64.strokes_set(mNativeStrokes, src.mNativeStrokes);
        } else {
            Strokes32.strokes_set((int)mNativeStrokes, (int)src.mNativeStrokes);
        }
        mChanged++;
    }

    /**
     * Appends points from a strokes to this strokes.
     * 
     * @param src the source strokes.
     */
    public void merge(Strokes src) {
        if (Library.is64bits()) {
            // Appends the whole source, from point 0 to its current count.
            Strokes64.strokes_merge(mNativeStrokes, src.mNativeStrokes, 0, src.getPointCount());
        } else {
            Strokes32.strokes_merge((int)mNativeStrokes, (int)src.mNativeStrokes, 0, src.getPointCount());
        }
        mChanged++;
    }

    /**
     * Appends points from a strokes to this strokes.
     * 
     * @param src the source strokes.
     * @param start index of the first point to append.
     * @param count count of point to append.
     */
    public void merge(Strokes src, int start, int count) {
        if (Library.is64bits()) {
            Strokes64.strokes_merge(mNativeStrokes, src.mNativeStrokes, start, count);            
        } else {
            Strokes32.strokes_merge((int)mNativeStrokes, (int)src.mNativeStrokes, start, count);
        }
        mChanged++;
    }
    
    /**
     * Returns a strokes contains specified points.
     * 
     * @param start index of the first point to contain.
     * @param count count of points to contain.
     */
    public Strokes subStrokes(int start, int count) {
        // Returns a new native copy of the range; it does not share storage with this object in
        // Java terms.
        return new Strokes(this, start, count);
    }    

    /**
     * {@inheritDoc}
     */
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Writes points, pressures and times in that order; any reader must consume the three
        // arrays in the same order.
        dest.writeFloatArray(getPoints());
        dest.writeFloatArray(getPressures());
        dest.writeLongArray(getEventTimes());
    }    
    
    /**
     * Reads from a parcel.
     * @param src the interface for passing data to and from process via Binder.
     */
    public void readFromParcel(Parcel src) {
        // Reads the three arrays in the order writeToParcel wrote them and refills this object
        // through a stroke generator, which counts a missing pressure as 1 and a missing time as 0.
        final float[] pts = src.createFloatArray();
        final float[] prs = src.createFloatArray();
        final long[] tms = src.createLongArray();
        final StrokesFactory sf = StrokesFactory.getInstance();
        sf.getOutline(pts == null ? new float[0] : pts, prs, tms);
        sf.getStrokes(this);
        mChanged++;
    }    
    
    /**
     * Print the strokes
     */
    public void debug() {
        int c = getPointCount();
        Log.v(TAG, "points[" + c + "] " + Arrays.toString(getPoints()));
        Log.v(TAG, "pressures[" + c + "] " + Arrays.toString(getPressures()));
        Log.v(TAG, "times[" + c + "] " + Arrays.toString(getEventTimes()));
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        float[] pts = getPoints();
        sb.append("Strokes--");
        // Points are stored as x,y pairs, so the count is half the array length: an array of 6
        // floats gives 3 points, and null gives 0.
        sb.append("count[" + (pts == null ? 0 : pts.length / 2) + "], ");
        sb.append("pts=" + Arrays.toString(getPoints()) + ", ");
        sb.append("pressures=" + Arrays.toString(getPressures()) + ", ");
        sb.append("times=" + Arrays.toString(getEventTimes()));     
        
        return sb.toString();
    }

    /**
     * Wraps a native handle that already exists; no init is called, and finalize later releases
     * it.
     */
    protected Strokes(long native_instance) {
        super();
        mNativeStrokes = native_instance;
    }
    
    /**
     * Frees the native strokes when the object is collected; super.finalize runs even if the
     * native call throws.
     */
    protected void finalize() throws Throwable {
        try {
            if (Library.is64bits()) {
                Strokes64.strokes_finalizer(mNativeStrokes);
            } else {
                Strokes32.strokes_finalizer((int)mNativeStrokes);
            }
        } finally {
            super.finalize();
        }
    }
    
    private Strokes(Strokes src, int start, int count) {
        if (Library.is64bits()) {
            mNativeStrokes = Strokes64.strokes_sub(src.mNativeStrokes, start, count);
        } else {
            mNativeStrokes = Strokes32.strokes_sub((int)src.mNativeStrokes, start, count);
        }        
    }
    	
    /**
     * Native handle, fixed for the life of the object. Other classes pass it straight to native
     * code, so it is public.
     */
    public final long mNativeStrokes;//native_strokes
    int mChanged=0;//change counter

    
    /**
     * Reads the private native_instance field of android.graphics.Matrix. Both branches return the
     * same long read, and each caller narrows it for the 32-bit bridge.
     */
    private static long getNativeMatrix(Matrix matrix){
    	try {
    		Field f = matrix.getClass().getDeclaredField("native_instance");
    		Log.e("devuser","getNativeMatrix field="+f);
			f.setAccessible(true);
			Log.e("devuser","getNativeMatrix Library.is64bits()="+Library.is64bits());
			if(Library.is64bits()){
				return f.getLong(matrix);
			}
			return f.getLong(matrix);
		} catch (NoSuchFieldException e) {
			Log.e("devuser","getNativeMatrix NoSuchFieldException");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("devuser","getNativeMatrix IllegalArgumentException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("devuser","getNativeMatrix IllegalAccessException");
			e.printStackTrace();
		} catch(Throwable t){
			// Any other failure, including the field being of a type getLong cannot read, is
			// wrapped and rethrown.
			throw new RuntimeException(t);
		}
		throw new RuntimeException();
    }


    private static final String TAG = "Strokes";  

    /**
     * 1/4f equals 0.25, the same value as StrokesFactory.DEFAULT_PRECISION.
     */
    private static final float DEFAULT_PRECISION = 1 / 4f;
    
    static {
        // The native library must be loaded before any native method runs, so it is loaded when
        // the class initialises.
        Libraries.loadStrokes();
    }
}
