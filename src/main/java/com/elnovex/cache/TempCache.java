/*
 * Hands out one process-wide scratch bitmap and its canvas, held by soft references so the memory
 * can be reclaimed under pressure. prepareTempBitmap reuses the pair while it is alive and large
 * enough, and otherwise allocates a new one. getTempBitmap returns the bitmap behind that canvas.
 */
package com.elnovex.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.lang.ref.SoftReference;

public final class TempCache {

	private static  final String TAG = "TempCache";

	private static TempCache gInstance; 
	private boolean mPrepareTempBitmapFailed;
	private SoftReference<Bitmap> mTmpBitmap;
	private SoftReference<Canvas> mTmpCanvas;
	private int mWidth;
	private int mHeight;
	
	public static TempCache getTempCache(){
		
		if(gInstance == null){
			gInstance = new TempCache();
		}
		return gInstance;
	}

	public Canvas prepareTempBitmap(int width, int height) {
		Canvas tmpCanvas = null;
		if (mTmpCanvas != null) {
			// A soft reference that has been cleared also yields null here, which forces a new
			// allocation.
			if (mWidth >= width && mHeight >= height) { 
				tmpCanvas = mTmpCanvas.get();
			}
		} 
		// After one OutOfMemoryError, every call returns null until resetFlag runs, so a size that
		// failed is not retried on each call.
		if (tmpCanvas == null && !mPrepareTempBitmapFailed) {
			try {
				Log.v("Cache", "create new bitmap " + width + " * " + height);
				Bitmap tmpBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				tmpCanvas = new Canvas(tmpBitmap);
				mTmpBitmap = new SoftReference<Bitmap>(tmpBitmap);
				mTmpCanvas = new SoftReference<Canvas>(tmpCanvas);
				mWidth = width;
				mHeight = height;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				mPrepareTempBitmapFailed = true;
			}
		}
		return tmpCanvas;
	}

	public Bitmap getTempBitmap() {
		if (mTmpBitmap != null) {
			return mTmpBitmap.get();
		}

		return null;
	}
	
	public void resetFlag(){
		//重置状态标志变量
		mPrepareTempBitmapFailed = false;
	}
	
	public void dispose() {
		mTmpCanvas = null;
		mTmpBitmap=null;
	}
}
