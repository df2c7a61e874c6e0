/*
 * Stand-in for the device's handwriting recognition engine (a remote service that can't be had
 * here): the result of one recognition session.
 */
package com.elnovex.recognizer.latest;

public class Result {
    private final String mBestCandidate;

    public Result(String bestCandidate) {
        mBestCandidate = bestCandidate;
    }

    public String getBestCandidate() {
        return mBestCandidate;
    }
}
