package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcelable;

public interface StrokesRenderer extends Parcelable {
    /**
     * Changes made to the returned Strokes show up in the next outline, because the outline is
     * rebuilt from it.
     */
    Strokes getData();
    
    /**
     * Returns this stroke as an Android Path<br>
     * NOTE: The returned path should not be modified.
     */
    Path getOutline();

    float getWidth();
    void setWidth(float width);
    int getColor();
    void setColor(int color);
    int getPentip();
    void setPentip(int id);
    /**
     * The bitmap may be ignored by an implementation; StrokesRendererImpl keeps only the id.
     */
    void setPentip(int id, Bitmap bitmap);
    void draw(Canvas canvas, Paint paint);
    RectF getBounds(RectF bounds);
    StrokesRenderer deepClone() throws CloneNotSupportedException;
}
