/*
 * Writes an archive through a checksummed file stream and collects document metadata in a map. The
 * map is stored as the "document.xml" entry when the writer closes. Both dates start as the
 * construction time; setters overwrite map entries, while the version and the format name live in
 * fields. Metadata must be set before close(), because close() serializes the map once and then
 * closes the stream.
 */
package com.elnovex.util.eoxml.impl;

import com.elnovex.util.eoxml.EoxmlUtils;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.util.zip.impl.CrcFileOutputStream;
import com.elnovex.util.zip.impl.FilterWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EoxmlWriterImpl extends FilterWriter implements EoxmlWriter {

    protected Map<String, String> mDoc = new HashMap<String, String>();
    private final String mAppName;
    private String mFormatName = "Config";
    private String mVersion = "1.0";
    
    public EoxmlWriterImpl(String filename, String appname) throws FileNotFoundException {
        this(new File(filename), appname);
    }

    public EoxmlWriterImpl(File file, String appname) throws FileNotFoundException {
        super(new CrcFileOutputStream(file));
        mAppName = appname;
        
        Date date = new Date();
        mDoc.put("DateCreated", EoxmlUtils.toString(date));
        mDoc.put("DateModified", EoxmlUtils.toString(date));
    }
    
    public void close() throws IOException {
        
        // The version is read here, so setVersion changes document.xml only if called before
        // close. The format name is not used in this entry, only in getNameSpace.
        mDoc.put("DocumentProperties", EoxmlUtils.getNameSpace(mAppName, "DocumentInfo", mVersion));
        
        // The entry has to be written before super.close() closes the underlying stream.
        write("document.xml", EoxmlUtils.toXml("DocumentProperties", mDoc));
        
        super.close();
    }
    
	public void write(String zeName, File file) throws IOException {
		// The whole file is read into memory before it is written as the named entry.
		write(zeName, Files.readAllBytes(file.toPath()));
	}

    public void setTitle(String text) {
        setDocumentInfo("Title", text);
    }
    
    public void setAuthor(String text) {
        setDocumentInfo("Author", text);
    }
    
    public void setVersion(String version) {
        mVersion = version;
    }
    
    public void setFormatName(String formatName) {
        mFormatName = formatName;
    }
    
    public void setDateCreated(Date time) {
        if(time == null) return;
        setDocumentInfo("DateCreated", EoxmlUtils.toString(time));
        
        String dms = mDoc.get("DateModified");
        Date dm = null;
        if(dms != null) dm = EoxmlUtils.toDate(dms); 
        // Keeps DateModified no earlier than DateCreated. With DateModified at 1000 ms and a
        // created time of 2000 ms, both become 2000 ms. A stored value that toDate cannot turn
        // into a Date leaves DateModified unchanged.
        if(dms == null || (dm != null && dm.getTime() < time.getTime()))
            setDocumentInfo("DateModified", EoxmlUtils.toString(time));
    }
    
    public void setDateModified(Date time) {
        if(time != null) setDocumentInfo("DateModified", EoxmlUtils.toString(time));
    }
    
    public void setAppVersion(String version) {
        if(version != null) mDoc.put("AppVersion", version);
    }
    
    public String getNameSpace() {
        return EoxmlUtils.getNameSpace(mAppName, mFormatName, mVersion);
    }
    
    private void setDocumentInfo(String key, String value) {
        mDoc.put(key,value);
    }
}
