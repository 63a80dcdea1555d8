/*
 * Describes drawing with a line stroke, an outline colour and a fill colour, read from the Stroke,
 * DrawColor and FillColor elements under the given element. readXML, called from the superclass
 * constructor, parses them with a fallback for each value. buildXML writes them back in the same
 * shape and tags the element with dcType DC_BASIC, so NE_DCFactory recreates this class on the
 * next load.
 */
package draveria.NetElemGUI.preference;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

import org.w3c.dom.Element;

public class NE_DisplayConfBasic extends NE_DisplayConfAbstract
{
    private static final long serialVersionUID = -3665377299573043485L;

    public static DC_TYPE myType = DC_TYPE.DC_BASIC;
    
    private BasicStroke stroke;
    private Color drawColor;
    private Color fillColor;
    
    protected NE_DisplayConfBasic(Element elem)
    {
        super(elem);
    }
    
    public Stroke getStroke()
    {
        return stroke;
    }
    
    public Color getDrawColor()
    {
        return drawColor;
    }
    
    public Color getFillColor()
    {
        return fillColor;
    }
    
    public void buildXML(Element elem)
    {
        elem.setAttribute(XMLdisplayConf.DISPLAY_CONFIG_TYPE, myType.name());
        
        Element attrElem;
        attrElem = elem.getOwnerDocument().createElement(XMLdisplayConf.STROKE_DEF);
        // Cap and join are stored as the raw BasicStroke int constants, e.g. CAP_SQUARE is 2 and
        // JOIN_MITER is 0, which readXML parses back with Integer.parseInt.
        attrElem.setAttribute(XMLdisplayConf.STROKE_WIDTH, ""+stroke.getLineWidth());
        attrElem.setAttribute(XMLdisplayConf.STROKE_CAP, ""+stroke.getEndCap());
        attrElem.setAttribute(XMLdisplayConf.STROKE_JOIN, ""+stroke.getLineJoin());
        attrElem.setAttribute(XMLdisplayConf.STROKE_MITERLIMIT, ""+stroke.getMiterLimit());
        elem.appendChild(attrElem);

        attrElem = elem.getOwnerDocument().createElement(XMLdisplayConf.DRAW_COLOR_DEF);
        buildColor(attrElem, drawColor);
        elem.appendChild(attrElem);
        
        attrElem = elem.getOwnerDocument().createElement(XMLdisplayConf.FILL_COLOR_DEF);
        buildColor(attrElem, fillColor);
        elem.appendChild(attrElem);
    }
    
    /**
     * Only red, green and blue are written; alpha is not stored, so readXMLColor rebuilds an
     * opaque colour.
     */
    private void buildColor(Element elem, Color c)
    {
        elem.setAttribute(XMLdisplayConf.RGB_RED, ""+c.getRed());
        elem.setAttribute(XMLdisplayConf.RGB_GREEN, ""+c.getGreen());
        elem.setAttribute(XMLdisplayConf.RGB_BLUE, ""+c.getBlue());
    }
    
    private Color readXMLColor(Element elem)
    {
        // A missing component reads as an empty string and parseInt throws NumberFormatException,
        // which is not caught here; values outside 0 to 255 make the Color constructor throw
        // IllegalArgumentException.
        int r = Integer.parseInt(elem.getAttribute(XMLdisplayConf.RGB_RED));
        int g = Integer.parseInt(elem.getAttribute(XMLdisplayConf.RGB_GREEN));
        int b = Integer.parseInt(elem.getAttribute(XMLdisplayConf.RGB_BLUE));
        
        return new Color(r,g,b);
    }

    protected void readXML(Element elem)
    {
        // Searches all descendants and takes the first Stroke; the element must contain one, since
        // hasAttributes is called on it directly.
        Element xmlStroke = (Element)elem.getElementsByTagName(XMLdisplayConf.STROKE_DEF).item(0);
        // A Stroke with no attributes yields the default BasicStroke. Otherwise each missing or
        // unparsable value falls back to that same default: width 1, square cap, miter join, miter
        // limit 10. For example, StrokeWidth 2.5 with no other attributes gives a square-capped,
        // mitred stroke 2.5 wide.
        if(xmlStroke.hasAttributes())
        {
            float width;
            try
            {
                width = Float.parseFloat(xmlStroke.getAttribute(XMLdisplayConf.STROKE_WIDTH));
            }
            catch(NumberFormatException e)
            {
                width = 1.0f;
            }
            
            int cap;
            try
            {
                cap = Integer.parseInt(xmlStroke.getAttribute(XMLdisplayConf.STROKE_CAP));
            }
            catch(NumberFormatException e)
            {
                cap = BasicStroke.CAP_SQUARE;
            }
            
            int join;
            try
            {
                join = Integer.parseInt(xmlStroke.getAttribute(XMLdisplayConf.STROKE_JOIN));
            }
            catch(NumberFormatException e)
            {
                join = BasicStroke.JOIN_MITER;
            }
            
            float miterlimit;
            try
            {
                miterlimit = Float.parseFloat(xmlStroke.getAttribute(XMLdisplayConf.STROKE_MITERLIMIT));
            }
            catch(NumberFormatException e)
            {
                miterlimit = 10.0f;
            }
            
            // BasicStroke throws IllegalArgumentException for a negative width, an unknown cap or
            // join code, or a miter limit below 1 with a miter join.
            stroke = new BasicStroke(width, cap, join, miterlimit);
        }
        else
            stroke = new BasicStroke();
        
        Element xmlValue;
        xmlValue = (Element)elem.getElementsByTagName(XMLdisplayConf.DRAW_COLOR_DEF).item(0);
        if(xmlValue != null)
            drawColor = readXMLColor(xmlValue);
        else
            drawColor = Color.BLACK;
        xmlValue = (Element)elem.getElementsByTagName(XMLdisplayConf.FILL_COLOR_DEF).item(0);
        if(xmlValue != null)
            fillColor = readXMLColor(xmlValue);
        else
            fillColor = Color.GRAY;
    }

}
