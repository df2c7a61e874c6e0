/*
 * Shows a pen settings panel as a floating window, with five pen buttons, a colour grid, a width
 * seek bar and a preview stroke. Each choice is stored in SharedPreferences named after the
 * panel's package name. The constructor inflates the layout, scales the size tables once and runs
 * initControl, which rebuilds every control from the stored values; the public setters write
 * preferences and then run initControl again. Picking a pen, colour or width redraws the preview
 * through initShowFont or initShowColor, which save the change and notify either the
 * OnPenChangedListener or the PenPanel callback. show and hide add and remove this view through
 * the WindowManager.
 */
package com.elnovex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnovex.epen.Libraries;
import com.elnovex.epen.R;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.penpanel.PenManager;
import com.elnovex.penpanel.PenPanel;
import com.elnovex.penpanel.PenPanelOld;
import com.elnovex.utils.latest.Log;

import java.io.ByteArrayOutputStream;

/**
 * Implements PenPanel over the five pen views in mViewPen; the selected view is mLastView, and
 * mNowPenIndex names its slot once setFirstPen or a pen click has run.
 */
public class PenPickerView extends LinearLayout implements PenPanel {
    /**
     * Sizes mViewPen; the per-index tables below (default colours, default widths, width ranges,
     * custom-colour counts) each hold five entries to match.
     */
    private static final int PEN_COUNT = 5;
    /**
     * Slot selected by setFirstPen when no "PenIndex" preference has been saved yet.
     */
    private static final int DEFAULT_PEN_INDEX = 1;
    /**
     * Default ARGB colour per pen index when the package name is not found in DRAW_PACKAGE; the
     * last entry has alpha 0x88, so it is semi-transparent.
     */
    private static final int[] WRITE_COLOR = new int[]{
            0xFF6E6E6E, 0xFF000000, 0xFF001E59, 0xFF991900, 0x88AAFF00
    };

    /**
     * Used instead of WRITE_COLOR when getDefaultColor finds the package name in DRAW_PACKAGE;
     * only the entry at index 2 differs from WRITE_COLOR.
     */
    private static final int[] DRAW_COLOR = new int[]{
            0xFF6E6E6E, 0xFF000000, 0xFF1677D9, 0xFF991900, 0x88AAFF00
    };

    private static final float[] WRITE_WIDTH = new float[]{
            1.0f, 2.0f, 2.0f, 8.0f, 30.0f
    };

    private static final float[] WRITE_WIDTH_B8G = new float[]{
            1.7f, 3.5f, 4.2f, 8.0f, 30.0f
    };

    private static final float[] DRAW_WIDTH = new float[]{
            1.0f, 2.0f, 3.0f, 8.0f, 30.0f
    };

    /**
     * Default widths, one per pen index. The constructor multiplies each by RATIO/10 (3), so 0.4
     * becomes 1.2. That gives the same tenths scale the width seek bar uses.
     */
    private final float[] DRAW_WIDTH_MM = new float[]{
            0.4f, 0.7f, 0.5f, 2.0f, 0.4f
    };
    /**
     * Searched with String.contains, so a package name matches when it appears anywhere in this
     * joined text, including as part of a single entry.
     */
    private static final String DRAW_PACKAGE = "com.elnovex.email,com.android.exchange,com.elnovex.enote.clipcom" +
            ".android.settings";

    private final Context mContext;
    /**
     * Pen buttons in slot order; the entries stay null until initPen looks them up in the inflated
     * layout.
     */
    private final PenImageView[] mViewPen = new PenImageView[PEN_COUNT];
    /**
     * Name of the SharedPreferences file that holds every stored value; it is also returned by
     * getPenPanelName and searched for in DRAW_PACKAGE.
     */
    private final String mPackageName;

    /**
     * getCurrentPenIndex and the colour and width getters of mPen read this view, so it must stay
     * in step with mNowPenIndex.
     */
    private PenImageView mLastView;
    private PenPanel.Callback mCallback;
    /**
     * Slot whose colours, width range and preview are on screen; setFirstPen reloads it from the
     * "PenIndex" preference on every initControl.
     */
    private int mNowPenIndex = 0;
    /**
     * Set only by setFirstPen from the selected slot; initFont passes it to initShowColor to paint
     * the first preview.
     */
    private int mNowPenColor = 0;
    /**
     * In seek-bar units (tenths scale, no density factor); initPenWidthSeekBar derives the
     * starting progress from it.
     */
    private float mNowPenWidth = 0;
    /**
     * Factor applied in place to penWidthRange (times 30) and, divided by 10, to DRAW_WIDTH_MM
     * (times 3). One seek-bar step then equals 0.1 width units.
     */
    private static final float RATIO = 30.0f;
    private ImageView mImageFont;
    /**
     * Outline of the preview strokes; initShowFont builds it and initShowColor reuses it to
     * repaint in a new colour.
     */
    private Path mPath;

    /**
     * Both are set by initView; show adds this view with whatever mLayoutParams holds at that
     * moment.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    private OnPenChangedListener mOnPenChangedListener;
    /**
     * initColorSize scales the colour cell sizes by this value, and mPen.getPenWidth multiplies
     * the stored width by it.
     */
    private float density;

    /**
     * Receives the slot, the ARGB colour and the width in seek-bar units, without the density
     * factor that mPen.getPenWidth applies.
     */
    public interface OnPenChangedListener {
        void onPenChanged(int penIndex, int color, float width);
    }

    /**
     * While a listener is set, initShowFont and initShowColor report to it instead of the PenPanel
     * callback; setting null sends reports to the callback again.
     */
    public void setOnPenChangedListener(OnPenChangedListener listener) {
        this.mOnPenChangedListener = listener;
    }

    /**
     * The size tables are instance fields scaled here in place, so initColorSize and both loops
     * must run exactly once and before initControl. The setters rerun initControl later without
     * rescaling, so the values stay correct.
     */
    @SuppressLint("InflateParams")
    public PenPickerView(Context context, String packageName) {
        super(context, null);
        mContext = context;
        mPackageName = packageName;
        Libraries.install(context);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's root parameters are not applied; the inflated
        // tree becomes this LinearLayout's only child.
        View view = inflater.inflate(R.layout.elnovex_penset, null, false);
        addView(view);
        initColorSize(context);
        // Turns each {min, max} into seek-bar units, for example pen 3's {1, 3} becomes {30, 90},
        // giving that pen a seek-bar max of 60.
        for(int i = 0; i< penWidthRange.length;i++) {
            for(int j = 0; j<penWidthRange[i].length; j++) {
                penWidthRange[i][j] = (penWidthRange[i][j] * RATIO);
            }
        }
        // Turns default widths into seek-bar units: 0.7 times 30 divided by 10 gives 2.1, the
        // default for slot 1.
        for(int i = 0; i< DRAW_WIDTH_MM.length; i++) {
            DRAW_WIDTH_MM[i] = (DRAW_WIDTH_MM[i] * RATIO/10f);
        }
        initControl();
    }

    /**
     * Converts the width and height columns of the five colour tables from dp to pixels, leaving
     * column 0, the colour, unchanged. The arrays are int, so the compound assignment truncates:
     * 42 at density 2.625 is 110.25 and 110 is stored. The loop bound is penColorPen's length;
     * each table has 12 rows.
     */
    private void initColorSize( Context context) {
        density = context.getResources().getDisplayMetrics().density;
        for(int i = 0; i< penColorPen.length; i++) {
            penColorPencil[i][1] *= density;
            penColorPencil[i][2] *= density;
            penColorPen[i][1] *= density;
            penColorPen[i][2] *= density;
            penColorOilpen[i][1] *= density;
            penColorOilpen[i][2] *= density;
            penColorWritingbrush[i][1] *= density;
            penColorWritingbrush[i][2] *= density;
            penColorWatercolorPen[i][1] *= density;
            penColorWatercolorPen[i][2] *= density;
        }
    }

    /**
     * The order matters. initPen fills mViewPen, which setFirstPen uses. initColor finds
     * mColorPanel before initAdapter fills it. initFont builds mPath in initShowFont before
     * initShowColor draws it. initView measures the panel only after its content exists.
     */
    private void initControl() {
        initPen();
        initColor();
        setFirstPen();
        initAdapter();
        initFont();
        initView(mContext);
    }

    /**
     * 初始化悬浮窗口参数
     */
    @SuppressLint("NewApi")
    private void initView(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The measured size becomes the fixed window width and height below, and also drives the
        // centring offsets.
        measure(width, height);

        // A TYPE_APPLICATION window without FLAG_NOT_FOCUSABLE can take key focus, which is how
        // dispatchKeyEvent receives keys; FLAG_WATCH_OUTSIDE_TOUCH lets the window be told about
        // touches outside its bounds.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(getMeasuredWidth(), getMeasuredHeight(),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, the x and y set below are offsets from the screen's top-left
        // corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.setTitle("PenPanel");
        params.windowAnimations = android.R.style.Animation_Dialog;

        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        mLayoutParams = params;

        // getRealSize gives the full display size, system bar areas included. The panel is centred
        // at the bottom: a 600 by 400 panel on a 1080 by 1920 display gets x = 240 and y = 1520.
        Point p = new Point();
        mWindowManager.getDefaultDisplay().getRealSize(p);
        mLayoutParams.x = (p.x - mLayoutParams.width) / 2;
        mLayoutParams.y = p.y - mLayoutParams.height;
    }

    /**
     * Returns true for every key event, so child views never receive keys. A down event passes
     * with no effect; the matching up event, or any other non-down action, hides the window, so a
     * back press closes the panel when it is released.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            hide(mContext);
        }
        return true;
    }


    /**
     * initPenWidthSeekBar may already redraw through its listener when setProgress changes the
     * bar; the two explicit calls then draw the preview with the current width and repaint it in
     * the saved colour.
     */
    private void initFont() {
        mImageFont = findViewById(R.id.ebenap_penset_font_show_image);
        initPenWidthSeekBar();
        initShowFont(mNowPenWidth);
        initShowColor(mNowPenColor);
    }

    int mButtonIndex = 0;
    // panel_color
    RelativeLayout mColorPanel;

    /**
     * Slots follow these layout ids in this order, and selectPen maps the same ids to their
     * drawables. Each call sets a fresh click listener on every button, replacing the previous
     * one.
     */
    private void initPen() {
        mViewPen[0] = findViewById(R.id.ebenap_penset_penname_pencil);
        mViewPen[1] = findViewById(R.id.ebenap_penset_penname_pen);
        mViewPen[2] = findViewById(R.id.ebenap_penset_penname_oilpen);
        mViewPen[3] = findViewById(R.id.ebenap_penset_penname_brush);
        mViewPen[4] = findViewById(R.id.ebenap_penset_penname_mark);

        for (int i = 0; i < PEN_COUNT; i++) {
            mViewPen[i].setPenIndex(i);
            mViewPen[i].setPenName(PenPanelOld.DEF_PEN_NAME[i]);
            // These values come from preferences keyed by pen name, but setFirstPen, which runs
            // next in initControl, overwrites both colour and width from the index-keyed entries.
            mViewPen[i].setPenColor(getIntPreference(mContext, mViewPen[i].getPenName(), getDefaultColor()[i]));
            mViewPen[i].setPenWidth(getFloatPreference(mContext, mViewPen[i].getPenName(), getDefaultWidth()[i]));

            mViewPen[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PenImageView penEx = (PenImageView) v;
                    // Clicking the already selected pen returns at once, so its colour grid and
                    // seek bar are not rebuilt.
                    if (mNowPenIndex == penEx.getPenIndex()) {
                        return;
                    }
                    // Switching pens resets the custom-colour count of the pen being left.
                    // mNowPenIndex must change before initAdapter and initPenWidthSeekBar, because
                    // both read it.
                    mCustomColorCount[mNowPenIndex] = 0;
                    mButtonIndex = 0;
                    mNowPenIndex = penEx.getPenIndex();
                    selectPen(mLastView, false);
                    selectPen(penEx, true);
                    mLastView = penEx;
                    initAdapter();
                    // mNowPenWidth must change before initPenWidthSeekBar, which derives the
                    // starting progress from it; initShowFont then redraws with the new slot's
                    // stroke tables, saves and notifies.
                    mNowPenWidth = penEx.getPenWidth();
                    initPenWidthSeekBar();
                    initShowFont(penEx.getPenWidth());
                }
            });
        }
    }

    /**
     * Only looks up the grid container; initAdapter clears and fills it.
     */
    private void initColor() {
        mColorPanel = findViewById(R.id.ebenap_penset_regulate_color_panel);

    }

    // seekBar_width
    SeekBar mWidthBar;


    /**
     * The bar's max is the slot's scaled max minus min. Example for pen 1: a range of about {9,
     * 27} gives max 18, and progress p maps to width (p + 9) / 10, from 0.9 to 2.7.
     */
    private void initPenWidthSeekBar() {
        mWidthBar = findViewById(R.id.ebenap_penset_seekbar_width);
        float sMax = penWidthRange[mNowPenIndex][1] - penWidthRange[mNowPenIndex][0];
        mWidthBar.setMax((int) sMax);

        // The padding depends on the host app from mContext.getPackageName(), not on mPackageName,
        // and is in raw pixels rather than dp.
        if ("com.elnovex.enote.calendar".equals(mContext.getPackageName())) {
            mWidthBar.setPadding(18, 0, 18, 0);
        } else if ("com.elnovex.email".equals(mContext.getPackageName())) {
            mWidthBar.setPadding(10, 0, 10, 0);
        } else if ("com.elnovex.enote.meeting".equals(mContext.getPackageName())) {
            mWidthBar.setPadding(18, 0, 18, 0);
        }

        // The listener is set before setProgress below, so an initial progress that changes the
        // bar also updates the pen width, the label and the preview.
        mWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts progress back to a width: progress 12 on pen 1 gives (12 + 9) / 10 =
                // 2.1. initShowFont then stores that width, saves it and notifies.
                float sWidth = (progress + penWidthRange[mNowPenIndex][0]) / 10f;
                mViewPen[mNowPenIndex].setPenWidth(sWidth);
                TextView widthText = findViewById(R.id.ebenap_penset_text_width);
                widthText.setText(String.valueOf(sWidth));
                Log.i("tjc", "~~~~width" + sWidth);
                initShowFont(sWidth);
            }
        });
        // Inverse of the conversion in onProgressChanged: width 2.1 on pen 1 gives 21 - 9 = 12.
        // The int cast truncates toward zero, and SeekBar clamps values outside 0 to max.
        mWidthBar.setProgress((int) (mNowPenWidth*10 - penWidthRange[mNowPenIndex][0]));
    }

    /**
     * Restores the selection from preferences. It reads "PenIndex" (default 1), loads each slot's
     * "PenColor"+i and "PenWidth"+i or the defaults, clears every highlight and then highlights
     * the chosen slot. mLastView, mNowPenColor and mNowPenWidth are taken from that slot for
     * initAdapter and initFont to use.
     */
    private void setFirstPen() {
        mNowPenIndex = getIntPreference(mContext, "PenIndex", DEFAULT_PEN_INDEX);

        for (int i = 0; i < PEN_COUNT; i++) {
            int colorInt = getIntPreference(mContext, "PenColor" + i, getDefaultColor()[i]);
            mViewPen[i].setPenColor(colorInt);
            float width = getFloatPreference(mContext, "PenWidth" + i, getDefaultWidth()[i]);
            mViewPen[i].setPenWidth(width);
            selectPen(mViewPen[i], false);
        }

        selectPen(mViewPen[mNowPenIndex], true);

        mLastView = mViewPen[mNowPenIndex];
        mNowPenColor = mLastView.getPenColor();
        mNowPenWidth = mLastView.getPenWidth();
        TextView widthText = findViewById(R.id.ebenap_penset_text_width);
        widthText.setText(String.valueOf(mNowPenWidth));
    }

    /**
     * Event coordinates are relative to this view, while getX and getY give its position in the
     * parent. A touch outside that box hides the window, and the event still goes on to the
     * default handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();
        if (x < getX() || x >= getX() + getWidth() || y < getY() || y >= getY() + getHeight()) {
            hide(mContext);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public int getCurrentPenIndex() {
        return mLastView.getPenIndex();
    }

    /**
     * Matches by pen name and falls back to slot 0 when no name matches, so an unknown pen is
     * reported as the first slot.
     */
    @Override
    public int indexOfPen(Pen pen) {
        int c = mViewPen.length;
        for (int i = 0; i < c; i++) {
            if (mViewPen[i].getPenName().equals(pen.getPenName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The same string also names the preferences file.
     */
    @Override
    public String getPenPanelName() {
        return mPackageName;
    }

    @Override
    public Pen getPen(int index) {
        // There is no bounds check, so index must be 0 to 4.
        return mViewPen[index];
    }

    @Override
    public Pen[] getAll() {
        // Returns the internal array itself, not a copy, so writes into it replace this panel's
        // pen views.
        return mViewPen;
    }

    @Override
    public boolean isCustomUi() {
        return false;
    }

    /**
     * Does nothing until onAdded has stored a callback; it passes the live mPen object, not a
     * snapshot of the values.
     */
    private void sendPenChanged() {
        if (mCallback != null) {
            mCallback.sendPenChanged(mContext, getCurrentPen());
        }
    }

    /**
     * Keeps only the callback, for sendPenChanged; the PenManager is not stored.
     */
    @Override
    public boolean onAdded(PenManager penManager, Callback callback) {
        mCallback = callback;
        return false;
    }

    /**
     * Ignores pens pushed from outside; the panel keeps its own stored state.
     */
    @Override
    public boolean onPenChanged(Context context, Pen pen) {
        return false;
    }

    /**
     * Switches to a slot using its stored colour and width, or the defaults, then saves and
     * rebuilds through the three-argument overload.
     */
    @Override
    public void setCurrentPen(int index) {
        int c = getIntPreference(mContext, "PenColor" + index, getDefaultColor()[index]);
        float w = getFloatPreference(mContext, "PenWidth" + index, getDefaultWidth()[index]);
        setCurrentPen(index, c, w);
    }

    /**
     * For the selected slot, a full rebuild through setCurrentPen redraws the preview. Any other
     * slot only gets its preferences and button values updated, because nothing about it is on
     * screen.
     */
    @Override
    public void setPen(int index, Pen pen) {
        if (index == mNowPenIndex) {
            setCurrentPen(index, pen.getPenColor(), pen.getPenWidth());
        } else {
            setIntPreference(mContext, "PenColor" + index, pen.getPenColor());
            setFloatPreference(mContext, "PenWidth" + index, pen.getPenWidth());
            mViewPen[index].setPenColor(pen.getPenColor());
            mViewPen[index].setPenWidth(pen.getPenWidth());
        }
    }

    /**
     * Applies the supplied pen only where no choice has been stored yet: when no "PenColor"+index
     * entry exists, or, for slot 1 alone, when its stored colour and width still equal the
     * defaults. Any other slot with a stored colour keeps it.
     */
    @Override
    public void setDefault(int index, Pen pen) {
        SharedPreferences settings = mContext.getSharedPreferences(mPackageName, Context.MODE_PRIVATE);
        if (!settings.contains("PenColor" + index)) {
            setPen(index, pen);
        } else if (index == 1) {
            int dc = getDefaultColor()[1];
            int c = getIntPreference(mContext, "PenColor" + index, dc);
            float dw = getDefaultWidth()[1];
            float w = getFloatPreference(mContext, "PenWidth" + index, dw);

            // Exact float comparison: a width saved from the default 2.1 reads back equal and is
            // replaced, while any other width keeps the stored pen.
            if (dc == c && dw == w) {
                setPen(index, pen);
            }
        }
    }

    /**
     * getParent serves as the shown flag, so repeated show calls add the window only once.
     */
    @Override
    public void show(Context context, Intent intent) {
        if (getParent() == null) {
            mWindowManager.addView(this, mLayoutParams);
        }
    }

    /**
     * A hidden panel has no parent, so hide then does nothing.
     */
    @Override
    public void hide(Context context) {
        if (getParent() != null) {
            mWindowManager.removeView(this);
        }
    }

    /**
     * Live view of the selected pen: each getter reads the current fields, so callers see later
     * changes. The width is returned in pixels, so 2.1 at density 2 gives 4.2. The name comes
     * through mNowPenIndex and the rest through mLastView, which agree after setFirstPen or a pen
     * click.
     */
    private final Pen mPen = new Pen() {

        @Override
        public float getPenWidth() {
            return mLastView.getPenWidth() * density;
        }

        @Override
        public String getPenName() {
            return mViewPen[mNowPenIndex].getPenName();
        }

        @Override
        public int getPenColor() {
            return mLastView.getPenColor();
        }
    };
    /**
     * Colour grid cells, rebuilt by initAdapter; the colour click handler walks all of them to
     * clear the highlight.
     */
    View[] mViewRecColor;
    View[] mViewCustomColor;

    @Override
    public Pen getCurrentPen() {
        return mPen;
    }

    @Override
    public int getPenCount() {
        return mViewPen.length;
    }


    /**
     * Stores one slot's colour and width (seek-bar units) without changing which slot is selected,
     * then rebuilds so that a change to the selected slot shows at once.
     */
    public void setSinglePen(int penIndex, int color, float width){
        setIntPreference(mContext, "PenColor" + penIndex, color);
        setFloatPreference(mContext, "PenWidth" + penIndex, width);
        initControl();
    }

    /**
     * Selects penIndex with the given colour and width in seek-bar units, saving both before the
     * rebuild reloads them.
     */
    public void setCurrentPen(int penIndex, int color, float width) {
        // mNowPenIndex is set first so that saveChange writes under the new index.
        mNowPenIndex = penIndex;
        saveChange(color, width);
        initControl();
    }

    /**
     * Each slot is written in its own try. An array shorter than five logs an exception for each
     * missing index and leaves those stored values alone; when color is too short at i, the width
     * for i is not written either.
     */
    public void setAllPen(int[] color, float[] width) {
        for (int i = 0; i < mViewPen.length; i++) {
            try {
                setIntPreference(mContext, "PenColor" + i, color[i]);
                setFloatPreference(mContext, "PenWidth" + i, width[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initControl();
    }

    /**
     * Fills caller-owned arrays with the stored or default values. Indices past the end of a short
     * array are logged and skipped.
     */
    public void getAllPen(int[] colorArray, float[] widthArray) {
        for (int i = 0; i < mViewPen.length; i++) {
            try {
                colorArray[i] = getIntPreference(mContext, "PenColor" + i, getDefaultColor()[i]);
                widthArray[i] = getFloatPreference(mContext, "PenWidth" + i, getDefaultWidth()[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    int[] mCustomColorCount = new int[]{
            0, 0, 0, 0, 0
    };

    /**
     * Rebuilds the colour grid for mNowPenIndex from that slot's table of {colour, width, height}
     * rows and highlights the cell whose colour equals the selected pen's.
     */
    @SuppressLint("InflateParams")
    private void initAdapter() {
        int[][] color = null;
        mCustomColorCount[mNowPenIndex] = 0;
        switch (mNowPenIndex) {
            case 0:
                color = penColorPencil;
                break;
            case 1:
                color = penColorPen;
                break;
            case 2:
                color = penColorOilpen;
                break;
            case 3:
                color = penColorWritingbrush;
                break;
            case 4:
                color = penColorWatercolorPen;
                break;
        }
        mColorPanel.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mViewRecColor = new View[color.length];

        // Each table has 12 rows, so row is 2 and the grid is two rows of six, cell j*6+i taking
        // row j*6+i of the table.
        int row = color.length <= 6 ? 1 : 2;
        // Gap between cells: 5 dp converted to pixels and truncated, for example 13 at density
        // 2.75.
        int space = (int)(5f * density);
        for (int j = 0; j < row; j++) {
            for (int i = 0; (i < 6 && i != color.length); i++) {
                mViewRecColor[j * 6 + i] = inflater.inflate(R.layout.elnovex_penset_gridview_item,
                        null);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        color[i][1], color[i][2]);
                // At density 1 (cells 42 wide and high, space 5), i = 2 gives leftMargin 5*3 +
                // 42*2 + 2*2 = 103, and row j = 1 gives topMargin 5 + 42 + 5 = 52. Sizes come from
                // row i, which equals row j*6+i because every row has the same size.
                params.leftMargin = i==0?space:space * (i + 1) + color[i-1][1]*i+2*i;
                params.topMargin =space + color[i][2] * j + j*space;


                // The cell background forces alpha to 0xff, so the 0x88 colours still look opaque,
                // while the button keeps the real colour for matching and selection.
                mViewRecColor[j * 6 + i].setBackgroundColor(color[j * 6 + i][0]|0xff000000);
                PenImageView image = mViewRecColor[j * 6 + i]
                        .findViewById(R.id.ebenap_penset_color_choose_item);
                image.setLayoutParams(new RelativeLayout.LayoutParams(color[i][1], color[i][2]));

                image.setPenColor(color[j * 6 + i][0]);
                // Exact ARGB match, so the highlight appears only when the pen's stored colour is
                // one of this table's entries.
                if (image.getPenColor() == mViewPen[mNowPenIndex].getPenColor()) {
                    image.setBackgroundResource(R.drawable.ebenap_penset_color_press);
                } else {
                    image.setBackgroundResource(R.drawable.ebenap_penset_color_normal);
                }

                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears every cell's highlight before marking the clicked one, so only
                        // one cell looks pressed; initShowColor then repaints, saves and notifies.
                        for (int t = 0; t < mViewRecColor.length; t++) {
                            PenImageView image = mViewRecColor[t]
                                    .findViewById(R.id.ebenap_penset_color_choose_item);
                            image.setBackgroundResource(R.drawable.ebenap_penset_color_normal);

                        }

                        PenImageView penColorEx = (PenImageView) v;
                        penColorEx.setBackgroundResource(R.drawable.ebenap_penset_color_press);
                        initShowColor(penColorEx.getPenColor());
                    }
                });
                mColorPanel.addView(mViewRecColor[j * 6 + i], params);

            }
        }

    }

    int transtrProsse = 255;

    /**
     * Draws a sample of the selected pen at strokeWidth into a 135 by 135 bitmap from four
     * strokes, each outlined by getPath from the slot's point and press tables. Slot 0 uses the
     * mCio tables, 1 the mOilPen, 2 the mPen, 3 the mMao and 4 the mMark tables. It then stores
     * the width on the pen, saves it and reports it.
     */
    private void initShowFont(float strokeWidth) {
        Bitmap sImage = Bitmap.createBitmap(135, 135, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sImage);
        Paint paint = new Paint();
        canvas.setBitmap(sImage);

        // A new path on each call; it replaces the one that initShowColor reuses.
        mPath = new Path();
        mPath.setFillType(Path.FillType.WINDING);

        switch (mNowPenIndex) {
            case 0:
                mPath.addPath(getPath(mCioPenPathPoint1, mCioPenPathPress1, strokeWidth));
                mPath.addPath(getPath(mCioPenPathPoint2, mCioPenPathPress2, strokeWidth));
                mPath.addPath(getPath(mCioPenPathPoint3, mCioPenPathPress3, strokeWidth));
                mPath.addPath(getPath(mCioPenPathPoint4, mCioPenPathPress4, strokeWidth));
                break;
            case 1:
                mPath.addPath(getPath(mOilPenPathPoint1, mOilPenPathPress1, strokeWidth));
                mPath.addPath(getPath(mOilPenPathPoint2, mOilPenPathPress2, strokeWidth));
                mPath.addPath(getPath(mOilPenPathPoint3, mOilPenPathPress3, strokeWidth));
                mPath.addPath(getPath(mOilPenPathPoint4, mOilPenPathPress4, strokeWidth));
                break;
            case 2:
                mPath.addPath(getPath(mPenPathPoint1, mPenPathPress1, strokeWidth));
                mPath.addPath(getPath(mPenPathPoint2, mPenPathPress2, strokeWidth));
                mPath.addPath(getPath(mPenPathPoint3, mPenPathPress3, strokeWidth));
                mPath.addPath(getPath(mPenPathPoint4, mPenPathPress4, strokeWidth));
                break;
            case 3:
                mPath.addPath(getPath(mMaoPenPathPoint1, mMaoPenPathPress1, strokeWidth));
                mPath.addPath(getPath(mMaoPenPathPoint2, mMaoPenPathPress2, strokeWidth));
                mPath.addPath(getPath(mMaoPenPathPoint3, mMaoPenPathPress3, strokeWidth));
                mPath.addPath(getPath(mMaoPenPathPoint4, mMaoPenPathPress4, strokeWidth));
                break;
            case 4:
                mPath.addPath(getPath(mMarkPenPathPoint1, mMarkPenPathPress1, strokeWidth));
                mPath.addPath(getPath(mMarkPenPathPoint2, mMarkPenPathPress2, strokeWidth));
                mPath.addPath(getPath(mMarkPenPathPoint3, mMarkPenPathPress3, strokeWidth));
                mPath.addPath(getPath(mMarkPenPathPoint4, mMarkPenPathPress4, strokeWidth));
                break;

        }
        // Fills the outlines in the pen's current colour; the draw filter adds antialiasing and
        // bitmap filtering.
        paint.setColor(mViewPen[mNowPenIndex].getPenColor());
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawPath(mPath, paint);
        mImageFont.setImageResource(android.R.color.white);

        // The PNG round trip gives the ImageView a separate bitmap, because sImage is recycled
        // once the change has been saved.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        sImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] data = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        mImageFont.setImageBitmap(bitmap);
        // The width is set before saveChange so that the saved width is the one just drawn.
        mViewPen[mNowPenIndex].setPenWidth(strokeWidth);
        saveChange(mViewPen[mNowPenIndex].getPenColor(), mViewPen[mNowPenIndex].getPenWidth());
        sImage.recycle();

        // Only one receiver is told about the change: the listener if one is set, otherwise the
        // PenPanel callback.
        if(mOnPenChangedListener!=null){
            mOnPenChangedListener.onPenChanged(mNowPenIndex, mViewPen[mNowPenIndex].getPenColor(), strokeWidth);
        }else{
        sendPenChanged();
        }
    }

    /**
     * StrokesFactory is used through a single instance whose width is set before each outline, so
     * setWidth must come immediately before getOutline. The tables line up one pressure value per
     * x,y pair, for example 13 pairs in mPenPathPoint1 and 13 values in mPenPathPress1.
     */
    private Path getPath(float[] points, float[] press, float strokeWidth) {
        StrokesFactory sf = StrokesFactory.getInstance();
        sf.setWidth(strokeWidth);
        Path path = sf.getOutline(points, press, null);
        path.setFillType(Path.FillType.WINDING);
        return path;
    }

    /**
     * 显示特定颜色
     *
     * @param colorInt 颜色
     */
    private void initShowColor(int colorInt) {

        // Repaints the existing mPath in colorInt without rebuilding outlines, so initShowFont
        // must already have built mPath.
        Bitmap sImage = Bitmap.createBitmap(135, 135, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sImage);
        Paint sPaint = new Paint();
        sPaint.setColor(colorInt);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        canvas.drawPath(mPath, sPaint);
        mImageFont.setImageResource(android.R.color.white);

        // The same PNG copy as in initShowFont, because sImage is recycled below.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        sImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] data = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        mImageFont.setImageBitmap(bitmap);

        // The colour is stored after drawing, and saveChange writes it together with the pen's
        // unchanged width.
        mViewPen[mNowPenIndex].setPenColor(colorInt);
        saveChange(mViewPen[mNowPenIndex].getPenColor(), mViewPen[mNowPenIndex].getPenWidth());
        sImage.recycle();

        if(mOnPenChangedListener!=null){
            mOnPenChangedListener.onPenChanged(mNowPenIndex, colorInt, mViewPen[mNowPenIndex].getPenWidth());
        }else{
        sendPenChanged();
        }
    }

    /**
     * Swaps between the on and off drawables by view id, and a view with any other id is left
     * unchanged. The cast requires every pen button to be an ImageView.
     */
    private void selectPen(View view, boolean selected) {
        final ImageView pen = (ImageView) view;
        final int id = pen.getId();
        if (id == R.id.ebenap_penset_penname_pencil) {
            pen.setImageResource(selected ? R.drawable.ebenap_penset_pencil : R.drawable.ebenap_penset_pencil_off);
        } else if (id == R.id.ebenap_penset_penname_pen) {
            pen.setImageResource(selected ? R.drawable.ebenap_penset_pen : R.drawable.ebenap_penset_pen_off);
        } else if (id == R.id.ebenap_penset_penname_brush) {
            pen.setImageResource(selected ? R.drawable.ebenap_penset_brush : R.drawable.ebenap_penset_brush_off);
        } else if (id == R.id.ebenap_penset_penname_mark) {
            pen.setImageResource(selected ? R.drawable.ebenap_penset_mark : R.drawable.ebenap_penset_mark_off);
        } else if (id == R.id.ebenap_penset_penname_oilpen) {
            pen.setImageResource(selected ? R.drawable.ebenap_penset_oilpen : R.drawable.ebenap_penset_oilpen_off);
        }
    }


    /**
     * 添加自定义颜色
     */

    public void saveCustomColor() {
        // Records the selected pen's colour as a custom colour in the slot's five preference
        // entries "Pen<index>CustomColor<0..4>", where a stored 0 counts as an empty entry.
        int[][] color = null;
        boolean sNew = true;
        switch (mNowPenIndex) {
            case 0:
                color = penColorPencil;
                break;
            case 1:
                color = penColorOilpen;
                break;
            case 2:
                color = penColorPen;
                break;
            case 3:
                color = penColorWritingbrush;
                break;
            case 4:
                color = penColorWatercolorPen;
                break;
        }

        // A colour already offered by the slot's table is not stored again.
        for (int i = 0; i < color.length; i++) {
            if (mViewPen[mNowPenIndex].getPenColor() == color[i][0]) {
                sNew = false;
                break;
            }
        }

        // Nor is a colour already held in one of the five custom entries.
        for (int i = 0; i < 5; i++) {
            if (mViewPen[mNowPenIndex].getPenColor() == getIntPreference(mContext,
                    "Pen" + mNowPenIndex + "CustomColor" + i, 0)) {
                sNew = false;
                break;
            }
        }

        // The scan stops at the first empty entry, so new colours fill entries in order from 0.
        if (sNew) {
            int[] sReadColor = new int[5];
            boolean sFull = true;
            int i = 0;
            for (i = 0; i < 5; i++) {
                sReadColor[i] = getIntPreference(mContext, "Pen" + mNowPenIndex + "CustomColor" + i, 0);
                if (sReadColor[i] == 0) {
                    sFull = false;
                    break;
                }
            }
            if (!sFull) {
                setIntPreference(mContext, "Pen" + mNowPenIndex + "CustomColor" + i, mViewPen[mNowPenIndex].getPenColor());
            } else {
                // When all five are used, entries 1 to 4 shift down to 0 to 3 and the new colour
                // goes into entry 4 (i ends the loop at 4). For example A,B,C,D,E plus F gives
                // B,C,D,E,F.
                for (i = 0; i < 4; i++) {
                    sReadColor[i] = sReadColor[i + 1];
                    setIntPreference(mContext, "Pen" + mNowPenIndex + "CustomColor" + i, sReadColor[i]);
                }
                setIntPreference(mContext, "Pen" + mNowPenIndex + "CustomColor" + i, mViewPen[mNowPenIndex].getPenColor());
            }
            initAdapter();
        }

    }

    /**
     * Writes both the unsuffixed keys (the last used pen overall) and the per-index keys, so that
     * setFirstPen and setCurrentPen can restore either one.
     */
    private void saveChange(int color, float width) {
        setIntPreference(mContext, "PenColor", color);
        setFloatPreference(mContext, "PenWidth", width);
        setIntPreference(mContext, "PenIndex", mNowPenIndex);

        setIntPreference(mContext, "PenColor" + mNowPenIndex, color);
        setFloatPreference(mContext, "PenWidth" + mNowPenIndex, width);
    }

    /**
     * Opens the package-named preferences and commits one value at a time; commit writes
     * synchronously, so saveChange performs five writes, and the boolean result is ignored.
     */
    private void setIntPreference(Context context, String name, int value) {
        SharedPreferences settings = context.getSharedPreferences(mPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    private void setFloatPreference(Context context, String name, float value) {
        SharedPreferences settings = context.getSharedPreferences(mPackageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(name, value);
        editor.commit();
    }

    private int getColor(int penIndex) {
        return getIntPreference(mContext, "PenColor" + penIndex, getDefaultColor()[penIndex]);
    }

    /**
     * SharedPreferences throws ClassCastException when a key was stored with another type, so int
     * and float keys must stay distinct.
     */
    private int getIntPreference(Context context, String name, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(mPackageName, Context.MODE_PRIVATE);
        return settings.getInt(name, defaultValue);
    }

    private float getFloatPreference(Context context, String name, float defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(mPackageName, Context.MODE_PRIVATE);
        return settings.getFloat(name, defaultValue);
    }

    /**
     * Only the default colours depend on the package name; the default widths are the same for
     * every panel.
     */
    private int[] getDefaultColor() {
        if (DRAW_PACKAGE.contains(mPackageName)) {
            return DRAW_COLOR;
        }

        return WRITE_COLOR;
    }

    /**
     * Returns the scaled array itself, so callers share the values the constructor scaled.
     */
    private float[] getDefaultWidth() {
        return DRAW_WIDTH_MM;
    }

    /*
     * ------------------------------------------------------------------------
     *                                  数  据
     * ------------------------------------------------------------------------
     */
    private final int[][] penColorPencil = new int[][]{{0xff000000, 42, 42},{0xff6e6e6e, 42, 42},{0xfff6f6f6, 42, 42},{0xff1677d9, 42, 42}, {0xff001e59, 42, 42},
            {0xff5a2680, 42, 42}, {0xff991900, 42, 42}, {0xffcc4400, 42, 42}, {0xffe6a117, 42, 42}, {0xffffff00, 42, 42}, {0xffaaff00, 42, 42},
            {0xff00994d, 42, 42}};
    /**
     * Rows are {ARGB colour, cell width, cell height}; initColorSize turns the 42 dp sizes into
     * pixels, and initAdapter lays the rows out in order.
     */
    private final int[][] penColorOilpen = new int[][]{{0xff000000, 42, 42},{0xff6e6e6e, 42, 42},{0xfff6f6f6, 42, 42},{0xff1677d9, 42, 42}, {0xff001e59, 42, 42},
            {0xff5a2680, 42, 42}, {0xff991900, 42, 42}, {0xffcc4400, 42, 42}, {0xffe6a117, 42, 42}, {0xffffff00, 42, 42}, {0xffaaff00, 42, 42},
            {0xff00994d, 42, 42}};
    private final int[][] penColorPen = new int[][]{{0xff000000, 42, 42},{0xff6e6e6e, 42, 42},{0xfff6f6f6, 42, 42},{0xff1677d9, 42, 42}, {0xff001e59, 42, 42},
            {0xff5a2680, 42, 42}, {0xff991900, 42, 42}, {0xffcc4400, 42, 42}, {0xffe6a117, 42, 42}, {0xffffff00, 42, 42}, {0xffaaff00, 42, 42},
            {0xff00994d, 42, 42}};
    private final int[][] penColorWritingbrush = new int[][]{{0xff000000, 42, 42},{0xff6e6e6e, 42, 42},{0xfff6f6f6, 42, 42},{0xff1677d9, 42, 42}, {0xff001e59, 42, 42},
            {0xff5a2680, 42, 42}, {0xff991900, 42, 42}, {0xffcc4400, 42, 42}, {0xffe6a117, 42, 42}, {0xffffff00, 42, 42}, {0xffaaff00, 42, 42},
            {0xff00994d, 42, 42}};
    /**
     * The same colours as the other tables but with alpha 0x88; the grid cell shows them opaque,
     * while the pen keeps the translucent value.
     */
    private final int[][] penColorWatercolorPen = new int[][]{  {0x88000000, 42, 42}, {0x886e6e6e, 42, 42},{0x88f6f6f6, 42, 42},{0x881677d9, 42, 42},{0x88001e59, 42, 42},
            {0x885a2680, 42, 42},{0x88991900, 42, 42},{0x88cc4400, 42, 42},{0x88e6a117, 42, 42},{0x88ffff00, 42, 42}, {0x88aaff00, 42, 42},
            {0x8800994d, 42, 42}};
    /**
     * Width limits {min, max} per pen index, scaled in place by RATIO. Seek bar progress is an
     * offset from min.
     */
    private final float[][] penWidthRange = { { 0.3f, 1f }, { 0.3f, 0.9f }, { 0.2f, 1.2f }, { 1f, 3f },
            { 0.2f, 8f } };
    //path数组
    float[] mPenPathPoint1 = {64.5f, 24.875f, 66f, 24.75f, 67.3125f, 24.5625f, 68.4375f, 24.5f, 69.9375f,
            24f, 71.0625f, 24f, 72.4375f, 23.75f, 73.4375f, 23.875f, 74.4375f, 24f,
            75.75f, 24.375f, 77.125f, 25.5f,76.4375f, 26.8125f, 75.25f, 28.1875f};
    /**
     * Pressure per point between 0 and 1, matched one to one with the x,y pairs above; this pair
     * is the first of four strokes drawn for slot 2.
     */
    float[] mPenPathPress1 = {0.0546875f, 0.3359375f, 0.59375f, 0.68359375f, 0.76953125f, 0.84375f, 0.89453125f, 0.921875f,
            0.9453125f, 0.94921875f, 0.921875f, 0.375f, 0.00390625f};
    float[] mPenPathPoint2 = {60.25f, 42.9375f, 59.6875f, 44.1875f, 61.75f, 42.875f, 63.625f, 42.3125f, 65.375f, 41.4375f, 67.375f, 40.9375f, 68.875f, 40.4375f, 70.3125f, 40.3125f, 71.5625f, 40.375f, 73.1875f, 42.0625f, 73.5625f, 43.75f, 73.6875f, 46.25f, 73.625f,
            49.375f, 73.625f, 53.3125f, 73.5625f, 58.125f, 73.4375f, 63.8125f, 73.5f,69.9375f,73.5625f, 76.4375f, 73.75f, 83.0625f, 74f, 89.375f, 74.1875f, 95.25f, 74.3125f, 100.4375f,74.375f, 104.75f, 74.375f, 108f, 74.25f, 110.3125f, 73.875f, 111.5625f, 72.4375f, 111.8125f,
            71.25f, 110.9375f, 68f, 107.3125f, 62.875f, 102f, 59.75f, 99.1875f, 56.4375f, 96f, 53.0625f, 92.5625f};
    float[] mPenPathPress2 = {0.06640625f, 0.30859375f, 0.578125f, 0.64453125f, 0.68359375f, 0.7109375f, 0.73828125f, 0.75390625f, 0.78125f, 0.81250f, 0.828125f, 0.83203125f, 0.83984375f, 0.83984375f, 0.83984375f, 0.83203125f, 0.81250f,
            0.79296875f, 0.76953125f, 0.75390625f, 0.734375f, 0.71875f, 0.703125f, 0.6953125f, 0.6953125f, 0.6953125f, 0.69921875f, 0.703125f, 0.703125f, 0.578125f, 0.42578125f, 0.171875f, 0.00390625f};
    float[] mPenPathPoint3 = {34.375f, 76.25f, 36.5f, 73.5625f, 40.6875f, 70.625f, 43.25f, 69.25f, 46.0625f, 67.6875f, 48.875f, 66.3125f, 51.5f, 65.125f, 55.5625f, 63.875f, 56.5f, 67.125f, 53.875f, 71.3125f, 52.0625f, 74.125f, 50f, 77.3125f, 48f,
            80.8125f, 46f, 84.3125f, 44.1875f, 87.6875f, 42.625f, 90.8125f, 41.4375f, 93.4375f, 40.5625f,96.25f ,44.875f, 91.3125f};
    float[] mPenPathPress3 = {0.44921875f, 0.5703125f, 0.7421875f, 0.80078125f, 0.83984375f, 0.859375f, 0.875f, 0.875f, 0.86328125f, 0.84375f, 0.83203125f, 0.83984375f, 0.83203125f,
            0.83984375f, 0.83984375f, 0.83984375f, 0.83984375f, 0.78125f, 0.00390625f};
    float[] mPenPathPoint4 = {90.75f, 56.4375f,91.4375f, 57.6875f, 90.625f, 59.1875f, 88.375f, 60.6875f, 86.8125f, 61.5f,84.875f, 62.625f, 83f, 63.875f, 81f, 65.3125f,
            78.9375f, 66.9375f,76.875f, 68.6875f, 75.125f, 70.25f, 73.625f, 71.75f, 72.5f, 73.0625f, 71.625f, 74.0625f, 73.375f, 75.1875f, 74.875f,75.625f, 76.9375f, 76.3125f, 79.625f,
            76.9375f, 82.875f, 77.75f, 86.9375f, 78.5f, 91.5f, 79.1875f, 96.875f, 79.6875f, 102.5625f, 80f, 108.3125f, 79.9375f, 114.8125f,
            79.3125f, 120.875f, 78.6875f, 126.8125f, 77.5f, 132.5f, 76.125f};
    float[] mPenPathPress4 = {0.20703125f, 0.4765625f, 0.69921875f, 0.828125f, 0.87109375f, 0.90234375f, 0.921875f, 0.93359375f, 0.9453125f, 0.94921875f, 0.95703125f,
            0.9609375f, 0.9609375f, 0.96484375f, 0.984375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f,
            0.99609375f, 0.99609375f, 0.99609375f, 0.98828125f, 0.8359375f, 0.52734375f, 0.21875f, 0.00390625f};
    //path数组
    float[] mCioPenPathPoint1 = {63f, 21.375f, 64.4375f, 21.125f, 66.6875f, 20.75f, 68.3125f, 21f, 69.75f, 20.9375f, 71.375f, 21.3125f, 72.8125f, 21.4375f,
            74.0625f, 21.75f, 75.125f, 22f, 76.6875f, 22.75f, 77.3125f, 24.8125f, 76.625f, 25.875f, 75f, 27.3125f};
    /**
     * Pressure for the first of the four strokes that initShowFont draws for slot 0.
     */
    float[] mCioPenPathPress1 = {0.17578125f, 0.42578125f, 0.66796875f, 0.75f, 0.8203125f, 0.8515625f, 0.8828125f, 0.8984375f, 0.91015625f, 0.9140625f, 0.8359375f, 0.4375f, 0.00390625f};
    float[] mCioPenPathPoint2 = {60.0625f, 43.9375f, 61.6875f, 43.5625f, 63f, 43.0625f,64.5625f, 42.25f, 66.5f, 41.9375f, 68.25f, 41.625f,69.875f,
            41.6875f, 71.25f,42f, 72.25f, 42.875f, 73f, 44.125f, 73.4375f, 45.9375f, 73.625f, 48.375f, 73.625f, 51.5625f, 73.625f,
            55.5625f, 73.5625f, 60.3125f, 73.4375f, 65.6875f, 73.375f, 71.4375f, 73.4375f, 77.1875f, 73.5625f,82.9375f, 73.75f,88.0625f,73.875f, 92.75f, 74f, 96.5f,74f, 99.5f, 74.0625f, 101.5f,
            73.9375f, 102.875f, 73f, 104f, 70.75f, 103.375f, 66.8125f, 101.25f, 64.25f, 99.8125f, 61.4375f, 98.0625f, 58.375f, 96f};
    float[] mCioPenPathPress2 = {0.125f, 0.375f, 0.609375f, 0.6484375f, 0.6640625f, 0.67578125f, 0.68359375f, 0.69140625f, 0.7109375f, 0.7265625f, 0.73828125f, 0.74609375f, 0.75f,
            0.75390625f, 0.7578125f, 0.7578125f, 0.7578125f, 0.75390625f, 0.74609375f, 0.74609375f, 0.74609375f, 0.74609375f, 0.7421875f, 0.7421875f,
            0.74609375f, 0.7421875f, 0.6953125f, 0.53125f, 0.34375f, 0.078125f, 0.00390625f};
    float[] mCioPenPathPoint3 = {38.625f, 78.625f, 38.125f, 75.8125f, 39.9375f, 73.1875f, 43.5f, 70.1875f, 48.25f, 66.5625f, 50.8125f, 64.8125f, 55.5f, 61.625f,
            58.8125f, 60f, 59.6875f, 63.5f, 57.8125f, 68.25f, 56.375f, 71f, 54.75f, 74.25f, 53.0625f, 77.5f, 51.3125f, 80.875f,
            49.5f, 84.0625f, 47.875f, 87.0625f, 46.3125f, 89.8125f, 43.875f, 94.125f, 47.0625f, 91f, 49.375f, 88.125f,
            52.0625f, 84.875f};
    float[] mCioPenPathPress3 = {0.21484375f, 0.43359375f, 0.71875f, 0.859375f, 0.94140625f, 0.96484375f, 0.9765625f, 0.96484375f, 0.91796875f, 0.9296875f, 0.94140625f, 0.953125f, 0.96484375f,
            0.9765625f, 0.984375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.4765625f, 0.1875f, 0.00390625f};
    float[] mCioPenPathPoint4 = {83.6875f, 57.5f, 87.625f, 56.0625f, 89.4375f, 56.25f, 88.625f, 58.1875f, 86.3125f, 60.125f, 84.625f, 61.375f, 82.8125f, 62.875f,
            80.9375f, 64.5f, 78.9375f, 66.25f, 76.8125f, 68f, 74.8125f, 69.75f, 72.9375f, 71.375f, 71.1875f, 72.875f, 69.875f, 74.0625f, 68.625f, 75.0625f, 67.0625f, 76.125f, 68.1875f,
            75.625f, 70.3125f, 75.0625f, 71.5f, 74.875f, 72.9375f, 74.8125f, 74.6875f, 74.875f, 76.5625f, 75.1875f, 78.875f, 75.875f, 81.375f, 76.75f, 84.4375f, 77.625f, 87.6875f, 78.6875f, 91.875f, 79.625f, 96.375f, 80.375f, 101.25f,
            80.8125f, 106.375f, 80.6875f, 111.5625f, 80.25f, 117.0625f, 78.875f, 122.25f, 77.5f, 127.375f, 75.8125f, 131.875f, 73.9375f};
    float[] mCioPenPathPress4 = {0.23828125f, 0.484375f, 0.68359375f, 0.8515625f, 0.91796875f, 0.9453125f, 0.9609375f, 0.9765625f, 0.984375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f,
            0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f,  0.99609375f, 0.99609375f,  0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f,
            0.99609375f,  0.99609375f,  0.99609375f,  0.99609375f,  0.99609375f, 0.99609375f, 0.9609375f, 0.67578125f, 0.36328125f, 0.05078125f, 0.00390625f};
    //path数组
    float[] mOilPenPathPoint1 = {59f, 25.4375f, 59.375f, 23.3125f, 61.5625f, 22.25f, 63.1875f, 22.1875f, 65f, 21.6875f,66.9375f, 21.75f, 68.625f, 21.6875f,
            70.125f, 21.9375f, 71.6875f, 22.125f, 73.0625f, 22.4375f, 74.125f, 22.8125f, 75.5f, 24.125f, 75.4375f,25.5625f, 75.3125f,
            26.8125f, 74.5625f, 27.9375f};
    /**
     * Pressure for the first of the four strokes that initShowFont draws for slot 1.
     */
    float[] mOilPenPathPress1 = {0.1015625f, 0.359375f, 0.63671875f, 0.734375f, 0.8125f, 0.859375f, 0.90234375f, 0.9140625f, 0.9296875f, 0.9375f,
            0.94140625f, 0.92578125f,  0.85546875f, 0.49609375f, 0.00390625f};
    float[] mOilPenPathPoint2 = {60f, 42.625f, 59.125f, 45.25f, 60.125f, 45.0625f, 61.3125f, 44.5f, 63.0625f, 44.125f, 64.5625f, 43.5625f, 66.3125f, 43.1875f,
            67.625f, 42.8125f, 68.9375f, 42.8125f, 69.9375f, 43f, 71.125f, 44.5625f, 71.25f, 46.0625f, 71.1875f, 48.125f,
            71.0625f, 50.875f, 70.9375f, 54.375f, 70.8125f, 58.6875f, 70.625f, 63.9375f, 70.5625f, 69.75f, 70.5f, 76f,
            70.5625f, 82.25f, 70.6875f, 88.1875f, 70.8125f, 93.6875f, 70.8125f, 98.5625f, 70.8125f, 102.5f, 70.8125f, 105.3125f,
            70.6875f, 107.375f, 70.375f, 108.5625f, 69f, 109.375f, 67.9375f, 109.0625f, 64.75f, 106.9375f, 59.9375f, 102.875f,
            57.4375f, 100.3125f, 54.5625f, 97.3125f, 51.6875f, 93.875f};
    float[] mOilPenPathPress2 = {0.02734375f, 0.2578125f, 0.484375f, 0.5234375f, 0.5625f, 0.59375f, 0.62109375f, 0.640625f, 0.65234375f, 0.67578125f, 0.71484375f,
            0.73046875f, 0.7421875f, 0.75f, 0.7578125f, 0.75390625f, 0.73828125f, 0.71484375f, 0.69140625f, 0.66796875f, 0.6484375f, 0.6328125f, 0.6171875f,
            0.609375f, 0.6171875f, 0.625f, 0.6328125f, 0.640625f, 0.64453125f, 0.64453125f, 0.50390625f,0.2734375f, 0.01171875f, 0.00390625f};
    float[] mOilPenPathPoint3 = {36.5625f, 74f, 37.3125f, 70.9375f, 40.0625f, 68.6875f,44.25f, 65.5625f, 46.8125f,64f,51.6875f, 61.875f, 55.6875f, 61.125f,
            57.9375f, 64.0625f, 56.625f, 68.4375f, 55.1875f, 71.0625f, 53.4375f, 74.1875f, 51.5f, 77.375f, 49.375f,
            80.6875f, 47.375f, 84f, 45.5f, 87.0625f, 43.75f, 89.8125f, 41.5625f, 93.75f, 43.625f, 91f, 45.6875f, 88.4375f,
            48.1875f, 85.375f, 50.9375f, 81.8125f};
    float[] mOilPenPathPress3 = {0.25f, 0.54296875f, 0.77734375f, 0.875f, 0.89453125f, 0.9140625f, 0.921875f, 0.94140625f, 0.94140625f, 0.94921875f, 0.9375f, 0.9453125f,
            0.93359375f, 0.94140625f, 0.9296875f, 0.93359375f, 0.9296875f, 0.6328125f, 0.359375f, 0.08984375f, 0.00390625f};
    float[] mOilPenPathPoint4 = {83.0625f, 56.3125f, 87.9375f, 54.5f, 89.875f, 54f,91.0625f, 53.625f, 92.125f, 53.5625f, 92.75f, 54.75f, 92.3125f, 55.75f, 91.5625f, 56.875f, 90.375f,
            58.25f, 88.75f, 59.75f, 86.8125f,61.4375f,84.5f, 63.25f, 82.1875f, 65.0625f,79.875f,67f, 77.5625f, 68.875f, 75.3125f,
            70.5625f, 73.25f, 72.1875f, 71.3125f,73.75f,69.75f,75f, 68.625f,76f,67.625f,76.6875f,67.75f,77.75f, 68.9375f,77.875f,
            70.3125f, 78.125f, 72.25f,78.5625f,74.75f,79.1875f,77.75f,80.0625f,81.25f,81.0625f,85.375f,82.125f,90.125f,83.0625f,95.5f,83.5625f,
            101.625f,83.625f,107.875f,83.375f,114.8125f,82.3125f,121.3125f,81f,127.8125f,79.25f,133.9375f,77.375f};
    float[] mOilPenPathPress4 = {0.03125f, 0.30078125f, 0.578125f, 0.66796875f, 0.75f, 0.8203125f, 0.83984375f, 0.8515625f, 0.86328125f, 0.875f, 0.87890625f, 0.88671875f,
            0.8984375f, 0.90625f, 0.91015625f, 0.91796875f, 0.92578125f, 0.92578125f, 0.9296875f, 0.9296875f, 0.9296875f, 0.94921875f, 0.9609375f,
            0.97265625f, 0.98828125f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.99609375f, 0.97265625f, 0.93359375f, 0.87109375f, 0.70703125f,
            0.41015625f, 0.11328125f, 0.00390625f};
    //path数组
    float[] mMaoPenPathPoint1 = {62f, 23.875f, 66.3125f, 21.8125f, 67.5625f, 22.0625f, 68.6875f, 22.5f, 70f, 23.0625f, 71.0625f, 23.5625f,72.625f, 24.4375f,
            71.4375f, 26.1875f};
    /**
     * Pressure for the first of the four strokes that initShowFont draws for slot 3.
     */
    float[] mMaoPenPathPress1 = {0.9140625f, 0.94140625f, 0.9609375f, 0.96875f, 0.96875f, 0.96484375f, 0.953125f, 0.046875f};
    float[] mMaoPenPathPoint2 = {57.4375f, 45.8125f, 61.375f, 44.8125f, 63.375f, 44.4375f, 65.1875f, 43.9375f, 67.125f, 43.75f, 68.4375f, 43.6875f, 69.625f, 44.1875f,
            71f, 46.375f, 71.1875f, 48.375f, 71.1875f, 51f, 71.0625f, 54.125f, 70.875f, 58f, 70.625f, 62.4375f, 70.375f, 67.4375f,
            70.125f, 72.9375f, 70f, 78.6875f,69.9375f,84.5f, 69.9375f, 89.875f, 69.875f, 94.9375f, 69.875f, 99.25f, 69.75f, 103.0625f,
            69.75f, 105.8125f, 69.6875f, 107.9375f, 69.4375f, 109.1875f, 67.8125f, 109.625f, 63.875f, 107f, 59.3125f, 103.625f, 56.6875f,
            101.625f, 53.8125f, 99.3125f, 51.125f, 96.5625f, 48.125f, 93.625f};
    float[] mMaoPenPathPress2 = {0.60546875f, 0.6484375f, 0.671875f, 0.6953125f,0.7109375f, 0.72265625f, 0.734375f, 0.75390625f, 0.7578125f, 0.7578125f, 0.7578125f, 0.75390625f, 0.75f, 0.7265625f, 0.6953125f, 0.65625f, 0.62109375f, 0.5859375f, 0.55078125f, 0.515625f,
            0.48828125f, 0.47265625f, 0.46484375f, 0.46484375f, 0.46875f, 0.5078125f,0.45703125f, 0.34375f, 0.109375f, 0.00390625f, 0.00390625f};
    float[] mMaoPenPathPoint3 = {31.6875f, 75.375f, 34.0625f, 71.1875f, 38f, 67.75f, 42.9375f, 64.4375f, 47.625f, 62.375f, 51.1875f, 62.1875f, 52.4375f, 66.0625f, 51.0625f, 71f, 49.8125f, 74.125f,
            48.4375f, 77.5625f, 47f, 81.1875f, 45.5f, 84.9375f, 44.0625f, 88.625f,42.8125f, 92.125f, 41.75f, 95.3125f, 41.0625f, 97.9375f, 40.4375f, 100.875f, 43.875f, 96.625f, 48.125f, 91.1875f, 51.0625f, 87.6875f, 54.5f, 84.1875f};
    float[] mMaoPenPathPress3 = {0.453125f, 0.5703125f, 0.72265625f, 0.78515625f , 0.8046875f, 0.8046875f, 0.8125f, 0.8203125f, 0.82421875f, 0.828125f, 0.828125f, 0.828125f,
            0.83203125f, 0.83203125f, 0.83203125f, 0.828125f, 0.82421875f, 0.64453125f, 0.20703125f, 0.00390625f, 0.00390625f};
    float[] mMaoPenPathPoint4 = {82.6875f, 61.8125f, 88.75f, 57.6875f, 91f, 56.5f, 92.875f, 55.1875f, 94.4375f, 54.3125f, 92.8125f, 56.1875f, 91.625f, 57.375f, 90.0625f, 58.9375f,
            88.125f, 60.6875f, 86f, 62.8125f, 83.8125f, 64.8125f,81.5f, 67f, 79.1875f, 69.3125f,76.875f, 71.5f,74.75f, 73.5625f,72.875f, 75.375f,71.1875f,76.9375f,70f, 78.125f,
            69f,79.0625f,70.3125f, 79.4375f,71.5f, 79.4375f, 73.1875f,79.6875f,75.375f,80.125f,78f, 80.875f, 81.125f,81.6875f,84.875f,82.6875f,89.1875f,83.6875f,
            93.9375f, 84.75f, 99.375f, 85.625f, 105.0625f, 86.375f, 110.8125f, 87.0625f, 116.75f, 87f, 122.6875f, 86.9375f, 128.6875f, 86.375f, 134.25f, 85.5f};
    float[] mMaoPenPathPress4 = {0.2421875f, 0.44140625f, 0.5703125f, 0.65234375f, 0.7578125f, 0.8515625f, 0.8671875f,0.8828125f, 0.890625f, 0.8984375f,
            0.91015625f, 0.91796875f, 0.92578125f, 0.9296875f, 0.9375f, 0.94140625f, 0.94140625f, 0.94140625f, 0.94140625f, 0.94140625f, 0.9453125f, 0.953125f,
            0.95703125f,0.9609375f, 0.96484375f, 0.9609375f, 0.9609375f, 0.953125f, 0.93359375f, 0.89453125f, 0.828125f, 0.53125f, 0.234375f, 0.00390625f, 0.00390625f};
    //path数组
    float[] mMarkPenPathPoint1 = {63.375f, 19.0625f, 68.6875f, 19.5f, 70f, 20.0625f,71.125f, 20.9375f, 72.1875f, 21.8125f, 73.25f, 22.8125f,74.5625f, 24.375f, 75.125f, 25.8125f};
    /**
     * Pressure for the first of the four strokes that initShowFont draws for slot 4.
     */
    float[] mMarkPenPathPress1 = {0.58984375f, 0.6328125f, 0.66796875f, 0.6875f, 0.6953125f, 0.68359375f, 0.5625f, 0.0625f};
    float[] mMarkPenPathPoint2 = {51.3125f, 46.1875f, 57.4375f, 43.9375f, 59.6875f, 43.8125f, 61.8125f, 43.6875f,
            64f, 43.9375f, 65.8125f, 44.5f, 67.5f, 45.5f, 68.625f, 46.8125f, 69.375f, 48.6875f, 69.875f, 51.1875f,
            70.125f, 54.1875f, 70.25f,57.875f, 70.1875f, 62.0625f, 70f, 66.75f, 69.75f, 71.9375f, 69.5f, 77.3125f, 69.375f,
            82.8125f, 69.25f,88.1875f, 69.1875f, 93.3125f, 69f, 97.9375f, 68.8125f, 101.9375f, 68.6875f, 105.1875f, 68.5625f, 107.8125f,
            68.3125f, 109.875f, 68.0625f, 111.125f, 66.375f,111.5f,63.375f,108.1875f,59.5625f,104.5f,55.125f,100.5f};
    float[] mMarkPenPathPress2 = {0.64453125f, 0.703125f, 0.73046875f, 0.75390625f, 0.76171875f, 0.7578125f, 0.75f,0.7421875f, 0.7265625f, 0.71484375f, 0.71484375f,
            0.71484375f, 0.71484375f, 0.7109375f, 0.70703125f, 0.69921875f, 0.6953125f, 0.69140625f, 0.6875f, 0.6875f, 0.68359375f, 0.68359375f, 0.68359375f, 0.6796875f,
            0.67578125f, 0.64453125f, 0.61328125f, 0.48046875f, 0.00390625f};
    float[] mMarkPenPathPoint3 = {30.8125f, 76.75f, 37.5625f, 71.1875f, 42.0625f, 68.875f,
            45.6875f, 67.5625f,47.1875f, 70.3125f, 45.3125f, 74.1875f, 44.125f, 76.8125f, 43.0625f, 79.8125f, 42f, 82.8125f, 41.0625f, 86f,
            40.1875f, 88.9375f, 39.4375f, 91.6875f, 38.375f, 96f, 37.6875f, 98.6875f};
    float[] mMarkPenPathPress3 = {0.67578125f, 0.70703125f, 0.73828125f, 0.7421875f, 0.75f, 0.76171875f, 0.76171875f, 0.765625f, 0.765625f, 0.765625f, 0.76953125f, 0.76953125f,
            0.75390625f, 0.5859375f};
    float[] mMarkPenPathPoint4 = {87.5625f, 60.375f, 90.1875f, 59.1875f, 92.375f, 58.1875f, 93.6875f, 57.6875f,
            94.6875f, 58.875f, 92.875f, 60.5f, 91.5625f,61.5625f,89.6875f, 63f, 87.75f, 64.5625f, 85.5f, 66.3125f,
            83.3125f,68.1875f, 81f, 70.0625f,78.75f,71.9375f,76.4375f, 73.75f, 74.375f, 75.375f, 72.5f,76.6875f,
            71f,77.75f,70f,78.5625f,71.875f,78.75f,73.4375f, 78.75f, 75.25f,78.9375f,77.4375f, 79.4375f,
            80.1875f, 80.375f, 83.25f,81.5625f, 87f, 83f,91.375f,84.625f,96.8125f,86.125f,102.375f,
            87.4375f,108.875f,88.25f,115.375f,88.75f,121.9375f,88.6875f,128.6875f, 87.9375f};
    float[] mMarkPenPathPress4 = {0.00390625f, 0.00390625f, 0.17578125f, 0.4140625f, 0.5f, 0.57421875f, 0.6171875f, 0.6484375f, 0.671875f, 0.6875f,
            0.69921875f, 0.70703125f,0.71484375f, 0.71875f, 0.72265625f, 0.7265625f, 0.7265625f, 0.73046875f, 0.7421875f, 0.75390625f, 0.765625f, 0.7734375f,
            0.78125f, 0.78515625f, 0.78125f, 0.76953125f, 0.74609375f, 0.6875f, 0.55859375f, 0.28515625f, 0.0078125f, 0.00390625f};
}
