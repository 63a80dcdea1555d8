package draveria.NetElemGUI;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * This class keeps and reuses a single DocumentBuilder for loading and saving XML.
 */
public  class XMLbuilder  {
    // global variables
	private static DocumentBuilder 	db; 
	
    /**
	 * Returns the common DocumentBuilder, creating it on first use. <br><br>
	 * <b> this code is maybe not thread-safe :(</b> 
     * @return the shared DocumentBuilder
     * @throws ParserConfigurationException
     */
    public static DocumentBuilder getDocBuilder () throws ParserConfigurationException {
    	if (db ==null){
    	    DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
    	    // do not resolve external entities
    	    dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	    dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	    dfactory.setXIncludeAware(false);
    	    dfactory.setExpandEntityReferences(false);
    		// If a feature above is unsupported, setFeature throws before db is assigned, so db
    		// stays null and the next call tries again.
    		db = dfactory.newDocumentBuilder();
    	}
    	// Every caller gets this same instance, built with the settings above.
    	return db;	
    }
}
