/*
 * Draws a virtual link as an animated dashed path through the centres of its physical links'
 * nodes. Construction picks a random colour and starts a daemon timer. Every tick, the timer asks
 * the network panel to redraw and shifts the dash phase, so the dashes appear to crawl along the
 * path. On the first draw, orderNodes rearranges the physical links into a chain in which each
 * neighbour shares a node. drawCubic then draws one cubic curve per link, with control points
 * chosen so that neighbouring curves join smoothly, and falls back to a straight line when there
 * is only one link. removeFromList holds the panel's refresh lock while it removes this item and
 * stops the timer.
 */
package draveria.NetElemGUI.gui.GraphicalElements.NEVirtLink;

import draveria.NetElemGUI.data.NE_VirtualLink;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENode;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENodeDefault;
import draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink.GraphicalNEPhysicalLink;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.CubicCurve2D;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class GraphicalNEVirtualLinkCubic extends GraphicalNEVirtualLink
{

    /**
     * Fraction of a direction vector added to an endpoint to place a control point. With 0.2, an
     * endpoint at (0,0) and a target at (100,50), the control point lands at (20,10).
     */
    private double _cubicFactor = 0.2;
    /**
     * Timer delay between animation ticks, in milliseconds.
     */
    private long _period = 50;
    private Color _linkColor = null;

    /**
     * Dash pattern of 10 units drawn, then 10 units blank.
     */
    private float[] _tfl =
    { 10, 10 };
    /**
     * Dash phase. A BasicStroke cannot be changed after it is built, so each tick builds a new
     * stroke from this growing value.
     */
    private float _offset = 0;
    private BasicStroke _linkStroke = null;

    /**
     * Set by orderNodes so that ordering happens only once.
     */
    private boolean _ordered = false;

    /**
     * Created as a daemon so it does not keep the JVM running on its own; removeFromList cancels
     * it.
     */
    private Timer _timer = null;

    public GraphicalNEVirtualLinkCubic(NE_VirtualLink nE_VirtualLink_,
            LinkedList<GraphicalNEPhysicalLink> graphicalNEPhysicalLinkList_)
    {

        super(nE_VirtualLink_, graphicalNEPhysicalLinkList_);

        // Runs after the superclass has stored the link list, because the timer task started here
        // reads that list.
        init();
    }

    private void init()
    {
        _linkStroke = new BasicStroke(2, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND, 1.0f, _tfl, _offset);

        // Each channel is an int from 0 to 254, because Math.random() is below 1 and the cast
        // truncates.
        _linkColor = new Color((int) (Math.random() * 255.0),
                (int) (Math.random() * 255.0), (int) (Math.random() * 255.0));

        // Captured so that the anonymous task can reach this link's private fields.
        final GraphicalNEVirtualLinkCubic outer = this;

        _timer = new Timer(true);
        // Schedules with fixed delay: the first run starts at once, then each run follows the
        // previous one by _period ms.
        _timer.schedule(new TimerTask() {

            // Runs on the timer thread. The panel is reached through the first physical link's
            // input node, which must be a GraphicalNENodeDefault for the cast to succeed.
            @Override
            public void run()
            {
                ((GraphicalNENodeDefault) outer._graphicalNEPhysicalLinkList
                        .getFirst().getNodeIn()).getNetworkPanel()
                        .redrawAsked();

                // Math.random() * 5 + 2 lies in [2,7), so the cast adds 2 to 6 units of phase per
                // tick.
                outer._offset = outer._offset + (int) (Math.random() * 5 + 2);
                outer._linkStroke = new BasicStroke(2, BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND, 1.0f, outer._tfl,
                        outer._offset);
            }
        }, 0, _period);
    }

    /**
     * Rebuilds the list as a chain in which neighbouring links share a node, moving matching links
     * to either end of the chain until the source list is empty or a pass adds nothing.
     */
    private void orderNodes()
    {
        // These early returns leave _ordered false, so drawCubic calls this method again on every
        // draw.
        if (_graphicalNEPhysicalLinkList == null)
            return;
        if (_graphicalNEPhysicalLinkList.size() == 0)
            return;

        LinkedList<GraphicalNEPhysicalLink> graphicalNEPhysicalLinkOrderedList = new LinkedList<GraphicalNEPhysicalLink>();
        // Working copy that the loop drains; the field is replaced only once the chain is
        // complete.
        LinkedList<GraphicalNEPhysicalLink> graphicalNEPhysicalLinkSourceList = new LinkedList<GraphicalNEPhysicalLink>(
                _graphicalNEPhysicalLinkList);

        // start with the first physical link
        graphicalNEPhysicalLinkOrderedList
                .add(graphicalNEPhysicalLinkSourceList.getFirst());
        graphicalNEPhysicalLinkSourceList.removeFirst();

        // Records whether the current pass moved any link into the chain.
        boolean active = true;

        // Stops once every link is placed or a pass places none; links that never match are left
        // out of the result. For example, A(n1-n2), B(n3-n4), C(n2-n3): [A] becomes [C,A], then
        // [B,C,A].
        while (active && graphicalNEPhysicalLinkSourceList.size() != 0)
        {

            active = false;

            // A candidate matches if it shares either node with the end link, not only the free
            // end.
            GraphicalNEPhysicalLink graphicalNEPhysicalLinkFirst = graphicalNEPhysicalLinkOrderedList
                    .getFirst();

            for (GraphicalNEPhysicalLink graphicalNEPhysicalLink : graphicalNEPhysicalLinkSourceList)
            {
                GraphicalNENode inP = graphicalNEPhysicalLink.getNodeIn();

                GraphicalNENode outP = graphicalNEPhysicalLink.getNodeOut();

                if (graphicalNEPhysicalLinkFirst.getNodeIn() == inP
                        || graphicalNEPhysicalLinkFirst.getNodeIn() == outP
                        || graphicalNEPhysicalLinkFirst.getNodeOut() == inP
                        || graphicalNEPhysicalLinkFirst.getNodeOut() == outP)
                {

                    graphicalNEPhysicalLinkOrderedList
                            .addFirst(graphicalNEPhysicalLink);
                    // Breaking right after the removal keeps the for-each from continuing over a
                    // list that was just changed, which would throw
                    // ConcurrentModificationException.
                    graphicalNEPhysicalLinkSourceList.remove(graphicalNEPhysicalLink);
                    active = true;
                    break;
                }
            }

            GraphicalNEPhysicalLink graphicalNEPhysicalLinkLast = graphicalNEPhysicalLinkOrderedList
                    .getLast();

            for (GraphicalNEPhysicalLink graphicalNEPhysicalLink : graphicalNEPhysicalLinkSourceList)
            {
                GraphicalNENode inP = graphicalNEPhysicalLink.getNodeIn();

                GraphicalNENode outP = graphicalNEPhysicalLink.getNodeOut();

                if (graphicalNEPhysicalLinkLast.getNodeIn() == inP
                        || graphicalNEPhysicalLinkLast.getNodeIn() == outP
                        || graphicalNEPhysicalLinkLast.getNodeOut() == inP
                        || graphicalNEPhysicalLinkLast.getNodeOut() == outP)
                {

                    graphicalNEPhysicalLinkOrderedList
                            .addLast(graphicalNEPhysicalLink);
                    graphicalNEPhysicalLinkSourceList.remove(graphicalNEPhysicalLink);
                    active = true;
                    break;
                }
            }
        }

        // Only links joined into the chain are kept from here on.
        _graphicalNEPhysicalLinkList = graphicalNEPhysicalLinkOrderedList;
        _ordered = true;
    }

    private void drawCubic(Graphics2D g_)
    {

        // Ordering runs only on the first draw; the list is not reordered later.
        if (!_ordered)
            orderNodes();

        // A single link has no neighbours to bend toward, so it is drawn straight.
        if (_graphicalNEPhysicalLinkList.size() == 1)
            drawDirect(g_);
        else
        {

            // Start point, two control points and end point of the curve for the current link.
            double x1 = 0;
            double y1 = 0;
            double ctrx1 = 0;
            double ctry1 = 0;
            double ctrx2 = 0;
            double ctry2 = 0;
            double x2 = 0;
            double y2 = 0;

            // The caller's stroke is restored after the loop; the colour is left set to
            // _linkColor.
            Stroke s = g_.getStroke();
            g_.setStroke(_linkStroke);
            g_.setColor(_linkColor);

            // i = current phy link position in list
            for (int i = 0; i < _graphicalNEPhysicalLinkList.size(); i++)
            {
                // The prior link is null for the first link and the following link is null for the
                // last one; these nulls select the end-of-chain branches below.
                GraphicalNEPhysicalLink priorPhyLink = i == 0 ? null
                        : _graphicalNEPhysicalLinkList.get(i - 1);

                GraphicalNEPhysicalLink currentPhyLink = _graphicalNEPhysicalLinkList
                        .get(i);

                GraphicalNEPhysicalLink followingPhyLink = i == _graphicalNEPhysicalLinkList
                        .size() - 1 ? null
                        : _graphicalNEPhysicalLinkList.get(i + 1);

                // First link: the curve starts at the node not shared with the next link. Its
                // control point lies _cubicFactor of the way toward the link's other node.
                if (priorPhyLink == null)
                {
                    if (currentPhyLink.getNodeIn() == followingPhyLink
                            .getNodeIn()
                            || currentPhyLink.getNodeIn() == followingPhyLink
                                    .getNodeOut())
                    {
                        Point p = currentPhyLink.getNodeOut()
                                .getCenterForLink();
                        x1 = p.x;
                        y1 = p.y;

                        Point pp = currentPhyLink.getNodeIn()
                                .getCenterForLink();
                        // control pts
                        ctrx1 = p.x + (pp.x - p.x) * _cubicFactor;
                        ctry1 = p.y + (pp.y - p.y) * _cubicFactor;

                    } else if (currentPhyLink.getNodeOut() == followingPhyLink
                            .getNodeIn()
                            || currentPhyLink.getNodeOut() == followingPhyLink
                                    .getNodeOut())
                    {
                        Point p = currentPhyLink.getNodeIn().getCenterForLink();
                        x1 = p.x;
                        y1 = p.y;

                        Point pp = currentPhyLink.getNodeOut()
                                .getCenterForLink();
                        // control pts
                        ctrx1 = p.x + (pp.x - p.x) * _cubicFactor;
                        ctry1 = p.y + (pp.y - p.y) * _cubicFactor;

                    } else
                        System.out.println("problem with virtual ordered link");

                } else
                {
                    // Middle or last link: the curve starts at the node shared with the prior
                    // link. The control point is offset along the direction from the prior link's
                    // far node to this link's far node, which is the opposite of the prior curve's
                    // end control. For example, with the shared node at (100,100), the prior far
                    // node at (0,100) and this far node at (200,150), the control point is
                    // (140,110) and the prior curve's is (60,90). Both lie on one line through the
                    // shared node, so the joint has no corner.
                    if (currentPhyLink.getNodeIn() == priorPhyLink.getNodeIn()
                            || currentPhyLink.getNodeIn() == priorPhyLink
                                    .getNodeOut())
                    {

                        Point p = currentPhyLink.getNodeIn().getCenterForLink();
                        x1 = p.x;
                        y1 = p.y;

                        if (currentPhyLink.getNodeIn() == priorPhyLink
                                .getNodeIn())
                        {

                            Point pp = priorPhyLink.getNodeOut()
                                    .getCenterForLink();

                            Point ppp = currentPhyLink.getNodeOut()
                                    .getCenterForLink();
                            // control pts
                            ctrx1 = p.x + (ppp.x - pp.x) * _cubicFactor;
                            ctry1 = p.y + (ppp.y - pp.y) * _cubicFactor;
                        } else
                        {
                            Point pp = priorPhyLink.getNodeIn()
                                    .getCenterForLink();
                            Point ppp = currentPhyLink.getNodeOut()
                                    .getCenterForLink();
                            // control pts
                            ctrx1 = p.x + (ppp.x - pp.x) * _cubicFactor;
                            ctry1 = p.y + (ppp.y - pp.y) * _cubicFactor;
                        }

                    } else if (currentPhyLink.getNodeOut() == priorPhyLink
                            .getNodeIn()
                            || currentPhyLink.getNodeOut() == priorPhyLink
                                    .getNodeOut())
                    {

                        Point p = currentPhyLink.getNodeOut()
                                .getCenterForLink();
                        x1 = p.x;
                        y1 = p.y;

                        if (currentPhyLink.getNodeOut() == priorPhyLink
                                .getNodeIn())
                        {
                            Point ppp = priorPhyLink.getNodeOut()
                                    .getCenterForLink();
                            Point pp = currentPhyLink.getNodeIn()
                                    .getCenterForLink();
                            // control pts
                            ctrx1 = p.x + (pp.x - ppp.x) * _cubicFactor;
                            ctry1 = p.y + (pp.y - ppp.y) * _cubicFactor;

                        } else
                        {
                            Point ppp = priorPhyLink.getNodeIn()
                                    .getCenterForLink();
                            Point pp = currentPhyLink.getNodeIn()
                                    .getCenterForLink();
                            // control pts
                            ctrx1 = p.x + (pp.x - ppp.x) * _cubicFactor;
                            ctry1 = p.y + (pp.y - ppp.y) * _cubicFactor;
                        }

                    } else
                        System.out.println("problem with virtual ordered link");
                }
                // Last link: the curve ends at the node not shared with the prior link, with its
                // control point _cubicFactor of the way toward the other node.
                if (followingPhyLink == null)
                {
                    if (currentPhyLink.getNodeIn() == priorPhyLink.getNodeIn()
                            || currentPhyLink.getNodeIn() == priorPhyLink
                                    .getNodeOut())
                    {

                        Point p = currentPhyLink.getNodeOut()
                                .getCenterForLink();
                        x2 = p.x;
                        y2 = p.y;

                        Point pp = currentPhyLink.getNodeIn()
                                .getCenterForLink();
                        // control pts
                        ctrx2 = p.x + (pp.x - p.x) * _cubicFactor;
                        ctry2 = p.y + (pp.y - p.y) * _cubicFactor;

                    } else if (currentPhyLink.getNodeOut() == priorPhyLink
                            .getNodeIn()
                            || currentPhyLink.getNodeOut() == priorPhyLink
                                    .getNodeOut())
                    {

                        Point p = currentPhyLink.getNodeIn().getCenterForLink();
                        x2 = p.x;
                        y2 = p.y;

                        Point pp = currentPhyLink.getNodeOut()
                                .getCenterForLink();
                        // control pts
                        ctrx2 = p.x + (pp.x - p.x) * _cubicFactor;
                        ctry2 = p.y + (pp.y - p.y) * _cubicFactor;

                    } else
                        System.out.println("problem with virtual ordered link");

                } else
                {
                    // Not the last link: the curve ends at the node shared with the following
                    // link. The end control mirrors the start control computed for the next link,
                    // so that joint is smooth as well.
                    if (currentPhyLink.getNodeIn() == followingPhyLink
                            .getNodeIn()
                            || currentPhyLink.getNodeIn() == followingPhyLink
                                    .getNodeOut())
                    {

                        Point p = currentPhyLink.getNodeIn().getCenterForLink();
                        x2 = p.x;
                        y2 = p.y;

                        if (currentPhyLink.getNodeIn() == followingPhyLink
                                .getNodeIn())
                        {
                            Point pp = followingPhyLink.getNodeOut()
                                    .getCenterForLink();
                            Point ppp = currentPhyLink.getNodeOut()
                                    .getCenterForLink();
                            // control pts
                            ctrx2 = p.x + (ppp.x - pp.x) * _cubicFactor;
                            ctry2 = p.y + (ppp.y - pp.y) * _cubicFactor;
                        } else
                        {
                            Point pp = followingPhyLink.getNodeIn()
                                    .getCenterForLink();
                            Point ppp = currentPhyLink.getNodeOut()
                                    .getCenterForLink();
                            // control pts
                            ctrx2 = p.x + (ppp.x - pp.x) * _cubicFactor;
                            ctry2 = p.y + (ppp.y - pp.y) * _cubicFactor;
                        }

                    } else if (currentPhyLink.getNodeOut() == followingPhyLink
                            .getNodeIn()
                            || currentPhyLink.getNodeOut() == followingPhyLink
                                    .getNodeOut())
                    {

                        Point p = currentPhyLink.getNodeOut()
                                .getCenterForLink();
                        x2 = p.x;
                        y2 = p.y;

                        if (currentPhyLink.getNodeOut() == followingPhyLink
                                .getNodeIn())
                        {
                            Point pp = followingPhyLink.getNodeOut()
                                    .getCenterForLink();
                            Point ppp = currentPhyLink.getNodeIn()
                                    .getCenterForLink();
                            // control pts
                            ctrx2 = p.x + (ppp.x - pp.x) * _cubicFactor;
                            ctry2 = p.y + (ppp.y - pp.y) * _cubicFactor;
                        } else
                        {
                            Point pp = followingPhyLink.getNodeIn()
                                    .getCenterForLink();
                            Point ppp = currentPhyLink.getNodeIn()
                                    .getCenterForLink();
                            // control pts
                            ctrx2 = p.x + (ppp.x - pp.x) * _cubicFactor;
                            ctry2 = p.y + (ppp.y - pp.y) * _cubicFactor;
                        }

                    }
                }

                // One curve is drawn per physical link, so n chained links give n curves that meet
                // at shared nodes.
                g_.draw(new CubicCurve2D.Double(x1, y1, ctrx1, ctry1, ctrx2,
                        ctry2, x2, y2));
            }
            g_.setStroke(s);
        }
    }

    /**
     * Draws each link as a straight dashed line between its node centres; drawCubic uses this only
     * when the list holds exactly one link.
     */
    private void drawDirect(Graphics2D g_)
    {

        for (GraphicalNEPhysicalLink graphicalNEPhysicalLink : _graphicalNEPhysicalLinkList)
        {
            Point inP = graphicalNEPhysicalLink.getNodeIn().getCenterForLink();
            Point outP = graphicalNEPhysicalLink.getNodeOut().getCenterForLink();
            // The stroke is saved and restored around each line, so the caller's stroke survives
            // the loop.
            Stroke s = g_.getStroke();

            g_.setStroke(_linkStroke);
            g_.setColor(_linkColor);
            g_.drawLine(inP.x, inP.y, outP.x, outP.y);

            g_.setStroke(s);

        }
    }

    @Override
    protected void drawSelf(Graphics2D g_)
    {
        // Every frame goes through drawCubic, which also triggers the one-time ordering.
        drawCubic(g_);
    }

    /**
     * Holds the panel's _refreshMutex while this item leaves the list and the timer stops, so
     * these two steps do not interleave with other code that takes that lock. The panel is reached
     * through the first link's input node, as in the timer task.
     */
    @Override
    public void
            removeFromList(LinkedList<GraphicalItem> list_)
    {
        ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst()
                .getNodeIn()).getNetworkPanel()._refreshMutex.lock();
        list_.remove(this);
        // Stops further ticks, so no more redraw requests or stroke updates come from this link
        // after it has been removed.
        _timer.cancel();
        ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst()
                .getNodeIn()).getNetworkPanel()._refreshMutex.unlock();
    }
}
