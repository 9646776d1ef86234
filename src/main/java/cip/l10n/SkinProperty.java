package cip.l10n;

import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.PropertyFormatException;
import cip.util.StringUtil;
import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Info property for the skin. Identifies the
 * fonts to be used in the target.
 *
 */
public class SkinProperty extends LocaleItemProperty 
{

    /** Skin file, must contain a valid xml definition of the skin format */

    private static final String FILE_NAME = "target-skin.xml";

    /** Skin file path */
    private static final String FILE_PATH = "/resources/xml/";

    /** Name of this property for lookup in LocaleProperties */
    public static final String PROPERTY_NAME = "device.localization.skin";

    /** Fonts used by UI components */
    private final Hashtable fontItemTable = new Hashtable();

    /** Hashtable containing font references by component */
    private final Hashtable fontReferenceTable = new Hashtable();

    /** Text alignment */
    private UiAlignment alignment = UiAlignment.DEFAULT;
  
    /**
     * Release the base state first, then drop every font item and reference so a disposed property
     * keeps no entries.
     */
    protected final void dispose()
    {
        super.dispose();
        fontItemTable.clear();
        fontReferenceTable.clear();
    }

    /**
     * Set text alignment. Anything other than right or left selects the default.
     * @param align Alignment name, compared ignoring case.
     */
  
    private void setAlignment( final String align )
    {
        // Trace text is built only when INFO is enabled, so the string concatenation costs nothing
        // otherwise.
        if (TraceDefaults.checkLevel(Level.INFO)) {
           TraceDefaults.traceInterface.info(  getClass().getName(),
                                                       "?",
                                                       "setAlignment(" + align + ")" );
        }
        
        // The argument is dereferenced, so it must not be null. Only "right" or "left", in any
        // case, are matched; everything else, including an empty string, falls back to DEFAULT.
        if( align.equalsIgnoreCase( UiAlignment.RIGHT.toString() ) ) {
            alignment = UiAlignment.RIGHT;
        } else if( align.equalsIgnoreCase( UiAlignment.LEFT.toString() ) ) {
            alignment = UiAlignment.LEFT;
        } else  {
            alignment = UiAlignment.DEFAULT;
        }
    }
    
   
    /**
     * Insert a new FontItem into the Hashtable, keyed by its index.
     * @param item FontItem to insert.
     */
    private void addFontItem( FontItem item )
    {
        // Items are keyed by index. A second item with the same index replaces the first, so the
        // table can end up smaller than the number of items added.
        fontItemTable.put( new Integer(item.index), item );
        if (TraceDefaults.checkLevel(Level.INFO)) {
           TraceDefaults.traceInterface.info(  getClass().getName(),
                                                       "?",
                                                       "addFontDefinition(" 
                                                       + item.index + ","
                                                       + item.size + "," 
                                                       + item.style + ","
                                                       + item.tabWidth + ","
                                                       + item.tabTolerance + ")");
        }
    }
    
    /**
     * Insert a new FontReference to the Hashtable
     * @param reference FontReference to add.
     */
    
    private void addFontReference( final FontReference reference )
    {
        if (TraceDefaults.checkLevel(Level.INFO)) {
           TraceDefaults.traceInterface.info(  getClass().getName(),
                                                       "?",
                                                       "addFontReference(" 
                                                       + reference.uiComponent
                                                       + "," + reference.fontIndex + ")");
        }
        // References are keyed by component name. A repeated name replaces the earlier reference.
        fontReferenceTable.put( reference.uiComponent, reference );
    }
    
    /** Return alignment. */
    public final UiAlignment getAlignment() { return alignment; }
    
    /**
     * Return FontReferences
     * @return Hashtable containing FontReferences
     */
    public final Hashtable getFontReferenceTable()
    {
        // This returns the internal table itself, so changes made by a caller change this
        // property.
        return fontReferenceTable;
    }
   
    
    /**
     * Get FontReference by string name. See the public constants defined
     * in FontReference class for available names.
     * @param componentName Name of the UI component.
     */
    public final FontReference getFontReference( final String componentName )
    {
        return (FontReference) fontReferenceTable.get( componentName );
    }
    
    /**
     * Get font item from the font table. If the font id is not found,
     * null is returned.
     * @param id The font id to look for.
     * @return Return the font item with a specified ID, or null if
     * not found.
     */
    public final FontItem getFont( final Integer id )
    {
        // The key must be an Integer, because addFontItem stores Integer keys. A lookup with any
        // other numeric type finds nothing.
        return (FontItem) fontItemTable.get( id );
    }
    
       
    /**
     * Read attributes from input stream.
     */
    public void readAttributes( DataInput in ) throws IOException
    {
        // The read order must match writeAttributes exactly: base attributes, item count, items,
        // reference count, references, then alignment.
        super.readAttributes( in );
        // Clear both tables first so entries from an earlier load do not survive a stream read.
        fontItemTable.clear();
        fontReferenceTable.clear();
        
        if (TraceDefaults.checkLevel(Level.INFO)) {
           TraceDefaults.traceInterface.info( getClass().getName(),
                                                      "?",
                                                      "Read in the " 
                                                      + "Skin property" );
        }
                    
        // A count of zero or less reads no items.
        int numItems = in.readInt();
        for( int i=0; i<numItems; i++ ) {
            addFontItem( new FontItem( in ) );
        }
        
        numItems = in.readInt();
        for( int i=0; i<numItems; i++ ) {
            addFontReference( new FontReference( in ) );
        }
        
         setAlignment( in.readUTF() );   
      
        // The change is flagged only after the whole record has been read. If any read throws, the
        // flag is not set.
        setPropertyChanged();
    }
    
    /**
     * Write attributes to stream.
     */
    public void writeAttributes( DataOutput out ) throws IOException
    {
        super.writeAttributes( out );
        if (TraceDefaults.checkLevel(Level.INFO)) {
           TraceDefaults.traceInterface.info( getClass().getName(),
                                                      "?",
                                                      "Write out the " 
                                                       + "Skin property" );
        }
        // The count written is the table size after duplicates have been merged, so it always
        // equals the number of items that follow.
        out.writeInt( fontItemTable.size() );
        // Hashtable enumeration order is not fixed. The reader does not depend on order, because
        // every entry is re-keyed on load.
        Enumeration items = fontItemTable.elements();
        while( items.hasMoreElements() ) {
            FontItem item = (FontItem) items.nextElement();
            if (TraceDefaults.checkLevel(Level.INFO)) {
               TraceDefaults.traceInterface.info( getClass().getName(),
                                                          "?",
                                                          "Write:  FontItem: " + item);
            }
            item.write(out);
        }
        
        out.writeInt( fontReferenceTable.size() );
        Enumeration refs = fontReferenceTable.elements();
        while( refs.hasMoreElements() ) {
            FontReference ref = (FontReference) refs.nextElement();
            if (TraceDefaults.checkLevel(Level.INFO)) {
               TraceDefaults.traceInterface.info( getClass().getName(),
                                                          "?",
                                                          "Write:  FontRef: " + ref );
            }
            ref.write(out);
        }
        // setAlignment reads this back and maps any text other than right or left to DEFAULT, so
        // every value survives the round trip.
        out.writeUTF( alignment.toString() );
        
    }
    
    /**
     * Parse the skin file and load its fonts.
     * @return true on failure, false if the skin was loaded.
     */
     boolean processFile( final String fileName )
    {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(),
                                                      "?",
                                                      "Parsing " + fileName + " skin");
        }
            XmlParserIF xpif = 
                XmlParserFactory.createParser(new XmlDocumentFactory("skin", NewXmlSkinObject.class));
				NewXmlSkinObject setting =null;
            FileInputStream in  = null;
			XmlDocument doc=null;
				
            try {
                     in = new FileInputStream(FileSystem.getActualPath(fileName));
            	doc =  xpif.parse(in, true);
            	xpif.clearCaches();
            	// The stream is closed here on success, and in the parser-error branch below. When
            	// the file is not found there is no stream to close.
            	closestream(in);
            	
            } catch (FileNotFoundException e) {
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    TraceDefaults.traceInterface.warn(getClass().getName(),
                                                              "?",
                                                              "File not found");
                }
            }
            catch (XmlParserException e1){
        			closestream(in);
        			
            		if (TraceDefaults.checkLevel(Level.WARN)) {
                    TraceDefaults.traceInterface.warn(getClass().getName(),
                                                          "?",
                                                          "Error parsing Skin file");
                }
			}
			
		
             
            // A missing file, a parse error, or a document of any class other than exactly
            // NewXmlSkinObject (subclasses included) fails here. The tables and alignment are left
            // as they were.
            if( doc == null || doc.getClass() != NewXmlSkinObject.class ) return true;
            
            setting = (NewXmlSkinObject)doc; 
            Iterator it = setting.getFontItemIter();
            // A skin with no font items counts as a failure, and the current fonts are kept.
            if (setting.getFontItemCount() < 1) {
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    TraceDefaults.traceInterface.warn( getClass().getName(),
                                                               "?",
                                                               "Error parsing Skin: zero fontItems");
                }
                return true;
                
            }
          
            // The tables are cleared only after the document has passed the checks above, so a
            // rejected file does not wipe the loaded skin.
            fontItemTable.clear();
            fontReferenceTable.clear();
          
            while( it.hasNext() ) {
                NewXmlFontItem item  = (NewXmlFontItem)it.next();
                addFontItem( new FontItem( item.getFontIndex(),
                                           item.getSize(),
                                           item.getStyle(),
                                           item.getTabWidth(),
                                           item.getTabTolerance() ) );
            }
            
            it = setting.getFontRefIter();
            while( it.hasNext() ) {
                NewXmlFontReference ref = (NewXmlFontReference) it.next();
                // A null entry ends the load with true. Items and references added before it stay
                // in the tables, and neither alignment nor the change flag is updated.
                if( ref == null ) {
                    if (TraceDefaults.checkLevel(Level.WARN)) {
                        TraceDefaults.traceInterface.warn( getClass().getName(),
                                                                   "?",
                                                                   "Error parsing Skin: " 
                                                                   + "invalid FontReference fontIndex="
                                                                   );
                    }
                    return true;
                }
                // The font index is not checked against the item table here, so a reference may
                // name an index that has no FontItem.
                addFontReference( 
                                  new FontReference( ref.getUIComponent(), ref.getFontIndex() ) );
            }
            setAlignment( setting.getAlignment() );
            // Returning false means success, the reverse of the usual sense.
            setPropertyChanged();
            return false;
       }
    
    /**
     * A failure to close is only logged and never propagated to the caller.
     */
    private void closestream(InputStream in){
    	try{
    		in.close();
    	}catch(IOException e){
            if (TraceDefaults.checkLevel(Level.CRIT)) {
                TraceDefaults.traceInterface.error(getClass().getName(),
            											"?",
            											"Font File Close exception!");
            }
    	}
    }

   
    /**
     * Get class version.
     */
    public int getClassVersion()
    {
        // The superclass version occupies the bits from 16 upward and this class adds 0xFE below
        // them. For example, a superclass version of 1 gives 65536 + 254 = 65790. A superclass
        // version of 0x8000 or more pushes the result into the sign bit.
        return ( super.getClassVersion() << 16) + 0xFE; /* 254 */
    }
	
	public void fromString(String text) throws PropertyFormatException{
		// This property can only be loaded from the skin file or from a data stream, never from
		// text.
		throw new PropertyFormatException("fromString not supported");
	}
	
    /**
     * This names the skin file that processFile reads, target-skin.xml.
     */
    protected String getFileName(){
        return FILE_NAME;
    }

    /**
     * This is the directory that holds the skin file.
     */
    protected String getFilePath(){
        return FILE_PATH;
    }

    /**
     * Links one UI component name to a font index. Several components may share the same index.
     */
    public static class FontReference
    {
        /** Device component names */
        public static final String TASKBAR = "taskbar";
        public static final String OVERVIEW = "overview";
        public static final String MENUITEM = "menuitem";
        public static final String TEXT = "text";
        public static final String TITLE = "title";
        public static final String KATE = "kate";
        public static final String TIMER = "timer";
        public static final String CALLERID = "callerid";
        public static final String SOFTKEY = "softkey";
        public static final String PROMPT = "prompt";
        public static final String MENUITEMNUMBER = "menuitemnumber";
        public static final String KEMTEXT = "kemtext";
        public static final String VERY_SMALL = "verysmall";
        public static final String SUPERSET = "superset";
        public static final String TINY = "tiny";
        public static final String KEM = "kem";
        public static final String HEADER = "header";
        public static final String HEADER_BOLD = "headerbold";
        public static final String CALLHISTORY_MEDIUM = "callhistorymedium";
        public static final String SMALL = "small";
        public static final String SMALL_BOLD = "smallbold";
        public static final String CALL_SESSION = "callsession";
        public static final String CALLSESSION_LARGE = "callsessionlarge";
        public static final String MEDIUM = "medium";
        public static final String LARGE = "large";
	public static final String SUPER = "super";
        
        /** Style names */
        public static final String NORMAL = "normal";
        public static final String BOLD = "bold";
        public static final String ITALIC = "italic";
        public static final String BOLD_ITALIC = "bolditalic";

        
        
        /** Component name which this reference defines. */
        public String uiComponent;
        /** Font index. */
        public int fontIndex;

        /**
         * Constructor
         */
        public FontReference( final String uiComponent, final int fontIndex )
        {
            this.uiComponent = uiComponent;
            this.fontIndex = fontIndex;
        }

        /**
         * Construct from data stream.
         */
        public FontReference( DataInput in ) throws IOException
        {
            // The field order must match write(): component name first, then font index.
            uiComponent = in.readUTF();
            fontIndex = in.readInt();
        }

        /**
         * Write to data stream.
         */
        public void write( DataOutput out ) throws IOException
        {
            // writeUTF needs a non-null name whose encoding fits in 65535 bytes. Otherwise an
            // exception is thrown.
            out.writeUTF( uiComponent );
            out.writeInt( fontIndex );
        }
    }

    
     /* Skin has two levels of definition, 
      * 1) font definitions which binds a size, style(s), tab width and
      * tolerance to an integer. 
      * 2) UI component reference, ie. stating what font index each
      * UI component uses.
      * Fontdefinitions can be referenced by several UI components.
      */
  
    /** Inner class that defines one font and used to store a font
     * in the internal Hashtable
     */
    public static class FontItem
    {  
        /** Font index */
        private int index;
        /** Font size */
        private int size;
        /** Font styles as string, ie. "bold", "normal" */
        private String style;
        /** Tab stop width */
        private int tabWidth;
        /** Tab stop pixel tolerance */
        private int tabTolerance;
        
        /** Constructor */
        public FontItem( final int index, final int size,
			 final String style, final int tabWidth, final int tabTolerance )
        {
            // Index, size, style and tab settings are stored as given, without range checks.
            this.index = index;
            this.size = size;
            this.style = style;
            this.tabWidth = tabWidth;
            this.tabTolerance = tabTolerance;
        }
        
        /** Construct from data stream. */
        public FontItem( DataInput in ) throws IOException
        {
            // The field order must match write(): index, size, style, tab width, tab tolerance.
            index = in.readInt();
            size = in.readInt();
            style = in.readUTF();
            tabWidth = in.readInt();
            tabTolerance = in.readInt();
        }
           
        /** Write to out stream. */
        public void write( DataOutput out ) throws IOException
        {
            out.writeInt( index );
            out.writeInt( size );
            // The style must be non-null and its encoding must fit the writeUTF length limit.
            out.writeUTF( style );
            out.writeInt( tabWidth );
            out.writeInt( tabTolerance );
        }
        
        /**
         * Get font styles as string array, split at commas.
         * @return Zero or more styles e.g. "bold","italic","bolditalic" .
         */
        public String[] getStyles()
        {
            // The style may hold several names separated by commas, for example "bold,italic".
            return StringUtil.split( style, ',' );
        }
     
	 /** Get font size. */
        public int getSize() { return size; }
        
        /** Get tab width. */
        public int getTabWidth() { return tabWidth; }
        
        /** Get tab tolerance. */
        public int getTabTolerance() { return tabTolerance; }
    
        /** return index */
        public int getIndex() { return index; }
        
    }
}
