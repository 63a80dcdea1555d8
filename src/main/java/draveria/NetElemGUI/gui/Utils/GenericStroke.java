/*
 * Supplies the java.awt.Stroke used when drawing, as each implementation chooses.
 */
package draveria.NetElemGUI.gui.Utils;

import java.awt.Stroke;

public interface GenericStroke {
    public Stroke getStroke();
}
