/*
 * Wraps one Strokes through ObjectValue as TYPE_STROKE, and renders its points as text.
 */
package com.elnovex.dom;

import com.elnovex.epen.Strokes;

public final class StrokesValue extends ObjectValue {
    public StrokesValue(Strokes stroke) {
        super(stroke);
    }

    public int getType() {
        return TYPE_STROKE;
    }
    
    /**
     * Prints the count, then for each point its x and y from the interleaved points array, its
     * pressure, and its time when times exist: one point (1, 2) at pressure 0.5 and time 10 gives
     * [1: (1.0, 2.0, 0.5, 10), ].
     */
    @Override
    public String toString(){
    	Strokes s = (Strokes)mValue;
		StringBuilder sb = new StringBuilder();
		// A null stroke yields an empty string.
		if (s != null) {
			int nCount = s.getPointCount();
			float[] fpts = s.getPoints();
			float[] fpre = s.getPressures();
			long[] tms = s.getEventTimes();
			sb.append("[" + s.getPointCount() + ": ");
			for (int i = 0; i < nCount; ++i) {
				sb.append("(");
				sb.append(fpts[2 * i]);
				sb.append(", ");
				sb.append(fpts[2 * i + 1]);
				sb.append(", ");
				sb.append(fpre[i]);
				if (tms!=null&&tms.length > 0) {
					sb.append(", ");
					sb.append(tms[i]);
				}
				sb.append("), ");
			}
			sb.append("]");
		}
		return sb.toString();
	}
}
