/*
 * Picks the display configuration class from an element's dcType attribute: DC_BASIC builds an
 * NE_DisplayConfBasic, DC_ICON an NE_DisplayConfIcon.
 */
package draveria.NetElemGUI.preference;

import org.w3c.dom.Element;

public class NE_DCFactory
{
    public static NE_DisplayConfAbstract createNE_DisplayConf(Element elem)
    {
        NE_DisplayConfAbstract dc = null;
        String type = elem.getAttribute(XMLdisplayConf.DISPLAY_CONFIG_TYPE);
        // Any other value, including a missing attribute read as an empty string, makes valueOf
        // throw IllegalArgumentException.
        switch(NE_DisplayConfAbstract.DC_TYPE.valueOf(type))
        {
            case DC_BASIC : dc = new NE_DisplayConfBasic(elem);
                            break;
            case DC_ICON : dc = new NE_DisplayConfIcon(elem);
                           break;
        }
        return dc;
    }
}
