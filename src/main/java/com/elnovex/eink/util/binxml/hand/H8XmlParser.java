/*
 * Picks the 32- or 64-bit native parser at construction and forwards every parser call to it,
 * after the static block has called Libraries.loadHand8().
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.epen.Libraries;
import com.elnovex.utils.latest.Library;

public final class H8XmlParser implements BinXmlParser {
	static {
		Libraries.loadHand8();
	}
	private final BinXmlParser mParser;
	public H8XmlParser() {
		// Library.is64bits() decides the handle width, and the choice stays fixed for the object's
		// lifetime.
		mParser = Library.is64bits() ? new H8XmlParser64() : new H8XmlParser32();
	}
	@Override
	public void reset() {
		mParser.reset();
	}
	@Override
	public void setInput(byte[] buffer) {
		mParser.setInput(buffer);
	}
	@Override
	public int getEventType() {
		return mParser.getEventType();
	}
	@Override
	public synchronized int next() {
		return mParser.next();
	}
	@Override
	public int getName() {
		return mParser.getName();
	}
	@Override
	public Value getValue() {
		return mParser.getValue();
	}
}
