/*
 * Holds one pen's name, width, color and index on an image view so it can serve as a pen entry.
 * Only a color change triggers a redraw, since only setPenColor calls invalidate().
 */
package com.elnovex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnovex.penpanel.PenPanel;

public class PenImageView extends ImageView implements PenPanel.Pen {	
    	
	public String mPenNmae = "";
	/**
	 * Defaults to the pencil width of 1.5, a compile-time constant, so it can be used here even
	 * though it is declared further down.
	 */
	public float  mPenWidth =  NOTE_PEN_WIDTH_PENCIL;
	public int    mPenColor =  Color.BLACK;
	public int    mPenIndex =  0;
		
	public PenImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PenImageView(Context context) {
		super(context);
	}
	
	public void setPenIndex(int index) {
		mPenIndex = index;
	}
	
	public int getPenIndex() {
		return mPenIndex;
	}
	
	public void setPenColor(int color) {
		mPenColor = color;
		invalidate();
	}
	
	@Override
	public int getPenColor() {
		return mPenColor;
	}

	public void setPenName(String penName) {
		mPenNmae = penName;
	}
	
	@Override
	public String getPenName() {
		return mPenNmae;
	}
	
	public void setPenWidth(float width) {
		mPenWidth = width;
	}

	@Override
	public float getPenWidth() {
		return mPenWidth;
	}
		
	private static final float NOTE_PEN_WIDTH_PENCIL = 1.5f;
	

}
