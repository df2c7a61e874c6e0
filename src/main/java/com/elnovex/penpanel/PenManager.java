/*
 * Process-wide registry, created lazily by getInstance, that maps box names to PenPanel
 * implementations. Each per-box query first runs ensureCurrentPencilbox. That method reuses the
 * cached current panel when its name matches, and otherwise looks the name up, falling back to a
 * default panel chosen once in the constructor: PenPanelOld when PenUtilsOld reports valid, else
 * NullPenPanel. requestPen(Context, String, boolean) either delegates to PenUtilsOld or builds a
 * PenPickerView, manages the panel-click receiver and the shared icon, and informs
 * FunctionManager. Panels report pen changes through the shared callback as an ACTION_PEN_SELECT
 * broadcast.
 */
package com.elnovex.penpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.elnovex.util.FunctionManager;
import com.elnovex.util.PenUtilsOld;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.PenPickerView;

import java.util.HashMap;

public final class PenManager {
    public static final String ACTION_PENPANEL_CLICK = "com.elnovex.PENPANELCLICK";
    public static final String ACTION_PEN_SELECT = "com.elnovex.SWITCHPENFINISH";
    public static final int SELECTION_STATUS = 0x20;
    private static PenManager instance;
    private static BitmapDrawable mPenIcon;
    public static PenManager getInstance() {
        if (instance == null) {
            instance = new PenManager();
        }
        return instance;
    }

    /**
     * oldPenPanel is non-null exactly when it is also the default panel, and requestPen uses this
     * to choose the PenUtilsOld path.
     */
    PenManager() {
        if (PenUtilsOld.isValid()) {
            oldPenPanel = new PenPanelOld();
            defaultPanel = oldPenPanel;
        } else {
            defaultPanel = new NullPenPanel();
            oldPenPanel = null;
        }
    }

    private final HashMap<String, PenPanel> boxes = new HashMap<String, PenPanel>();
    private final PenPanelOld oldPenPanel;
    private final PenPanel defaultPanel;
    private PenPanel current;

    private boolean mRegistered = false;

    public PenPanel getPencilbox(String id) {
        ensureCurrentPencilbox(id);
        return current;
    }

    public void requestPen(Context context, PenPanel penPanel, boolean isRequested) {
        // Only hands the panel the shared callback; context and isRequested are not used, and the
        // panel is not stored in boxes.
        PenPanel.Callback cb = callback;
        penPanel.onAdded(this, cb);
    }

    public void requestPen(Context context, String boxName, boolean isRequested) {
        Bitmap tempbmp = null;
        if (oldPenPanel != null) {
            PenUtilsOld.requestPen(boxName, isRequested);
        } else if (context != null) {
            if (isRequested) {
                // The icon is static and decoded once, then shared by every box until a release
                // recycles it.
                if (mPenIcon == null) {
                    tempbmp = BitmapFactory.decodeResource(context.getResources(),
                            com.elnovex.epen.R.drawable.ic_sysbar_pen);
                    mPenIcon = new BitmapDrawable(context.getResources(), tempbmp);
                }
                // The receiver is registered once, however many requests with true come.
                if (!mRegistered) {
                    context.registerReceiver(defPenPanelChangedReceiver, penPanelIntentFilter);
                    mRegistered = true;
                }
                Log.d("TAG", "register receiver: " + defPenPanelChangedReceiver);

                // Replaces any panel already stored under this name and gives the new one the
                // callback.
                add(boxName, new PenPickerView(context, boxName));
            } else {
                if (mRegistered) {
                    context.unregisterReceiver(defPenPanelChangedReceiver);
                    mRegistered = false;
                }
                // Resolves the box being released so that its panel, or the default one if none is
                // stored, is hidden before the entry is removed.
                ensureCurrentPencilbox(boxName);
                if (current != null) {
                    current.hide(context);
                }
                if (mPenIcon != null) {
                    tempbmp = mPenIcon.getBitmap();
                    if (tempbmp != null) {
                        tempbmp.recycle();
                    }
                    mPenIcon = null;
                }
                boxes.remove(boxName);
                Log.d("requestPen", "set current = null");
                current = null;
            }

            Log.d("requestPen","package:"+boxName+", visible="+isRequested);
            FunctionManager functionManager = FunctionManager.getInstance(context);
            // On release mPenIcon was just cleared, so FunctionManager receives a null icon.
            functionManager.requestPen(context, mPenIcon, isRequested);

            // Reselects the current panel after the map has changed; after a release this falls
            // back to the default panel.
            ensureCurrentPencilbox(boxName);
        }
    }

    public int getPenCount(String boxName) {
        ensureCurrentPencilbox(boxName);
        // current is never null after ensureCurrentPencilbox, because the default panel fills any
        // gap.
        return current.getPenCount();
    }

    public PenPanel.Pen getPen(String boxName, int idx) {
        ensureCurrentPencilbox(boxName);
        return current.getPen(idx);
    }

    public PenPanel.Pen getCurrentPen(String boxName) {
        ensureCurrentPencilbox(boxName);
        return current.getCurrentPen();
    }

    public int getCurrentPenIndex(String boxName) {
        ensureCurrentPencilbox(boxName);
        return current.getCurrentPenIndex();
    }

    public void setCurrentPen(String boxName, int idx) {
        ensureCurrentPencilbox(boxName);
        current.setCurrentPen(idx);
    }

    public void setPen(String boxName, int idx, PenPanel.Pen pen) {
        ensureCurrentPencilbox(boxName);
        current.setPen(idx, pen);
    }

    public void setDefault(String boxName, int idx, PenPanel.Pen defPen) {
        ensureCurrentPencilbox(boxName);
        current.setDefault(idx, defPen);
    }

    public PenPanel.Pen[] getAllPen(String boxName) {
        ensureCurrentPencilbox(boxName);
        return current.getAll();
    }

    public static void sendPenChangedBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_PEN_SELECT));
    }

    public static void registerPenChangedReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ACTION_PEN_SELECT));
    }

    public static void unregisterPenChangedReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    public final IntentFilter penPanelIntentFilter = new IntentFilter(ACTION_PENPANEL_CLICK);
    public final BroadcastReceiver defPenPanelChangedReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // Forwards a panel click to whichever panel was last resolved, not to one picked from
            // the intent.
            if (intent.getAction().equals(ACTION_PENPANEL_CLICK)) {
                current.show(context, intent);
            }
        }
    };

    private void add(String boxName, PenPanel penPanel) {
        boxes.put(boxName, penPanel);
        penPanel.onAdded(this, callback);
    }

    private final PenPanel.Callback callback = new PenPanel.Callback() {
        @Override
        public void sendPenChanged(Context context, PenPanel.Pen pen) {
            sendPenChangedBroadcast(context);
        }
    };

    private void ensureCurrentPencilbox(String boxName) {
        // PenPanelOld always reports a null name and never matches, so each call re-resolves it
        // and re-sets its name below. That re-set is what makes its PenUtilsOld queries target the
        // requested box.
        if (current == null || !boxName.equals(current.getPenPanelName())) {
            current = boxes.get(boxName);
            if (current == null)
                current = defaultPanel;
        }
        if (current == oldPenPanel) {
            oldPenPanel.setPenPanelName(boxName);
        }
    }
}
