/*
 * A BinXmlSerializer whose calls keep no state: every document, tag and attribute call does
 * nothing, getBuffer returns null, and finalize only calls the superclass.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;

public class H3XmlSerializer implements BinXmlSerializer {
	
	public void reset() {

	}

	public void startDocument() {

	}

	public void endDocument() {

	}


	public void startTag(
			int name) {
		
	}

	public void endTag(int name) {
		
	}


	public void attribute(int name, Value binvalue) {
		
		
	}


	public byte[] getBuffer() {
		 
		return null;
	}

	@Override
    protected void finalize() throws Throwable {
	    super.finalize();
    }

}
