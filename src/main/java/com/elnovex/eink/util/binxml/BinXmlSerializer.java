/*
 * Writing contract: document and tag start and end calls, plus attribute(name, Value), build
 * output that getBuffer returns as bytes.
 */
package com.elnovex.eink.util.binxml;

import com.elnovex.dom.Value;

public interface BinXmlSerializer {
	void reset();
	void startDocument();
	void endDocument();
	void startTag(int name);
	void endTag(int name);
	void attribute(int name, Value binvalue);
	byte[] getBuffer();
}
