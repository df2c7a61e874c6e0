/*
 * Stand-in for the device's handwriting recognition engine (a remote service that can't be had
 * here): a recognizer that works off the caller's thread and reports through its listener.
 */
package com.elnovex.recognizer.latest;

import com.elnovex.util.Disposable;

public interface BackgroundRecognizer extends Disposable {
    void setEventListener(EventListener listener);

    void addStroke(Stroke stroke);

    /**
     * Starts recognizing the strokes added so far.
     * @return the id of the new session, later passed to the listener.
     */
    int submit();

    void clear();

    void cancel();

    void setCharacterSet(int codeset);

    void setInputType(int type);

    void setLanguage(int language);

    void setSentenceCandidateSize(int maximum);

    void setCharacterCandidateSize(int maximum);
}
