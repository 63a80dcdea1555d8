package umf.common.controls.picco;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventFilter;
import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.event.EventListenerList;

import umf.common.ISelectable;
import umf.common.SelectionEvent;
import umf.common.SelectionEventListener;

/**
 * The purpose of this node is to provide a visual selection tool (rubberband)
 * over its children that implement {@link ISelectable}.
 */
public class PChildrenSelectionNode extends PNodeEx {

    private static final long serialVersionUID = 1L;

    /**
     * Guards child additions and removals made through addChildSynced and removeChildSynced.
     */
    protected Object childLock = new Object();

    protected Rectangle2D lastSelection;

    protected PNode selection;
    /**
     * True while a rubber-band drag is in progress; per-child selection events are not forwarded
     * during that time.
     */
    private boolean isSelecting = false;

    protected Point2D mousePressedLoc;

    private boolean isGroupSelectionEnabled = true;
    private boolean areElemsSelectable      = true;

    /**
     * Listens to each element of the group, to dispatch selection changes
     */
    protected SelectionEventListener pNodeSelectionListener;

    private EventListenerList listenerList = new EventListenerList();

    /**
     * Instantiates and initializes an PChildrenSelectionNode instance.
     */
    public PChildrenSelectionNode() {
        initialize();
    }

    /**
     * Instantiates and initializes an PChildrenSelectionNode instance.
     * @param name
     */
    public PChildrenSelectionNode(String name) {
        super(name);

        initialize();
    }

    /**
     * Internal initialization method.
     */
    private void initialize() {
        selection = PPath.createRectangle(0, 0, 10, 10);
        // Translucent yellow fill, alpha 35 of 255, so children stay visible beneath it.
        selection.setPaint(new Color(0xFF, 0xFF, 0, 35));
        ((PPath) selection).setStroke(new BasicStroke(0));

        // Dragging the rectangle itself moves it together with every node that was selected when
        // the press began.
        selection.addInputEventListener(new PBasicInputEventHandler() {
            private List<PNode> selectedNodes = null;

            @Override
            public void mousePressed(PInputEvent event) {
                    event.setHandled(true);
                    // The selection is captured at press time; while this is null, drags are
                    // ignored.
                    selectedNodes = getSelectedNodes();
                    super.mousePressed(event);
            }
            @Override
            public void mouseDragged(PInputEvent event) {
                    if (selectedNodes != null) {
                            selection.offset(event.getDelta().getWidth(), event.getDelta().getHeight());
                            for (PNode node : selectedNodes)
                            {
                                    node.offset(event.getDelta().getWidth(), event.getDelta().getHeight());
                            }
                    }
            }
        });

        addInputEventListener(new PBasicInputEventHandler() {
            {
                // The rubber band starts only with Ctrl held and the left button pressed.
                setEventFilter(new PInputEventFilter(InputEvent.CTRL_MASK | InputEvent.BUTTON1_MASK));
            }

            @Override
            public void mousePressed(PInputEvent event) {
                if (!isGroupSelectionEnabled)
                    return;

                // The rectangle may have been moved by dragging it. Resetting the offset keeps the
                // bounds set later in this node's coordinates.
                selection.setOffset(0, 0);
                lastSelection = selection.getBounds().getBounds2D();
                mousePressedLoc = event.getPositionRelativeTo(PChildrenSelectionNode.this);

                //remove the selection from tree and put it back on top
                selection.moveToFront();
                // Re-adding the rectangle puts it last among the children, so it is drawn above
                // them.
                addChildSynced(selection);
            }

            @Override
            public void mouseDragged(PInputEvent event) {
                if (mousePressedLoc == null || !isGroupSelectionEnabled)
                    return;

                // Orders the press point and current point so width and height stay positive in
                // any drag direction. A press at (50,40) and a pointer at (10,60) give x 10, y 40,
                // width 40 and height 20.
                double minX = Math.min(mousePressedLoc.getX(), event.getPositionRelativeTo(PChildrenSelectionNode.this).getX());
                double minY = Math.min(mousePressedLoc.getY(), event.getPositionRelativeTo(PChildrenSelectionNode.this).getY());
                double maxX = Math.max(mousePressedLoc.getX(), event.getPositionRelativeTo(PChildrenSelectionNode.this).getX());
                double maxY = Math.max(mousePressedLoc.getY(), event.getPositionRelativeTo(PChildrenSelectionNode.this).getY());

                isSelecting = true;
                setLocationSelection(new Rectangle2D.Double(minX, minY, maxX-minX, maxY-minY));
            }

            @Override
            public void mouseReleased(PInputEvent event) {
                if (!isSelecting)
                    return;

                isSelecting = false;
            }

            @Override
            public void mouseClicked(PInputEvent event) {
                if (isSelecting)
                    return;
                removeChildSynced(selection);
            }
        });

        addInputEventListener(new PBasicInputEventHandler() {
            public void mouseClicked(PInputEvent event) {
                // Left unhandled so other handlers still run on this click.
                event.setHandled(false);
                removeChildSynced(selection);
                //Clear any previous selection
                List<PNode> selected = getSelectedNodes();
                // Clears every current selection and reports the deselected nodes in one event,
                // but only if there were any.
                for (PNode node : selected)
                {
                    ((ISelectable) node).setSelected(false);
                }

                if (selected.size() > 0) {
                    fireSelectionChangedEvent(new SelectionEvent(PChildrenSelectionNode.this, selected));
                }
            }
        });

        // Forwards each child's selection change to this node's listeners, except during a
        // rubber-band drag, when setLocationSelection reports the changes itself.
        pNodeSelectionListener = new SelectionEventListener() {
            public void selectionChanged(SelectionEvent e) {
                if (isSelecting) {
                    return;
                }

                fireSelectionChangedEvent(e);
            }
        };
    }

    public void addChildSynced(PNode child) {
        synchronized(childLock) {
            addChild(child);
        }
    }

    public void removeChildSynced(PNode child) {
        synchronized(childLock) {
            removeChild(child);
        }
    }

    public boolean isGroupSelectionEnabled() {
        return isGroupSelectionEnabled;
    }

    public void setGroupSelectionEnabled(boolean isGroupSelectionEnabled) {
        this.isGroupSelectionEnabled = isGroupSelectionEnabled;

        // Disabling also removes any rectangle left on screen.
        if (!isGroupSelectionEnabled) {
            removeChildSynced(selection);
        }
    }

    public boolean areElemsSelectable() {
        return areElemsSelectable;
    }

    public void setElemsSelectable(boolean areElemsSelectable) {
        this.areElemsSelectable = areElemsSelectable;

        // apply elems selectable state to children.
        // Reaches every ISelectable child, including those whose isSelectable() is false right now.
        for (ListIterator iter = getChildrenIterator(); iter.hasNext();) {
            Object next = iter.next();
            if (next instanceof ISelectable)
                ((ISelectable) next).setSelectable(areElemsSelectable);
        }
    }

    public Rectangle2D getLocationSelection() {
        return selection.getBounds();
    }

    public void setLocationSelection(Rectangle2D bounds) {
        selection.setBounds(bounds);

        Rectangle2D newSelection = selection.getBounds().getBounds2D();
        List<PNode> changedSelections = new LinkedList<PNode>();
        List<PNode> selectables = getSelectableNodes();

        for (PNode node : selectables)
        {
            ISelectable selectable = (ISelectable) node;

            boolean wasSelected = selectable.isSelected();
            // A child counts as inside when the center of its full bounds is inside. Bounds
            // (0,0,20,20) have center (10,10), which lies inside a 10 by 10 rectangle at (5,5)
            // even though half the child lies outside it.
            selectable.setSelected(newSelection.contains(node.getFullBounds().getCenter2D()));

            if (wasSelected != selectable.isSelected()) {
                changedSelections.add(node);
            }
        }

        // The event carries only the nodes whose state flipped; if none changed, no event is
        // fired.
        if (changedSelections.size() > 0) {
            fireSelectionChangedEvent(new SelectionEvent(this, changedSelections));
        }
    }

    /**
     * Clears any selection tool visual rectangles present on this node.
     *
     * Note: this clears the actual visual rectangles only, any selected children
     * remain selected.
     */
    public void cancelSelection() {
        removeChildSynced(selection);
    }

    /**
     * Retrieves a <code>List&lt;PNode&gt;</code> of all selectable children, which is
     * essentially all children at the time this method is called which implement
     * <code>ISelectable</code> and have <code>isSelectable()</code> equal to true.
     *
     * @return <code>List&lt;PNode&gt;</code> of selectable children
     */
    public List<PNode> getSelectableNodes() {
        return getSelectableNodes(PNode.class);
    }

    /**
     * Retrieves a <code>List&lt;T&gt;</code> of all selectable children that are instances
     * of the <code>Class</code> specified, which is essentially all children at the time
     * this method is called which implement <code>ISelectable</code>, are part of the class
     * instance specified and have <code>isSelectable()</code> equal to true.
     *
     * @param <T>
     * @param cls
     * @return <code>List&lt;T&gt;</code> of selectable children.
     */
    @SuppressWarnings("unchecked")
    public <T extends PNode> List<T> getSelectableNodes(Class<T> cls) {
        List<T> nodes = new LinkedList<T>();

        // Walks only direct children. The selection rectangle is not ISelectable, so it never
        // appears in the result.
        for (ListIterator iter = getChildrenIterator(); iter.hasNext();) {
            Object next = iter.next();
            if (next instanceof ISelectable && cls.isAssignableFrom(next.getClass())) {
                ISelectable selectable = (ISelectable) next;
                T tObj = (T) next;

                if (selectable.isSelectable()) {
                    nodes.add(tObj);
                }
            }
        }

        return nodes;
    }

    /**
     * Retrieves a <code>List&lt;PNode&gt;</code> of all selectable children which are
     * marked as "selected" at the time of invocation.
     *
     * @see <code>getSelectableNodes()</code>
     * @return <code>List&lt;PNode&gt;</code> of selected nodes.
     */
    public List<PNode> getSelectedNodes() {
        return getSelectedNodes(PNode.class);
    }

    /**
     * Retrieves a <code>List&lt;T&gt;</code> of all selectable children which are
     * marked as "selected" and extend the class specified.
     *
     * @param <T>
     * @param cls
     * @return <code>List&lt;T&gt;</code> of selected nodes.
     */
    public <T extends PNode> List<T> getSelectedNodes(Class<T> cls) {
        // Filters the selectable list, so selected children with isSelectable() false are left
        // out.
        List<T> selectables = getSelectableNodes(cls);
        List<T> selected = new LinkedList<T>();

        for (T t : selectables) {
            ISelectable selectable = (ISelectable) t;
            if (selectable.isSelected()) {
                selected.add(t);
            }
        }

        return selected;
    }

    /**
     * Note: any selectable added that is a PNode will be drawn in front of the
     * selection rectangle.  All selectables added will have their <code>setSelectable(areElemsSelectable)</code>
     * invoked to ensure the child matches the state of child elements, so please keep this in
     * mind when adding children which have <code>isSelectable()</code> equal to false.
     *
     * @param selectable an ISelectable element to add as a child.
     */
    public void addSelectable(ISelectable selectable) {
        // Overwrites the child's own selectable state with this node's setting.
        selectable.setSelectable(areElemsSelectable);

        // Only PNode selectables join the scene graph; others only get the listener.
        if (selectable instanceof PNode) {
            PNode node = (PNode) selectable;
            addChildSynced(node);
            // Keeps new children in front of the rectangle, so they are drawn over it.
            node.moveInFrontOf(selection);
        }

        // The child's selection changes reach this node's listeners through the shared forwarding
        // listener.
        selectable.addSelectionEventListener(pNodeSelectionListener);
    }

    public void addSelectionEventListener(SelectionEventListener listener) {
        listenerList.add(SelectionEventListener.class, listener);
    }

    public void removeSelectionEventListener(SelectionEventListener listener) {
        listenerList.remove(SelectionEventListener.class, listener);
    }

    /**
     * Iterates an array snapshot, so listeners changed during dispatch do not affect this pass.
     */
    private void fireSelectionChangedEvent(SelectionEvent e) {
        for (SelectionEventListener l : listenerList.getListeners(SelectionEventListener.class)) {
            l.selectionChanged(e);
        }
    }
}
