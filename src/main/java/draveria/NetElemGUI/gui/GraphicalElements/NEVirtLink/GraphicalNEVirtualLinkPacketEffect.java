/*
 * Draws each physical link of a virtual link as a straight line between node centres, painted
 * three times with dashed strokes of widths 8, 5 and 2 in black, blue and white. A daemon timer
 * started by the constructor shifts the dash phase by a random 2 to 6 units every 50 ms, rebuilds
 * the three strokes and asks the network panel to repaint, so the dashes appear to move along the
 * link. removeFromList takes the item out of the list and stops the timer while holding the
 * panel's refresh lock.
 */
package draveria.NetElemGUI.gui.GraphicalElements.NEVirtLink;

import draveria.NetElemGUI.data.NE_VirtualLink;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENodeDefault;
import draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink.GraphicalNEPhysicalLink;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * GraphicalNEVirtualLinkPacketEffect draw a virtual link as a phycal link, in addition, a effect is added in order to
 * describe the passage of some packet on it.
 * 
 */
public class GraphicalNEVirtualLinkPacketEffect extends GraphicalNEVirtualLink {
    private long _delay = 0;
    private long _period = 50;

    /**
     * Dash pattern of 10 units drawn and 10 skipped, shared by all three strokes so their dashes
     * line up.
     */
    private float[] _tfl = {10, 10};
    /**
     * Dash phase; it only grows, and each tick shifts the pattern along the line.
     */
    private float _offset = 0;

    private Timer _timer = null;

    /**
     * volatile because the timer thread replaces the strokes while drawSelf reads them, possibly
     * on another thread.
     */
    private volatile BasicStroke _outsideStroke =
        new BasicStroke(8, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, _tfl, _offset);
    private Color _outsideStrokeColor = Color.black;

    private volatile BasicStroke _middleStroke =
        new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, _tfl, _offset);
    private Color _middleStrokeColor = Color.blue;

    private volatile BasicStroke _insideStroke =
        new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, _tfl, _offset);
    private Color _insideStrokeColor = Color.white;

    /**
     * Needs a non-empty link list whose first link's in-node is a GraphicalNENodeDefault, since
     * the timer task reaches the panel through it.
     */
    public GraphicalNEVirtualLinkPacketEffect(
        NE_VirtualLink nE_VirtualLink_,
        LinkedList<GraphicalNEPhysicalLink> graphicalNEPhysicalLinkList_) {
            super(nE_VirtualLink_, graphicalNEPhysicalLinkList_);
        init();
    }

    private void init() {
        final GraphicalNEVirtualLinkPacketEffect THIS = this;
        // true makes the timer thread a daemon, so it does not keep the JVM alive.
        _timer = new Timer(true);
        // Starts at once and repeats every 50 ms. The strokes keep their initial offset until this
        // task first runs.
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
                    .getNetworkPanel()
                    .redrawAsked();
                // Math.random() * 5 + 2 lies in [2, 7), so the cast gives a shift of 2 to 6. Each
                // stroke is rebuilt because a BasicStroke's dash phase is fixed when it is
                // constructed.
                THIS._offset += (int) (Math.random() * 5 + 2);
                THIS._outsideStroke =
                    new BasicStroke(8, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, THIS._tfl, THIS._offset);
                THIS._middleStroke =
                    new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, THIS._tfl, THIS._offset);
                THIS._insideStroke =
                    new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, THIS._tfl, THIS._offset);
            }
        }, _delay, _period);
    }

    /**
     * Draws each link in list order, widest stroke first so the narrower ones stay visible on top,
     * and restores the caller's stroke after each link.
     */
    private void drawDirectPacketEffect(Graphics2D g_) {
        for (GraphicalNEPhysicalLink graphicalNEPhysicalLink : _graphicalNEPhysicalLinkList) {
            Point inP = graphicalNEPhysicalLink.getNodeIn().getCenterForLink();
            Point outP = graphicalNEPhysicalLink.getNodeOut().getCenterForLink();

            Stroke s = g_.getStroke();
            g_.setStroke(_outsideStroke);
            g_.setColor(_outsideStrokeColor);
            g_.drawLine(inP.x, inP.y, outP.x, outP.y);

            g_.setStroke(_middleStroke);
            g_.setColor(_middleStrokeColor);
            g_.drawLine(inP.x, inP.y, outP.x, outP.y);

            g_.setStroke(_insideStroke);
            g_.setColor(_insideStrokeColor);
            g_.drawLine(inP.x, inP.y, outP.x, outP.y);
            g_.setStroke(s);
        }
    }

    @Override
    protected void drawSelf(Graphics2D g_) {
        drawDirectPacketEffect(g_);
    }


    /* (non-Javadoc)
     * @see draveria.NetElemGUI.gui.GraphicalElements.NEVirtLink.GraphicalNEVirtualLink#removeFromList(java.util.LinkedList)
     */
    @Override
    public void removeFromList(final LinkedList<GraphicalItem> list_) {
        ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
            .getNetworkPanel()
            ._refreshMutex
            .lock();
        // Removal is immediate, with no fading; the timer is cancelled in the same locked section
        // so the animation stops with it.
        list_.remove(this);
        _timer.cancel();
        ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
            .getNetworkPanel()
            ._refreshMutex
            .unlock();
    }
}
