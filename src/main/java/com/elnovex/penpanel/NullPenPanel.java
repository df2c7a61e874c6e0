/*
 * Fallback PenPanel with one fixed pen: black, width 1, named "NullPen". Each index query returns
 * 0 or that same pen, whatever index is passed. Each setter, show and hide does nothing, so
 * callers get a usable pen with no pen service behind it.
 */
package com.elnovex.penpanel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

final class NullPenPanel implements PenPanel {
    public NullPenPanel() {
    }

    @Override
    public int getPenCount() {
        return 1;
    }

    @Override
    public Pen getPen(int idx) {
        // The index is ignored, so out-of-range values still return the single pen.
        return defaultPen;
    }

    @Override
    public Pen getCurrentPen() {
        return defaultPen;
    }

    @Override
    public int getCurrentPenIndex() {
        return 0;
    }

    @Override
    public int indexOfPen(Pen pen) {
        return 0;
    }

    @Override
    public String getPenPanelName() {
        return "NullPenPanel";
    }

    @Override
    public Pen[] getAll() {
        return all;
    }

    @Override
    public boolean isCustomUi() {
        return false;
    }

    @Override
    public boolean onAdded(PenManager pm, Callback cb) {
        return false;
    }

    @Override
    public boolean onPenChanged(Context context, Pen pen) {
        return false;
    }

    @Override
    public void setCurrentPen(int idx) {
    }

    @Override
    public void setPen(int idx, Pen pen) {
    }

    @Override
    public void setDefault(int idx, Pen pen) {
    }

    @Override
    public void show(Context context, Intent intent) {

    }

    @Override
    public void hide(Context context) {

    }

    private final Pen defaultPen = new Pen() {
        @Override
        public int getPenColor() {
            return Color.BLACK;
        }

        @Override
        public float getPenWidth() {
            return 1f;
        }

        @Override
        public String getPenName() {
            return "NullPen";
        }
    };

    /**
     * Declared after defaultPen; field initializers run in textual order, so the array holds the
     * already built pen rather than null.
     */
    private final Pen[] all = new Pen[] {
        defaultPen
    };
}
