/*
 * Describes drawing with an image loaded from a file path, stored as the text of the first
 * ImageIcon element; buildXML writes that path back and tags the element with dcType DC_ICON.
 */
package draveria.NetElemGUI.preference;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public class NE_DisplayConfIcon extends NE_DisplayConfAbstract
{
    private static final long serialVersionUID = 3677797609419375071L;

    public static DC_TYPE myType = DC_TYPE.DC_ICON;
    
    private ImageIcon imageIcon;
    
    protected NE_DisplayConfIcon(Element elem)
    {
        super(elem);
    }
    
    public ImageIcon getImageIcon()
    {
        return imageIcon;
    }

    public void buildXML(Element elem)
    {
        elem.setAttribute(XMLdisplayConf.DISPLAY_CONFIG_TYPE, myType.name());
        
        Element attrElem;
        attrElem = elem.getOwnerDocument().createElement(XMLdisplayConf.IMAGE_ICON_DEF);
        // ImageIcon(String) uses the file name as its description, so this writes back the path
        // that readXML was given.
        attrElem.setTextContent(imageIcon.getDescription());
        elem.appendChild(attrElem);
    }

    protected void readXML(Element elem)
    {
        String xmlValue;
        xmlValue = elem.getElementsByTagName(XMLdisplayConf.IMAGE_ICON_DEF).item(0).getTextContent();
        imageIcon = new ImageIcon(xmlValue);
    }
}
