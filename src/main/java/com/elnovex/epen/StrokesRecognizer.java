/*
 * Wraps a background recognizer from the remote factory. The constructor installs the engine and
 * creates the recognizer, strokes are then added, and submit starts recognition, with results
 * delivered to a listener. Each call forwards only while the recognizer exists, so if creation
 * failed or dispose has run, calls do nothing and submit returns -1. Listener callbacks are
 * reposted to the main looper through one Handler.
 */
package com.elnovex.epen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.Stroke;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.helper.RecognizerImplementations;

import java.io.IOException;

public class StrokesRecognizer implements BackgroundRecognizer {
    private RecognizerFactory mFactory = RecognizerImplementations
			.getRemoteImplementation();
	
    private Context mContext;
	
    private BackgroundRecognizer mRecognizer;
    
    private Handler mHandler;
	
    public StrokesRecognizer(Context context) {
    	// Install and creation are tried separately. An IOException is only logged and leaves
    	// mContext null, while creation is still attempted. A RemoteException leaves mRecognizer
    	// null, so every later call becomes a no-op.
    	try {
			mFactory.installEngine(context);
			mContext = context;
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			mRecognizer = mFactory.createBackgroundRecognizer();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Bound to the main looper, so listener callbacks run on the UI thread whichever thread
		// the recognizer reports from.
		mHandler = new Handler(Looper.getMainLooper());
    }
    
    public void addStroke(Strokes stroke) {
    	// Converts the strokes' point array into a FloatArrayStroke and routes it through the
    	// Stroke overload, which drops it when no recognizer exists.
    	addStroke(new FloatArrayStroke(stroke.getPoints()));
    }

    public void addStroke(StrokesRenderer stroke) {
    	addStroke(stroke.getData());
    }
    
	/**
	 * Disposes the recognizer before uninstalling the engine. Nulling the fields makes a second
	 * dispose do nothing and turns later calls into no-ops.
	 */
	public void dispose() {
		if (mRecognizer != null) {
			mRecognizer.dispose();
			mRecognizer = null;
		}
		if (mFactory != null) {
			mFactory.uninstallEngine(mContext);
			mFactory = null;
			mContext = null;
		}
	}

	public void setEventListener(EventListener listener) {
		if (mRecognizer != null) {
			// A new adaptor wraps the listener on each call; with no recognizer, the listener is
			// dropped and never called.
			mRecognizer.setEventListener(new EventListenerAdaptor(listener, mHandler));
		}
	}

    /** Forwards recognizer events to the wrapped listener on the main thread. */
    private static final class EventListenerAdaptor implements EventListener {
        private EventListener mActualListener;
        private Handler mHandler;

        public EventListenerAdaptor(EventListener listener, Handler handler) {
            mActualListener = listener;
            mHandler = handler;
        }

		/**
		 * sessionId and result are final so the posted Runnable can carry them to the main thread.
		 */
		public void onCancel(final int sessionId) {
			mHandler.post(new Runnable() {
				public void run() {
					mActualListener.onCancel(sessionId);
				}
			});
		}

		public void onComplete(final int sessionId, final Result result) {
			mHandler.post(new Runnable() {
				public void run() {
					mActualListener.onComplete(sessionId, result);
				}
			});
		}
    }
	
	public void addStroke(Stroke stroke) {
        if(mRecognizer != null) {
        	mRecognizer.addStroke(stroke);
        }
	}

	public int submit() {
        if(mRecognizer != null) {
        	return mRecognizer.submit();
        }
        // -1 tells the caller that no recognizer exists; otherwise the recognizer's own return
        // value is passed through.
        return -1;
	}

	public void clear() {
        if(mRecognizer != null) {
        	mRecognizer.clear();
        }
	}

	public void setCharacterSet(int codeset) {
        if(mRecognizer != null) {
        	mRecognizer.setCharacterSet(codeset);
        }
	}

	public void setInputType(int type) {
        if(mRecognizer != null) {
        	mRecognizer.setInputType(type);
        }
	}

	public void setLanguage(int language) {
		if(mRecognizer != null) {
			mRecognizer.setLanguage(language);
		}
	}

	public void setSentenceCandidateSize(int maximum) {
		if(mRecognizer != null) {
			mRecognizer.setSentenceCandidateSize(maximum);
		}
	}
	
	public void setCharacterCandidateSize(int maximum) {
		if(mRecognizer != null) {
			mRecognizer.setCharacterCandidateSize(maximum);
		}
	}

	public void cancel() {
		if(mRecognizer != null) {
			mRecognizer.cancel();
		}
	}	
}
