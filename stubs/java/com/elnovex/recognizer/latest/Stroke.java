/*
 * Stand-in for the device's handwriting recognition engine (a remote service that can't be had
 * here): one stroke handed to a recognizer.
 */
package com.elnovex.recognizer.latest;

public interface Stroke {
    /**
     * @return the points as x,y pairs.
     */
    float[] getPoints();
}
