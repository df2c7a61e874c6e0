/*
 * Keeps the finished strokes of a pen board, draws them, and turns pen input into new strokes or
 * erasures. Stored stroke coordinates are mapped to board coordinates by mMatrix, and mInvMatrix
 * maps board input back. With caching, finished strokes are painted once into the mCacheAll bitmap
 * and repainted only when mNotCacheAll is set, while the stroke in progress goes through
 * mCacheStrokes. At pen down, onActionDown asks the listener and picks pen or eraser. During the
 * stroke, onTracing and onActionMove ask it again, and at the end onResult erases strokes or adds
 * the new one. setSizeChanged must get a positive size before any cache exists.
 */
package com.elnovex.epen.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.resource.Res;
import com.elnovex.util.Disposable;

import java.util.ArrayList;

/**
 * Provides a drawing surface.
 * <p>
 * This board can draw and erase strokes and handle touch input.
 * </p>
 */
public class ScrawlBoard extends StrokeBoard implements Scrawl {
    
    private static final String TAG = "ScrawlBoard";
    
    /**
     * Passed to toArray only for its type: being zero-length, toArray allocates a correctly sized
     * array whenever the list has strokes.
     */
    private static final StrokesRenderer[] EMPTY_STROKES_ARRAY = new StrokesRenderer[] {};
    
    public static final float DEFAULT_PRECISION = 0.25f;
    
    public static final int DEFAULT_PEN_TIP = 0;
    
    /**
     * Applied through setColor in the constructor.
     */
    public static final int DEFAULT_STROKE_COLOR = Color.BLACK;
    
    public static final float DEFAULT_STROKE_WIDTH = 3.0f;
    
    /**
     * Eraser strokes use this width, not the pen width, from pen down until the stroke ends.
     */
    public static final float DEFAULT_ERASER_WIDTH = 10.0f;
    
    /**
     * can this view erase strokes
     * @see ScrawlBoard#setEraserWidth
     */
    private final boolean mCanErase;
    
    /**
     * Rendering cache, data cache etc.
     */
    private int mCacheFlags;
    
    /**
     * Set by setSizeChanged, and reset to 0 by disposeCache; 0 stops checkStrokesCache from making
     * a current-stroke cache.
     */
    private int mBoardWidth = 0;
    
    private int mBoardHeight = 0;
    
    /**
     * --- cache data ---
     * Cache for the current stroke.
     */
    private Cache mCacheStrokes;
    
    /**
     * --- cache data ---
     * Cache for all strokes.
     */
    private Cache mCacheAll;
    
    /**
     * --- cache data flag ---
     * Whether the cache was changed. True means that cache need render all strokes.
     */
    private boolean mNotCacheAll = false;

    /**
     * When false, acceptEvent refuses every event and no current-stroke cache is kept.
     */
    private boolean mEditable = true;
    
    /**
     * Bit flags passed to ScrawlUtils.setContentMode; addStrokes(strokes, Matrix) also tests the
     * CONTENT_APPLY_TRANSFORM bit.
     */
    private int mContentMode = Scrawl.CONTENT_NATURE;
    
    /**
     * Canvas rect of the loaded data. While it is set together with a transform, the next added
     * stroke first bakes the transform into all strokes.
     */
    private RectF mCanvasRect;
    
    /**
     * Set true by adds, erasures and applyTransform; only setDataChanged and addStrokes(strokes,
     * Matrix) can set it false.
     */
    private boolean mDataChanged = false;
    
    /**
     * Maps stored stroke coordinates to board coordinates; null means identity.
     */
    private Matrix mMatrix;
    
    /**
     * Inverse of mMatrix, refreshed only when a non-null matrix is set, so it is read only while
     * mMatrix is non-null.
     */
    private final Matrix mInvMatrix = new Matrix();
    
    /**
     * Finished strokes in drawing order, so later strokes paint over earlier ones.
     */
    private final ArrayList<StrokesRenderer> mAllStrokes = new ArrayList<StrokesRenderer>();
    
    /**
     * @see #setPentip
     */
    private int mPentip = DEFAULT_PEN_TIP;
    /**
     * @see #setStrokeWidth
     */
    private float mPenWidth = DEFAULT_STROKE_WIDTH;
    /**
     * @see #setEraserWidth
     */
    private float mEraserWidth = DEFAULT_ERASER_WIDTH;
    
    /**
     * --- reusable variable ---
     * reusable variable when draw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /**
     * Optional; when null every hook below answers NOT_HANDLED.
     */
    private HandwritingEventListener mListener;
    
    /**
     * Chosen at each pen down; tells onTracing and onResult whether the stroke erases or draws.
     */
    private boolean mOnErasing = false;
    
    /**
     * @param canErase whether this board can erase strokes.
     * @param cacheFlags 
     *        set up caching system, see below for more information. 
     *        <li> {@link #CACHE_ALL} </li>
     *        <li> {@link #CACHE_CURRENT} </li>
     *        <li> {@link #CACHE_NO} </li>
     *        
     * @see #CACHE_ALL
     * @see #CACHE_CURRENT 
     * @see #CACHE_NO
     * @see #setCacheFlags(int)
     */
    public ScrawlBoard(boolean canErase, int cacheFlags) {
        // setColor is inherited, so the pen starts black.
        setColor(DEFAULT_STROKE_COLOR);
        // See setSizeChanged: any value with a bit of CACHE_ALL, including CACHE_CURRENT alone,
        // makes the all-strokes cache.
        mCacheFlags = cacheFlags;
        mCanErase = canErase;
    }
    
    public final int getBoardWidth() {
        return mBoardWidth;
    }
    
    public final int getBoardHeight() {
        return mBoardHeight;
    }
    
    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#getStrokeWidth()
     */
    @Override
    public final float getStrokeWidth() {
        return mPenWidth;
    }
    
    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#setStrokeWidth(float)
     */
    @Override
    public final void setStrokeWidth(final float strokeWidth) {
        // Takes effect at the next pen down, when onActionDown passes it to super.setWidth.
        mPenWidth = strokeWidth;
    }
    
    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#getEraserWidth()
     */
    @Override
    public float getEraserWidth() {
        return mEraserWidth;
    }
    
    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#setEraserWidth(float)
     */
    @Override
    public void setEraserWidth(float eraserWidth) {
        // Read at each pen down that starts an eraser stroke.
        mEraserWidth = eraserWidth;
    }

    public final int getCurrentPentip() {
        return mPentip;
    }

    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#setPentip(int)
     */
    @Override
    public final void setPentip(int pentip) {
        // The pentip is remembered because eraser strokes switch the superclass to the fountain
        // pentip, and onActionDown restores this value for the next pen stroke.
        super.setPentip(pentip);
        mPentip = pentip;
    }
    
    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#setPentip(int, android.graphics.Bitmap)
     */
    @Override
    public final void setPentip(int pentip, Bitmap pen) {
        super.setPentip(pentip, pen);
        mPentip = pentip;
    }

    /**
     * see {@link #getTransform()} for more information.
     * @see #getTransform()
     */
    public final void setTransform(Matrix matrix) {
        // An identity test: passing the same Matrix object again, even with changed values, does
        // nothing here.
        if (mMatrix != matrix) {
            mMatrix = matrix;
            if (matrix != null) {
                mMatrix.invert(mInvMatrix);
            }
            // The cache bitmap holds strokes drawn under the old matrix, so it is repainted at the
            // next draw.
            mNotCacheAll = true;
            if (mCacheAll != null) {
                // Cache.setTransform sets the cache canvas matrix, so strokes drawn into the cache
                // are mapped by mMatrix; null resets it to identity.
                mCacheAll.setTransform(mMatrix);
            }
        }
    }

    /**
     * @return transform's matrix
     */
    public final Matrix getTransform() {
        return mMatrix;
    }
    
    public final boolean isEditable() {
        return mEditable;
    }
    
    public final void setEditable(final boolean editable) {
        mEditable = editable;
        // checkStrokesCache makes the cache again only while editable, so until then draw renders
        // the live stroke straight onto the view canvas.
        if (!mEditable && mCacheStrokes != null) {
            mCacheStrokes.dispose();
            mCacheStrokes = null;
        }
    }

    public final boolean isDataChanged() {
        return mDataChanged;
    }
    
    public final void setDataChanged(final boolean dataChanged) {
        mDataChanged = dataChanged;
    }
    
    public final int size() {
        return mAllStrokes.size();
    }

    public final RectF getCanvasRectF() {
        return mCanvasRect;
    }
    
    /**
     * @param bounds the optional result.
     * @param applyCanvasRect whether to clip the bounds to the canvas rect.
     * @return the bounds of all strokes.
     */
    public RectF computeBounds(RectF bounds, boolean applyCanvasRect) {
        // A caller-supplied rect is emptied and reused, so it must not hold anything the caller
        // still needs.
        if (bounds == null) {
            bounds = new RectF();
        }
        else {
            bounds.setEmpty();
        }
        final RectF tmp = new RectF();
        for (StrokesRenderer stroke : mAllStrokes) {
            // RectF.union replaces an empty rect with the first non-empty stroke bounds, then
            // grows it; with no strokes the result stays empty. Bounds are in stored coordinates,
            // without mMatrix.
            bounds.union(stroke.getBounds(tmp));
        }
        
        if (applyCanvasRect && mCanvasRect != null) {
            // If the bounds miss the canvas rect, intersect returns false and leaves them
            // unchanged.
            bounds.intersect(mCanvasRect);
        }
        
        return bounds;
    }
    
    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#getHandwritingEventListener()
     */

    @Override
    public final HandwritingEventListener getHandwritingEventListener() {
        return mListener;
    }

    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#setHandwritingEventListener(com.elnovex.epen.scrawl.Scrawl.HandwritingEventListener)
     */
    @Override
    public final void setHandwritingEventListener(
            HandwritingEventListener listener) {
        mListener = listener;
    }
    
    public static Bitmap getDefaultHandPen(Context context) {
        return Res.getBitmap("/com/elnovex/epen/res", "brush.png");
    }

    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#getAllStrokes()
     */
    @Override
    public StrokesRenderer[] getAllStrokes() {
        // The list is copied, so changing the returned array does not change the board.
        return mAllStrokes.toArray(EMPTY_STROKES_ARRAY);
    }
    
    /**
     * @param bounds the result.
     * @return the bounds of all strokes.
     */
    public Rect getBounds(Rect bounds) {
        final RectF tmp1 = new RectF();
        final RectF tmp2 = new RectF();
        for (StrokesRenderer stroke : mAllStrokes) {
            // tmp2 starts as the empty rect (0,0,0,0) and takes the first stroke's bounds through
            // union.
            tmp2.union(stroke.getBounds(tmp1));
        }
        // roundOut encloses the float rect, e.g. (1.2, 3.7, 10.1, 20.0) becomes (1, 3, 11, 20).
        // bounds must be non-null; no strokes gives (0,0,0,0).
        tmp2.roundOut(bounds);
        return bounds;
    }
    
    /**
     * export all strokes as a bitmap
     * @param bounds the exported bounds
     * @return bitmap
     */
    public Bitmap exportBitmap(Rect bounds) {
        if (mCacheAll != null) {
            // Brings the cache up to date, then copies from it, so bounds must lie inside the
            // board size. The cache already has mMatrix applied.
            drawCacheAll();
            return Bitmap.createBitmap(mCacheAll.mBitmap, bounds.left, bounds.top,
                    bounds.width(), bounds.height());
        }
        
        // Bitmap.createBitmap throws IllegalArgumentException when bounds has zero width or
        // height.
        final Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Puts bounds.left,top at pixel 0,0: for bounds (10,20,110,70) the bitmap is 100x50. This
        // path draws stored coordinates without mMatrix.
        canvas.translate(-bounds.left, -bounds.top);
        drawAllStrokes(canvas);
        
        return bitmap;
    }
    
    /**
     * erase
     * @param ePath path, absolute coordinate.
     */
    public void onErase(View view, final Path ePath) {
        if (mAllStrokes.size() > 0) {
            
            // ePath is in board coordinates while strokes are stored before mMatrix, so the eraser
            // is mapped back by the inverse.
            Path eraser = ePath;
            if (mMatrix != null) {
                eraser = new Path();
                ePath.transform(mInvMatrix, eraser);
            }
            
            final RectF b = new RectF();
            eraser.computeBounds(b, false);
            
            final Region eraserRegion = new Region();
            // Truncating to int and adding 1 covers fractional edges: bounds (3.6, 4.2, 10.5,
            // 12.9) give the clip (3, 4, 11, 13).
            eraserRegion.set((int) b.left, (int) b.top, (int) b.right + 1, (int) b.bottom + 1);
            // The eraser region becomes the filled eraser path limited to that clip.
            eraserRegion.setPath(eraser, eraserRegion);
            
            // Its starting rectangle is replaced by each setPath call below.
            final Region strokeRegion = new Region(0, 0, mBoardWidth, mBoardHeight);
            
            boolean isRemoved = false;
            // Walking backwards keeps unvisited indices valid when remove(i) shifts later items
            // down.
            for (int i = mAllStrokes.size() - 1; i >= 0; i--) {
                final StrokesRenderer stroke = mAllStrokes.get(i);
                stroke.getBounds(b);
                // quickReject is true only when the stroke's bounds cannot meet the eraser, so the
                // outline test is skipped for far-away strokes.
                if (!eraserRegion.quickReject((int) b.left, (int) b.top, (int) b.right, (int) b.bottom)) {
                    // The stroke outline is limited to the eraser's own region, keeping only the
                    // part that could overlap.
                    strokeRegion.setPath(stroke.getOutline(), eraserRegion);

                    // INTERSECT returns true when the overlap is non-empty; the whole stroke is
                    // then removed, never split.
                    if (strokeRegion.op(eraserRegion, Region.Op.INTERSECT)) {
                        mAllStrokes.remove(i);
                        isRemoved = true;
                    }
                }
            }
            
            // The cache and listeners are touched only when at least one stroke went.
            if (isRemoved) {
                mNotCacheAll = true;
                setDataChanged(true);
                view.invalidate();
            }
        }
    }
    
    private void drawCacheAll() {
        // Repaints only when marked stale; clearing first drops strokes that were erased or
        // removed.
        if (mNotCacheAll && mCacheAll != null) {
            mCacheAll.clear();
            // The cache canvas carries mMatrix, so stored coordinates land in board position.
            drawAllStrokes(mCacheAll.getCanvas());
            mNotCacheAll = false;
        }
    }

    private void drawAllStrokes(final Canvas canvas) {
        for (StrokesRenderer stroke : mAllStrokes) {
            stroke.draw(canvas, mPaint);
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        // whether render by cache.
        if (mCacheAll != null) {
            // The cache bitmap is already in board coordinates, so it is drawn at the origin
            // without mMatrix.
            if (mNotCacheAll) {
                drawCacheAll();
            }
            // Render the cache of all strokes.
            mCacheAll.draw(canvas, mPaint);
            if (mCacheStrokes != null) {
                // update, then render.
                super.draw(mCacheStrokes.getCanvas());
                mCacheStrokes.draw(canvas, mDirtyAll, mPaint);
            }
            else {
                super.draw(canvas);
            }
        }
        else {
            // save and restore keep mMatrix off the live stroke that super.draw paints in board
            // coordinates.
            if (mMatrix != null) {
                canvas.save();
                canvas.concat(mMatrix);
            }
            drawAllStrokes(canvas);
            if (mMatrix != null) {
                canvas.restore();
            }
            super.draw(canvas);
        }
    }

    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#stopCurrentStroke()
     */
    @Override
    public final int stopCurrentStroke() {
        // Returns 0 whether or not a stroke was in progress.
        if (isDrawing()) {
            stopDrawing();
        }
        return 0;
    }

    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#clear()
     */
    @Override
    public void clear() {
        
        // Stop drawing current stroke.
        stopCurrentStroke();
        
        // clear all data.
        mAllStrokes.clear();
        // The next draw repaints the cache as empty. mMatrix, mCanvasRect and mDataChanged are
        // left as they are.
        mNotCacheAll = true;
        super.clear();
    }
    
    @Override
    public void dispose() {
        // After clear, both cache bitmaps are freed and the board size reset to 0, so
        // setSizeChanged is needed before caching works again.
        clear();
        disposeCache();
    }
    
    @Override
    protected void onInvalidate(int left, int top, int right, int bottom) {
        if (mCacheStrokes != null) {
            // The area about to be redrawn is made transparent; the clip set there stays on the
            // cache canvas for the following drawing.
            mCacheStrokes.clearClip(left, top, right, bottom);
            // keep the dirty area within the board.
            if (mDirtyAll.left < 0) {
                // Clamping keeps the rect copied by Cache.draw inside the bitmap: (-5, 10, 130,
                // 60) on a 120x100 board becomes (0, 10, 120, 60).
                mDirtyAll.left = 0;
            }
            if (mDirtyAll.top < 0) {
                mDirtyAll.top = 0;
            }
            if (mDirtyAll.right > mBoardWidth) {
                mDirtyAll.right = mBoardWidth;
            }
            if (mDirtyAll.bottom > mBoardHeight) {
                mDirtyAll.bottom = mBoardHeight;
            }
        }
    }
    
    @Override
    protected void onTracing(View view, MotionEvent event, StrokesFactory strokes) {
        if (mListener != null) {
            // Without a listener, tracing carries on and only the erase step below runs.
            final int result = onPenMove(event);
            
            // retain tracing.
            if ((result & HandwritingEventListener.TRACE) == 0) {
                // Dropping TRACE ends tracing and skips this event's erase step.
                setTracing(false);
                return;
            }
            
            // This tests a bit, so ERASE (0x03) also matches: a result of TRACE|ERASE (0x13) stops
            // the stroke.
            if ((result & HandwritingEventListener.REMOVE) != 0) {
                setTracing(false);
                stopDrawing();
                return;
            }
        }
        
        // erasing
        if (mOnErasing) {
            // Erases as the eraser stroke grows, using its outline so far.
            onErase(view, strokes.getOutlineInternal());
        }
    }
    
    @Override
    protected void onResult(View view, StrokesFactory strokes) {
        
        StrokesRenderer result = null;
        
        // notify event listener.
        if (mListener != null) {
            // The renderer is kept so the same object is reused below instead of calling
            // getRenderer again.
            result = strokes.getRenderer();
            final int eventResult = onStrokeEnd(result);
            // As in onTracing, the REMOVE bit discards the stroke, so ERASE (0x03) does the same.
            if ((eventResult & HandwritingEventListener.REMOVE) != 0) {
                return;
            }
        }
        
        // erase strokes.
        if (mOnErasing) {
            // An eraser stroke removes strokes under its final outline and is never stored.
            onErase(view, strokes.getOutlineInternal());
        }
        else {
            addStrokes(view, result != null ? result : strokes.getRenderer());
            if (mCacheStrokes != null) {
                // The finished stroke now lives in mCacheAll and the list, so its live copy is
                // wiped.
                mCacheStrokes.clear();
            }
        }
    }
    
    private void addStrokes(View view, StrokesRenderer data) {
        Log.i(TAG, "addStrokes: 1111111111" + data);
        if (data != null) {
            boolean isDraw = true;
            // A new stroke is in board coordinates, while stored strokes are in pre-transform
            // coordinates.
            if (mMatrix != null) {
                if (mCanvasRect != null) {
                    // With a loaded canvas rect, mMatrix is baked into all strokes and becomes
                    // null, so the new stroke is stored unchanged; the full repaint makes drawing
                    // it separately needless.
                    applyTransform();
                    mCanvasRect = null;
                    view.invalidate();
                    isDraw = false;
                }
                else {
                    // Maps the stroke by the inverse so it sits in the same space as the others.
                    data.getData().transform(mInvMatrix);
                }
            }
            setDataChanged(true);
            mAllStrokes.add(data);
            if (isDraw) {
                if (mCacheAll != null) {
                    // Adds just this stroke to the cache instead of repainting it all; the cache
                    // canvas maps it back through mMatrix.
                    data.draw(mCacheAll.getCanvas(), mPaint);
                }
                invalidate(view, data.getBounds(new RectF()));
            }
        }
    }
    
    /**
     * whether accept this event comming
     * @param event 
     * @return
     */
    @Override
    protected boolean acceptEvent(MotionEvent event) {
        if (!mEditable) {
            return false;
        }
        // Fingers are accepted only for the hand and auto pentips. Other tools and unknown types
        // are refused.
        final int toolType = event.getToolType(0);
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER)
        	return true;
        else if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
        	return (mPentip == StrokesFactory.PEN_TIP_HAND || mPentip == StrokesFactory.PEN_TIP_AUTO);
        }
        else {
        	return false;
        }
    }
    
    @Override
    protected boolean onActionDown(View view, MotionEvent event) {
        
        final int result = onStrokeStart(event);
        // Here the action is compared exactly, so unlike the REMOVE bit test in onResult, ERASE
        // (0x03) does not refuse the stroke.
        if (getAction(result) == HandwritingEventListener.REMOVE) {
            return false;
        }
        
        if (isEraser(result, event)) {
            // An eraser stroke is traced and hidden. It is drawn with the eraser width and the
            // fountain pentip, while mPentip and mPenWidth stay as set for the next pen stroke.
            setTracing(true);
            setHide(true);
            mOnErasing = true;
            super.setWidth(mEraserWidth);
            super.setPentip(StrokesFactory.PEN_TIP_FOUNTAIN);
        }
        else {
            // HIDE and TRACE bits apply only to pen strokes; eraser strokes always trace and hide.
            setHide((result & HandwritingEventListener.HIDE) != 0);
            mOnErasing = false;
            // Makes the current-stroke cache now, if caching allows and the board has a size.
            checkStrokesCache();
            super.setPentip(mPentip);
            super.setWidth(mPenWidth);
            setTracing((result & HandwritingEventListener.TRACE) != 0);
        }
        
        return super.onActionDown(view, event);
    }
    
    @Override
    protected boolean onActionMove(View view, MotionEvent event) {

        // Only onActionDown turns tracing on, so once dropped it stays off for the rest of the
        // stroke.
        if (isTracing()) {
            // cancel tracing.
            if (mListener != null && ((onPenMove(event) & HandwritingEventListener.TRACE) == 0)) {
                setTracing(false);
            }
        }
        
        return super.onActionMove(view, event);
    }
    
    private boolean isEraser(int result, MotionEvent event) {
        // Cases: a board that cannot erase never does; an ERASE action always erases; any other
        // action other than NOT_HANDLED, e.g. 0x22 (HIDE|RESERVE), draws; NOT_HANDLED erases only
        // for an eraser tool.
        if (!mCanErase) {
            return false;
        }
        
        if (getAction(result) == HandwritingEventListener.ERASE) {
            return true;
        }
        
        if (getAction(result) != HandwritingEventListener.NOT_HANDLED) {
            return false;
        }
        
        return event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER;
    }
    
    private static int getAction(int result) {
        // Keeps the low four bits: 0x13 gives 0x03 (ERASE).
        return result & HandwritingEventListener.ACTION_MASK;
    }
    
    /**
     * @see HandwritingEventListener#onStrokeStart(MotionEvent)
     * @return NOT_HANDLED if mListener is null.
     */
    protected int onStrokeStart(MotionEvent event) {
        // NOT_HANDLED is 0, so callers see no TRACE, HIDE or REMOVE bit.
        return mListener == null ? HandwritingEventListener.NOT_HANDLED
                : mListener.onStrokeStart(event);
    }
    
    protected int onPenMove(MotionEvent event) {
        return mListener == null ? HandwritingEventListener.NOT_HANDLED
                : mListener.onPenMove(event);
    }
    
    protected int onStrokeEnd(StrokesRenderer renderer) {
        return mListener == null ? HandwritingEventListener.NOT_HANDLED
                : mListener.onStrokeEnd(renderer);
    }

    private void disposeCache() {
        if (mCacheStrokes != null) {
            mCacheStrokes.dispose();
            mCacheStrokes = null;
        }
        
        if (mCacheAll != null) {
            mCacheAll.dispose();
            mCacheAll = null;
        }
        // With size 0, checkStrokesCache makes nothing until setSizeChanged sets a size.
        mBoardWidth = 0;
        mBoardHeight = 0;
    }
    
    public void setCacheFlags(final int cacheFlags) {
        if (cacheFlags != mCacheFlags) {
            // The size is saved because disposeCache zeroes it; setSizeChanged then rebuilds the
            // caches with the new flags.
            final int w = mBoardWidth;
            final int h = mBoardHeight;
            disposeCache();
            mCacheFlags = cacheFlags;
            setSizeChanged(w, h);
            
            // force redraw of the cache.
            mNotCacheAll = true;
        }
    }
    
    private void checkStrokesCache() {
        // Either an all-strokes cache exists or the CACHE_CURRENT bit is set; CACHE_ALL (3)
        // contains that bit too.
        if (mEditable
                && (mCacheAll != null || (mCacheFlags & Scrawl.CACHE_CURRENT) != 0) 
                && mCacheStrokes == null
                && mBoardHeight > 0 && mBoardWidth > 0) {
            mCacheStrokes = new Cache(mBoardWidth, mBoardHeight);
            if (!mCacheStrokes.isValid()) {
                // If allocation fails, both caches are dropped and the size zeroed, so the board
                // draws without caches.
                disposeCache();
            }
        }
    }
    
    public void setSizeChanged(final int width, final int height) {
        if (width > 0 && height > 0) {
            if (mCacheStrokes != null && (mBoardWidth != width || mBoardHeight != height)) {
                // The current-stroke cache has the old size; checkStrokesCache makes it again at
                // the next pen down.
                mCacheStrokes.dispose();
                mCacheStrokes = null;
            }
            
            // CACHE_CURRENT (2) & CACHE_ALL (3) is 2, so that flag also builds mCacheAll; only
            // CACHE_NO (0) skips it.
            if ((mCacheFlags & Scrawl.CACHE_ALL) != 0
                    && (mBoardWidth != width || mBoardHeight != height || mCacheAll == null)) {
                if (mCacheAll != null) {
                    mCacheAll.dispose();
                }
                mCacheAll = new Cache(width, height);
                if (mCacheAll.isValid()) {
                    mNotCacheAll = true;
                    mBoardHeight = height;
                    mBoardWidth = width;
                    if (mMatrix != null) {
                        // A new cache canvas starts with identity, so the current transform is set
                        // again.
                        mCacheAll.setTransform(mMatrix);
                    }
                }
                else {
                    // disposeCache zeroes the size, but the lines below set it again, so the board
                    // keeps its size without caches.
                    disposeCache();
                }
            }
            
            mBoardHeight = height;
            mBoardWidth = width;
        }
        else {
            // A zero or negative size frees every cache and zeroes the board size.
            disposeCache();
        }
    }
    
    /**
     * Sets content mode. Implemented by transform.
     * 
     * @param contentMode
     *            content mode
     * @see Scrawl#CONTENT_SCALE_ILKA
     */
    @Override
    public void setContentMode(int contentMode) {
        if (mContentMode != contentMode) {
            // With no strokes, only the mode is stored; it is used by the next addStrokes call.
            if (mAllStrokes.size() > 0) {
                RectF cr = mCanvasRect;
                // Without a loaded canvas rect, the whole board is the source rect.
                if (mCanvasRect == null) {
                    cr = new RectF(0, 0, mBoardWidth, mBoardHeight);
                }

                // The Matrix returned by ScrawlUtils becomes the board transform, and the strokes
                // themselves are not changed.
                setTransform(
                        ScrawlUtils.setContentMode(
                                getAllStrokes(), 
                                cr,
                                mBoardWidth, mBoardHeight, 
                                null, 
                                contentMode));
            }
            mContentMode = contentMode;

            mNotCacheAll = true;
        }
    }
    
    public final int getContentMode() {
        return mContentMode;
    }
    
    public final boolean isEmpty() {
        return mAllStrokes.isEmpty();
    }
    
    /* (non-Javadoc)
     * @see com.elnovex.epen.scrawl.Scrawl#addStrokes(com.elnovex.epen.StrokesRenderer[])
     */
    @Override
    public void addStrokes(final StrokesRenderer[] strokes) {
        addStrokes(strokes, (RectF) null);
    }
    
    /**
     * @param strokes
     * @param canvasRect the canvas rect of the strokes data.
     * @see #getCanvasRectF()
     */
    @Override
    public void addStrokes(final StrokesRenderer[] strokes, RectF canvasRect) {
        // Read before adding, because the canvas rect is kept below when the board was empty.
        final boolean empty = isEmpty();
        addStrokes(strokes, 
                ScrawlUtils.setContentMode(strokes, canvasRect, mBoardWidth, mBoardHeight, null, mContentMode));

        // The overload cleared mCanvasRect; it is restored only when a transform remains or the
        // strokes went onto an empty board.
        if (mMatrix != null || empty) {
            mCanvasRect = canvasRect;
        }
    }
    
    public void addStrokes(final StrokesRenderer[] strokes, Matrix matrix) {
        // Case 1: Add to empty.
        if (isEmpty()) {
            // With CONTENT_APPLY_TRANSFORM the matrix is baked into the new strokes and the board
            // transform is left as it is.
            if ((mContentMode & Scrawl.CONTENT_APPLY_TRANSFORM) != 0 && matrix != null) {
                ScrawlUtils.applyTransform(strokes, matrix);
            }
            else {
                // Otherwise the matrix, possibly null, becomes the board transform.
                setTransform(matrix);
            }
        }
        
        // Case 2: Add to non-empty.
        else {
            if (mMatrix != null) {
                if (mCanvasRect != null) {
                    // With a loaded canvas rect, existing strokes are baked and mMatrix becomes
                    // null, so new strokes get only their own matrix.
                    applyTransform();
                }
                else {
                    if (matrix != null) {
                        // postConcat changes the caller's matrix so strokes take their own matrix,
                        // then the board inverse. With a board scale of 2 and no matrix, strokes
                        // are scaled by 0.5 and drawn back at their given place.
                        matrix.postConcat(mInvMatrix);
                    }
                    else {
                        matrix = mInvMatrix;
                    }
                }
            }

            if (matrix != null) {
                ScrawlUtils.applyTransform(strokes, matrix);
            }
        }

        mCanvasRect = null;

        // add all
        for (StrokesRenderer stroke : strokes) {
            mAllStrokes.add(stroke);
        }
        // Strokes may have been transformed, so the whole cache is repainted.
        mNotCacheAll = true;
        // An empty array sets the flag to false.
        setDataChanged(strokes.length > 0);
    }
    
    protected void applyTransform() {
        if (mMatrix != null) {
        	for(StrokesRenderer stroke : mAllStrokes) {
        	    // The transform is baked into each stroke's data, so dropping it below leaves the
        	    // drawing unchanged.
        	    stroke.getData().transform(mMatrix);	
        	}
            
            setTransform(null);
            setDataChanged(true);
        }
    }

    /**
     * Wraps one ARGB bitmap with a canvas drawing into it; it is invalid when allocation failed
     * and must be checked with isValid before use.
     */
    static class Cache implements Disposable {
        /**
         * A transparent fill paint used by the clear overloads that take a rectangle.
         */
        private static final Paint CLEAR;
        
        // mBitmap always draw directly
        private Bitmap mBitmap;
        private Canvas mCanvas;
        
        static {
            CLEAR = new Paint();
            CLEAR.setStyle(Paint.Style.FILL);
            CLEAR.setColor(Color.TRANSPARENT);
        }
        
        public Cache(int width, int height) {
            try {
                // A zero size throws IllegalArgumentException and a large one can throw
                // OutOfMemoryError; both leave mBitmap null.
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
            } catch (IllegalArgumentException e) {
                 dispose();
            } catch (OutOfMemoryError e) {
                 dispose();
            }
        }
        
        public final boolean isValid() {
            return mBitmap != null;
        }
        
        public final Bitmap getBitmap() {
            return mBitmap;
        }
        
        public final Canvas getCanvas() {
            return mCanvas;
        }
        
        /**
         * Canvas.setMatrix(null) resets to identity.
         */
        public void setTransform(Matrix matrix) {
            if (mCanvas != null) {
                mCanvas.setMatrix(matrix);
            }
        }
        
        public void draw(Canvas canvas, Paint paint) {
            // Drawn at the origin; the cache's own matrix does not apply to this copy.
            canvas.drawBitmap(mBitmap, 0, 0, paint);
        }
        
        public void draw(Canvas canvas, final Rect dirtyAll, Paint paint) {
            // Source and destination are the same rect, so the region is copied in place.
            canvas.drawBitmap(mBitmap, dirtyAll, dirtyAll, paint);
        }
        
        public void draw(StrokesRenderer singleStroke, final Paint paint) {
            singleStroke.draw(mCanvas, paint);
        }
        
        public void clearClip(int left, int top, int right, int bottom) {
            if (mBitmap != null) {
                // REPLACE sets the clip to exactly this rectangle regardless of earlier clips.
                mCanvas.clipRect(left, top, right, bottom, Region.Op.REPLACE);
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }
        
        public void clear() {
            if (mBitmap != null) {
                // PorterDuff CLEAR makes pixels transparent inside the canvas's current clip.
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }
        
        public void clear(final Rect dirty) {
            if (mBitmap != null) {
                mCanvas.drawRect(dirty, CLEAR);
            }
        }
        
        public void clear(final int left, final int top, final int right, final int bottom) {
            if (mBitmap != null) {
                mCanvas.drawRect(left, top, right, bottom, CLEAR);
            }
        }
        
        public void clear(final RectF dirty) {
            if (mBitmap != null) {
                mCanvas.drawRect(dirty, CLEAR);
            }
        }
        
        @Override
        public void dispose() {
            // A second call finds mBitmap null and only resets mCanvas.
            mCanvas = null;
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }
    }
}
