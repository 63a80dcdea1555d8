/*
 * Base of the two display configurations: subclasses parse an element in readXML and write one in
 * buildXML.
 */
package draveria.NetElemGUI.preference;

import java.awt.Component;

import org.w3c.dom.Element;

public abstract class NE_DisplayConfAbstract extends Component
{
    private static final long serialVersionUID = 3590331931940762633L;
    
    public enum DC_TYPE{DC_BASIC, DC_ICON};
    
    public NE_DisplayConfAbstract(Element elem)
    {
        // Runs during this constructor, before the subclass constructor body, so subclasses set
        // their fields here.
        readXML(elem);
    }
    
    public abstract void buildXML(Element elem);
    
    protected abstract void readXML(Element elem);
}
