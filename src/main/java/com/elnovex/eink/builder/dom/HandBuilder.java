package com.elnovex.eink.builder.dom;

import com.elnovex.dom.Document;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.eink.util.binxml.hand.H5XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlSerializer;

import java.io.IOException;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

/**
 * Chooses the hand5 or hand8 builder from the first byte of the input; saving always produces
 * hand8.
 */
public class HandBuilder
{
    private final DocumentBuilder mBuilder8,mBuilder5;
    /**
     * Both builders share one serializer, so saves through either must not overlap.
     */
    private final BinXmlSerializer mHand8=new H8XmlSerializer();
    public HandBuilder()
    {
        mBuilder8=new DocumentBuilder(new H8XmlParser(),mHand8);
        mBuilder5=new DocumentBuilder(new H5XmlParser(),mHand8);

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
        return mBuilder8.save(doc);
    }

    /**
     * load a document from a byte array
     * @param main byte array, data can be in hand8 or hand5 data format
     * @return the loaded document
     * @throws SAXException
     * @throws IOException
     */
    public Document load(byte[] main)
    throws SAXException, IOException, DataFormatException
    {
        // Only a first byte of 0 goes to the hand5 builder; every other value is treated as hand8.
        // A null or empty array fails here, before DocumentBuilder's own null check.
        if(main[0]==0)
        {
            return mBuilder5.load(main);
        }else
        {
            return mBuilder8.load(main);
        }
    }
}
