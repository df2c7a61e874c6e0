/*
 * Stand-in for the device's handwriting recognition engine (a remote service that can't be had
 * here): a stroke over an array of x,y pairs.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.Stroke;

public class FloatArrayStroke implements Stroke {
    private final float[] mPoints;

    public FloatArrayStroke(float[] points) {
        mPoints = points;
    }

    public float[] getPoints() {
        return mPoints;
    }
}
