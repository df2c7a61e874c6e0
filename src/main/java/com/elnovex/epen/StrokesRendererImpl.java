/*
 * Draws one stroke set: it keeps the Strokes data, pen width, pentip and color, and builds the
 * filled outline lazily through the shared StrokesFactory. The outline is cached in mOutline and
 * rebuilt only when mChanged no longer matches the strokes' own change stamp. setWidth and
 * setPentip mark the cache stale by setting the stamp to -1. Parcels carry the settings and the
 * strokes, and the creator rebuilds a renderer through the factory.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

class StrokesRendererImpl implements StrokesRenderer {
    protected float mPenWidth = 1.0f;
    protected int mPentip = 0;
    protected int mColor = Color.BLACK;
    protected final Path mOutline;
    protected final Strokes mStrokes;
    /**
     * Stamp of the strokes version that mOutline was built from; -1 marks the outline as stale.
     */
    protected int mChanged = 0;

    public StrokesRendererImpl(StrokesRendererImpl origin) {
        // The clone gets its own copies of the strokes and of the up-to-date outline, so edits to
        // one do not show in the other.
        this(new Strokes(origin.mStrokes), new Path(origin.getOutline()));
        mPenWidth = origin.mPenWidth;
        // Takes the copied strokes' own stamp, so the copied outline counts as current and is not
        // rebuilt on first use.
        mChanged = mStrokes.mChanged;
        mPentip = origin.mPentip;
        mColor = origin.mColor;
    }

    public StrokesRendererImpl(Strokes data, Path outline) {
        mOutline = (outline == null) ? new Path() : outline;
        mStrokes = (data == null) ? new Strokes() : data;
        // A missing outline gets stamp -1 so the first getOutline builds it. A supplied outline
        // keeps stamp 0 and is reused only if the strokes' stamp is also 0.
        if(outline == null) mChanged = -1;
    }
    
    public Path getOutline() {
    	if (mStrokes.isEmpty()) {
    		// With no strokes, the path is cleared and returned without touching the factory or
    		// the stamp.
    		if(!mOutline.isEmpty()) mOutline.rewind();
            return mOutline;
    	}
    	
        // setWidth and setPentip reset the stamp to -1, so they take effect at the next call.
        if (mStrokes.mChanged != this.mChanged) {        	
            mChanged = mStrokes.mChanged;
            // The factory is a shared instance, so width and pentip are set on it before every
            // rebuild, and its result is copied with set so this renderer keeps its own path.
            StrokesFactory sf = StrokesFactory.getInstance();
            sf.setWidth(this.mPenWidth);
            sf.setPentip(this.mPentip);
            mOutline.set(sf.getOutline(this.mStrokes));
        }
        return mOutline;
    }

    public Strokes getData() {
        return mStrokes;
    }

    public float getWidth() {
        return mPenWidth;
    }

    public void setWidth(float width) {
        this.mPenWidth = width;
        mChanged = -1;
    }
    
    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }
    
    public int getPentip() {
        return mPentip;
    }

    public void setPentip(int id) {
        this.mPentip = id;
        mChanged = -1;
    }
    
    public void setPentip(int id, Bitmap bitmap) {
        this.setPentip(id);
    }

    public void draw(Canvas canvas, Paint paint) {
        final Path outline = getOutline();
        if (!outline.isEmpty()) {
            // The paint's color is saved and restored around the draw so the caller's Paint keeps
            // its color; other paint settings are used as given.
            final int color = paint.getColor();
            paint.setColor(mColor);
            canvas.drawPath(outline, paint);
            paint.setColor(color);
        }
    }
    
    public RectF getBounds(RectF bounds) {
        // Passing false asks for the quick bounds of the path's control points, which can be
        // larger than the drawn curve.
        this.getOutline().computeBounds(bounds, false);
        return bounds;
    }

    public StrokesRenderer deepClone() throws CloneNotSupportedException {
        return new StrokesRendererImpl(this);
    }

    public int describeContents() {
        return 0;
    }
    
    private static final byte PARCEL_NO_STROKES = 0;
    private static final byte PARCEL_HAS_STROKES = 1;

    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in CREATOR: width, color, pentip, a flag byte, then the
        // strokes.
        dest.writeFloat(this.getWidth());
        dest.writeInt(this.getColor());
        dest.writeInt(this.getPentip());
        
        if (mStrokes != null) {
            dest.writeByte(PARCEL_HAS_STROKES);
            mStrokes.writeToParcel(dest, flags);
        } else {
            dest.writeByte(PARCEL_NO_STROKES);
        }
    }
    
    public static final Parcelable.Creator<StrokesRenderer> CREATOR =
        new Parcelable.Creator<StrokesRenderer>() {
            public StrokesRenderer createFromParcel(Parcel source) {
                float width = source.readFloat();
                int color = source.readInt();
                int pentip = source.readInt();
                byte hasStrokes = source.readByte();
                
                // A no-strokes flag yields null instead of a renderer.
                if (hasStrokes == PARCEL_HAS_STROKES) {
                    Strokes strokes = Strokes.CREATOR.createFromParcel(source);
                    
                    // Width and pentip go to the shared factory before getRenderer is called,
                    // while color is set on the returned renderer afterwards.
                    StrokesFactory sf = StrokesFactory.getInstance(); 
                    sf.setPentip(pentip);
                    sf.setWidth(width);
                    StrokesRenderer renderer = sf.getRenderer(strokes);
                    renderer.setColor(color);
                    
                    return renderer;
                } else {
                    return null;
                }
            }

            public StrokesRenderer[] newArray(int size) {
                // The array is created as StrokesRendererImpl[], so storing any other
                // StrokesRenderer implementation in it throws ArrayStoreException.
                return new StrokesRendererImpl[size];
            }
        };
    
}
