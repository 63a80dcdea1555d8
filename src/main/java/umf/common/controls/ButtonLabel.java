/*
 * Makes a JLabel behave like a button. It listens to its own mouse events and swaps among three
 * compound borders: etched-lowered when normal, raised bevel on hover and etched-raised while
 * pressed. Each click becomes an ActionEvent sent to the registered ActionListeners. The isOver
 * and isDown flags hold the pointer state that the mouse handlers and constructBorders read to
 * pick a border, and changing a pad rebuilds all three borders.
 */
package umf.common.controls;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.EventListenerList;

public class ButtonLabel extends JLabel implements MouseListener { 
	
	private static final long     serialVersionUID = 1L;

    public static final int       DEF_HPAD = 2;

    public static final int       DEF_VPAD = 2;

    /**
     * Every DEF_BORDER_* constant is built from this padding when the class loads, so assigning
     * this field later does not change those constants.
     */
    public static Border          DEF_PAD_BORDER = BorderFactory
                                                       .createEmptyBorder(
                                                               ButtonLabel.DEF_HPAD,
                                                               ButtonLabel.DEF_VPAD,
                                                               ButtonLabel.DEF_HPAD,
                                                               ButtonLabel.DEF_VPAD);

    public static final Border    DEF_BORDER_OVER = BorderFactory
                                                          .createCompoundBorder(
                                                                  BorderFactory
                                                                          .createRaisedBevelBorder(),
                                                                  ButtonLabel.DEF_PAD_BORDER);

    public static final Border    DEF_BORDER_NORMAL = BorderFactory
                                                            .createCompoundBorder(
                                                                    BorderFactory
                                                                            .createEtchedBorder(EtchedBorder.LOWERED),
                                                                    ButtonLabel.DEF_PAD_BORDER);

    public static final Border    DEF_BORDER_DOWN = BorderFactory
                                                          .createCompoundBorder(
                                                                  BorderFactory
                                                                          .createEtchedBorder(EtchedBorder.RAISED),
                                                                  ButtonLabel.DEF_PAD_BORDER);

    /**
     * When false, the mouse handlers still update isOver and isDown but leave the border alone;
     * turning it back on takes effect at the next mouse event or pad change.
     */
    private boolean               isBorderAnimated = true;

    /**
     * isDown is true between a press and its release, and isOver is true between enter and exit;
     * together they decide which border is restored.
     */
    private boolean               isDown           = false;

    private boolean               isOver           = false;

    private int                   vPad     = DEF_HPAD;

    private int                   hPad      = DEF_VPAD;

    /**
     * Each instance starts with the shared default borders, and constructBorders replaces them
     * once a pad changes.
     */
    private Border                borderOver       = DEF_BORDER_OVER;

    private Border                borderNormal     = DEF_BORDER_NORMAL;

    private Border                borderDown       = DEF_BORDER_DOWN;

    /**
     * The list of listeners
     */
    protected EventListenerList   listenerList     = new EventListenerList();
 
    public ButtonLabel() {
        super();
        initialize();
    }

    public ButtonLabel(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
        initialize();
    }

    public ButtonLabel(Icon icon) {
        super(icon);
        initialize();
    }

    public ButtonLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
        initialize();
    }

    public ButtonLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        initialize();
    }

    public ButtonLabel(String text) {
        super(text);
        initialize();
    }

    
    /**
     * Every constructor calls this after the JLabel constructor, so the label receives its own
     * mouse events, starts with the normal border and shows a hand cursor.
     */
    private void initialize() {
        addMouseListener(this);
        setBorder(borderNormal);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Builds new borders with vPad on the top and bottom and hPad on the left and right, so
     * setHPad(5) gives 2 px top and bottom and 5 px sides. When both flags are set, hover is
     * chosen before pressed.
     */
    private void constructBorders() {
        Border padBorder = BorderFactory.createEmptyBorder(vPad, hPad, vPad,
                hPad);

        borderOver = BorderFactory.createCompoundBorder(BorderFactory
                .createRaisedBevelBorder(), padBorder);

        borderNormal = BorderFactory.createCompoundBorder(BorderFactory
                .createEtchedBorder(EtchedBorder.LOWERED), padBorder);

        borderDown = BorderFactory.createCompoundBorder(BorderFactory
                .createEtchedBorder(EtchedBorder.RAISED), padBorder);

        if (this.isBorderAnimated) {
            if (isOver) {
                setBorder(borderOver);
            } else if (isDown) {
                setBorder(borderDown);
            } else {
                setBorder(borderNormal);
            }
        }
    }

    public boolean isBorderAnimated() {
        return isBorderAnimated;
    }

    public void setBorderAnimated(boolean isBorderAnimated) {
        this.isBorderAnimated = isBorderAnimated;
    }

    public int getHPad() {
        return hPad;
    }

    /**
     * The rebuild is skipped when the value is unchanged, so repeated calls with the same pad
     * create no new borders.
     */
    public void setHPad(int hPad) {
        if (this.hPad != hPad) {
            this.hPad = hPad;
            constructBorders();
        }
    }

    public int getVPad() {
        return vPad;
    }

    public void setVPad(int vPad) {
        if (this.vPad != vPad) {
            this.vPad = vPad;
            constructBorders();
        }
    }

    /**
     * AWT delivers this after mousePressed and mouseReleased when the press and release happen at
     * the same spot; the event source is this label.
     */
    public void mouseClicked(MouseEvent e) {
        // The action command is "click". The event keeps the mouse event's source and
        // modifiers, and carries the action-performed id.
        ActionEvent ae = new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "click", e
                .getModifiers());
        fireActionPerformed(ae);
    }

    public void mouseEntered(MouseEvent e) {
        isOver = true;
        if (isBorderAnimated)
            setBorder(borderOver);
    }

    /**
     * If the button is still held, the pressed border stays, so dragging out keeps the pressed
     * look until release.
     */
    public void mouseExited(MouseEvent e) {
        isOver = false;
        if (!isDown && isBorderAnimated)
            setBorder(borderNormal);
    }

    public void mousePressed(MouseEvent e) {
        isDown = true;
        if (isBorderAnimated)
            setBorder(borderDown);
    }

    /**
     * Restores the hover border if the pointer is still over the label, otherwise the normal
     * border.
     */
    public void mouseReleased(MouseEvent e) {
        isDown = false;
        if (isBorderAnimated) {
            if (isOver) {
                setBorder(borderOver);
            } else {
                setBorder(borderNormal);
            }
        }
    }

    /**
     * Adds an action listener to this label.
     * 
     * @param listener The action listener to add.
     */
    public void addActionListener(ActionListener listener) {
        // EventListenerList accepts the same listener more than once, and such a listener is then
        // notified once for each registration.
        listenerList.add(ActionListener.class, listener);
    }

    /**
     * Removes an action listener from this label.
     * 
     * @param listener The action listener to remove.
     */
    public void removeActionListener(ActionListener listener) {
        // Removes a single registration, so a listener that was added twice is still notified
        // once.
        listenerList.remove(ActionListener.class, listener);
    }

    /**
     * Notifies all registered listeners fired when an action occurs.
     * 
     * @param e The action event.
     */
    private void fireActionPerformed(ActionEvent e) {
        // Gets the current listener list.
        ActionListener[] listeners = listenerList
                .getListeners(ActionListener.class);

        // Notifies all the registered listeners.
        for (ActionListener l : listeners)
            l.actionPerformed(e);
    }

}
