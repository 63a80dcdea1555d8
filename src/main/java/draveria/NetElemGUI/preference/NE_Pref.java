/*
 * Holds the display preferences for one kind of network element: a visibility flag, a default
 * display configuration, and display configurations for each parameter, keyed by ParamTargetKey.
 * The constructor reads an NE_pref element, handing each defaultDef and attributDef to
 * NE_DCFactory, and buildXML writes the same structure back.
 */
package draveria.NetElemGUI.preference;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NE_Pref
{
    private String name;
    private boolean visible;
    private NE_DisplayConfAbstract defaultDisplay;
    private HashMap<ParamTargetKey,NE_DisplayConfAbstract> paramsPrefDisplay;
    
    public NE_Pref(Element elem)
    {
        name = elem.getAttribute(XMLdisplayConf.DISPLAY_CONFIG_NAME);
        // parseBoolean is true only for "true" in any case; a missing attribute gives false.
        visible = Boolean.parseBoolean(elem.getAttribute(XMLdisplayConf.IS_VISIBLE));

        // Takes the first defaultDef among all descendants; the element must contain one for the
        // factory call to succeed.
        Element xml_dftDisplay = (Element)elem.getElementsByTagName(XMLdisplayConf.DEFAULT_DISPLAY_DEF).item(0);
        defaultDisplay = NE_DCFactory.createNE_DisplayConf(xml_dftDisplay);
        
        paramsPrefDisplay = new HashMap<ParamTargetKey,NE_DisplayConfAbstract>();
        NodeList xml_attribDefList = elem.getElementsByTagName(XMLdisplayConf.PARAMS_PREF_DISPLAY_DEF);
        for(int i=0; i<xml_attribDefList.getLength(); i++)
        {
            Element xml_attribDef=(Element)xml_attribDefList.item(i);
            // Each attributDef carries both the key attributes and the display attributes, so the
            // same element feeds the key and the factory. Keys compare by identity, so every
            // attributDef gets its own entry.
            ParamTargetKey ptk = new ParamTargetKey(xml_attribDef);
            paramsPrefDisplay.put(ptk, NE_DCFactory.createNE_DisplayConf(xml_attribDef));
        }
    }
    
    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the visible
     */
    public boolean isVisible()
    {
        return visible;
    }

    public NE_DisplayConfAbstract getDefaultDisplay()
    {
        return defaultDisplay;
    }
    
    /**
     * Copies the matching entries into a new map; the display objects are shared.
     */
    public HashMap<ParamTargetKey,NE_DisplayConfAbstract> getAllPrefDisplayForOneParam(String paramName)
    {
        HashMap<ParamTargetKey,NE_DisplayConfAbstract> outList = new HashMap<ParamTargetKey,NE_DisplayConfAbstract>();
        Iterator<ParamTargetKey> iter = paramsPrefDisplay.keySet().iterator();
        while(iter.hasNext())
        {
            ParamTargetKey param = iter.next();
            if(param.getName().equals(paramName))
                outList.put(param,paramsPrefDisplay.get(param));
        }
        return outList;
    }
    
    public NE_DisplayConfAbstract getOneDisplayConf(String paramName, String paramValue)
    {
        // The key comes from the static registry of all ParamTargetKey objects, not from this map.
        // If no key matches, or the first match was registered by another NE_Pref, get returns
        // null.
        return paramsPrefDisplay.get(ParamTargetKey.foundParamTargetKey(paramName,paramValue));
    }
    
    public void buildXML(Element elem)
    {
        elem.setAttribute(XMLdisplayConf.DISPLAY_CONFIG_NAME, name);
        elem.setAttribute(XMLdisplayConf.IS_VISIBLE, Boolean.toString(visible));
        
        Element confElem = elem.getOwnerDocument().createElement(XMLdisplayConf.DEFAULT_DISPLAY_DEF);
        defaultDisplay.buildXML(confElem);
        elem.appendChild(confElem);
        
        Element attrDef;
        for(Iterator<Map.Entry<ParamTargetKey,NE_DisplayConfAbstract>> iter=paramsPrefDisplay.entrySet().iterator() ; iter.hasNext();)
        {
            Map.Entry<ParamTargetKey,NE_DisplayConfAbstract> entry = iter.next();
            attrDef = elem.getOwnerDocument().createElement(XMLdisplayConf.PARAMS_PREF_DISPLAY_DEF);
            entry.getKey().buildXML(attrDef);
            entry.getValue().buildXML(attrDef);
            elem.appendChild(attrDef);
        }
    }
}
