/*
 * Draws a virtual link as a chain of straight segments, one per physical link, each shifted
 * sideways by an amount taken from the link's lambda attribute and joined at shared nodes by
 * curves that bend through the node centre. The constructor starts a timer that raises
 * _advancement from 0 to 100, and each draw uses that value to decide how much of the chain to
 * show, so the chain grows link by link in chain order. removeFromList runs the same kind of timer
 * in reverse before taking the item out of the list. The physical links are put in chain order
 * once, at the first draw. A link without a lambda value is never drawn.
 */
package draveria.NetElemGUI.gui.GraphicalElements.NEVirtLink;

import draveria.NetElemGUI.data.NE_VirtualLink;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENode;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENodeDefault;
import draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink.GraphicalNEPhysicalLink;
import draveria.NetElemGUI.gui.Utils.AppearingEffectColor;
import draveria.NetElemGUI.gui.Utils.GenericColor;
import draveria.NetElemGUI.gui.Utils.GraphicalUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.CubicCurve2D;
import java.util.LinkedList;
import java.util.TimerTask;

/**
 * GraphicalNEVirtualLinkLambda will draw a curve which describe a virtual link chained with multiple physicals link.<br>
 * The shape of the curve depend on the lambda given by the virtual link.<br>
 */
public class GraphicalNEVirtualLinkLambda extends GraphicalNEVirtualLink {

    /**
     * Palette picked by lambda index; indices past the end wrap around, so lambda 12 gets the
     * colour at index 2, blue.
     */
    private static final Color[] wavedColors = {
        Color.black, Color.red, Color.blue, Color.yellow, Color.cyan, Color.green, Color.magenta, Color.orange, Color.gray, Color.pink};

    /**
     * Name of the virtual link attribute whose string value holds the lambda index.
     */
    private String lambdaAttributName = null;

    /**
     * Percent of the chain currently shown, from 0 to 100; written by the timer threads and read
     * at each draw.
     */
    private double _advancement = 0.0;
    /**
     * Timer period in ms. Each tick moves _advancement by (100 * 20) / 1500, which in integer
     * arithmetic is 1, so a full appearance or retraction takes about 100 ticks, roughly 2 s.
     */
    private int _stepDelay = 20;
    private int _maxDelay = 1500;

    /**
     * Colour object queried on every draw for segments, curves and junction outlines; built in
     * init from the lambda colour.
     */
    private GenericColor _realLinkColor = null;

    /**
     * Stroke for segments and curves; _linkBasicStroke has the same settings and is used only for
     * junction circles.
     */
    private BasicStroke _linkStroke = null;
    private BasicStroke _linkBasicStroke =
        new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1);

    /**
     * Set once orderNodes has replaced the list, so the ordering runs only on the first draw that
     * has links.
     */
    private boolean _ordered = false; // _graphicalNEPhysicalLinkList ordered?

    /**
     * Growth timer; removeFromList cancels it before starting the shrinking timer, so the growth
     * stops before the shrinking starts.
     */
    private java.util.Timer _initTimer = null;

    /**
     * Needs a non-empty physical link list whose first link's in-node is a GraphicalNENodeDefault,
     * since init reaches the network panel through it.
     */
    public GraphicalNEVirtualLinkLambda(
        NE_VirtualLink nE_VirtualLink_,
        LinkedList<GraphicalNEPhysicalLink> graphicalNEPhysicalLinkList_,
        String lambdaAttributName_) {
        super(nE_VirtualLink_, graphicalNEPhysicalLinkList_);
        lambdaAttributName = lambdaAttributName_;
        init();
    }

    /**
     * Starts the growth animation at once and builds the lambda colour. Each tick adds 1 to
     * _advancement and asks the panel to repaint; the tick that finds it at 100 or more pins it at
     * 100, cancels the task and its timer, and asks for one last repaint.
     */
    private void init() {
        _linkStroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1);
        _initTimer = new java.util.Timer();
        _initTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (_advancement < 100.0) {
                    _advancement += (100 * _stepDelay) / _maxDelay;
                    ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
                        .getNetworkPanel()
                        .redrawAsked();
                }
                else {
                    _advancement = 100.0;
                    this.cancel();
                    _initTimer.cancel();
                    ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
                        .getNetworkPanel()
                        .redrawAsked();
                }
            }
        }, 0, _stepDelay);
        // The colour is fixed from the lambda read here; a later change of the attribute changes
        // the offset and whether the link is drawn, since those are read at each draw, but not
        // this colour.
        _realLinkColor =  new AppearingEffectColor(foundLambdaColor(getLambdaIndice()), 500, 200, ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
            .getNetworkPanel());

    }

    /**
     * Returns -1 when the attribute is missing or empty, which callers treat as no lambda;
     * otherwise the string is parsed as a decimal int, so a non-numeric value throws
     * NumberFormatException.
     */
    private int getLambdaIndice() {
        String l = (String) getNEVirtualLink().getAttributeValue(lambdaAttributName);
        if (l == null || l.length() == 0)
            return -1;
        int li = Integer.parseInt(l);
        return li;
    }

    /**
     * Subtracts the palette length until the index fits, the same as index modulo 10 for
     * non-negative values: 23 -> 13 -> 3, yellow.
     */
    private Color foundLambdaColor(int lambdaIndice) {
        // no lambda given: the link is not drawn, any color will do
        if (lambdaIndice < 0)
            return wavedColors[0];
        if (lambdaIndice < wavedColors.length)
            return wavedColors[lambdaIndice];
        return foundLambdaColor(lambdaIndice - wavedColors.length);

    }

    /**
     * Rebuilds the physical link list as a chain in which neighbouring links share a node. It
     * starts from the first link, then on each pass tries to put in front one remaining link
     * sharing a node with the current head, and at the back one sharing a node with the current
     * tail. It stops when the source is empty or a pass adds nothing; links that never connect are
     * left out of the new list, which replaces the field. Example: B-C, A-B, C-D becomes A-B, B-C,
     * C-D.
     */
    private void orderNodes() {
        // With an empty list _ordered stays false, so the check is repeated on each draw.
        if (_graphicalNEPhysicalLinkList == null || _graphicalNEPhysicalLinkList.size() == 0)
            return;

        LinkedList<GraphicalNEPhysicalLink> graphicalNEPhysicalLinkOrderedList =
            new LinkedList<GraphicalNEPhysicalLink>();
        LinkedList<GraphicalNEPhysicalLink> graphicalNEPhysicalLinkSourceList =
            new LinkedList<GraphicalNEPhysicalLink>(_graphicalNEPhysicalLinkList);
        graphicalNEPhysicalLinkOrderedList.add(graphicalNEPhysicalLinkSourceList.getFirst());
        graphicalNEPhysicalLinkSourceList.removeFirst();

        boolean active = true;
        while (active && graphicalNEPhysicalLinkSourceList.size() != 0) {
            active = false;

            GraphicalNEPhysicalLink graphicalNEPhysicalLinkFirst =
                graphicalNEPhysicalLinkOrderedList.getFirst();
            for (GraphicalNEPhysicalLink graphicalNEPhysicalLink : graphicalNEPhysicalLinkSourceList) {
                GraphicalNENode inP = graphicalNEPhysicalLink.getNodeIn();
                GraphicalNENode outP = graphicalNEPhysicalLink.getNodeOut();
                if (graphicalNEPhysicalLinkFirst.getNodeIn() == inP
                    || graphicalNEPhysicalLinkFirst.getNodeIn() == outP
                    || graphicalNEPhysicalLinkFirst.getNodeOut() == inP
                    || graphicalNEPhysicalLinkFirst.getNodeOut() == outP) {
                    graphicalNEPhysicalLinkOrderedList.addFirst(graphicalNEPhysicalLink);
                    // The removal inside the for-each is followed at once by break, so the
                    // iterator is not advanced after the change and no
                    // ConcurrentModificationException arises.
                    graphicalNEPhysicalLinkSourceList.remove(graphicalNEPhysicalLink);
                    active = true;
                    break;
                }
            }

            GraphicalNEPhysicalLink graphicalNEPhysicalLinkLast =
                graphicalNEPhysicalLinkOrderedList.getLast();
            for (GraphicalNEPhysicalLink graphicalNEPhysicalLink : graphicalNEPhysicalLinkSourceList) {
                GraphicalNENode inP = graphicalNEPhysicalLink.getNodeIn();
                GraphicalNENode outP = graphicalNEPhysicalLink.getNodeOut();
                if (graphicalNEPhysicalLinkLast.getNodeIn() == inP
                    || graphicalNEPhysicalLinkLast.getNodeIn() == outP
                    || graphicalNEPhysicalLinkLast.getNodeOut() == inP
                    || graphicalNEPhysicalLinkLast.getNodeOut() == outP) {
                    graphicalNEPhysicalLinkOrderedList.addLast(graphicalNEPhysicalLink);
                    graphicalNEPhysicalLinkSourceList.remove(graphicalNEPhysicalLink);
                    active = true;
                    break;
                }
            }
        }
        _graphicalNEPhysicalLinkList = graphicalNEPhysicalLinkOrderedList;
        _ordered = true;
    }

    /**
     * Returns the sideways shift for the segment between two points: a vector perpendicular to it
     * whose length is the lambda's offset k. The endpoints are first sorted by x, then y, so both
     * directions of one link give the same shift and each lambda keeps the same side.
     */
    private Point calcTranslationForWavedCurve(double x1_, double y1_, double x2_, double y2_, int indice_) {
        double xa;
        double ya;
        double xb;
        double yb;
        if (x1_ < x2_ || (x1_ == x2_ && y1_ < y2_)) {
            xa = x1_;
            ya = y1_;
            xb = x2_;
            yb = y2_;
        }
        else {
            xa = x2_;
            ya = y2_;
            xb = x1_;
            yb = y1_;
        }
        // Offsets alternate sides and grow by 5 px per pair: lambda 0, 1, 2, 3, 4 give k = 0, -5,
        // 5, -10, 10. For lambda 3, (3+1)/2 = 2 and (3/2*2 - 3)*2 + 1 = -1, so k = 2 * -1 * 5 =
        // -10.
        int k =
            ((indice_ + 1) / 2
                * (((indice_ / 2 * 2 - indice_) * 2 + 1)
                * 5));
        double d = Math.sqrt((xb - xa) * (xb - xa) + (yb - ya) * (yb - ya));
        // Perpendicular (dy, -dx) scaled to length |k|; for a=(0,0), b=(10,0), k=5 this is (0,
        // -5). Coinciding points give 0/0 = NaN, which the int cast turns into 0.
        return new Point((int) ((yb - ya) / d * k), (int) (-(xb - xa) / d * k));
    }

    /**
     * Draws a circle of radius ray_ centred on (x_, y_), filled with the background colour and
     * outlined in the foreground colour with the junction stroke, then restores the caller's
     * stroke.
     */
    private void drawJunction(Graphics2D g_, int x_, int y_, int ray_, Color backgroundColor_, Color foregroundColor_) {
        Stroke s = g_.getStroke();
        g_.setStroke(_linkBasicStroke);
        g_.setColor(backgroundColor_);
        g_.fillOval(x_ - ray_, y_ - ray_, 2 * ray_ + 1, 2 * ray_ + 1);
        g_.setColor(foregroundColor_);
        g_.drawOval(x_ - ray_, y_ - ray_, 2 * ray_ + 1, 2 * ray_ + 1);
        g_.setStroke(s);
    }

    /**
     * For each link in chain order it computes the two shifted end points, draws the curve joining
     * it to the previous link, remembers the end that meets the next link, draws the segment fully
     * or partly according to _advancement, and marks the free ends of the chain. Link i of n owns
     * the share of _advancement from i*100/n to (i+1)*100/n, in integer division.
     */
    private void drawWawedCubic(Graphics2D g_) {
        int junctionRay = 3;

        // Without a lambda nothing is drawn and the ordering is postponed.
        if (getLambdaIndice() == -1)
            return;

        if (!_ordered)
            orderNodes();

        // Declared outside the loop: when a link's two centres coincide these keep the previous
        // link's end points, or 0 for the first link.
        double x1 = 0.0;
        double y1 = 0.0;
        double x2 = 0.0;
        double y2 = 0.0;

        Stroke s = g_.getStroke();
        g_.setStroke(_linkStroke);
        // precedantBorder carries to the next iteration the shifted end of the previous link that
        // touches the current one.
        Point currentBorder, currentCenter, precedantBorder = null;
        g_.setColor(_realLinkColor.getColor());

        for (int i = 0; i < _graphicalNEPhysicalLinkList.size(); i++) {
            GraphicalNEPhysicalLink priorPhyLink = (i == 0 ? null : _graphicalNEPhysicalLinkList.get(i - 1));
            GraphicalNEPhysicalLink currentPhyLink = _graphicalNEPhysicalLinkList.get(i);
            GraphicalNEPhysicalLink followingPhyLink =
                (i == _graphicalNEPhysicalLinkList.size() - 1 ? null : _graphicalNEPhysicalLinkList.get(i + 1));

            Point p1 = currentPhyLink.getNodeIn().getCenterForLink();
            Point p2 = currentPhyLink.getNodeOut().getCenterForLink();

            Point p = calcTranslationForWavedCurve(p1.x, p1.y, p2.x, p2.y, getLambdaIndice());
            double d = GraphicalUtils.Distance2D(p);
            // d equals |k|. drift1 is how far along the link from a node centre the segment
            // starts, so that the shifted point lies on the circle of half the in-node's width
            // around that centre: drift1 squared plus d squared is (w/2) squared.
            double drift1 =
                Math.sqrt(
                    currentPhyLink.getNodeIn().getWidth() * currentPhyLink.getNodeIn().getWidth() / 4
                        - (d * d));

            double length = GraphicalUtils.Distance2D(p1, p2);
            if (length != 0) {
                double k1 = drift1 / length;

                // (x1,y1) lies drift1 from p1 towards p2 and (x2,y2) the same distance back from
                // p2, both using the in-node width; both are then shifted by p.
                x1 = p1.x + k1 * (p2.x - p1.x);
                y1 = p1.y + k1 * (p2.y - p1.y);
                x2 = p2.x - x1 + p1.x;
                y2 = p2.y - y1 + p1.y;

                x1 = x1 + p.x;
                y1 = y1 + p.y;
                x2 = x2 + p.x;
                y2 = y2 + p.y;
            }

            // The joining curve appears only once this link's share has started: with 4 links,
            // link 2's curve shows when _advancement passes 50.
            if (priorPhyLink != null
                && precedantBorder != null
                && _advancement > i * 100 / _graphicalNEPhysicalLinkList.size()) {
                currentBorder = null;
                currentCenter = null;
                // Picks the end of this link that touches the previous link; if neither does, a
                // message is printed and no curve is drawn.
                if (currentPhyLink.getNodeIn() == priorPhyLink.getNodeIn()
                    || currentPhyLink.getNodeIn() == priorPhyLink.getNodeOut()) {
                    currentBorder = new Point((int) x1, (int) y1);
                    currentCenter = currentPhyLink.getNodeIn().getCenterForLink();
                }
                else if (
                    currentPhyLink.getNodeOut() == priorPhyLink.getNodeIn()
                        || currentPhyLink.getNodeOut() == priorPhyLink.getNodeOut()) {
                    currentBorder = new Point((int) x2, (int) y2);
                    currentCenter = currentPhyLink.getNodeOut().getCenterForLink();
                }
                else
                    System.out.println("problem with virtual ordered link");
                if (currentBorder != null)
                    g_.draw(
                        new CubicCurve2D.Double(
                            currentBorder.x,
                            currentBorder.y,
                            currentCenter.x,
                            currentCenter.y,
                            currentCenter.x,
                            currentCenter.y,
                            precedantBorder.x,
                            precedantBorder.y));
            }

            // Stores the end of this link that will meet the next one; if no end matches,
            // precedantBorder keeps its older value.
            if (followingPhyLink != null) {
                if (currentPhyLink.getNodeIn() == followingPhyLink.getNodeIn()
                    || currentPhyLink.getNodeIn() == followingPhyLink.getNodeOut()) {
                    precedantBorder = new Point((int) x1, (int) y1);
                }
                else if (
                    currentPhyLink.getNodeOut() == followingPhyLink.getNodeIn()
                        || currentPhyLink.getNodeOut() == followingPhyLink.getNodeOut()) {
                    precedantBorder = new Point((int) x2, (int) y2);
                }
                else
                    System.out.println("problem with virtual ordered link");
            }
            if (length != 0) {
                double xa1 = 0.0;
                double ya1 = 0.0;
                double xa2 = 0.0;
                double ya2 = 0.0;

                // Orients the segment so it starts at the end reached first along the chain: the
                // end shared with the previous link or, for the first link, the end away from the
                // next link; a lone link runs from its in-node side to its out-node side.
                if (followingPhyLink == null && priorPhyLink == null) {
                    xa1 = x1;
                    ya1 = y1;
                    xa2 = x2;
                    ya2 = y2;
                }
                else if (priorPhyLink != null) {
                    if (currentPhyLink.getNodeIn() == priorPhyLink.getNodeIn()
                        || currentPhyLink.getNodeIn() == priorPhyLink.getNodeOut()) {
                        xa1 = x1;
                        ya1 = y1;
                        xa2 = x2;
                        ya2 = y2;
                    }
                    else if (
                        currentPhyLink.getNodeOut() == priorPhyLink.getNodeIn()
                            || currentPhyLink.getNodeOut() == priorPhyLink.getNodeOut()) {
                        xa1 = x2;
                        ya1 = y2;
                        xa2 = x1;
                        ya2 = y1;
                    }
                }
                else if (followingPhyLink != null) {
                    if (currentPhyLink.getNodeIn() == followingPhyLink.getNodeIn()
                        || currentPhyLink.getNodeIn() == followingPhyLink.getNodeOut()) {
                        xa1 = x2;
                        ya1 = y2;
                        xa2 = x1;
                        ya2 = y1;
                    }
                    else if (
                        currentPhyLink.getNodeOut() == followingPhyLink.getNodeIn()
                            || currentPhyLink.getNodeOut() == followingPhyLink.getNodeOut()) {
                        xa1 = x1;
                        ya1 = y1;
                        xa2 = x2;
                        ya2 = y2;
                    }
                }

                // Whole segment once its share is passed, otherwise a fraction of it from the
                // start point. With 4 links, link 1 and _advancement 40: 4 * (40 - 25) = 60, so
                // 60% is drawn. With 3 links, link 2 at 100 gives 3 * (100 - 66) = 102, which the
                // clamp caps at 100.
                if (_advancement > (i + 1) * 100 / _graphicalNEPhysicalLinkList.size())
                    g_.drawLine((int) xa1, (int) ya1, (int) xa2, (int) ya2);
                else if (_advancement > i * 100 / _graphicalNEPhysicalLinkList.size()) {
                    int localpercent = (int) (_graphicalNEPhysicalLinkList.size()
                    * (_advancement - i * 100 / _graphicalNEPhysicalLinkList.size()));
                    if (localpercent > 100)
                        localpercent = 100;
                    int x = (int) (xa1 + (xa2 - xa1) * localpercent / 100);
                    int y = (int) (ya1 + (ya2 - ya1) * localpercent / 100);

                    g_.drawLine((int) xa1, (int) ya1, x, y);
                }
            }
            // Junction circles mark only the free ends of the chain: both ends of a lone link, and
            // on the first and last links the end not shared with a neighbour. They are drawn
            // whatever the value of _advancement.
            if (followingPhyLink == null && priorPhyLink == null) {
                drawJunction(g_, (int) x1, (int) y1, junctionRay, Color.white, _realLinkColor.getColor());
                drawJunction(g_, (int) x2, (int) y2, junctionRay, Color.white, _realLinkColor.getColor());
            }
            else {
                if (followingPhyLink == null) {
                    if (currentPhyLink.getNodeIn() == priorPhyLink.getNodeIn()
                        || currentPhyLink.getNodeIn() == priorPhyLink.getNodeOut()) {
                        drawJunction(g_, (int) x2, (int) y2, junctionRay, Color.white, _realLinkColor.getColor());
                    }
                    else if (
                        currentPhyLink.getNodeOut() == priorPhyLink.getNodeIn()
                            || currentPhyLink.getNodeOut() == priorPhyLink.getNodeOut())
                        drawJunction(g_, (int) x1, (int) y1, junctionRay, Color.white, _realLinkColor.getColor());
                }
                if (priorPhyLink == null) {
                    if (currentPhyLink.getNodeIn() == followingPhyLink.getNodeIn()
                        || currentPhyLink.getNodeIn() == followingPhyLink.getNodeOut()) {
                        drawJunction(g_, (int) x2, (int) y2, junctionRay, Color.white, _realLinkColor.getColor());
                    }
                    else if (
                        currentPhyLink.getNodeOut() == followingPhyLink.getNodeIn()
                            || currentPhyLink.getNodeOut() == followingPhyLink.getNodeOut())
                        drawJunction(g_, (int) x1, (int) y1, junctionRay, Color.white, _realLinkColor.getColor());
                }
            }
        }
        g_.setStroke(s);

    }

    @Override
    protected void drawSelf(Graphics2D g_) {
        drawWawedCubic(g_);
    }

    /* (non-Javadoc)
     * @see draveria.NetElemGUI.gui.GraphicalElements.NEVirtLink.GraphicalNEVirtualLink#removeFromList(java.util.LinkedList)
     */
    @Override
    public void removeFromList(final LinkedList<GraphicalItem> list_) {
        final LinkedList<GraphicalItem> list = list_;
        // THIS lets the timer task, whose own this is the TimerTask, remove this link from the
        // list.
        final GraphicalNEVirtualLinkLambda THIS = this;
        // With a lambda the link is retracted first: the growth timer is stopped and a new one
        // lowers _advancement by 1 every 20 ms, so segments vanish from the last one back; at 0
        // the item is removed under the panel's refresh lock and a repaint is asked. From 40 this
        // takes about 40 ticks.
        if (getLambdaIndice() != -1) {
            _initTimer.cancel();
            final java.util.Timer timer = new java.util.Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (_advancement > 0.0) {
                        _advancement -= (100 * _stepDelay) / _maxDelay;
                        ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
                            .getNetworkPanel()
                            .redrawAsked();
                    }
                    else {
                        _advancement = 0.0;
                        this.cancel();
                        timer.cancel();
                        ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
                            .getNetworkPanel()
                            ._refreshMutex
                            .lock();
                        list.remove(THIS);
                        ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
                            .getNetworkPanel()
                            ._refreshMutex
                            .unlock();
                        ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
                            .getNetworkPanel()
                            .redrawAsked();
                    }
                }
            }, 0, _stepDelay);
        }
        else {
            ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
                .getNetworkPanel()
                ._refreshMutex
                .lock();
            // Without a lambda nothing is shown, so the link is removed at once, still under the
            // panel's refresh lock.
            list_.remove(this);
            ((GraphicalNENodeDefault) _graphicalNEPhysicalLinkList.getFirst().getNodeIn())
                .getNetworkPanel()
                ._refreshMutex
                .unlock();
        }
    }
}
