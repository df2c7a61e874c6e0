/*
 * Chooses the 32- or 64-bit native serializer at construction, after the static block calls
 * Libraries.loadHand8(), and forwards every serializer call to it unchanged. attribute() is not
 * synchronized here; the locking happens inside the chosen implementation, whose attribute() is
 * synchronized.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.Libraries;
import com.elnovex.utils.latest.Library;

public final class H8XmlSerializer implements BinXmlSerializer {
	static {
		Libraries.loadHand8();
	}
	private final BinXmlSerializer mSerializer;
	public H8XmlSerializer() {
		// Library.is64bits() fixes the handle width for this object's lifetime.
		mSerializer = Library.is64bits() ? new H8XmlSerializer64() : new H8XmlSerializer32();
	}
	@Override
	public void reset() {
		mSerializer.reset();
	}
	@Override
	public void startDocument() {
		mSerializer.startDocument();
	}
	@Override
	public void endDocument() {
		mSerializer.endDocument();
	}
	@Override
	public void startTag(int name) {
		mSerializer.startTag(name);
	}
	@Override
	public void endTag(int name) {
		mSerializer.endTag(name);
	}
	@Override
	public void attribute(int name, Value value) {
		mSerializer.attribute(name, value);
	}
	@Override
	public byte[] getBuffer() {
		return mSerializer.getBuffer();
	}
}
