/*
 * Keeps a rendered window of the content in one offscreen bitmap and paints it to the screen,
 * redrawing only the pending dirty region through the callback. draw clips to the viewport, and
 * calcCacheRect slides the window when the request leaves it, reusing overlapping pixels through
 * the shared TempCache. paint then redraws whatever mPendingDirtyRegion has collected. When the
 * bitmap cannot hold the request, content is drawn straight onto the target canvas. setMaxSize
 * must run before setCanvasSize, because the bitmap sides are capped to that maximum.
 */
package com.elnovex.cache.impl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

import com.elnovex.cache.TempCache;
import com.elnovex.utils.latest.Log;

@SuppressLint("WrongCall")
public class FullCache extends AbstractCache {
	
	private static final int DEFAULT_CANVAS_WIDTH = 768;
	private static final int DEFAULT_CANVAS_HEIGHT = 1024;


	private Canvas mCacheCanvas;
	private Bitmap mCacheBitmap;

	/**
	 * Top-left of the cached window in view coordinates; pixel (0,0) of the bitmap shows this
	 * point.
	 */
	private int mLeft;
	private int mTop;

	// the geometric property of renderer. The value of mWidth or mHeight will
	// be changed with screen size
	//若窗口变化，cache的宽高也跟着变，（目前对cache窗口的设定和屏幕大小是一致的）所以设置为0，在creat的整个过程中，如果发生了变化，就把请求的值赋给Cache。
	private int mWidth = 0;
	private int mHeight = 0;

	//the original width and height of renderer tree
	private int mTotalWidth;
	private int mTotalHeight;

	private final Rect mRequestRect = new Rect(); //视图框
	private final Rect mViewport = new Rect(0, 0, DEFAULT_CANVAS_WIDTH,
			DEFAULT_CANVAS_HEIGHT);
	private final Rect mIntersectRect = new Rect();
	private final Paint mPaint = new Paint();
	private final Region mPendingDirtyRegion = new Region();
	private TempCache mTempCache;
	/**
	 * Save count taken just after the canvas's first save; restoring to it strips the clips and
	 * matrices left by earlier drawing.
	 */
	private int mTopSaveCount;

	public FullCache() {
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mTempCache = TempCache.getTempCache();
	}

	@Override
	public void setCanvasSize(int width, int height) {
		mTempCache.resetFlag();
		if (width < 1 || height < 1)
			return;
		// Sides only grow across calls and are then capped: width 800 and height 1200 with max
		// size 1024 give an 800x1024 bitmap. With max size 0, both sides become 0 and no bitmap is
		// made.
		mWidth = Math.max(mWidth, width);
		mHeight = Math.max(mHeight, height);
		// The old bitmap is dropped even when its size is unchanged; clear() allocates the
		// replacement.
		if (mCacheBitmap != null) {
			mCacheCanvas = null;
			mCacheBitmap.recycle();
			mCacheBitmap = null;
		}

		if (mWidth > mMaxSize) {
			mWidth = mMaxSize;
		}
		if (mHeight > mMaxSize) {
			mHeight = mMaxSize;
		}

		// The uncapped size bounds how far calcCacheRect may move the window.
		mTotalWidth = width;
		mTotalHeight = height;

		mViewport.right = mViewport.left + mWidth;
		mViewport.bottom = mViewport.top + mHeight;

		clear();
	}

	@Override
	public void clear() {
		// Zero sides mean there is no cache, and draw then falls back to drawing through the
		// callback.
		if (mWidth == 0 || mHeight == 0)
			return;

		if (mCacheBitmap != null
				&& (mCacheBitmap.getWidth() != mWidth
						|| mCacheBitmap.getHeight() != mHeight)) {
			mCacheBitmap.recycle();
			mCacheBitmap = null;
		}
		if (mCacheBitmap == null) {
			try {
				mCacheBitmap = Bitmap
						.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// Zeroed sides make calcCacheRect refuse, so draw falls back to direct drawing.
				mHeight = 0;
				mWidth = 0;
			}
		}
		if (mCacheBitmap != null) {
			if (mCacheCanvas == null) {
				mCacheCanvas = new Canvas(mCacheBitmap);
				mTopSaveCount=mCacheCanvas.save();
			} else {
				// When the canvas is reused, it returns to the top save level, its pixels are
				// wiped, and a fresh save level is taken so later restoreToCount calls land here.
				mCacheCanvas.restoreToCount(mTopSaveCount);
				clearCanvas();
				mTopSaveCount=mCacheCanvas.save();
			}	
			
			// Everything is marked dirty, so the next draw repaints the whole window.
			invalidate();
		}
	}
	
	private void clearCanvas() {
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mCacheCanvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	@Override
	public void invalidate(RectF rectF) {
		Log.print("refresh", "FullCache onInvalidate(): rectF="
				+ (rectF == null ? rectF : rectF.toString()));
		if (rectF == null) {
			invalidate();
		} else {
			Rect rect = new Rect();
			// roundOut widens to the enclosing integer rect, so fractional edges are not lost:
			// (1.2, 1.8, 5.1, 6.0) becomes (1, 1, 6, 6).
			rectF.roundOut(rect);
			invalidate(rect);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// intersect narrows mRequestRect to the visible part of the viewport, and calcCacheRect
		// works on that narrowed rect. Nothing is drawn when the two do not overlap.
		canvas.getClipBounds(mRequestRect);
		if (mRequestRect.intersect(mViewport)) {
			if (updateBitmap()) {
				Log.print("cachedraw", "fullcache draw cacheBitmap");
				canvas.drawBitmap(mCacheBitmap, mLeft, mTop, null);
			} else {
				Log.print("cachedraw", "fullcache draw RendererTree");
				canvas.save();
				// On the fallback path the view transform is applied here, because cached drawing
				// receives it inside updateBitmap instead.
				Matrix matrix = new Matrix();
				mTransform.getViewTransform(matrix);
				canvas.concat(matrix);
				mCallback.onDraw(canvas);

				canvas.restore();
			}
		}
	}

	@Override
	public void dispose() {
		mCacheCanvas = null;
		if (mCacheBitmap != null) {
			mCacheBitmap.recycle();
			mCacheBitmap = null;
		}
		// The TempCache is the process-wide instance, so this drops its scratch bitmap for every
		// user.
		this.mTempCache.dispose();
		this.mTempCache = null;
	}

	private void invalidate() {
		invalidate((Rect) null);
	}

	private void invalidate(Rect rect) {
		synchronized (mPendingDirtyRegion) {
			if (rect == null) {
				// Half the int range: a region whose edge is Integer.MAX_VALUE, or whose width
				// overflows an int, is empty.
				mPendingDirtyRegion.set(Integer.MIN_VALUE / 2, Integer.MIN_VALUE / 2,
						Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			} else {
				mPendingDirtyRegion.union(rect);
			}
			// The callback is told the bounds of everything pending, not only the new rect.
			if (mCallback != null) {
				RectF rectf = new RectF(mPendingDirtyRegion.getBounds());
				Log.print("refresh", "FullCache invalidate rectf = "
						+ rectf.toString());
				mCallback.onInvalidate(rectf);
			}
		}
	}

	/**
	 * Maps each rectangle of the region through the document transform, rounds it outward and adds
	 * it to the pending dirty region, without notifying the callback.
	 */
	private void invalidateScreen(Region region) {
		RectF dirtyRectF = new RectF();
		Rect dirtyRect = new Rect();
		Matrix mx = new Matrix();
		mTransform.getDocTransform(mx);
		RegionIterator iterator = new RegionIterator(region);
		synchronized (mPendingDirtyRegion) {
			while (iterator.next(dirtyRect)) {
				dirtyRectF.set(dirtyRect);
				mx.mapRect(dirtyRectF);
				dirtyRectF.roundOut(dirtyRect);
				mPendingDirtyRegion.op(dirtyRect, Region.Op.UNION);
			}
		}
	}

	private Canvas getCacheCanvas() {
		Canvas canvas = mCacheCanvas;
		// Returning to the top save level discards clips and matrices from earlier use, such as
		// the concat in updateBitmap and the save in paint; a fresh save keeps that level
		// restorable.
		canvas.restoreToCount(mTopSaveCount);
		mTopSaveCount=canvas.save();
		return canvas;
	}

	// Moves the cache window over the requested rect, reusing the pixels it still shares with the old window.
	private boolean calcCacheRect() {
		Log.print("test", "calcCacheRect() mWidth = " + mWidth + ",mHeight = "
				+ mHeight + ", mRequestRect = " + mRequestRect.toString());
		// Half of the spare room on each axis becomes a margin when the window moves. A request
		// bigger than the cache gives a negative offset and forces direct drawing.
		int wOffset = (mWidth - mRequestRect.width()) / 2;
		int hOffset = (mHeight - mRequestRect.height()) / 2;
		if (wOffset < 0 || hOffset < 0)
			return false;

		int left = mLeft;
		int top = mTop;
		// The window moves only when the request leaves it. Example: with mWidth 1000, mLeft 0 and
		// a request spanning 500..1100, wOffset is 200 and left is min(mTotalWidth,
		// 1100-1000+200)=300, so the window 300..1300 leaves 200 pixels on each side.
		if (mLeft > mRequestRect.left) {
			left = Math.max(0, mRequestRect.left - wOffset);
		} else if (mLeft + mWidth < mRequestRect.right) {
			left = Math.min(mTotalWidth, mRequestRect.right - mWidth + wOffset);
		}
		if (mTop > mRequestRect.top) {
			top = Math.max(0, mRequestRect.top - hOffset);
		} else if (mTop + mHeight < mRequestRect.bottom) {
			top = Math.min(mTotalHeight, mRequestRect.bottom - mHeight
					+ hOffset);
		}
		if (left != mLeft || top != mTop) {
			boolean needInvalidate = true;
			mIntersectRect.set(left, top, left + mWidth, top + mHeight);
			if (mIntersectRect
					.intersect(mLeft, mTop, mLeft + mWidth, mTop + mHeight)) {
				Canvas tmpCanvas = mTempCache.prepareTempBitmap(mWidth, mHeight);
				if (tmpCanvas != null) {
					tmpCanvas.save();
					// Shifting by the old origin minus the new one puts the old pixels at their
					// place in the new window; mPaint's SRC mode copies transparent pixels too.
					tmpCanvas.translate(mLeft - left, mTop - top);
					tmpCanvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);//这句可以不在二级缓存中绘制一次，可以把mCacheBitmap直接作为目标去使用，
					tmpCanvas.restore();

					Canvas c = getCacheCanvas();
					// Only the area the old window covers, in the new window's coordinates,
					// accepts the copy back.
					c.clipRect(mLeft-left,mTop-top,mLeft-left+mWidth,mTop-top+mHeight);
					c.drawBitmap(mTempCache.getTempBitmap(), 0, 0, mPaint);
					// Only the part of the new window outside the old one needs redrawing, and it
					// goes into the pending region.
					Region region = new Region(left, top, left + mWidth, top
							+ mHeight);
					region.op(mIntersectRect, Region.Op.DIFFERENCE);
					invalidateScreen(region);
					needInvalidate = false;
				}
			}
			// When there is no overlap or no scratch bitmap, the whole window is marked dirty.
			if (needInvalidate) {
				invalidate();
			}
			mLeft = left;
			mTop = top;
		}
		return true;
	}

	private boolean updateBitmap() {
		if (!calcCacheRect())
			return false;

		Canvas canvas = getCacheCanvas();
		Matrix matrix = new Matrix();
		mTransform.getViewTransform(matrix);
		// The view transform followed by the -mLeft,-mTop shift places content in the bitmap's
		// pixel coordinates.
		matrix.postTranslate(-mLeft, -mTop);
		canvas.concat(matrix);

		paint(canvas);

		return true;
	}

	private void paint(Canvas canvas) {
		Path path;
		synchronized (mPendingDirtyRegion) {
			// The region is read and emptied under the lock, so invalidations that arrive during
			// the redraw stay pending for the next frame.
			path = mPendingDirtyRegion.getBoundaryPath();
			Log.print("test", " bound = " + mPendingDirtyRegion.getBounds());
			mPendingDirtyRegion.setEmpty();
		}
		// With nothing pending, the bitmap is drawn as it is. The clip path is set after the view
		// transform, so pending rects share onDraw's coordinates. The unmatched save is undone by
		// getCacheCanvas on the next use.
		if (!path.isEmpty()) {
			canvas.save();
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG));
			canvas.clipPath(path);
			Log.print("clear", "FullCache clear");
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			mCallback.onDraw(canvas);
		}
	}

	@Override
	public void setViewport(Rect rect) {
		// draw ignores any clip area outside this rect.
		mViewport.set(rect);
	}

}
