package draveria.NetElemGUI.gui.Utils;

import java.awt.Color;

/**
 * Basic implementation from GenericColor interface, just wraps a basic Java Color
 */
public class BasicColor implements GenericColor {
    /**
     * Black is used when the no-argument constructor is called.
     */
    Color _color = Color.black;

    public BasicColor(){
        super();
    }
    /**
     * Constructor
     * @param c_ wrapped color
     */
    public BasicColor(Color c_){
        super();
        _color = c_;
    }

    /**
     * Constructors
     * @param r_ red component [0;255]
     * @param g_ green component [0;255]
     * @param b_ blue component [0;255]
     */
    public BasicColor(int r_,int g_ , int b_){
        super();
        _color = new Color(r_,g_,b_);
    }

    /**
     * Constructors
     * @param r_ red component [0;255]
     * @param g_ green component [0;255]
     * @param b_ blue component [0;255]
     * @param a_ alpha component [0;255]
     */
    public BasicColor(int r_,int g_ , int b_,int a_){
        super();
        // AWT rejects components outside 0..255 with IllegalArgumentException.
        _color = new Color(r_,g_,b_,a_);
    }

    @Override
    public Color getColor() {
        return _color;
    }
}
