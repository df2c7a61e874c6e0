/*
 * Picks a native parser that matches the process word size and forwards every BinXmlParser call to
 * it. The static block runs Libraries.loadHand5 once, at class initialisation, so it finishes
 * before any constructor here builds a delegate.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.epen.Libraries;
import com.elnovex.utils.latest.Library;

public final class H5XmlParser implements BinXmlParser {
    private final BinXmlParser mParser;

    static {
        Libraries.loadHand5();
    }

    public H5XmlParser() {
        // The choice is fixed per instance: H5XmlParser64 keeps its native handle as a long and
        // H5XmlParser32 keeps it as an int.
        mParser = Library.is64bits() ? new H5XmlParser64() : new H5XmlParser32();
    }

    public void reset() {
        mParser.reset();
    }

    public void setInput(byte[] data) {
        mParser.setInput(data);
    }

    public int getEventType() {
        return mParser.getEventType();
    }

    /**
     * This lock is on the wrapper; the delegate's next is synchronized too, so both locks are held
     * for the call.
     */
    public synchronized int next() {
        return mParser.next();
    }

    public int getName() {
        return mParser.getName();
    }

    public Value getValue() {
        return mParser.getValue();
    }
}
