/*
 * Acts as both a PenPanel and a Pen, delegating each query to static PenUtilsOld calls keyed by
 * the name set through setPenPanelName. That name must be set before use, and PenManager sets it
 * each time it resolves this panel. Used as a Pen, it reads live values, while getCurrentPen
 * returns an inner pen holding a snapshot.
 */
package com.elnovex.penpanel;

import android.content.Context;
import android.content.Intent;

import com.elnovex.util.PenUtilsOld;

public final class PenPanelOld implements PenPanel, PenPanel.Pen {
    public void setPenPanelName(String penPanelName) {
        name = penPanelName;
    }

    private String name;

    @Override
    public int getPenColor() {
        return PenUtilsOld.getCurrentPenColor(name);
    }

    @Override
    public float getPenWidth() {
        return PenUtilsOld.getCurrentPenWidth(name);
    }

    public String getPenName() {
        // Indexes the built-in name table by the current pen index; an index outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return DEF_PEN_NAME[PenUtilsOld.getCurrentPen(name)];
    }

    public int getPenCount() {
        return PenUtilsOld.getPenCount(name);
    }

    public Pen getCurrentPen() {
        // Copies width and color into fields read by the returned pen, so that pen keeps these
        // values until the next getCurrentPen call; its name is still read live.
        width = PenUtilsOld.getCurrentPenWidth(name);
        color = PenUtilsOld.getCurrentPenColor(name);
        return current;
    }

    public int getCurrentPenIndex() {
        return PenUtilsOld.getCurrentPen(name);
    }

    public int indexOfPen(Pen pen) {
        return 0;
    }

    public Pen getPen(int index) {
        return null;
    }

    private float width;
    private int color;

    public void setCurrentPen(int index) {
        // Switches to the given pen index while carrying over the current color and width.
        int c = PenUtilsOld.getCurrentPenColor(name);
        float w = PenUtilsOld.getCurrentPenWidth(name);
        PenUtilsOld.setCurrentPen(name, index, c, w);
    }

    /**
     * setDefault makes the same PenUtilsOld call with the same arguments, so the two behave
     * identically here.
     */
    public void setPen(int index, Pen pen) {
        PenUtilsOld.setSinglePen(name, index, pen.getPenColor(), pen.getPenWidth());
    }

    public void setDefault(int index, Pen pen) {
        PenUtilsOld.setSinglePen(name, index, pen.getPenColor(), pen.getPenWidth());
    }

    public Pen[] getAll() {
        return null;
    }

    public boolean isCustomUi() {
        return false;
    }

    public String getPenPanelName() {
        return null;
    }

    public boolean onAdded(PenManager pm, Callback cb) {
        return false;
    }

    public boolean onPenChanged(Context ctx, Pen pen) {
        return false;
    }

    public void show(Context context, Intent intent) {

    }

    public void hide(Context ctx) {

    }

    private final Pen current = new Pen() {
        @Override
        public int getPenColor() {
            return color;
        }

        @Override
        public float getPenWidth() {
            return width;
        }

        @Override
        public String getPenName() {
            return PenPanelOld.this.getPenName();
        }
    };

    public static final String[] DEF_PEN_NAME = {
            "builtin-pencil",
            "builtin-oilpen",
            "builtin-pen",
            "builtin-brush",
            "builtin-mark"
    };
}
