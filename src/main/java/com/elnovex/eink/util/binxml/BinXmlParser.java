/*
 * Reading contract for a binary-encoded document: setInput takes the bytes, next steps forward and
 * returns an int event code, and getName and getValue report the current item.
 */
package com.elnovex.eink.util.binxml;

import com.elnovex.dom.Value;

public interface BinXmlParser {
    public static final int START_DOCUMENT = 1;
    public static final int END_DOCUMENT = 2;
    public static final int START_TAG = 3;
    public static final int END_TAG = 4;
    public static final int ATTRIBUTE = 5;
    public static final int ABORT = 6;
    public static final int ERR_VERSION = 9;
    
	void reset();
	void setInput(byte[] data);
	int getEventType();
	int next();
	int getName();
	Value getValue();
}
