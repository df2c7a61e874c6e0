/*
 * Stand-in for the device's handwriting recognition engine (a remote service that can't be had
 * here): the listener of a background recognizer.
 */
package com.elnovex.recognizer.latest;

public interface EventListener {
    void onComplete(int sessionId, Result result);

    void onCancel(int sessionId);
}
