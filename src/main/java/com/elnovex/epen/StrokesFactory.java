package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

import com.elnovex.utils.latest.Library;

/**
 * Produces StrokesRenderer for pen stroke.
 */
public class StrokesFactory {

    /**
     * Only FOUNTAIN and BALLPOINT survive setPentip; HAND and AUTO are mapped to BALLPOINT.
     */
    public static final int PEN_TIP_FOUNTAIN = 0;
    public static final int PEN_TIP_BALLPOINT = 1;
    public static final int PEN_TIP_HAND = 2;
    public static final int PEN_TIP_AUTO = 3;

    // default width of pen
    public static final float DEFAULT_PEN_WIDTH = 1;

    // default precision of pen
    public static final float DEFAULT_PRECISION = 0.25f;

    // default type of pen
    public static final int DEFAULT_PEN_TIP = PEN_TIP_FOUNTAIN;

    // default color of pen
    public static final int DEFAULT_PEN_COLOR = Color.BLACK;

    private final StrokesGenerator mGenerator;
    /**
     * Only the paint's color is used; it is copied into each renderer and used by draw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPentip = DEFAULT_PEN_TIP;
    private float mPenWidth = DEFAULT_PEN_WIDTH;
    private float mPrecision = DEFAULT_PRECISION;

    public StrokesFactory() {
        if (Library.is64bits()) {
            // Picks the generator by bitness, so native handle widths match the loaded library.
            mGenerator = new StrokesGenerator64(
                    mPenWidth, mPentip, mPrecision);
        } else {
            mGenerator = new StrokesGenerator32(
                    mPenWidth, mPentip, mPrecision);
        }
        
        // The color lives only in mPaint, so it is set here rather than passed to the generator.
        setColor(DEFAULT_PEN_COLOR);
    }
    
    /**
     * Hints the StrokesFactory that it is about to be filled again.
     */
    public void rewind() {
        mGenerator.rewind();
    }
    
    /**
     * Clear current stroke data.
     */
    public void clear() {
        mGenerator.clear();
    }

    /**
     * Returns a boolean indicating whether current stroke data exist.
     * @return can be true when no point data.
     */
    public boolean isEmpty() {
        return mGenerator.isEmpty();
    }

    /**
     * Returns the width of pen tip.
     * @return The width of pen tip.
     */
    public float getWidth() {
        return mPenWidth;
    }

    /**
     * Sets the width of pen tip.
     * 
     * <b>Note:</b>
     * Set the width to {@link #DEFAULT_PEN_WIDTH} if it is not set.
     * 
     * @param width Maximum width of pen stroke.
     * @see #getWidth()
     */
    public void setWidth(float width) {
        mGenerator.setWidth(width);
        // The generator is updated first and the cached width second, so getWidth reports what was
        // last sent to native code.
        mPenWidth = width;
    }

    /**
     * Returns the color of pen stroke.
     * @return The color of pen stroke.
     */
    public int getColor() {
        return mPaint.getColor();
    }

    /**
     * Sets the color of pen stroke.
     * 
     * <b>Note:</b>
     * Set the color to {@link #DEFAULT_PEN_COLOR} if it is not set.
     * 
     * <b>Note:</b>
     * The color used in StrokesFactory will be automatically copied to renderer.
     * 
     * @param color The color of pen stroke.
     * @see #getColor()
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Returns the type of pen tip.
     * 
     * @return The type of pen tip.
     * @see #setPentip(int)
     */
    public int getPentip() {
        return mPentip;
    }

    /**
     * Sets the type of pen tip. 
     * <p /> <b>Note:</b>
     * Set the pentip to {@link #DEFAULT_PEN_TIP} if it is not set.
     * 
     * @param pentip One of {@link #PEN_TIP_FOUNTAIN} and 
     * {@link #PEN_TIP_BALLPOINT}, any other value is treated as
     * {@link #PEN_TIP_BALLPOINT}.
     * @see #getPentip()
     */
    public void setPentip(int pentip) {
        // Any value other than FOUNTAIN, including HAND and AUTO, is stored as BALLPOINT, so
        // getPentip never returns 2 or 3.
        if (pentip != PEN_TIP_FOUNTAIN) {
            pentip = PEN_TIP_BALLPOINT;
        }
        
        mGenerator.setPentip(pentip);
        mPentip = pentip;
    }
    
    /**
     * Sets the type of pen tip; the bitmap is ignored.
     * 
     * @param pentip One of {@link #PEN_TIP_FOUNTAIN} and 
     * {@link #PEN_TIP_BALLPOINT}, any other value is treated as
     * {@link #PEN_TIP_BALLPOINT}.
     * @see #getPentip()
     */
    public void setPentip(int pentip, Bitmap pen) {
        setPentip(pentip);
    }

    /**
     * Returns the precision of generator.
     * @return Precision of generator.
     * @see #setPrecision(float)
     */
    public float getPrecision() {
        return mPrecision;
    }

    /**
     * Sets the precision of generator.
     * 
     * <b>Note:</b>
     * Set the precision to {@link #DEFAULT_PRECISION} if it is not set.
     * 
     * @param precision Precision of generator.
     * @see #getPrecision()
     */
    public void setPrecision(float precision) {
        mGenerator.setPrecision(precision);
        mPrecision = precision;
    }

    public final Paint getPaint() {
        return mPaint;
    }

    /**
     * Starts new stroke.
     * 
     * @param x X of start position.
     * @param y Y of start position.
     * @param pressure An indication of pressure or touch area. It should lie between 0 (no pressure) to 1 (maximum pressure). 
     * @param time Timestamp of the pressure, in millisecond unit.  
     * @see #lineTo(float, float, float, long)
     * @see #getStrokes(Strokes)
     */
    public void moveTo(float x, float y, float pressure, long time) {
        mGenerator.moveTo(x, y, pressure, time);
    }

    /**
     * Adds line to position (x, y) from last point.
     * 
     * @param x X of next position.
     * @param y Y of next position.
     * @param pressure An indication of pressure or touch area. It should lie between 0 (no pressure) to 1 (maximum pressure). 
     * @param time Timestamp of the pressure, in millisecond unit.  
     * @see #moveTo(float, float, float, long)
     * @see #getStrokes(Strokes)
     */
    public void lineTo(float x, float y, float pressure, long time) {
        mGenerator.lineTo(x, y, pressure, time);
    }

    /**
     * Returns renderer for stroke data.
     *  
     * @return Renderer instance which is linked to Strokes object of this 
     * StrokesFactory.
     */
    public StrokesRenderer getRenderer() {
        // Copies the live outline into a new Path so the renderer does not share the generator's
        // mutable mOutline.
        return getRenderer(mGenerator.getStrokes(new Strokes()), new Path(mGenerator.getOutline()));
    }

    /**
     * Returns renderer which is linked to specified Strokes object, Path object 
     * and renderer has specified size and precision and color.
     * 
     * @param strokes Strokes object.
     * @return Renderer for stroke data.
     * @throws IllegalArgumentException Throw if {@code strokes} is null.
     */
    public StrokesRenderer getRenderer(Strokes strokes) {
        if (strokes == null) {
            // Do not accept null point
            throw new IllegalArgumentException();
        } else {
            // getOutline(strokes) rewinds the generator, so building a renderer this way discards
            // the stroke currently being drawn.
            return getRenderer(strokes, new Path(mGenerator.getOutline(strokes)));
        }
    }

    private StrokesRenderer getRenderer(Strokes strokes, Path path) {
        StrokesRendererImpl renderer = 
            new StrokesRendererImpl(strokes, path);
        // Settings are copied at creation; later changes to this factory do not reach renderers
        // already returned.
        renderer.setColor(mPaint.getColor());
        renderer.setWidth(mPenWidth);
        renderer.setPentip(mPentip);
        // path was built with this width and tip, so the setters above need not rebuild it.
        renderer.mChanged = strokes.mChanged;
        return renderer;
    }

    /**
     * Retrieve current stroke data.
     * @param strokes Return data.
     * @return Return data.
     */
    public Strokes getStrokes(Strokes strokes) {
        return mGenerator.getStrokes(strokes);
    }

    /**
     * Retrieve path which is linked to Native peer object. This is dangerous, use it carefully.
     */
    public Path getOutlineInternal() {
        // Returns the generator's own Path, which the next outline call overwrites or rewinds.
        return mGenerator.getOutline();
    }

    /**
     * Retrieve path which is current stroke data.
     * @return Return data.
     */
    public Path getOutline() {
        return new Path(mGenerator.getOutline());
    }

    /**
     * Retrieve path which is stroke data form specified Strokes object.
     * @return Return data.
     */
    public Path getOutline(Strokes strokes) {
        return new Path(mGenerator.getOutline(strokes));       
    }

    /**
     * Generate path which is stroke data from point data which described by specified parameters.
     * @param points Point buffer.
     * @param pressures Pressure buffer.
     * @param times Time stamp buffer.
     * @return Return data.
     */
    public Path getOutline(float[] points, float[] pressures, long[] times) {
        return new Path(mGenerator.getOutline(points, pressures, times));
    }

    /**
     * Restore a StrokesRenderer from a Parcel.
     * 
     * @param src The parcel which need to be restored.
     * @return StrokesRenderer result.
     */
    public static StrokesRenderer createFromParcel(Parcel src) {
        return StrokesRendererImpl.CREATOR.createFromParcel(src);
    }

    /**
     * Retrieve the dirty region.
     * @param dirty Return data.
     * @return Return data.
     */
    public RectF getDirty(RectF dirty) {
        return mGenerator.getDirty(dirty);
    }

    /**
     * Retrieve bounds of current stroke data as a RectF.
     * @param bounds Return data.
     * @return Return data.
     */
    public RectF getBounds(RectF bounds) {
        return mGenerator.getBounds(bounds);
    }

    /**
     * Draw current stroke data into Canvas.
     * @param canvas Destination Canvas of stroke data.
     */
    public void draw(Canvas canvas) {
        // Checks emptiness on the refreshed outline, then draws the same shared Path without
        // copying it.
        if (!mGenerator.getOutline().isEmpty()) {
            canvas.drawPath(getOutlineInternal(), mPaint);
        }
    }
    
    /**
     * Cache of up to three factories keyed by thread id; mId is the most recent and mId2 the
     * oldest.
     */
    private static StrokesFactory mFactory,mFactory1,mFactory2;
    private static long mId=-1,mId1=-1,mId2=-1;
    /**
     * 在静态变量中缓存线程独享的对象，避免反复创建native对象
     * 最多保留最近3个线程各自的对象，命中时先rewind再返回
     */
    public static synchronized StrokesFactory getInstance(){
    	// On a hit the factory is rewound, so any stroke data left from that thread's previous use
    	// is discarded.
    	long id = Thread.currentThread().getId();
    	if(id==mId){
    		mFactory.rewind();
    		return mFactory;
    	}
    	if(id==mId1){
    		mFactory1.rewind();
    		return mFactory1;
    	}
    	if(id==mId2){
    		mFactory2.rewind();
    		return mFactory2;
    	}
    	//如果不在3个thread中，轮流置换
    	mId2 = mId1;
    	mId1 = mId;
    	mId = id;
    	mFactory2 = mFactory1;
    	mFactory1 = mFactory;
    	mFactory = new StrokesFactory();
    	return mFactory;
    }
}
