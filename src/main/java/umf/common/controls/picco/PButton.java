package umf.common.controls.picco;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventFilter;
import edu.umd.cs.piccolo.nodes.PImage;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.net.URL;

import javax.swing.event.EventListenerList;

/**
 * A class that implements a simple button with text or label
 * that has some builtin effects (scale) : hover/click/exit.
 *
 */
public class PButton extends PNodeEx {
    private static final long serialVersionUID = 1L;

    /**
     * Null unless a text constructor was used; setText and getText need it to be set.
     */
    protected PText pText = null;
    protected PImage pImage = null;
    
    /**
     * Duplicates are kept, so a listener added twice is called twice per click.
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Creates a text-less empty button.
     */
    public PButton() {
        initialize(null, null);
    }
    /**
     * Creates a button with the specified text. 
     * @param text The string used to set the text.
     */
    public PButton(String text) {
        pText = new PText(text);

        initialize(pText, null);
    }
    public PButton(URL image) {
        pImage = new PImage(image);

        initialize(pImage, null);
    }
    public PButton(URL image, String text) {
        pImage = new PImage(image);
        pText = new PText(text);

        initialize(pImage, pText);
    }
    public PButton(Image image) {
        pImage = new PImage(image);

        initialize(pImage, null);
    }
    public PButton(Image image, String text) {
        pImage = new PImage(image);
        pText = new PText(text);

        initialize(pImage, pText);
    }

    /**
     * Initializes the button and adds it into the Piccolo component tree.
     * @param pChild1 a PImage or a PText
     * @param pChild2 a PImage or a PText or null
     */
    private void initialize(PNode pChild1, PNode pChild2) {
        if (pChild1 != null) {
            addChild(pChild1);

            if (pChild2 != null) {
                addChild(pChild2);

                // Places the second child 2 units right of the first and centers it vertically. A
                // 20-high image and 10-high text give a y offset of 5.
                pChild2.setOffset(
                    pChild1.getFullBounds().getWidth() + 2, 
                    pChild1.getFullBounds().getHeight()/2 - pChild2.getFullBounds().getHeight()/2);
            }
        }

        double width = getFullBounds().getWidth();
        double height = getFullBounds().getHeight();

        if (pChild1 != null) {
            // Shifting the children back by half the size and offsetting the node forward by the
            // same amount leaves the button in place. It also puts the origin at the button's
            // center, so scaling grows it around the center.
            pChild1.offset(-width / 2, -height / 2);
            if (pChild2 != null) {
                pChild2.offset(-width / 2, -height / 2);
            }
            setOffset(width / 2, height / 2);
        }

        // Adds animated scale effects when entering exiting the button and pressing it.
        addInputEventListener(new PBasicInputEventHandler() {
            private double scaleDeltaOver  = 0;
            private double scaleDeltaDown  = 0;

            {
                // Only left-button events reach this handler.
                setEventFilter(new PInputEventFilter(InputEvent.BUTTON1_MASK));
            }

            public void mouseClicked(PInputEvent e) {
                super.mouseClicked(e);
                // Marked handled so handlers on ancestor nodes with default filters skip this
                // click.
                e.setHandled(true);

                // fire the click event
                ActionEvent ae = new ActionEvent(e, (int) e.getWhen(), "click", e.getModifiers());
                fireActionPerformed(ae);
            }

            public void mouseEntered(PInputEvent event) {
                super.mouseEntered(event);
                event.setHandled(true);

                double scale = getScale();
                // Hover adds 5% of the current scale, taking the button from 1.0 to 1.05. The
                // amount is kept so that exit can remove it.
                scaleDeltaOver += scale * 0.05;
                scale += scaleDeltaOver;
                setScale(scale);
            }

            public void mouseExited(PInputEvent event) {
                super.mouseExited(event);
                event.setHandled(true);

                double scale = getScale();
                // Subtracts exactly what entering added, then resets the stored amount.
                setScale(scale - scaleDeltaOver);
                scaleDeltaOver = 0;
            }

            public void mousePressed(PInputEvent event) {
                super.mousePressed(event);

                // The press shrink applies only while hovered and undoes the hover growth, so 1.05
                // drops back to 1.0 until release.
                if (scaleDeltaOver > 0) {
                    scaleDeltaDown = -scaleDeltaOver;
                    double scale = getScale();
                    setScale(scale + scaleDeltaDown);
                }
            }

            public void mouseReleased(PInputEvent event) {
                super.mouseReleased(event);

                double scale = getScale();
                // Adds back the press shrink. With no press in effect the delta is 0 and the scale
                // is unchanged.
                setScale(scale - scaleDeltaDown);
                scaleDeltaDown = 0;

            }
        });
    }

    /**
     * Sets a new text.
     * @param text The string to set the text to.
     */
    public void setText(String text) {
        pText.setText(text);
    }

    /**
     * Returns the text that has been set.
     * @return A String representing the text.
     */
    public String getText() {
        return pText.getText();
    }

    /**
     * Add an action listener to this button, fires when the button is clicked.
     * 
     * @param listener
     */
    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    /**
     * Removes the specified listener.
     * 
     * @param listener
     */
    public void removeActionListener(ActionListener listener) {
        listenerList.remove(ActionListener.class, listener);
    }

    /**
     * Fires the specified event to all registered listeners.
     * 
     * @param e The event that must be fired.
     */
    private void fireActionPerformed(ActionEvent e) {
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(e);
        }
    }
}
