/*
 * Base for Cache implementations that stores the callback, transform and maximum size. Here draw,
 * invalidate, setCanvasSize and setViewport do nothing, so a subclass supplies the real behaviour.
 */
package com.elnovex.cache.impl;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.cache.Cache;
import com.elnovex.cache.Transform;

public  abstract class AbstractCache implements Cache  {
    protected Transform mTransform;
    protected Callback mCallback;
    /**
     * Zero until setMaxSize runs; FullCache caps its bitmap sides to this value.
     */
    protected int mMaxSize;

    public void invalidate(RectF r) {
        
    }
    
    public void setMaxSize(int value){
    	mMaxSize = value;
    }

    public void draw(Canvas c) {
        
    }
    
    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setTransform(Transform transform) {
        // A null transform is ignored and the previous one is kept.
        if (transform != null) {
            mTransform = transform;
        } 
    }

	@Override
	public void setCanvasSize(int width, int height) {
		
	}

	@Override
	public void setViewport(Rect rect) {
		
	}
}
