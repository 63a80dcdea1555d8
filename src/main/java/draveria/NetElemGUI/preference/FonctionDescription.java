/*
 * Holds one function description read from a fonction element: its name and info attributes and
 * the text of each param element beneath it. GeneralPreference builds these while parsing and
 * calls buildXML to write each one back as a fonction child of a nodeFct or physicalLinkFct
 * element.
 */
package draveria.NetElemGUI.preference;

import java.util.HashSet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FonctionDescription
{
    private String name;
    private String info;
    private HashSet<String> param;
    
    protected FonctionDescription(Element elem)
    {
        this.name = elem.getAttribute(XMLdisplayConf.FCT_NAME);
        this.info = elem.getAttribute(XMLdisplayConf.FCT_INFO);
        
        NodeList xmlParam = elem.getElementsByTagName(XMLdisplayConf.FCT_PARAM);
        // A set, so param texts that repeat collapse to one, and buildXML writes them in hash
        // order, not file order.
        param = new HashSet<String>();
        for(int i=0; i<xmlParam.getLength(); i++)
        {
            param.add(xmlParam.item(i).getTextContent());
        }
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getInfo()
    {
        return info;
    }
    
    public HashSet<String> getParam()
    {
        return param;
    }
    
    public void buildXML(Element elem)
    {
        Element fctElem = elem.getOwnerDocument().createElement(XMLdisplayConf.FCT_DESC);
        fctElem.setAttribute(XMLdisplayConf.FCT_NAME, name);
        fctElem.setAttribute(XMLdisplayConf.FCT_INFO, info);
        
        for(String p : param)
        {
            Element paramElem = elem.getOwnerDocument().createElement(XMLdisplayConf.FCT_PARAM);
            paramElem.setTextContent(p);
            fctElem.appendChild(paramElem);
        }
        
        elem.appendChild(fctElem);
    }
}
