/*
 * Converts between a Document tree and the binary hand XML byte formats. load picks an H8 or H5
 * parser from the first byte and walks the parser's events: each start tag adds a child that
 * becomes the current element, attributes are stored on it, and each matching end tag moves back
 * to the parent. save does the reverse through an H8 serializer, writing each top-level element
 * recursively. The two directions share one rule: save writes a strokes-array attribute as a run
 * of single stroke-data attributes, and on load loadStrokesArray gathers such a run under a
 * span-strokes element back into one array. Every call reuses the parser, serializer, depth
 * counter and log buffer.
 */
package com.elnovex.eink.builder.dom;

import android.util.SparseArray;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesArrayValue;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.eink.util.binxml.hand.H5XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlSerializer;
import com.elnovex.epen.Strokes;
import com.elnovex.utils.latest.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public class DocumentBuilder
{
    /**
     * Static map from name code to display label, shared by all builders; makeLog reads it and
     * falls back to "UNKNOWN" for codes it lacks.
     */
    private static SparseArray<String> gName= new SparseArray<String>();
    private final static String TAG=DocumentBuilder.class.getSimpleName();
    protected final static boolean DEBUG=false;

    public static Document newDocument()
    {
        return new Document();
    }

    /**
     * load a document from a byte array
     * @param main byte array, data in hand8 (first byte 1) or hand5 (first byte 0) data format
     * @return the loaded document, or null if main is null
     * @throws SAXException
     * @throws IOException
     */
    public Document load(byte[] main)
        throws SAXException, IOException, DataFormatException
    {
        if(main==null)
        {
            return null;
        }

        // The parser is kept between calls and swapped according to the first byte: 1 needs an
        // H8XmlParser and 0 an H5XmlParser. With no parser yet, any byte other than 1 picks H5.
        // With a parser already held, a byte other than 0 or 1 keeps it, so an H8 parser stays in
        // place for a first byte of 2.
        if(mParser==null)
        {
            if(main[0]==1)
            {
                mParser=new H8XmlParser();
            }
            else
            {
                mParser=new H5XmlParser();
            }
        }
        else
        {
            if(main[0]==1)
            {
                if(!(mParser instanceof H8XmlParser))
                {
                    mParser=new H8XmlParser();
                }
            }
            else if(main[0]==0)
            {
                if(!(mParser instanceof H5XmlParser))
                {
                    mParser=new H5XmlParser();
                }
            }

        }
        Document doc=newDocument();
        Element element=null;
        mParser.setInput(main);

        // The version check runs right after setInput, before any event is consumed; a mismatch
        // becomes a DataFormatException and no document is returned.
        if(mParser.getEventType()==BinXmlParser.ERR_VERSION)
        {
            throw new DataFormatException("data version error");
        }
        int type;
        int name;
        Value value;
        Log.d("DocumentBuilder","###### start parse:"+main.length+" ######");

        depth=0;
        type=mParser.getEventType();
        while(type!=BinXmlParser.END_DOCUMENT
        &&type!=BinXmlParser.ABORT)
        {
            if(type==BinXmlParser.START_TAG)
            {
                name=mParser.getName();
                if(element==null) {
                    element = doc; //first node is document, it is root node for all data
                }

                // The result of add becomes the current element, so the attributes that follow and
                // the matching end tag refer to the new child.
                element=element.add(doc.createElement(name));

                // loadStrokesArray consumes the span's attribute events and returns the event
                // after them; continue skips the next() at the loop's end, so that event is
                // handled rather than passed over.
                if(name==Name.ELEMENT_SPAN_STROKES)
                {
                    type=loadStrokesArray(element);
                    continue;
                }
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

                // The end tag must close the current element; a mismatch aborts the load with a
                // SAXException that gives the code in hex.
                if(name!=element.getName())
                {
                    throw new SAXException("Unmatched tag "
                            +Integer.toHexString(name)
                            +"("+element.getName()+"expected)");
                }
                try
                {
                    // If getParent throws ClassCastException, the current element becomes null, so
                    // the next start tag begins again at the document.
                    element=element.getParent();
                }
                catch (ClassCastException e)
                {
                    element=null;
                }
            }
            type=mParser.next();
        }
        try
        {
            // A stream that stopped on ABORT throws here, but the catch just below only prints the
            // exception, so the partly built document is still returned.
            if(type!=BinXmlParser.END_DOCUMENT)
            {
                throw new SAXException("error END_DOCUMENT");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.d("DocumentBuilder","****** parse finish ******");
        // Resetting lets the held parser take new input on the next load.
        mParser.reset();
        return doc;
    }

    /**
     * save a document to a byte array
     * @param doc document
     * @return byte array in hand8 data format
     * @throws IOException
     */
    public byte[] save(Document doc)
    throws IOException
    {
        if(mSerializer==null)
        {
            mSerializer=new H8XmlSerializer();
        }
        // The serializer is reset before writing and again after its buffer is taken, so a
        // serializer shared by several builders starts each save empty.
        mSerializer.reset();
        depth=0;
        Log.d("DocumentBuilder","###### start write Docuemnt ######");
        mSerializer.startDocument();
        // Only the document's children become tags; startDocument and endDocument frame them.
        int l=doc.size();
        for(int i=0;i<l;i++)
        {
            writeNode(doc.get(i));
        }
        mSerializer.endDocument();
        Log.d("DocumentBuilder","****** end write Docuemnt ******");
        byte[] buf=mSerializer.getBuffer();
        mSerializer.reset();
        return buf;

    }
    private void writeNode(Element node)
    {
        int name=node.getName();

        // T5 text is written under the ELEMENT_TEXT code, so after a save and a load such elements
        // come back as ELEMENT_TEXT.
        if(name==Name.ELEMENT_T5_TEXT)
        {
            name=Name.ELEMENT_TEXT;
        }
        mSerializer.startTag(name);
        SparseArray<Value> attribs=node.getAttributes();
        int l=attribs.size();
        for(int i=0;i<l;i++)
        {
            int attrname=attribs.keyAt(i);
            Value value=attribs.valueAt(i);
            // A strokes array is written as one stroke-data attribute per stroke: three strokes
            // give three consecutive ATTRIBUTE_STROKE_DATA attributes. On load, loadStrokesArray
            // regroups them only when they follow an ELEMENT_SPAN_STROKES start tag.
            if(attrname==Name.ATTRIBUTE_PARAGRAPH_STROKES_ARRAY)
            {
                Strokes[] ss=value.getStrokesArray();
                int sl=ss.length;
                for(int j=0;j<sl;j++)
                {
                    mSerializer.attribute(Name.ATTRIBUTE_STROKE_DATA,new StrokesValue(ss[j]));
                }
            }
            else
            {
                mSerializer.attribute(attrname,value);
            }

        }

        l=node.size();
        for(int i=0;i<l;i++)
        {
            writeNode(node.get(i));
        }
        mSerializer.endTag(name);
    }
    /**
     * Called right after a span-strokes start tag. It reads attribute events while they last and
     * throws a RuntimeException on any code other than ATTRIBUTE_STROKE_DATA. It sets the array
     * attribute only if at least one stroke was read, and returns the first non-attribute event,
     * such as the span's END_TAG.
     */
    protected int loadStrokesArray(Element element)
    {
        int type=mParser.next();
        ArrayList<Strokes> ss=new ArrayList<Strokes>();
        while(type==BinXmlParser.ATTRIBUTE)
        {
            int attrname=mParser.getName();
            if(attrname==Name.ATTRIBUTE_STROKE_DATA)
            {
                ss.add((Strokes)mParser.getValue().getObject());
            }
            else
            {
                throw new RuntimeException("error data");
            }
            type=mParser.next();
        }
        if(ss.size()>0)
        {
            Value v=new StrokesArrayValue(ss.toArray(new Strokes[ss.size()]));
            element.setAttribute(
                    Name.ATTRIBUTE_PARAGRAPH_STROKES_ARRAY,
                    v);
        }
        return type;
    }

    private BinXmlSerializer mSerializer;
    private BinXmlParser mParser;
    private final StringBuilder sb=new StringBuilder();
    protected void printStartTag(int name){}
    protected void printEndTag(int name){}
    protected void printAttribute(int name,Value value){}

    /**
     * Either argument may be null, because load and save create a parser or an H8 serializer on
     * first use.
     */
    public DocumentBuilder(BinXmlParser parser,BinXmlSerializer serializer)
    {
        mParser=parser;
        mSerializer=serializer;
    }
    /**
     * Indentation level used by makeLog; load and save reset it to zero.
     */
    private int depth=0;

    /**
     * Builds one line in sb with four spaces per depth level. At depth 2, tag "START" and a code
     * of 0x840 that gName lacks, it gives eight spaces then "START UNKNOWN(2112-->0x840)".
     */
    protected void makeLog(final String tag,int name)
    {
        sb.setLength(0);
        for(int i=0;i<depth;i++)
        {
            sb.append("    ");
        }
        sb.append(tag).append(' ').append(gName.get(name,"UNKNOWN")).append('(').append(name);
        sb.append("-->0x").append(Integer.toHexString(name)).append(')');
    }

 }
