package com.elnovex.epen.scrawl;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.epen.StrokesRenderer;
import com.elnovex.util.Clearable;
import com.elnovex.util.Disposable;

/**
 * Represents a scrawle.
 */
public interface Scrawl extends Clearable, Disposable {

    /**
     * whether print debug log.
     */
    static final boolean DEBUG = false;

    //@formatter:off

    /**
     * natural content mode.
     */
    static final int CONTENT_NATURE= 0x0000;
    /**
     * content without space.
     */
    static final int CONTENT_NO_SPACE = 0x0001;
    /**
     * content scale width.
     */
    static final int CONTENT_SCALE_WIDTH = 0x0002;
    /**
     * content scale height.
     */
    static final int CONTENT_SCALE_HEIGHT = 0x0004;

    /**
     * scale both width & height.
     */
    static final int CONTENT_SCALE_ILKA = 0x0008;

    /**
     * apply transform.
     */
    static final int CONTENT_APPLY_TRANSFORM = 0x1000;

    /**
     * default content mode: no space & scale width & scale height.
     */
    static final int CONTENT_DEFAULT = CONTENT_NO_SPACE | CONTENT_SCALE_WIDTH | CONTENT_SCALE_HEIGHT;

    /**
     * caching data is not available, so view does not need to cache data.
     */
    static final int CACHE_NO = 0;

    /**
     * some caches(e.g. all data cache) need to be created by implementation
     * because of the highlevel view structure, but view does not need to
     * create some specified cache(e.g. real-time cache).
     */
    static final int CACHE_CURRENT = 2;

    /**
     * view must create all caches for rendering.
     */
    static final int CACHE_ALL = 1 | CACHE_CURRENT;

    /**
     * Listener for handwriting events.
     */
    interface HandwritingEventListener {
        
        /**
         * the event was not handled.
         */
        static final int NOT_HANDLED = 0x00;

        /**
         * remove the current interactive.
         */
        static final int REMOVE = 0x01;

        /**
         * reserve this interactive.
         */
        static final int RESERVE = 0x02;

        /**
         * erase with the current interactive.
         */
        static final int ERASE = 0x03;

         /**
         * ACTION MASK.
         */
        static final int ACTION_MASK = 0x000F;

        /**
         * keep tracing the current handwriting.
         */
        static final int TRACE = 0x0010;

        /**
         * Hide the current handwriting.
         */
        static final int HIDE = 0x0020;
        
        /**
         * Returns an action in the low bits (ACTION_MASK) possibly OR'ed with TRACE or HIDE.
         * REMOVE rejects the stroke; ERASE turns it into an eraser stroke when the board can
         * erase.
         */
        int onStrokeStart(MotionEvent event);
        
        /**
         * penDown/penMove/penUp.
         * <p>
         * {@link #TRACE} indicates that the handwriting was tracing
         * </p>
         */
        
        int onPenMove(MotionEvent event);
        
        /**
         * @param stroke the hand stroke.
         * @return {@link #REMOVE} or RESERVE
         */ 
        int onStrokeEnd(StrokesRenderer stroke);
    }
    
    /**
     * Base listener whose three callbacks all return NOT_HANDLED, with no TRACE bit.
     * Subclasses override only the callbacks they need.
     */
    public abstract class AbstractHandwritingEventListener implements HandwritingEventListener {

        @Override
        public int onStrokeStart(MotionEvent event) {
            // The board decides between pen and eraser from the tool type.
            return NOT_HANDLED;
        }
        
        @Override
        public int onPenMove(MotionEvent event) {
            // No TRACE bit, so the board stops tracing after the first move it reports.
            return NOT_HANDLED;
        }
        
        @Override
        public int onStrokeEnd(StrokesRenderer stroke) {
            // No REMOVE bit, so the board keeps the finished stroke.
            return NOT_HANDLED;
        }
    }
    
    /**
     * Stroke color as a packed ARGB int, as used by android.graphics.Color.
     */
    int getColor();
    void setColor(int color);

    /**
     * get the current stroke width.
     * @see #setStrokeWidth(float)
     */
    float getStrokeWidth();
    
    /**
     * set the current stroke width.
     * @see #getStrokeWidth()
     */
    void setStrokeWidth(float width);
    
    /**
     * @see #setEraserWidth(float)
     */
    float getEraserWidth();
    
    /**
     * @see #getEraserWidth()
     */
    void setEraserWidth(float width);
    
    /**
     * get current pentip's kind.
     * @see #setPentip(int, Bitmap)
     */
    int getPentip();
    
    /**
     * @see #setPentip(int, Bitmap)
     * @param pentip the type of pen tip to draw stroke
     */
    void setPentip(int pentip);
    
    /**
     * @param pentip
     *        the type of pen tip to draw stroke
     * @param pen
     *        the pen bitmap.
     * @see #setPentip(int)
     */
    void setPentip(int pentip, Bitmap pen);
    
    /**
     * @return the event listener when handwriting.
     */
    HandwritingEventListener getHandwritingEventListener();

    /**
     * @param listener the listener
     * @see #getHandwritingEventListener()
     */
    void setHandwritingEventListener(HandwritingEventListener listener);

    /**
     * get all strokes
     * @return all original strokes.
     */
    StrokesRenderer[] getAllStrokes();

    /**
     * Takes CONTENT_* flags, which may be OR'ed together, for example CONTENT_DEFAULT = 0x0001 |
     * 0x0002 | 0x0004 = 0x0007.
     */
    void setContentMode(int contentMode);
    
    /**
     * Same as addStrokes(strokes, null): the strokes come with no canvas rect of their own.
     */
    void addStrokes(StrokesRenderer[] strokes);

    /**
     * canvasRect is the area the stroke data was laid out in. It is used to fit the strokes to the
     * board according to the content mode.
     */
    void addStrokes(StrokesRenderer[] strokes, RectF canvasRect);

    /**
     * stops the stroke being drawn.
     * @return 0.
     */
    int stopCurrentStroke();
    
    //@formatter:on
}
