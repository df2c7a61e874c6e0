/*
 * Stand-in for the device's handwriting recognition engine (a remote service that can't be had
 * here): hands out the factory that the device would reach remotely.
 */
package com.elnovex.recognizer.latest.helper;

import com.elnovex.recognizer.latest.RecognizerFactory;

public final class RecognizerImplementations {
    private RecognizerImplementations() {
    }

    public static RecognizerFactory getRemoteImplementation() {
        return new RecognizerFactory();
    }
}
