/*
 * Stand-in for the device's handwriting recognition engine (a remote service that can't be had
 * here). Its recognizer is plain: it reads each stroke by its shape as one character (a dot '.',
 * a closed loop 'o', a horizontal line '-', a vertical line '|', otherwise a slash '/' or '\'
 * by the stroke's direction) and gives those characters in order as the best candidate.
 */
package com.elnovex.recognizer.latest;

import android.content.Context;
import android.os.RemoteException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecognizerFactory {
    /**
     * The engine runs in this process here, so there is nothing to install.
     */
    public void installEngine(Context context) throws IOException {
    }

    public void uninstallEngine(Context context) {
    }

    public BackgroundRecognizer createBackgroundRecognizer() throws RemoteException {
        return new ShapeRecognizer();
    }

    private static final class ShapeRecognizer implements BackgroundRecognizer {
        private static final float DOT_SIZE = 4f;
        private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
        private final ArrayList<float[]> mStrokes = new ArrayList<float[]>();
        private EventListener mListener;
        private int mSessionId = 0;
        private int mCharacterSet, mInputType, mLanguage, mSentenceSize, mCharacterSize;

        public void setEventListener(EventListener listener) {
            mListener = listener;
        }

        public synchronized void addStroke(Stroke stroke) {
            mStrokes.add(stroke.getPoints());
        }

        public synchronized int submit() {
            final int id = ++mSessionId;
            final float[][] strokes = mStrokes.toArray(new float[mStrokes.size()][]);
            mWorker.execute(new Runnable() {
                public void run() {
                    final StringBuilder sb = new StringBuilder();
                    for (float[] pts : strokes) {
                        sb.append(read(pts));
                    }
                    if (mListener != null) {
                        mListener.onComplete(id, new Result(sb.toString()));
                    }
                }
            });
            return id;
        }

        public synchronized void clear() {
            mStrokes.clear();
        }

        public void cancel() {
            if (mListener != null) {
                mListener.onCancel(mSessionId);
            }
        }

        public void dispose() {
            mWorker.shutdown();
        }

        public void setCharacterSet(int codeset) {
            mCharacterSet = codeset;
        }

        public void setInputType(int type) {
            mInputType = type;
        }

        public void setLanguage(int language) {
            mLanguage = language;
        }

        public void setSentenceCandidateSize(int maximum) {
            mSentenceSize = maximum;
        }

        public void setCharacterCandidateSize(int maximum) {
            mCharacterSize = maximum;
        }

        private static char read(float[] pts) {
            final int n = pts.length / 2;
            if (n == 0) {
                return ' ';
            }
            float l = pts[0], t = pts[1], r = l, b = t;
            for (int i = 1; i < n; i++) {
                l = Math.min(l, pts[2 * i]);
                r = Math.max(r, pts[2 * i]);
                t = Math.min(t, pts[2 * i + 1]);
                b = Math.max(b, pts[2 * i + 1]);
            }
            final float w = r - l, h = b - t, size = Math.max(w, h);
            final float dx = pts[2 * n - 2] - pts[0], dy = pts[2 * n - 1] - pts[1];
            if (size < DOT_SIZE) {
                return '.';
            }
            if (n >= 4 && Math.hypot(dx, dy) < 0.2f * size) {
                return 'o';
            }
            if (w >= 3 * h) {
                return '-';
            }
            if (h >= 3 * w) {
                return '|';
            }
            return dx * dy > 0 ? '\\' : '/';
        }
    }
}
