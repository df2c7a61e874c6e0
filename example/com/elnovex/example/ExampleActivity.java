/*
 * Lays out a white vertical screen with a handwriting editor of fixed height above an ink area
 * that fills the rest, and asks for the pen panel. The pen request made in onCreate is withdrawn
 * in onDestroy, and both views are disposed there while the fields still hold them.
 */
package com.elnovex.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.elnovex.epen.scrawl.ScrawlView;
import com.elnovex.penpanel.PenManager;
import com.elnovex.widget.HandwritingTextEditor;

/**
 * A host app's part: a screen with a handwriting text field above an ink area, and the pen panel
 * requested for the app's package.
 */
public class ExampleActivity extends Activity {
    private HandwritingTextEditor mEditor;
    private ScrawlView mInk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("epen example");
        // The density turns dp into pixels; at density 2, the editor is 320 px tall and the stroke
        // width is 6 px.
        final float dp = getResources().getDisplayMetrics().density;
        final LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Color.WHITE);

        mEditor = new HandwritingTextEditor(this);
        mEditor.getEditText().setHint("Write here with the pen");
        screen.addView(mEditor, LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * dp));

        mInk = new ScrawlView(this);
        mInk.setBackgroundColor(0xFFF4F1E8);
        mInk.setStrokeWidth(3 * dp);
        // A height of 0 with weight 1 gives the ink area all the height the editor leaves free.
        screen.addView(mInk, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);

        PenManager.getInstance().requestPen(this, getPackageName(), true);
    }

    @Override
    protected void onDestroy() {
        // This matches the true request in onCreate for the same package, so each activity
        // instance requests and then releases once.
        PenManager.getInstance().requestPen(this, getPackageName(), false);
        mEditor.dispose();
        mInk.dispose();
        super.onDestroy();
    }
}
