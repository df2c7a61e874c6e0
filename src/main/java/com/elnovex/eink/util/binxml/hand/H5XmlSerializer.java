/*
 * Forwards every BinXmlSerializer call to a native-backed serializer chosen by the process word
 * size. The static block runs Libraries.loadHand5 once, at class initialisation, before any
 * delegate is built.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.Libraries;
import com.elnovex.utils.latest.Library;

public class H5XmlSerializer implements BinXmlSerializer {
	private final BinXmlSerializer mSerializer;
	
	static {
        Libraries.loadHand5();
    }

	public H5XmlSerializer(){
		// The choice is fixed for the instance's life, so all calls for one document go to the
		// same native serializer.
		mSerializer = Library.is64bits() ? new H5XmlSerializer64() : new H5XmlSerializer32();
	}
	
	public void reset(){
		mSerializer.reset();		
	}
	public void startDocument(){
		mSerializer.startDocument();		
	}
	
	public void endDocument(){
		mSerializer.endDocument();		
	}
	
	public void startTag(int name){
		mSerializer.startTag(name);		
	}
	public void endTag(int name){
		mSerializer.endTag(name);		
	}
	
	public void attribute(int name, Value binvalue){
		mSerializer.attribute(name, binvalue);		
	}
	public byte[] getBuffer(){
		return mSerializer.getBuffer();		
	}
}
