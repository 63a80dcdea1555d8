/*
 * Hosts a Piccolo canvas showing a network node supplied by the subclass, with three overlays
 * attached to the camera: an FSM view, a NEM pool and a NEM drop panel. Because they are camera
 * children, the overlays stay fixed on screen while the network layer pans and zooms. The
 * constructor runs initialize, which wires panning, wheel zoom and resize handling, loads a colour
 * map, and links the overlays through pool and lifecycle listeners and one shared drop handler.
 * Whether the pool holds any NEM decides if the overlays show, and each change re-centres the
 * network into the space they leave.
 */
package gartevik.demo;

import edu.umd.cs.piccolo.PCamera;
import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventFilter;
import edu.umd.cs.piccolo.event.PPanEventHandler;
import edu.umd.cs.piccolo.util.PBounds;

import gr.pelmeria.XMLUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import umf.common.controls.picco.PDragHandler;
import umf.common.controls.picco.fsm.PNEMFSM;
import umf.common.model.INetwork;
import umf.common.nem.NEMState;
import umf.core.H2NGui;
import umf.core.NEMdata;
import umf.core.netmodel.INetworkPanel;
import umf.core.netmodel.pic.PNetwork;
import umf.core.netmodel.pic.nem.PNEMDropPanel;
import umf.core.netmodel.pic.nem.PNEMDropTarget;
import umf.core.netmodel.pic.nem.PNEMDroppedHandler;
import umf.core.netmodel.pic.nem.PNEMPool;

public abstract class AbstractNetworkPanel extends JPanel implements INetworkPanel
{
    private static final long						serialVersionUID		= 1L;

    /**
     * Fraction of the camera's width or height that canvas_resized scales the FSM overlay to fill;
     * read from configuration, defaulting to 0.47.
     */
    public static final double						FSM_TO_CAM_RATIO		= H2NGui.CFG.getDouble("h2n.fsm.sizeratio" , "0.47");
    /**
     * Passed to the pool's setNemScale; the configuration default is 0.8.
     */
    public static final double						NEM_SCALE				= H2NGui.CFG.getDouble("h2n.nem.scale" , "0.8");
    /**
     * Applied as the drop panel's node scale; the configuration default is 0.85.
     */
    public static final double						NEM_TGT_SCALE			= H2NGui.CFG.getDouble("h2n.nemtgt.scale" , "0.85");

    private H2NGui									gui;
    private PCanvas									canvas;

    private PNEMPool								nemPool;
    private PNEMFSM									nemFsm;
    protected PNEMDropPanel							nemDropPanel;
    /**
     * Only canvas_resized synchronizes on this, so two resize passes do not interleave their
     * repositioning of the FSM and drop panel.
     */
    private Object									nemFsmPosLock			= new Object();

    /** Main panel constructor */
    public AbstractNetworkPanel(H2NGui gui)
    {
        // Must be assigned before initialize, which reads it through getGui for the network node
        // and the drop handler.
        this.gui = gui;
        // Runs inside this constructor, so the subclass's getPNetwork is called before the
        // subclass's own fields are initialised and before its constructor body runs.
        initialize();
    }

    private void initialize()
    {
        // An IndexOutOfBoundsException thrown while painting is caught and dropped, so the rest of
        // that paint pass is skipped instead of the exception reaching Swing's painting loop.
        canvas = new PCanvas()
        {
            private static final long	serialVersionUID	= 1L;

            @Override
            public void paintComponent(Graphics g)
            {
                try
                {
                    super.paintComponent(g);
                } catch (IndexOutOfBoundsException e)
                {
                    // ignore
                }
            }
        };
        // Removing the default zoom handler leaves the mouse wheel, through cMap_mouseWheelMoved,
        // as the only way to zoom.
        canvas.setZoomEventHandler(null);
        canvas.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        canvas.setPanEventHandler(new PPanEventHandler()
        {
            {
                // The second argument is the filter's not-mask, so panning reacts to left-button
                // drags made without Ctrl; with autopan off, the view moves only while the mouse
                // moves.
                setEventFilter(new PInputEventFilter(InputEvent.BUTTON1_MASK , InputEvent.CTRL_MASK));
                setAutopan(false);
            }
        });
        canvas.addInputEventListener(new PBasicInputEventHandler()
        {
            @Override
            public void mouseWheelRotated(PInputEvent e)
            {
                cMap_mouseWheelMoved(e);
            }
        });
        getCanvas().addComponentListener(new ComponentListener()
        {
            // This flag belongs to the listener, so only the first componentShown centres the
            // network; later shows keep the current view.
            private boolean	hasBeenShownOnce	= false;

            public void componentHidden(ComponentEvent arg0)
            {
            }

            public void componentMoved(ComponentEvent arg0)
            {
            }

            public void componentResized(ComponentEvent e)
            {
                canvas_resized(e);
            }

            public void componentShown(ComponentEvent e)
            {
                if (hasBeenShownOnce == false)
                {
                    centerPNetwork();
                    hasBeenShownOnce = true;
                }
            }
        });
        try
        {
            // Deserializes a URI-to-colour map from ./config/colorcode.cfg, resolved against the
            // working directory. The cast is unchecked, and on a MalformedURLException the trace
            // is printed and no colour code is set.
            @SuppressWarnings ("unchecked")
            Map<URI, Color> colorCode = (Map<URI, Color>) XMLUtil.toObject(new File("./config/colorcode.cfg").toURI().toURL());
            setColorCode(colorCode);
        } catch (MalformedURLException e2)
        {
            e2.printStackTrace();
        }

        // The network node gets the GUI and goes on the canvas layer, so it follows the camera's
        // view transform, while the overlays below are drawn in screen space.
        getPNetwork().setGui(getGui());
        getCanvas().getLayer().addChild(getPNetwork());

        // Add a "NEM FSM" piccolo component in the bottom right corner.
        PCamera pCam = canvas.getCamera();
        nemFsm = new PNEMFSM();
        pCam.addChild(nemFsm);
        // Starts hidden; within this class it is only ever hidden again, by
        // updateControlsVisibility.
        nemFsm.setVisible(false);

        // Add a "NEM Pool" piccolo component:
        nemPool = new PNEMPool(canvas, getPNetwork());
        pCam.addChild(nemPool);
        nemPool.setVisible(false);
        nemPool.setNemScale(NEM_SCALE);
        // Dragging the pool's frame moves the whole pool node, whereas the drop panel is dragged
        // by any part of it.
        nemPool.getFrame().addInputEventListener(new PDragHandler(nemPool));

        // Add a "NEM Target panel" piccolo component:
        nemDropPanel = new PNEMDropPanel();
        nemDropPanel.setVisible(false);
        nemDropPanel.setScale(NEM_TGT_SCALE);
        nemDropPanel.addInputEventListener(new PDragHandler(nemDropPanel));
        pCam.addChild(nemDropPanel);

        // Add a set of targets:
        PNEMDropTarget tgtSetup = new PNEMDropTarget("images/tgt-setup.png" , "Set UP" , NEMState.READY);
        // Each target takes an image path, a label and a list of NEMState values; Delete is built
        // with none.
        nemDropPanel.addTarget(tgtSetup);
        PNEMDropTarget tgtSetdown = new PNEMDropTarget("images/tgt-setdown.png" , "Set DOWN" , NEMState.OPERATIONAL);
        nemDropPanel.addTarget(tgtSetdown);
        PNEMDropTarget tgtUndeploy = new PNEMDropTarget("images/tgt-undeploy.png" , "Undeploy" , NEMState.READY , NEMState.DEPLOYED ,
                NEMState.OPERATIONAL);
        nemDropPanel.addTarget(tgtUndeploy);
        PNEMDropTarget tgtDelete = new PNEMDropTarget("images/tgt-delete.png" , "Delete");
        nemDropPanel.addTarget(tgtDelete);

        // Attach drop handlers:
        PNEMDroppedHandler nemDroppedHandler = new PNEMDroppedHandler(getGui().getGov());

        // One handler listens to all four targets, and each target's action value is handed to it
        // through the matching setter.
        tgtSetup.addActionListener(nemDroppedHandler);
        nemDroppedHandler.setSetupCmd(tgtSetup.getAction());

        tgtSetdown.addActionListener(nemDroppedHandler);
        nemDroppedHandler.setSetdownCmd(tgtSetdown.getAction());

        tgtUndeploy.addActionListener(nemDroppedHandler);
        nemDroppedHandler.setUndeployCmd(tgtUndeploy.getAction());

        tgtDelete.addActionListener(nemDroppedHandler);
        nemDroppedHandler.setDeleteCmd(tgtDelete.getAction());

        // Add listeners to the appropriate components so that they know when NEMs are added/removed.
        nemPool.addNEMPoolEventListener(getPNetwork());
        // Pool add and remove events reach the network, the FSM and the drop panel; the network
        // also forwards NEM lifecycle changes to the FSM.
        nemPool.addNEMPoolEventListener(nemFsm);
        nemPool.addNEMPoolEventListener(nemDropPanel);
        getPNetwork().addNEMLifeCycleListener(nemFsm);

        // Camera children start in the order FSM, pool, drop panel; these two calls leave drop
        // panel, FSM, pool, so the pool is drawn on top and the drop panel lowest.
        nemFsm.moveToFront();
        nemPool.moveToFront();
    }

    protected H2NGui getGui()
    {
        return gui;
    }

    protected PCanvas getCanvas()
    {
        return canvas;
    }

    /**
     * initialize adds the returned node to the layer and registers listeners on it, so every call
     * must return that same node.
     */
    protected abstract PNetwork getPNetwork();

    /**
     * Used by getName as the fallback when no name can be read through getPNetwork.
     */
    protected abstract INetwork loadNetwork();

    protected abstract void loadFromFile();

    protected void saveToFile()
    {
        try
        {
            // The network writes itself to its own filename; an IOException is printed and not
            // rethrown, so the caller gets no signal that saving failed.
            INetwork network = getPNetwork().getNetwork();
            network.save();
            System.out.println("Configuration saved at \"" + new File(network.getFilename()).getAbsoluteFile() + "\"");
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    protected PNEMPool getNEMPool()
    {
        return nemPool;
    }

    protected PNEMFSM getNEMFsm()
    {
        return nemFsm;
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent arg0)
    {
        // Swallow the not very meaningful IndexOutOfBoundsException that may be thrown here.
        try
        {
            // An IndexOutOfBoundsException from mouse-motion dispatch is dropped, losing only that
            // event.
            super.processMouseMotionEvent(arg0);
        } catch (IndexOutOfBoundsException e)
        {
            // Ignore.
        }
    }

    /** This method provides a custom zoom operation: this allows zooming while maintaining the mouse cursor at the same position. */
    private void cMap_mouseWheelMoved(PInputEvent e)
    {
        double scale = canvas.getCamera().getViewScale();
        // Each wheel notch changes the scale by a tenth of its current value: at 2.0, a rotation
        // of -1 gives +0.2 and a new scale of 2.2, while +2 gives -0.4 and 1.6.
        double scaleIncrease = -e.getWheelRotation() * (scale / 10D);
        double newScale = scale + scaleIncrease;
        Point2D mp = e.getPosition();

        // Set up the new scale
        canvas.getCamera().setViewScale(newScale);

        // We have to change new camera "position") in order to have the mouse cursor at the same "position" after the
        // scale operation.
        PBounds bounds = canvas.getCamera().getViewBounds();
        // Shifting the bounds by the cursor position times the change over the new scale keeps the
        // cursor's point under it; at (100, 50), zooming from 2.0 to 2.2 moves them by about
        // (9.09, 4.55).
        bounds.moveBy(mp.getX() * (scaleIncrease / newScale) , mp.getY() * (scaleIncrease / newScale));
        canvas.getCamera().setViewBounds(bounds);
    }

    /** This method is used to maintain NEM FSM at the corner of the screen when we resize the canvas. */
    private void canvas_resized(ComponentEvent ce)
    {
        PCamera pCam = canvas.getCamera();
        synchronized (nemFsmPosLock)
        {
            // Move the FSM panel to the lower right-hand corner of the camera:
            Rectangle2D pbCam = pCam.viewToLocal(pCam.getViewBounds());
            // Full bounds are in parent coordinates and already include the current scale, and
            // scale() multiplies onto it, so fsmScale is relative to whatever size the FSM had.
            PBounds pbFsm = nemFsm.getFullBounds();
            double fsmWtoHRatio = pbFsm.getWidth() / pbFsm.getHeight();
            double fsmScale = 1.0;
            // Picks the limiting side: for a 1000x600 camera and a 200x100 FSM, 1000/2 = 500 is
            // under 600, so the target width is 470 and the factor 2.35.
            if ((pbCam.getWidth() / fsmWtoHRatio) < pbCam.getHeight())
            {
                double fsmW = FSM_TO_CAM_RATIO * pbCam.getWidth();
                fsmScale = fsmW / pbFsm.getWidth();
            } else
            {
                double fsmH = FSM_TO_CAM_RATIO * pbCam.getHeight();
                fsmScale = fsmH / pbFsm.getHeight();
            }
            nemFsm.scale(fsmScale);
            pbFsm = nemFsm.getFullBounds();
            Point2D ptFsmCenter = nemFsm.localToParent(new Point2D.Double(0 , 0));
            // Offset from the bounds' top-left corner to the FSM's local origin, needed because
            // setOffset places the origin, not the corner.
            Point2D ptFsmDisp = new Point2D.Double(ptFsmCenter.getX() - pbFsm.getMinX() , ptFsmCenter.getY() - pbFsm.getMinY());
            // Puts the bounds' bottom-right corner at the camera's bottom-right, inset on both
            // axes by 10 units times the FSM's scale.
            nemFsm.setOffset(pbCam.getMaxX() - pbFsm.getWidth() + ptFsmDisp.getX() - 10 * nemFsm.getScale() , pbCam.getMaxY() - pbFsm.getHeight() +
                    ptFsmDisp.getY() - 10 * nemFsm.getScale());

            // Move the NEM drop panel to the bottom center of the camera:
            nemDropPanel.centerFullBoundsOnPoint(pbCam.getCenterX() , pbCam.getMaxY() - (nemDropPanel.getFullBounds().getHeight() / 2));
            // Move it to left a bit at most so that it does not overlap with the fsm.
            if (nemDropPanel.getFullBounds().intersects(nemFsm.getFullBounds()))
            {
                // Moves left only by the overlap so the right edge meets the FSM: a panel maxX of
                // 720 against an FSM minX of 680 shifts it by -40.
                nemDropPanel.offset(nemFsm.getFullBounds().getMinX() - nemDropPanel.getFullBounds().getMaxX() , 0);
            }
        } // end synchronized

        // Need to centerPNetwork here as well:
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Queued on the event thread so centring runs after this resize callback, with the
                // overlays already in their new places.
                centerPNetwork();
            }
        });
    }

    protected void centerPNetwork()
    {
        PBounds pNetBounds = getPNetwork().getBoundsToCenterAt();
        // With no overlays showing, the camera itself is refitted to the network's centring
        // bounds; otherwise the network node is scaled and moved, and the camera view stays as it
        // is.
        if (nemPool.getVisible() == false)
        {
            canvas.getCamera().setViewBounds(pNetBounds.getBounds2D());
            return;
        }

        Rectangle2D currView = canvas.getCamera().getViewBounds();
        Rectangle2D droppB = nemDropPanel.getGlobalFullBounds().getBounds2D();
        canvas.getCamera().localToView(droppB);
        Rectangle2D poolB = nemPool.getGlobalFullBounds().getBounds2D();
        canvas.getCamera().localToView(poolB);
        // localToView converted both overlay rectangles in place to view coordinates; dph runs
        // from the drop panel's top to the view's bottom, and npw from the pool's left edge to the
        // view's right.
        double dph = currView.getMaxY() - droppB.getMinY();
        double hr = (currView.getHeight() - dph) / pNetBounds.getHeight();
        double npw = currView.getMaxX() - poolB.getMinX();
        double wr = (currView.getWidth() - npw) / pNetBounds.getWidth();
        // A 1000x800 view with dph 100 and npw 200, and a 400x700 network, gives wr 2 and hr 1, so
        // the scale is 1; if an overlay spans more than the whole view, the value is negative and
        // nothing moves.
        double scale = Math.min(wr , hr);
        if (scale < 0) return;

        getPNetwork().scale(scale);
        pNetBounds = getPNetwork().getBoundsToCenterAt();
        double dx = currView.getMinX() - pNetBounds.getMinX();
        double dy = currView.getMinY() - pNetBounds.getMinY();
        // After aligning the top-left corners, the slack goes to the looser axis; in that example
        // wr > hr, so x gains (1000 - 400 - 200) / 2 = 200.
        if (wr > hr)
        {
            getPNetwork().offset(dx + ((currView.getWidth() - pNetBounds.getWidth() - npw) / 2D) , dy);
        } else
        {
            getPNetwork().offset(dx , dy + ((currView.getHeight() - pNetBounds.getHeight() - dph) / 2D));
        }
    }

    private void updateControlsVisibility()
    {
        // Pool and drop panel show exactly when the pool holds at least one NEM; re-centring runs
        // only when that changes, and an empty pool also hides the FSM.
        boolean visible = nemPool.numPNEMs() > 0;
        boolean areVisible = nemPool.getVisible();
        if (areVisible != visible)
        {
            nemPool.setVisible(visible);
            nemDropPanel.setVisible(visible);
            // Now center the cell map again taking into account the new positions.
            centerPNetwork();
        }
        if (visible == false) nemFsm.setVisible(false);
    }

    public void addNEM(NEMdata nemData)
    {
        nemPool.addNEM(nemData);
        updateControlsVisibility();
    }

    public void removeNEM(NEMdata nemData)
    {
        nemPool.removeNEM(nemData);
        updateControlsVisibility();
    }

    public Component getPanel()
    {
        return this;
    }

    public Map<URI, Color> getColorCode()
    {
        return getPNetwork().getColorCode();
    }

    public void setColorCode(Map<URI, Color> colorCode)
    {
        getPNetwork().setColorCode(colorCode);
    }

    /**
     * Overrides Component.getName; a NullPointerException anywhere in the chain falls back to a
     * freshly loaded network's name.
     */
    public String getName()
    {
        try
        {
            return getPNetwork().getNetwork().getName();
        } catch (NullPointerException npe)
        {
            return loadNetwork().getName();
        }
    }
}
