package draveria.NetElemGUI.gui.Utils;

import java.awt.Color;

/**
 * Interface use in order to manage with global theme
 * Can be used for some unique Color use.
 * You don't need to use it every where but it might be useful
 *
 * A lot implementation might be releavant, like :
 *  -- Basic Color (Override basic implementation)
 *  -- etc ...
 */
public interface GenericColor {
    /**
     * Return color base on the implementation
     * @return Java.awt.Color
     */
    Color getColor();
}
