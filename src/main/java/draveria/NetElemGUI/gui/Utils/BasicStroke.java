package draveria.NetElemGUI.gui.Utils;

import java.awt.Stroke;

/**
 * Simple implementation from GenericStroke interface,
 * just wraps a BasicStroke object from Java (java.awt.BasicStroke)
 */
public class BasicStroke implements GenericStroke {
    /**
     * The class name shadows java.awt.BasicStroke, so the AWT class must be written with its full
     * name here and below.
     */
    Stroke _stroke = new java.awt.BasicStroke();

    /**
     * Default contructor
     */
    public BasicStroke(){
        super();
        _stroke = new java.awt.BasicStroke();
    }

    /**
     * Constructor
     * @param width_ width of the stroke
     */
    public BasicStroke(float width_){
        super();
        _stroke = new java.awt.BasicStroke(width_);
    }

    /**
     * Constructor
     * @param width_ width of the stroke
     * @param cap_
     * @param join_
     */
    public BasicStroke(float width_,int cap_,int join_){
        super();
        // cap_ and join_ take the java.awt.BasicStroke CAP_ and JOIN_ constants; AWT rejects other
        // values.
        _stroke = new java.awt.BasicStroke(width_,cap_,join_);
    }

    /**
     * Constructor
     * @param width_ width of the stroke
     * @param cap_
     * @param join_
     * @param miterlimit_
     */
    public BasicStroke(float width_,int cap_,int join_,float miterlimit_){
        super();
        _stroke = new java.awt.BasicStroke(width_,cap_,join_,miterlimit_);
    }

    /**
     * Constructor
     * @param width_ width of the stroke
     * @param cap_
     * @param join_
     * @param miterlimit_
     * @param dash_
     * @param dashphase_
     */
    public BasicStroke(float width_,int cap_,int join_,float miterlimit_, float[] dash_,float dashphase_){
        super();
        // dash_ holds alternating opaque and transparent lengths, and dashphase_ is the offset
        // into that pattern where drawing starts.
        _stroke = new java.awt.BasicStroke(width_,cap_,join_,miterlimit_,dash_,dashphase_);
    }

    /**
     * Return the stroke
     * @return (NOT nullable)
     */
    @Override
    public Stroke getStroke() {
        return _stroke;
    }
}
