/*
 * Reads document metadata from an archive opened through the inherited reader. The first query
 * loads the "document.xml" entry, parses it into a key-value map and caches that map for every
 * later query. Each query returns null while the entry cannot be read; the version returns 1.0
 * instead.
 */
package com.elnovex.util.eoxml.impl;

import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlUtils;
import com.elnovex.util.zip.impl.FilterReader;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class EoxmlReaderImpl extends FilterReader implements EoxmlReader {

    private Map<String, String> mDocument;
    
    public EoxmlReaderImpl(String filename) throws IOException {
        super(filename);
    }

    public EoxmlReaderImpl(File file) throws IOException {
        super(file);
    }

    /**
     * The version ends the DocumentProperties value; 1.0 when the properties cannot be read.
     */
    public float getVersion() {
        String ns = getDoucmentValue("DocumentProperties");
        // Only the text after the last colon is parsed, so "x:2.5" gives 2.5f. Without a colon the
        // whole value is parsed, and a non-numeric tail throws NumberFormatException.
        return ns == null ? 1.0f : Float.parseFloat(ns.substring(ns.lastIndexOf(':') + 1));
    }
    
    public Date getDateCreated() {
        if(getDocumentInfo() != null) {
            return EoxmlUtils.toDate(mDocument.get("DateCreated"));
        } else return null;
    }
    
    public Date getDateModified() {
        if(getDocumentInfo() != null) {
            return EoxmlUtils.toDate(mDocument.get("DateModified"));
        } else return null;        
    }
    
    public String getDoucmentValue(String key) {
        return getDocumentInfo() == null ? null : mDocument.get(key);
    }
    
    public Map<String, String> getDocumentInfo() {
        if(mDocument == null) {
            try {
                byte[] docdata = read("document.xml");
                mDocument = EoxmlUtils.fromXml(docdata, mDocument);
            } catch (IOException e) {
                // On a read failure the map stays null, so the next call tries the entry again.
                e.printStackTrace();
            }
        }
        return mDocument;
    }
}
