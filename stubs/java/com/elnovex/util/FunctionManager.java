/*
 * Stand-in for the device's function bar, where an app puts the pen icon that opens its pen
 * panel. The device's bar is not here: this one only holds the icon that was put on it.
 */
package com.elnovex.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

public final class FunctionManager {
    private static FunctionManager gInstance;
    private BitmapDrawable mPenIcon;

    private FunctionManager() {
    }

    public static synchronized FunctionManager getInstance(Context context) {
        if (gInstance == null) {
            gInstance = new FunctionManager();
        }
        return gInstance;
    }

    /**
     * Shows the pen icon on the bar, or takes it back when visible is false.
     */
    public void requestPen(Context context, BitmapDrawable icon, boolean visible) {
        mPenIcon = visible ? icon : null;
    }

    /**
     * @return the pen icon shown on the bar, or null.
     */
    public BitmapDrawable getPenIcon() {
        return mPenIcon;
    }
}
