/*
 * Reads and writes a flat handwriting page: an SVG root holding the canvas rectangle, with one
 * stroke child per pen stroke carrying its stroke data, foreground color and width. The path-based
 * methods wrap the byte methods with archive access to the "ink/main" entry. The byte methods go
 * through load(byte[]) and save(Document), which parse and serialize the element tree much as
 * DocumentBuilder does but without any strokes-array handling. Loading turns each stroke child of
 * the first root element into a StrokesRenderer and writes the stored rectangle into the caller's
 * RectF. The parser and serializer are created on first use and kept for later calls.
 */
package com.elnovex.eink.builder.dom;

import android.graphics.RectF;
import android.util.SparseArray;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.eink.util.binxml.hand.H5XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlSerializer;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.util.ValueUtils;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.util.zip.ZipFactory;
import com.elnovex.util.zip.ZipReader;
import com.elnovex.utils.latest.IOUtils;
import com.elnovex.utils.latest.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public class SimpleStrokesBuilder
{
    private static final String TAG="SampleStrokesBuilder";    
    private static final boolean DEBUG=false;
    
    /**
     * Opens the archive at path, parses its "ink/main" entry and closes the reader in finally,
     * even when reading fails. An IOException from opening or reading propagates, while parse
     * errors are handled by the byte overload.
     */
    public StrokesRenderer[] load(final String path,final RectF canvasRect)
        throws IOException
    {
        ZipReader zr=ZipFactory.getReader(path);
        try
        {
            return load(zr.read("ink/main"),canvasRect);
        }
        finally
        {
            IOUtils.close(zr);
        }
    }
    /**
     * Returns one renderer per usable stroke element. A SAXException or DataFormatException is
     * printed and gives an empty array, as does a document with no elements, so this method never
     * returns null.
     */
    public StrokesRenderer[] load(final byte[] main,final RectF canvasRect)
    {
        try
        {
            // A null or empty array gives a null document, read as one with no elements.
            final Document doc=load(main);
            if(doc!=null&&doc.size()>0)
            {
                final Element root= doc.get(0);
                Value value=root.getAttribute(Name.ATTRIBUTE_RECT);
                // canvasRect is overwritten only when the root stores a rectangle; otherwise the
                // caller's value stays as it was.
                if(value!=null)
                {
                    canvasRect.set(ValueUtils.toRectF(value));
                }
                final int l=root.size();
                // One factory serves all strokes, so a width or color set for one stroke carries
                // over to later strokes that lack it: a 3.0 width on the first stroke is still
                // used for a second stroke with no width attribute.
                final StrokesFactory sf=new StrokesFactory();
                final ArrayList<StrokesRenderer> strokeList=new ArrayList<StrokesRenderer>();
                for(int i=0;i<l;i++)
                {
                    final Element node=root.get(i);
                    // Only direct children of the root are examined. Elements with other names,
                    // and stroke elements without stroke data, produce no renderer.
                    if(node.getName()==Name.ELEMENT_STROKE)
                    {
                        value=node.getAttribute(Name.ATTRIBUTE_STROKE_DATA);
                        if(value!=null)
                        {
                            final Strokes newStrokes=(Strokes)value.getObject();
                            value=node.getAttribute(Name.ATTRIBUTE_STROKE_WIDTH);
                            if(value!=null)
                            {
                                sf.setWidth(value.getFloat());
                            }
                            value=node.getAttribute(Name.ATTRIBUTE_FOREGROUND);
                            if(value!=null)
                            {
                                sf.setColor(value.getInt());
                            }
                            StrokesRenderer sr=sf.getRenderer(newStrokes);
                            strokeList.add(sr);
                            // fill applies the width again, then the ATTRIBUTE_COLOR value, which
                            // is a different code from the ATTRIBUTE_FOREGROUND read above. save
                            // writes only the foreground code, so for files written here only
                            // fill's width step finds a value.
                            fill(sr,node);
                        }
                    }
                }
                final StrokesRenderer[] result=new StrokesRenderer[strokeList.size()];
                strokeList.toArray(result);
                return result;
            }
            
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }catch (DataFormatException e)
        {
            e.printStackTrace();
        }
        return new StrokesRenderer[0];
        
        
    }

    /**
     * Writes the serialized page as the "ink/main" entry of a writer opened with the second
     * argument "enote", closing the writer even if serializing or writing throws.
     */
    public void save(final String path,final RectF canvasRect,StrokesRenderer[] strokes)
    	throws IOException
    {
    	EoxmlWriter ew=null;
    	try
    	{
    		ew=EoxmlFactory.getWriter(path, "enote");
    		ew.write("ink/main", save(canvasRect,strokes));
    	}
    	finally
    	{
    		IOUtils.close(ew);
    	}
    }
    
    /**
     * Builds a fresh Document with a single SVG root holding the rectangle, then adds one stroke
     * child per renderer in array order, so load returns renderers in that same order.
     */
    public byte[] save(final RectF canvasRect, StrokesRenderer[] strokes)
    throws IOException
    {
        Log.d(TAG,"save canvas rect ="+canvasRect.toString());
        final Document doc=new Document();
        final Element root=doc.createElement(Name.ELEMENT_SVG);
        doc.add(root);
        root.setAttribute(Name.ATTRIBUTE_RECT,ValueUtils.toValue(canvasRect));

        for(StrokesRenderer sr:strokes)
        {
            final Element node=doc.createElement(Name.ELEMENT_STROKE);
            node.setAttribute(Name.ATTRIBUTE_STROKE_DATA,new StrokesValue(sr.getData()));
            node.setAttribute(Name.ATTRIBUTE_FOREGROUND,ValueUtils.toValue(sr.getColor()));
            node.setAttribute(Name.ATTRIBUTE_STROKE_WIDTH,ValueUtils.toValue(sr.getWidth()));
            root.add(node);
        }
        return save(doc);
    }
    
    private void fill(StrokesRenderer sr,Element element)
    {
        Value value;
        value=element.getAttribute(Name.ATTRIBUTE_STROKE_WIDTH);
        if(value!=null)
        {
            sr.setWidth(value.getFloat());
        }
        value=element.getAttribute(Name.ATTRIBUTE_COLOR);
        if(value!=null)
        {
            sr.setColor(value.getInt());
        }
        
    }
    
    public SimpleStrokesBuilder(){}

    /**
     * Unlike load(byte[], RectF), this throws on a mismatched end tag or a missing end of document
     * instead of printing. The parser is chosen from the first byte only on the first call: 0
     * selects H5, 1 selects H8, and any other value throws a DataFormatException. Later calls keep
     * that parser whatever their first byte is.
     */
    public Document load(byte[] main)
        throws SAXException, DataFormatException
    {
        
        if(main==null||main.length==0)
        {
            return null;
        }
        
        if(mParser==null)
        {
            if(main[0]==0)
            {
                mParser=new H5XmlParser();
            }
            else if(main[0]==1)
            {
                mParser=new H8XmlParser();
            }
            else
            {
            	throw new DataFormatException("format err:"+main[0]);
            }
        }
        
        Document doc=new Document();
        Element element=null;
        mParser.setInput(main);
        int type;
        int name;
        Value value;
        Log.d(TAG,"#####################################################");
        Log.d(TAG,"start parse : "+" main:"+(main==null?"null":"len="+main.length));

        // Each pass handles one event and the update clause advances. The loop stops at
        // END_DOCUMENT or ABORT, and the check after the loop reports an ABORT.
        for(type=mParser.getEventType();type!=BinXmlParser.END_DOCUMENT
        &&type!=BinXmlParser.ABORT;
        type=mParser.next())
        {

            if(type==BinXmlParser.START_TAG)
            {
                name=mParser.getName();
                // The first start tag attaches under the document itself.
                if(element==null)
                {
                    element=doc;
                }
                // The result of add becomes the current element, so the following attributes and
                // the matching end tag refer to the new child.
                element=element.add(doc.createElement(name));
            }
            else if(type==BinXmlParser.ATTRIBUTE)
            {
                name=mParser.getName();
                value=mParser.getValue();
                element.setAttribute(name,value);

            }
            else if(type==BinXmlParser.END_TAG)
            {
                name=mParser.getName();
                // The end tag must close the current element, otherwise parsing stops with a
                // SAXException.
                if(name!=element.getName())
                {
                    throw new SAXException("Unmatched tag "
                            +Integer.toHexString(name)
                            +"("+element.getName()+"expected)");
                }
                // If getParent throws ClassCastException, the current element becomes null, so the
                // next start tag starts again at the document.
                try
                {
                    element=element.getParent();
                }
                catch (ClassCastException e)
                {
                    element=null;
                }
            }

        }
        // Reached on ABORT, which is thrown here rather than returning a partial document.
        if(type!=BinXmlParser.END_DOCUMENT)
        {
            throw new SAXException("error END_DOCUMENT");
        }
        Log.d(TAG,"parse finish");
        return doc;
    }

    /**
     * Creates an H8 serializer on first use and resets it before each write, so each call starts
     * from an empty buffer.
     */
    public byte[] save(Document doc)
    throws IOException
    {
        if(mSerializer==null)
        {
            mSerializer=new H8XmlSerializer();
        }
        mSerializer.reset();
        Log.d(TAG,"#####################################################");
        Log.d(TAG,"start write Docuemnt");
        mSerializer.startDocument();
        int l=doc.size();
        for(int i=0;i<l;i++)
        {
            writeNode(doc.get(i));
        }
        mSerializer.endDocument();
        Log.d(TAG,"end write Docuemnt");
        return mSerializer.getBuffer();

    }
    /**
     * Writes the start tag, each attribute in SparseArray key order, then the children depth
     * first, then the end tag. Element and attribute codes pass through unchanged.
     */
    private void writeNode(Element node)
    {
        int name=node.getName();
        mSerializer.startTag(name);
        SparseArray<Value> attribs=node.getAttributes();
        int l=attribs.size();
        for(int i=0;i<l;i++)
        {
            int attrname=attribs.keyAt(i);
            Value value=attribs.valueAt(i);
            mSerializer.attribute(attrname,value);

        }
        l=node.size();
        for(int i=0;i<l;i++)
        {
            writeNode(node.get(i));
        }
        mSerializer.endTag(name);
    }

    private BinXmlSerializer mSerializer;
    private BinXmlParser mParser;

}
