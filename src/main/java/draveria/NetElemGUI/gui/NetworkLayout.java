package draveria.NetElemGUI.gui;

/**
 * Placement policy handed to the node factory when a panel is built; nodes are placed from their
 * X and Y attributes.
 */
public class NetworkLayout {
}
