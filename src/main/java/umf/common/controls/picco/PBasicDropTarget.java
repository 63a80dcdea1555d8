package umf.common.controls.picco;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PImage;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

/**
 * An implementation of {@link AbstractPDropTarget} using Piccolo PImage to handle
 * the icon display and a PText to handle the text printing.
 *
 */
public class PBasicDropTarget extends AbstractPDropTarget {
    private static final long serialVersionUID = 1L;

    private PImage pIcon;
    private PPath bg;
    private PText pText;

    /**
     * Defaults to PNode, which matches the base class's rule until setAcceptedType is called.
     */
    private Class<?> acceptedType = PNode.class;

    /**
     * Holds only ActionListeners, and each is registered at most once.
     */
    private EventListenerList listeners = new EventListenerList();

    /**
     * Constructs a new PBasicDropTarget with no fields initialized.
     *
     */
    public PBasicDropTarget() {
        this(null, null);
    }

    /**
     * Constructs the drop target with the desired icon specified by the
     * iconFilename parameter.
     *
     * @param iconFilename String representing the filename for the icon to use.
     */
    public PBasicDropTarget(String iconFilename) {
        this(iconFilename, null);
    }

    /**
     * Constructs the drop target with the desired icon and text specified by parameters.
     *
     * @param iconFilename String representing the filename for the icon to use.  May be null.
     * @param text String representing the text to display in the drop target.  May be null.
     */
    public PBasicDropTarget(String iconFilename, String text) {
        initialize(iconFilename, text);
    }

    /**
     * Initializes the graphical objects used by this target according to parameters
     * specified.  The text is automatically centered below the icon.
     *
     * Note: this method should only be called during the constructors of this object.
     *
     * @param iconFilename Filename for the icon to use.
     * @param text Text to be used by this target.
     */
    private void initialize(String iconFilename, String text) {
        if (iconFilename == null) {
            pIcon = new PImage();

            // make a default text if no image or text specified.
            if (text == null || text.length() == 0) {
                // A default label is supplied only when there is no icon, so an icon-only target
                // can stay unlabeled.
                text = "Drop Target";
            }
        } else {
            pIcon = new PImage(iconFilename);
        }

        addChild(pIcon);

        pText = new PText(text);
        pText.setFont(pText.getFont().deriveFont(Font.BOLD));
        addChild(pText);

        // The background is sized from the text bounds and attached to the icon, so it moves with
        // the icon.
        bg = PPath.createRoundRectangle(0, 0,
                (float) pText.getFullBounds().getWidth(), (float) pText
                        .getFullBounds().getHeight(), 5, 5);
        pIcon.addChild(bg);

        layout();
    }

    /**
     * Performs the layout of internal objects, such as the text which is usually
     * centered below the icon.
     *
     */
    private void layout() {
        // The background shows only when there is no image, standing in for the icon.
        if (pIcon.getImage() == null) {
            bg.setVisible(true);
        } else {
            bg.setVisible(false);
        }

        double centerX = pIcon.getFullBounds().getCenterX();
        PBounds pbText = pText.getFullBounds();

        // Centers the text under the icon. An icon center x of 40 and a text width of 30 place the
        // text at x 25, with its top at the icon's bottom edge.
        pText.setOffset(centerX - (pbText.getWidth() / 2), pIcon.getFullBounds()
                .getMaxY());
    }

    /**
     * Sets a type of object to compare with the dropped object when determining
     * accepts, which returns state of enough to ask if the type of parameter
     * object is the same as the object supplied.
     *
     * Example: <pre>
     * IDropTarget target = new PBasicDropTarget();
     * <b>target.setAcceptedType(SpecialPNode.class)</b>;
     *
     * ...
     *
     * if (target.accepts(new PNode())){ // will be false since PNode cannot be instance of SpecialPNode.
     *
     * }
     *
     * ...
     *
     * if (target.accepts(new SpecialPNode())) { // will be true since instance is of SpecialPNode.
     *
     * }
     * </pre>
     *
     * @param acceptedType
     */
    public void setAcceptedType(Class<?> acceptedType) {
        this.acceptedType = acceptedType;
    }

    /**
     * @see umf.common.IDropTarget#accepts(java.lang.Object)
     */
    public boolean accepts(Object obj) {
        // Subclasses of the accepted type also pass. Both obj and acceptedType must be non-null,
        // or this throws NullPointerException.
        return acceptedType.isAssignableFrom(obj.getClass());
    }

    /**
     * Only fires an ActionEvent if this target accepts the object dropped.
     *
     * @see umf.common.IDropTarget#onObjectDropped(java.lang.Object)
     */
    public void onObjectDropped(Object obj) {
        if (!accepts(obj)) {
            return;
        }

        // The dropped object is the event source, so listeners can read it with getSource().
        ActionEvent ae = new ActionEvent(obj, 0,
                "dropped");

        fireActionPerformed(ae);
    }

    /**
     * Sets the icon for this target to be the image location specified.  Internal
     * objects such as the text will be re-layed out to account for the new icon.
     *
     * @param iconFilename String representing the image location.
     */
    public void setIcon(String iconFilename) {
        // Layout runs again because the icon size, and whether the background shows, can change
        // with the image.
        pIcon.setImage(iconFilename);
        layout();
    }

    /**
     * Returns the PImage icon for this PBasicDropTarget which only be null in
     * the case this target hasn't been initialized.
     *
     * @return PImage
     */
    public PImage getPIcon() {
        return pIcon;
    }

    /**
     * Sets the text displayed in this drop target to the value specified.
     *
     * @param text
     */
    public void setText(String text) {
        // Changing the text through this method rather than through getPText keeps the background
        // and centering in step.
        pText.setText(text);

        // rebuild the background for the new size of text.
        pIcon.removeChild(bg);
        // The old background keeps its old size, so it is removed and rebuilt from the new text
        // bounds.
        bg = PPath.createRoundRectangle(0, 0,
                (float) pText.getFullBounds().getWidth(), (float) pText
                        .getFullBounds().getHeight(), 5, 5);
        pIcon.addChild(bg);

        layout();
    }

    /**
     * Returns the PText currently set for this PBasicDropTarget.  May be null
     * if the object hasn't been initialized yet.
     *
     * Note: this method does not have to be invoked to changed the text of the
     * drop target, it is included to provide access to the wrapped instance in
     * the case other operations wish to be done (such as formatting).  Setting
     * new text of the object using <code>PText.setText(String)</code> will result
     * in the text state becoming inconsistent (see auto-layout).
     *
     * @return PText
     */
    public PText getPText() {
        return pText;
    }

    // ####################################################################
    // ACTION EVENT SUPPORT                                                
    // ####################################################################

    /**
     * Adds an action listener to this instance which will be signaled any time
     * a drop occurs.
     *
     * @param l
     */
    public void addActionListener(ActionListener l) {
        // Removing first means that adding the same listener twice still leaves one registration
        // and one call per drop.
        removeActionListener(l);
        listeners.add(ActionListener.class, l);
    }

    /**
     * Removes an action listener from this instance.
     *
     * @param l
     */
    public void removeActionListener(ActionListener l) {
        listeners.remove(ActionListener.class, l);
    }

    /**
     * Fires an ActionEvent to all listeners.
     *
     * @param ae
     */
    protected void fireActionPerformed(ActionEvent ae) {
        // getListeners returns an array, so listeners added or removed during dispatch do not
        // alter this loop.
        for (ActionListener l : listeners
                .getListeners(ActionListener.class)) {
            l.actionPerformed(ae);
        }
    }
}
