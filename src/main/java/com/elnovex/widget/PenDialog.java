/*
 * Shows a PenPickerView in a popup window and passes nearly all pen-panel queries and updates
 * straight to that view. A pen change made in the picker goes to the listener set through
 * setOnPenSelectedChangedListener when one is set. Otherwise it goes to the callback stored by
 * onAdded, so only one of the two is notified. The show overloads taking a View position the
 * popup, while show and hide taking a Context act on the picker view instead.
 */
package com.elnovex.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnovex.penpanel.PenManager;
import com.elnovex.penpanel.PenPanel;

public class PenDialog extends PopupWindow implements PenPanel {

	/**
	 * Callback interface to capture the selected pen in the PenPickerView.
	 * 
	 */
	public interface OnPenSelectedChangedListener {
		/**
		 * Receives the index, color and width of the pen chosen in the picker; while a listener is
		 * set, the panel callback is not called.
		 */
		public void onPenChanged(int penIndex, int color, float width);
	}

	private PenPickerView mPenPickerView;
	private OnPenSelectedChangedListener mChangedListener;
	/**
	 * Kept so the callback can be handed a Context from inside the picker listener.
	 */
	private Context mContext;
	private Callback mCallback;

	public PenDialog(Context context) {
		super(context);

		mContext = context;
		mPenPickerView = new PenPickerView(context, context
				.getPackageName());
		setContentView(mPenPickerView);
		setAnimationStyle(android.R.style.Animation_Dialog);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setTouchable(true);
		mPenPickerView
				.setOnPenChangedListener(new PenPickerView.OnPenChangedListener() {

					@Override
					public void onPenChanged(int penIndex, int color, float width) {
						if (mChangedListener != null) {
							mChangedListener.onPenChanged(penIndex, color,
									width);
						} else if(mCallback != null) {
						    // The callback gets the picker's current pen object rather than the
						    // three values reported to the listener.
						    mCallback.sendPenChanged(mContext, mPenPickerView.getCurrentPen());
						}
					}

				});
	}

	public void setOnPenSelectedChangedListener(
			OnPenSelectedChangedListener listener) {
		// Passing null routes later changes to the callback again.
		mChangedListener = listener;
	}

	public void show(View parent, int gravity, int x, int y) {
		showAtLocation(parent, gravity, x, y);
	}

	public void show(View anchor) {
		// Drops the popup directly below the anchor with no offset.
		showAsDropDown(anchor, 0, 0);
	}

	public void show(View anchor, int xoff, int yoff) {
		showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void show(Context context, Intent intent) {
		// Unlike the View overloads, this does not open the popup; the picker view handles the
		// request.
		mPenPickerView.show(context, intent);
	}

	@Override
	public void hide(Context context) {
		mPenPickerView.hide(context);
	}

	@Override
	public int getPenCount() {
		return mPenPickerView.getPenCount();
	}

	@Override
	public Pen getCurrentPen() {
		return mPenPickerView.getCurrentPen();
	}

	public void setSinglePen(int pen, int color, float width) {
		mPenPickerView.setSinglePen(pen, color, width);
	}

	public void setCurrentPen(int pen, int color, float width) {
		mPenPickerView.setCurrentPen(pen, color, width);
	}

	public void setAllPen(int[] colors, float[] widths) {
		mPenPickerView.setAllPen(colors, widths);
	}

	public void getAllPen(int[] colors, float[] widths) {
		mPenPickerView.getAllPen(colors, widths);
	}

    @Override
    public Pen getPen(int index) {
        return mPenPickerView.getPen(index);
    }

    @Override
    public int getCurrentPenIndex() {
        return mPenPickerView.getCurrentPenIndex();
    }

    @Override
    public int indexOfPen(Pen pen) {
        return mPenPickerView.indexOfPen(pen);
    }

    @Override
    public String getPenPanelName() {
        return mPenPickerView.getPenPanelName();
    }

    @Override
    public Pen[] getAll() {
        return mPenPickerView.getAll();
    }

    @Override
    public boolean isCustomUi() {
        return mPenPickerView.isCustomUi();
    }

    @Override
    public boolean onAdded(PenManager manager, Callback callback) {
        // The callback is kept whatever the picker returns, for use by the change listener set up
        // in the constructor.
        mCallback = callback;
        return mPenPickerView.onAdded(manager, callback);
    }

    @Override
    public boolean onPenChanged(Context context, Pen pen) {
        return mPenPickerView.onPenChanged(context, pen);
    }

    @Override
    public void setCurrentPen(int index) {
        mPenPickerView.setCurrentPen(index);
    }

    @Override
    public void setPen(int index, Pen pen) {
        mPenPickerView.setPen(index, pen);
    }

    @Override
    public void setDefault(int index, Pen pen) {
        mPenPickerView.setDefault(index, pen);
    }

}
