/*
 * Contract for a drawing cache. Owners supply a Callback that redraws content and receives dirty
 * bounds. They set the transform, sizes and viewport, then call draw for each frame.
 */
package com.elnovex.cache;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.util.Disposable;

public interface Cache extends Disposable {
	interface Callback {
		void onInvalidate(RectF clipBounds);

		void onDraw(Canvas canvas);
	}

	void setCallback(Callback callback);

	void draw(Canvas canvas);

	void invalidate(RectF r);

	void setTransform(Transform transform);

	void setCanvasSize(int width, int height);

	void setViewport(Rect rect);

	void clear();

	void setMaxSize(int value);
}
