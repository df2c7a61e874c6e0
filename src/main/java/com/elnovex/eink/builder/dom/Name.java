/*
 * Defines the integer codes that name elements and attributes in the document tree and its binary
 * form. The builders compare these codes directly: a start tag creates an element with its code,
 * an end tag must carry the same code, and attributes are stored and written by code. ELEMENT_RUN
 * and ELEMENT_STROKE sit at 0x0010 and 0x0020, attribute codes follow from 0x0030 up to 0x0700,
 * and most element codes run from 0x0800 to 0x0980. Every code from ELEMENT_RUN through
 * ATTRIBUTE_SPANNED_TEXT_CHANGED is a multiple of 0x10.
 */
package com.elnovex.eink.builder.dom;

/**
 * Declared as an interface holding only constants, so an implementing class can use the names
 * unqualified; the builders here qualify them as Name.X.
 */
public interface Name
{
    /**
     * At -1, this lies outside every other code here, all of which are positive, so it cannot
     * collide with a real name.
     */
    public final static int INVALID_NAME = -1;

    /**
     * ELEMENT_UNKNOWN (0x7F00) lies just below DOCUMENT (0x8000), and NAME_USER (0x1000) lies
     * above every element code. ATTRIBUTE_PARAGRAPH_STROKES_ARRAY (0x10001) is held only in memory
     * by DocumentBuilder: save expands it into ATTRIBUTE_STROKE_DATA (0x0030) attributes, and load
     * regroups those under ELEMENT_SPAN_STROKES (0x0920). ELEMENT_T5_TEXT (0x0980) is saved as
     * ELEMENT_TEXT (0x0860). ATTRIBUTE_COLOR (0x00E0) and ATTRIBUTE_FOREGROUND (0x0100) are
     * separate codes, and SimpleStrokesBuilder reads both.
     */
    public final static int 
            ELEMENT_RUN = 0x0010,
            
            ELEMENT_STROKE = 0x0020,
            
            //STROKE DATA
            ATTRIBUTE_STROKE_DATA = 0x0030,
        
            //WIDTH
            ATTRIBUTE_WIDTH = 0x0040,
           
            //HEIGHT
            ATTRIBUTE_HEIGHT = 0x0050,
    
            //LOCATION
            ATTRIBUTE_LOCATION = 0x0060,
        
            //RECT
            ATTRIBUTE_RECT = 0x0070,
    
            //PADDING
            ATTRIBUTE_PADDING = 0x0080,
            
            //LENGTH
            ATTRIBUTE_LENGTH = 0x00C0,
        
            //SIZE
            ATTRIBUTE_SIZE = 0x00D0,
        
            //colorattributeARGB
            ATTRIBUTE_COLOR     = 0x00E0,        // [Front] The color value to go with the setColor() methods.
            ATTRIBUTE_BACKGROUND =0x00F0,       // Back
            ATTRIBUTE_FOREGROUND =0x0100,       // Fore
            
            //ALIGN
            ATTRIBUTE_ALIGN = 0x0110,
    
            //STYLE
            ATTRIBUTE_STYLE = 0x0120,
            
            //ID
            ATTRIBUTE_ID = 0x0130,
          
            //NAME
            ATTRIBUTE_NAME = 0x0140,
          
            ATTRIBUTE_MARGIN_TOP =0x0150,
            ATTRIBUTE_MARGIN_LEFT =0x0160,
            ATTRIBUTE_MARGIN_RIGHT =0x0170,
            ATTRIBUTE_MARGIN_BOTTOM =0x180,
            ATTRIBUTE_MARGIN = 0x0190,
            
            //LINE SPACE
            ATTRIBUTE_LINE_SPACE =0x01a0,
            //TEXT SPACE MULT
            ATTRIBUTE_TEXT_SPACE_MULT =0x01b0,
            //TEXT SPACE ADD
            ATTRIBUTE_TEXT_SPACE_ADD =0x01c0,
            //text's ascent
            ATTRIBUTE_TEXT_ASCENT =0x01d0,   
            
            //Visible
            ATTRIBUTE_VISIBLE = 0x01e0,
            
            //READ ONLY
            ATTRIBUTE_READ_ONLY = 0x01f0,
            
            //TRANSFORM
            ATTRIBUTE_TRANSFORM = 0x0200,
            
            
            //SOURCE
            ATTRIBUTE_SOURCE = 0x0210,
            ATTRIBUTE_IMAGE_SOURCE = 0x0220,
            ATTRIBUTE_AUDIO_SOURCE = 0x0230,
            ATTRIBUTE_TEXT_SOURCE  = 0x0240,
            ATTRIBUTE_CANDIDATE_SOURCE  = 0x0250,
            //INDEX
            ATTRIBUTE_INDEX = 0x0260,
            
            //ISF
            ATTRIBUTE_ISF = 0x0270,
            
            //PATH DATA
            ATTRIBUTE_PATH_DATA = 0x0280,
            
            ATTRIBUTE_STROKE_WIDTH = 0x0290,
            ATTRIBUTE_PAINT_STYLE =0x2a0,
            ATTRIBUTE_FONT_NAME =0x2b0,
            ATTRIBUTE_FONT_SIZE =0x2c0,
            ATTRIBUTE_FONT_STYLE = 0x02d0,
            ATTRIBUTE_TEXT_LINES_OFFSET = 0x02e0,
            ATTRIBUTE_TEXT_LINES_LBOTTOM = 0x02f0,
            ATTRIBUTE_SPANNED_DATA = 0x0300,
            
            ATTRIBUTE_TEXT_PAGE_PADDING = 0x0310,
            
            ATTRIBUTE_TEXT_INDENT = 0x0320,
            ATTRIBUTE_TEXT_STYLE =0x0330,
            
            ATTRIBUTE_AUDIO_STATUS =0x0340,//audio
            ATTRIBUTE_AUDIO_DURATION =0x0350,//audio
            ATTRIBUTE_AUDIO_PROGRESSBAR =0x0360,//audio
            ATTRIBUTE_PARAGRAPH_STROKE_SPAN_STARTS =0x370,
            ATTRIBUTE_PARAGRAPH_STROKE_SPAN_ENDS =0x380,
            ATTRIBUTE_PARAGRAPH_SPANS =0x390,
            ATTRIBUTE_PARAGRAPHS_TEXT_LENGTH =0x3a0,
            ATTRIBUTE_TEXT_PAGE_WIDTH =0x3b0,
            ATTRIBUTE_TEXT_PAGE_HEIGHT =0x3c0,
            ATTRIBUTE_TEXT_RECT_OLD =0x3d0,
            ATTRIBUTE_SVG_RECT_OLD =0x3e0,
    		
            ATTRIBUTE_GUID5 = 0x03f0,
    		ATTRIBUTE_TRANSFORM_IN5 = 0x0400,
    		ATTRIBUTE_COLOR_IN5 = 0x0410,
    		ATTRIBUTE_VERBS_COUNT5 = 0x0420,
    		ATTRIBUTE_FLOATS_COUNT5 = 0x0430,
    		ATTRIBUTE_PATHDATA_COUNT5 = 0x0440,
            
            ATTRIBUTE_TEXT_LAYOUT_STRATEGY = 0x0450,

            ATTRIBUTE_CANDIDATE_SOURCE_LENGTHS = 0x0460,
            
            
            ATTRIBUTE_UNKNOWN = 0x0700,
            
            
            //SVG
            ELEMENT_SVG = 0x0800,

            //PAGE
            ELEMENT_PAGE = 0x0810,
        
            //TEXT_BOX
            ELEMENT_TEXT_BOX = 0x0820,
        
            //TEXT_BLOCK
            ELEMENT_TEXT_BLOCK = 0x0830,
          
            //PARAGRAPH
            ELEMENT_PARAGRAPH = 0x0840,
         
            //CHAR
            ELEMENT_CHAR = 0x0850,
            
           //TEXT
            ELEMENT_TEXT = 0x0860,
           
            //CANDIDATE
            ELEMENT_CANDIDATE = 0x0870,
            
            //TEXT_LAYER            
            ELEMENT_TEXT_LAYER = 0x0880,
            
            //IMAGE
            ELEMENT_IMAGE = 0x0890,
         
            //GROUP
            ELEMENT_GROUP = 0x08a0,
            
            //FONT 
            ELEMENT_FONT = 0x08b0,
            
            //spanned text
            ELEMENT_SPANNED_TEXT =0x08c0,

            ELEMENT_SPANNED =0x08d0,
            
            //handwritingtext
            ELEMENT_HANDWRITINGTEXT =0x08e0,
            //pictgraphicsnode
            ELEMENT_PICTGRAPHICSNODE =0x08f0,
            //spantextnode
            ELEMENT_SPANTEXTNODE =0x0900,
            
            ELEMENT_AUDIO =0x0910,

            ELEMENT_SPAN_STROKES =0x0920,

            ELEMENT_IMAGE_SOURCE = 0x0930,

            ELEMENT_TEXT_SOURCE = 0x0940,



            ELEMENT_SHAPE =0x0950,

            ELEMENT_STROKES =0x0960,

            ELEMENT_PARAGRAPHS = 0x0970,
            
            ELEMENT_T5_TEXT = 0x0980,

            
            ELEMENT_UNKNOWN=0x07F00,
            
            DOCUMENT=0x8000,
            NAME_USER=0x1000,
            
            ATTRIBUTE_SPANNED_TEXT_CHANGED = 0x10000,
            //mean a list of strokes
            ATTRIBUTE_PARAGRAPH_STROKES_ARRAY =ATTRIBUTE_SPANNED_TEXT_CHANGED+1;
}
