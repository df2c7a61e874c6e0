/*
 * A BinXmlParser whose methods keep no state: reset and setInput do nothing, getEventType, next
 * and getName return 0, and getValue returns null.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;

public class H4XmlParser implements BinXmlParser {
	
	public void reset() {
		
	}

	public void setInput(byte[] data) {
		
	}

	public int getEventType() {
		
		return 0;
	}



	public int next() {
	 
		return 0;
	}

	public int getName() {
		
		return 0;
	}

	public Value getValue() {
		 
		return null;
	}

	@Override
    protected void finalize() throws Throwable {
	    super.finalize();
    }

}
