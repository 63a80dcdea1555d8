/*
 * Loads the display preferences and the function catalogue from an XML file and writes them back
 * out. The constructor parses the file into one NE_Pref per element type (node, physical link,
 * virtual link, data) and two sets of FonctionDescription, sorted by the name of each fonction
 * element's parent, and the getters expose these. buildXML rebuilds a DOM from that state by
 * delegating to NE_Pref.buildXML and FonctionDescription.buildXML. savePreference serialises that
 * DOM to a file, so a load followed by a save gives the round trip that main runs.
 */
package draveria.NetElemGUI.preference;

import draveria.NetElemGUI.XMLbuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GeneralPreference 
{
    public enum NE_TYPE_PREF{NODE, PHYSLINK, VIRTLINK, DATA};
    
    private File pathFile;
    /**
     * Keyed by the NE_TYPE_PREF named in each NE_pref element.
     */
    private HashMap<NE_TYPE_PREF,NE_Pref> generalPref;
    private HashSet<FonctionDescription> nodeFctList = new HashSet<FonctionDescription>();
    private HashSet<FonctionDescription> linkFctList = new HashSet<FonctionDescription>();
    
    public GeneralPreference(File pathFile)
    {
        this.pathFile = pathFile;
        generalPref = new HashMap<NE_TYPE_PREF,NE_Pref>();
        
        // Parse, I/O and parser setup failures are only printed. The object is still built, but
        // the preference map stays empty and both function lists stay empty.
        try
        {
            Document doc = XMLbuilder.getDocBuilder().parse(pathFile);
            
            //liste des préférences
            NodeList xml_prefList = doc.getElementsByTagName(XMLdisplayConf.NE_PREF);
            for(int i=0; i<xml_prefList.getLength(); i++)
            {
                Element xml_pref=(Element)xml_prefList.item(i);
                // getElementsByTagName searches the whole document, so every NE_pref counts
                // wherever it sits. The name must spell a constant exactly, e.g. NODE. Anything
                // else, including a missing attribute read as an empty string, makes valueOf throw
                // IllegalArgumentException, which the catches below do not handle. A repeated name
                // replaces the earlier entry.
                NE_TYPE_PREF prefName = NE_TYPE_PREF.valueOf(xml_pref.getAttribute(XMLdisplayConf.DISPLAY_CONFIG_NAME));
                generalPref.put(prefName, new NE_Pref(xml_pref));
            }
            
            //liste des fonctions
            NodeList xml_FctList = doc.getElementsByTagName(XMLdisplayConf.FCT_DESC);
            nodeFctList = new HashSet<FonctionDescription>();
            linkFctList = new HashSet<FonctionDescription>();
            for(int i=0; i<xml_FctList.getLength(); i++)
            {
                Element xml_fct=(Element)xml_FctList.item(i);
                // Only fonction elements directly under nodeFct or physicalLinkFct are kept; those
                // under any other parent are skipped.
                if(xml_fct.getParentNode().getNodeName().equals(XMLdisplayConf.NODE_FONCTION))
                    nodeFctList.add(new FonctionDescription(xml_fct));
                else if (xml_fct.getParentNode().getNodeName().equals(XMLdisplayConf.PHYS_LINK_FONCTION))
                    linkFctList.add(new FonctionDescription(xml_fct));
            }
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
   }
    
    public File getPathFile()
    {
        return pathFile;
    }
    
    public NE_Pref getGeneralNodePref()
    {
        // Each of these getters returns null when the file had no NE_pref of that type or loading
        // failed.
        return generalPref.get(NE_TYPE_PREF.NODE);
    }
    
    public NE_Pref getGeneralPhysLinkPref()
    {
        return generalPref.get(NE_TYPE_PREF.PHYSLINK);
    }
    
    public NE_Pref getGeneralVirtLinkPref()
    {
        return generalPref.get(NE_TYPE_PREF.VIRTLINK);
    }
    
    public NE_Pref getGeneralDataPref()
    {
        return generalPref.get(NE_TYPE_PREF.DATA);
    }

    public HashSet<FonctionDescription> getNodeFctList()
    {
        return nodeFctList;
    }

    public HashSet<FonctionDescription> getLinkFctList()
    {
        return linkFctList;
    }
    
    public Document buildXML() throws ParserConfigurationException
    {
        Document doc = XMLbuilder.getDocBuilder().newDocument();
        
        doc.setXmlVersion("1.0");
        doc.setXmlStandalone(true);
        
        Element root = doc.createElement(XMLdisplayConf.CONFIG_ROOT);
        
        Element dc = root.getOwnerDocument().createElement(XMLdisplayConf.DISPLAY_CONFIG);
        // HashMap order, so NE_pref elements come out in an order unrelated to the input file.
        for(Iterator<Map.Entry<NE_TYPE_PREF,NE_Pref>> iter = generalPref.entrySet().iterator() ; iter.hasNext();)
        {
            Element ne = root.getOwnerDocument().createElement(XMLdisplayConf.NE_PREF);
            iter.next().getValue().buildXML(ne);
            
            dc.appendChild(ne);
            
        }
        root.appendChild(dc);
        
        Element fctConf = root.getOwnerDocument().createElement(XMLdisplayConf.FONCTION_CONFIG);
        Element fct;

        // Both function groups are written even when empty, giving an empty nodeFct or
        // physicalLinkFct element.
        fct = root.getOwnerDocument().createElement(XMLdisplayConf.NODE_FONCTION);
        for(FonctionDescription oneFct : nodeFctList)
            oneFct.buildXML(fct);
        fctConf.appendChild(fct);
        
        fct = root.getOwnerDocument().createElement(XMLdisplayConf.PHYS_LINK_FONCTION);
        for(FonctionDescription oneFct : linkFctList)
            oneFct.buildXML(fct);
        fctConf.appendChild(fct);
        
        root.appendChild(fctConf);
        
        doc.appendChild(root);
        return doc;
    }
    
    public void savePreference(File prefFile)
    {
        // Every failure below is only printed; the caller gets no signal that the file was not
        // written.
        try
        {
            // The DOM is built first; a ParserConfigurationException there skips writing entirely.
            Source source = new DOMSource(buildXML());
            Result resultat = new StreamResult(prefFile);
            
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            
            transformer.transform(source, resultat);
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (TransformerConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (TransformerFactoryConfigurationError e)
        {
            e.printStackTrace();
        }
        catch (TransformerException e)
        {
            e.printStackTrace();
        }
    }
    
    public static void main(String[] args)
    {
        // Reads a sample configuration and writes it straight back out, exercising the
        // parse-then-save round trip; both paths are relative to the working directory.
        File fIn = new File("DataTest/ExDefConfigGUI_v2.xml");
        GeneralPreference gPref = new GeneralPreference(fIn);
        
        File fOut = new File("DataTest/ExDefConfigGUI_v2out.xml");
        gPref.savePreference(fOut);
    }
}
