/*
 * Base for drawable network-node items that track an NE_Node. Each keeps an origin position and
 * size alongside a displayed position and size, and moves and resizes preserve the offset between
 * them. A listener registered in the constructor copies the node's X and Y attribute changes into
 * the origin, and removeFromList detaches that listener again. Drawing stacks the underneath
 * effects, then the subclass's drawSelf, then the above effects. A static lookup finds a node's
 * drawn item by id across a panel's layers.
 */
package draveria.NetElemGUI.gui.GraphicalElements.NENode;

import draveria.NetElemGUI.data.NE_Node;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;
import draveria.NetElemGUI.gui.NetworkPanel;
import draveria.NetElemGUI.gui.NetworkPanelLayer;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class GraphicalNENode implements GraphicalItem {
    private NE_Node _nE_Node = null;
    private Observer _nodeObserver = null;
    /**
     * Origin position and size, which the constructor also copies into the displayed values below.
     */
    private int _ox;
    private int _oy;
    private int _ow;
    private int _oh;
    
    private int _x;
    private int _y;
    private int _w;
    private int _h;
    
    private LinkedList<GraphicalItem> _underneathEffectList = new LinkedList<>();
    private LinkedList<GraphicalItem> _aboveEffectList = new LinkedList<>();
    
	public GraphicalNENode(NE_Node nE_Node_,
						   int x_, int y_, int w_, int h_)
	{
            _nE_Node = nE_Node_;
		
            _ox = x_;
            _oy = y_;
            _ow = w_;
            _oh = h_;
		
            _x = x_;
            _y = y_;
            _w = w_;
            _h = h_;
            
            // follow X/Y attribute changes of the underlying node
            _nodeObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The argument must be a Map.Entry with a String key, or the cast throws
                // ClassCastException; keys match case-insensitively, and the value for X or Y must
                // be an Integer.
                Map.Entry<String,Object> attribute = (Map.Entry<String,Object>)arg;
                if (attribute.getKey().equalsIgnoreCase("X"))
                    setPosX((Integer)attribute.getValue());
                if (attribute.getKey().equalsIgnoreCase("Y"))
                    setPosY((Integer)attribute.getValue());
            }
            };
            nE_Node_.addObserver(_nodeObserver);
	}
	
        public NE_Node getMyNE_Node() {
            return _nE_Node;
        }
        
    public int get_ox() {
        return _ox;
    }

    public int get_oy() {
        return _oy;
    }

    public int get_ow() {
        return _ow;
    }

    public int get_oh() {
        return _oh;
    }

    public int getGraphPosX() {
        return _x;
    }
    
    public void setGraphPosX(int x_) {
        _x = x_;
    }
    
    public void setPosX(int x_) {
        // Moves the origin and carries the displayed position along with the same offset: with
        // _ox=100 and _x=130, setPosX(200) gives _x=230.
        int delta = _x - _ox;
        _ox = x_;
        _x = _ox + delta; 
    }

    public int getGraphPosY() {
        return _y;
    }
    
    public void setGraphPosY(int y_) {
        _y = y_;
    }
    
    public void setPosY(int y_) {
        int delta = _y - _oy;
        _oy = y_;
        _y = _oy + delta; 
    }

    public int getWidth() {
        return _w;
    }
    
    public int getHeight() {
        return _h;
    }
    
    protected void setSize(int size) {
        this.setHeight(size);
        this.setWidth(size);
    }
    
    protected void setHeight(int h) {
        // Keeps any gap between the displayed and origin height, as setPosY does for position.
        int deltaH = _h - _oh;
        
        _oh = h;
        
        _h = _oh + deltaH; 
    }
    
    protected void setWidth(int w) {
        int deltaW = _w - _ow;
        
        _ow = w;
        
        _w = _ow + deltaW; 
    }
        
        
	@Override
	public boolean contains(int x_, int y_)
	{	
		// Strict comparisons leave the border out: with _x=10 and _w=20, only x from 11 to 29 is a
		// hit.
		if (x_ > _x && x_ < _x+_w && y_ > _y && y_ < _y+_h)
			 return true;
		return false;
	}
	
	@Override
	public void move(int x_, int y_)
	{
		// Shifts origin and display by the same amount, so an offset set through setGraphPosX/Y
		// survives a drag.
		_ox += x_;
		_oy += y_;
		
		_x += x_;
		_y += y_;
	}
    
    @Override
	public void draw(Graphics2D g_)
    {
        Iterator<GraphicalItem> it = _underneathEffectList.iterator();
        while (it.hasNext())
            it.next().draw(g_);
        
        this.drawSelf(g_);

        it = _aboveEffectList.iterator();
        while (it.hasNext())
            it.next().draw(g_);
    }
        
	@Override
	public void removeFromList(LinkedList<GraphicalItem> lliste_)
	{
            lliste_.remove(this);
            // Detaches the listener added in the constructor, so the node no longer updates this
            // item.
            _nE_Node.deleteObserver(_nodeObserver);
	}
	
	public abstract void drawSelf(Graphics2D g_);

	public Point getCenterForLink()
	{
            // Integer division rounds down: _x=10 and _w=15 give a centre x of 17.
            return new Point(_x+_w/2,_y+_h/2);
	}
        
        public static GraphicalNENode getNodeByIdInNetworkPanel(String id_, NetworkPanel networkPanel_) {
            // Searches layers in list order and returns the first node item whose NE_Node id
            // equals id_ exactly, case-sensitively. Null layers and null item lists are skipped,
            // and null is returned for a null panel, a null or empty id, or no match.
            if (networkPanel_==null || id_==null || id_.length()==0)
                return null;
            
            GraphicalNENode node = null;
            
            LinkedList<NetworkPanelLayer> networkPanelLayerList = networkPanel_.getLayerList();
            if (networkPanelLayerList!=null) {
                
                Iterator<NetworkPanelLayer> it = networkPanelLayerList.iterator();
                // Setting found stops both loops at the first match.
                boolean found = false;
                if (it!=null)
                    while (!found && it.hasNext()) {
                        NetworkPanelLayer networkPanelLayer = it.next();
                        if (networkPanelLayer!=null) {
                            LinkedList<GraphicalItem> graphicalItemList = networkPanelLayer.getItemList();
                            
                            if (graphicalItemList!=null) {
                                Iterator<GraphicalItem> itGraphicalItem = graphicalItemList.iterator();
                                while (!found && itGraphicalItem.hasNext()) {
                                    GraphicalItem graphicalItem = itGraphicalItem.next();

                                    if (graphicalItem instanceof GraphicalNENode) {
                                        GraphicalNENode currentNode = (GraphicalNENode)graphicalItem;
                                        if (currentNode._nE_Node.getId().equals(id_)) {
                                            node = currentNode;
                                            found = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
            
            return node;
        }
}
