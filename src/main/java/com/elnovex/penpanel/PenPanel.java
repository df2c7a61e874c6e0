/*
 * Contract for a named pen box kept by PenManager, which looks panels up by getPenPanelName.
 * onAdded gives each panel a Callback for reporting pen changes, which the manager turns into
 * broadcasts. Pen is a read-only color, width and name.
 */
package com.elnovex.penpanel;

import android.content.Context;
import android.content.Intent;

public interface PenPanel {
    boolean onAdded(PenManager pm, Callback cb);

    String getPenPanelName();

    int getPenCount();

    Pen getPen(int index);

    Pen getCurrentPen();

    int getCurrentPenIndex();

    int indexOfPen(Pen pen);

    void setCurrentPen(int index);

    void setPen(int index, Pen pen);

    void setDefault(int idx, Pen pen);

    Pen[] getAll();

    boolean isCustomUi();

    boolean onPenChanged(Context context, Pen pen);

    void show(Context context, Intent intent);

    void hide(Context context);

    public static abstract interface Callback {
        public abstract void sendPenChanged(Context context, PenPanel.Pen pen);
    }

    public static abstract interface Pen {
        public abstract int getPenColor();

        public abstract float getPenWidth();

        public abstract String getPenName();
    }
}
