package draveria.NetElemGUI.gui;

import draveria.NetElemGUI.data.NetworkElement;
import draveria.NetElemGUI.data.NetworkEventSubscriber;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNE3DNodeDefault;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENode;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENodeDefault;
import draveria.NetElemGUI.gui.Utils.TriDiProjection.Point3D;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JPanel;

import sun.awt.Mutex;

/**
 * Double-buffered panel: layers are drawn into an off-screen image in list order, so the first
 * layer is the farthest plane and later layers paint over it. A timer repaints the panel at a
 * fixed period.
 */
public class NetworkPanel extends JPanel 
									implements MouseListener, MouseMotionListener, MouseWheelListener, 
															NetworkEventSubscriber {

	private static final long serialVersionUID = 1058225924244675136L;
	
	int _ancienWidth 	= -1;
	int _ancienHeight 	= -1;
	boolean _redrawFlag = false;
	
	Image _innerImage 				= null;
	Graphics2D _innerGraphics 		= null;
	
	int _repaintTimerDelay = 50;
	Timer _repaintTimer = new Timer();
	
	public Mutex _refreshMutex = new Mutex();
	
	//Conteneur contenant les éléments à tracer graphiquement
	private LinkedList<NetworkPanelLayer> _networkPanelLayer = new LinkedList<NetworkPanelLayer>();
	
	//Constructeur par défaut (synchro à 50 ms)
	public NetworkPanel(){ 
		
		initRepaintTimer();
				
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
	}
	
	//Constructeur avec choix de la synchro
	public NetworkPanel(int RepaintTimerDelay_){
		
		setRepaintTimerDelay (RepaintTimerDelay_);
		
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
	}
	
	//Définit la synchro
	public void setRepaintTimerDelay (int RepaintTimerDelay_){

		_repaintTimerDelay = RepaintTimerDelay_;
		
		initRepaintTimer();
	}
	
	//Retourne la collection de layer
	public LinkedList<NetworkPanelLayer> getLayerList (){
		
		// This is the live list, so changes made through it affect drawing directly.
		return _networkPanelLayer;
	}
	
	//Ajoute un layer (à la dernière position)
	public void addLayer (NetworkPanelLayer NetworkPanelLayer_){
		
		_networkPanelLayer.addLast(NetworkPanelLayer_);
	}
	
	//Ajoute un layer à la dernière position (plan 3D le plus fort)
	public void addLayerLast (NetworkPanelLayer NetworkPanelLayer_){
		
		_networkPanelLayer.addLast(NetworkPanelLayer_);
	}
	
	//Ajoute un layer à la première position (plan 3D le plus éloigné)
	public void addLayerFirst (NetworkPanelLayer NetworkPanelLayer_){
		
		_networkPanelLayer.addFirst(NetworkPanelLayer_);
	}
	
	//Ajoute un layer à la position index
	public void addLayer (int index_, NetworkPanelLayer NetworkPanelLayer_){
		
		//on ne peut pas ajouter à la première position
		if ((index_ > 0) && (index_ <= _networkPanelLayer.size()))
			_networkPanelLayer.add(index_, NetworkPanelLayer_);
	}
	
	//Initialisation de la synchro
	protected void initRepaintTimer (){
		
		// The previous timer is cancelled so that only one repaint task is ever running, even
		// after the delay changes.
		if (_repaintTimer != null)
			_repaintTimer.cancel();
		
		// Timer.schedule rejects a period of zero or less, so the delay must be positive. The
		// first repaint is queued at once.
		_repaintTimer = new Timer();
		
		final NetworkPanel panel = this;
		//TimerTask : les trucs à faire
		_repaintTimer.schedule(new TimerTask() {
			
			public void run() {
				
				panel.repaint();
			}
		}, 0, _repaintTimerDelay);
	}
	
	public void paintComponent (Graphics g)
	{
		if ((getHeight() != 0) && (getWidth() != 0))
		{
			//Si la taille de la fenêtre a changé
			if (_ancienWidth != getWidth() || _ancienHeight != getHeight())
			{
				// The initial -1 values guarantee that the first non-empty paint builds the
				// buffer.
				_ancienWidth 	= getWidth();
				_ancienHeight 	= getHeight();
				
				//on réinitialise le tracé interne
				_innerImage		= createImage(getWidth(), getHeight());
				if (_innerGraphics != null) _innerGraphics.dispose();
				_innerGraphics 	= (Graphics2D) _innerImage.getGraphics();
								
				//Pour un meilleur rendu
				_innerGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				_innerGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				_innerGraphics.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
				
				// A freshly created image is blank, so everything must be redrawn into it.
				redrawAll();
			}
						
			//Si on a demandé un redessin
			if (_redrawFlag == true)
				redrawAll();
			
			//Si l'envoi du graphique à dessiner existe		
			if (g != null)
				((Graphics2D)g).drawImage(_innerImage, null, this);	//Le drawImage de la classe Graphics2D 
		}
	}
	
	//Demande un redessin...
	public void redrawAsked()
	{
		_redrawFlag = true;
	}
	
	//Dessiner tout
	public void redrawAll()
	{
		//Effacer le fond
		_innerGraphics.setColor(Color.white);
		_innerGraphics.fillRect(0, 0, getWidth(), getHeight());

		//Pour tous les layers
		if (_networkPanelLayer != null){
			
			Iterator<NetworkPanelLayer> it = _networkPanelLayer.iterator();
			
			// The lock is held while drawing so that element changes and camera updates made under
			// the same mutex cannot alter items mid-pass.
			_refreshMutex.lock();
			
			try {
				//Parcourir chaque layer...
				while (it.hasNext()){
					it.next().draw(_innerGraphics);
				}
			} finally {
				_refreshMutex.unlock();
			}
		}
		
		_redrawFlag = false;
	}
	
	////
	//// Barycentre des noeuds 3D
	Point3D _barycenter = null;
	
	/**
	 * Computed once and cached, so later node moves are not reflected. Only
	 * GraphicalNE3DNodeDefault items count, and with none the result stays at the origin. Example:
	 * nodes at x 100 and 300 with width 800 give x = 200 - 400 = -200; nodes at y 50 and 150 with
	 * height 600 give y = 600 - 100 = 500.
	 */
	Point3D getBarycenter (){
		
		//Pas encore calculé
		if (_barycenter == null){
			
			//par défaut, l'origine, une même référence
			_barycenter = new Point3D(0, 0, 0);
			
			//Calcul
			if (_networkPanelLayer == null) return _barycenter;
			
			int nb=0;	//Nombre de noeuds displays
			
			//Parcourir les layers
			Iterator<NetworkPanelLayer> it = _networkPanelLayer.iterator();
			while (it.hasNext())
			{
				NetworkPanelLayer networkPanelLayer = it.next();
				
				if (networkPanelLayer.getItemList() != null)
				{
					//Parcourir les items
					Iterator<GraphicalItem> itgi =  networkPanelLayer.getItemList().iterator();
				    while (itgi.hasNext())
				    {
				    	GraphicalItem gi = itgi.next();
				    	
				    	if (gi != null && gi instanceof GraphicalNE3DNodeDefault)
				    	{
				    		_barycenter._x += ((GraphicalNE3DNodeDefault)gi).getGraphPosX();
				    		_barycenter._y += ((GraphicalNE3DNodeDefault)gi).getGraphPosY();
				    		nb++;
				    	}
				    }
				}
			}
			
			//Moyenne
			if (nb != 0)
			{
				_barycenter._x /= nb;
				_barycenter._x -= getWidth()/2;	//On remet à peu près côté négatif
				
				_barycenter._y /= nb;
				_barycenter._y = getHeight() - _barycenter._y;	//L'autre côté du repère
			}
		}
		
		return _barycenter;
	}
	////
	
	//Anime juste la position de la camera
	Timer _AnimTimer = null;
	int _TimerTick = 0;
	
	void InitAnimTimer ()
	{
		// Starts the animation at most once.
		if (_AnimTimer == null)
		{
			_AnimTimer = new Timer();
			
			final NetworkPanel panel = this;
			_AnimTimer.schedule(new TimerTask() {
				
				public void run() 
				{
					_TimerTick++;
					// The tick cycles from 0 to 20, so the camera depth runs from 2000 to 4000 in
					// steps of 100 every 100 ms.
					if (_TimerTick > 20) _TimerTick = 0;
					
					panel._refreshMutex.lock();
					GraphicalNE3DNodeDefault.GetPerspectiveProjection().
						setCameraPoint(0.0, 0.0, 2000+_TimerTick*100);
									
					panel.recalcAll();
					
					panel._refreshMutex.unlock();
				}
			}, 0, 100);			
		}
	}
	
	void recalcAll ()
	{
		if (_networkPanelLayer == null) return;

		//Pour tous les layers
		Iterator<NetworkPanelLayer> it = _networkPanelLayer.iterator();
		while (it.hasNext())
		{
			NetworkPanelLayer networkPanelLayer = it.next();
			
			if (networkPanelLayer.getItemList() != null)
			{
				//Pour tous les items
				Iterator<GraphicalItem> itgi =  networkPanelLayer.getItemList().iterator();
			    while (itgi.hasNext())
			    {
			    	GraphicalItem gi = itgi.next();
			    	
			    	if (gi != null && gi instanceof GraphicalNE3DNodeDefault)
			    		((GraphicalNE3DNodeDefault)gi).calcCoord();			    		
			    }
			}
		}
	}
	
	//Mémorisation des événements souris
	int _mouseOldx = 0;
	int _mouseOldy = 0;
	
	public void mouseClicked(MouseEvent e) {
		
		// Uses the position stored by mousePressed, which fires before mouseClicked.
		GraphicalItem gi = getFirstContaining(_mouseOldx, _mouseOldy);
		
		if ((gi != null) && (GraphicalNENode.class.isAssignableFrom(gi.getClass())))
		{
			GraphicalNENode gNode = (GraphicalNENode)gi;
			if (gNode.getMyNE_Node().getAttributeValue("NodeType") != null)
			{
				// This cast requires every node carrying a NodeType attribute to be a
				// GraphicalNENodeDefault.
				GraphicalNENodeDefault currentNode = (GraphicalNENodeDefault)gNode;
				currentNode.switchPopUp();
			}
		}
		
		redrawAsked();		
		
	}

	//ne sert pas
	public void mouseEntered(MouseEvent e) {
		
	}

	//ne sert pas
	public void mouseExited(MouseEvent e) {
		
	}

	//important, sert juste à mémoriser la dernière position
	public void mousePressed(MouseEvent e) {
		
		_mouseOldx = e.getX();
		_mouseOldy = e.getY();
	}

	//ne sert pas
	public void mouseReleased(MouseEvent e) {
		
	}
	
	//Premier item (layer par layer) contenant le point
	private GraphicalItem getFirstContaining (int x_, int y_){
		
		// The first hit in the highest-index layer wins, and that is the nearest plane. Within a
		// layer, list order decides.
		GraphicalItem graphicalItem = null;
		
		int i = _networkPanelLayer.size() - 1;
		
		while (i >= 0){
			
			NetworkPanelLayer networkPanelLayer = _networkPanelLayer.get(i);
			int j = 0;
			
			//Parcourir les items
			while (j < networkPanelLayer.getItemList().size()){
				if (networkPanelLayer.getItemList().get(j).contains(x_, y_)){
					graphicalItem = networkPanelLayer.getItemList().get(j);
					break;
				}
				j++;
			}
			
			if (graphicalItem != null)
				return graphicalItem;
			
			i--;
		}
		
		return graphicalItem;
	}
	
	public void mouseDragged(MouseEvent e) {
		
		//Est-ce un déplacement de la camera ou d'un item???
		//0x0400 = 1024 : bouton 1 de la souris enfoncé
		if ((e.getModifiersEx() & 0x0400) == 1024) {
			
			// The hit test uses the previous point, which the dragged item was last moved to.
			GraphicalItem gi = getFirstContaining (_mouseOldx, _mouseOldy);
			if (gi != null){
				gi.move(e.getX()-_mouseOldx, e.getY()-_mouseOldy);
				redrawAsked();
			}
			else {
				
				_refreshMutex.lock();
				
				//Clique sur rien, on n'a pas cliqué sur un élément graphique...
				//on déplace la camera
				Point3D p = GraphicalNE3DNodeDefault.GetPerspectiveProjection().getCameraPoint();
				// The camera moves opposite to the drag, so the scene follows the mouse.
				p._x -= e.getX()-_mouseOldx;
				p._y -= e.getY()-_mouseOldy;
				GraphicalNE3DNodeDefault.GetPerspectiveProjection().setCameraPoint(p);
					
				recalcAll();
				redrawAsked();
				
				_refreshMutex.unlock();
			}
			
			// The reference point is updated every step so that each delta is incremental.
			_mouseOldx = e.getX();
			_mouseOldy = e.getY();
		} else {
			
			//4096 est le bouton 3 de la souris et 1024 seulement le bouton 1
			if ((e.getModifiersEx() & 0x1000) == 4096) {
				
				_refreshMutex.lock();
				
				//Pour le moment simulation de rotation de la camera					
				Point3D po = GraphicalNE3DNodeDefault.GetPerspectiveProjection().getCameraPoint();
				
				// The orientation is changed with the camera at depth 0, then the original depth
				// is restored.
				GraphicalNE3DNodeDefault.GetPerspectiveProjection().setCameraPoint(po._x, po._y, 0.0);
				
				Point3D p = GraphicalNE3DNodeDefault.GetPerspectiveProjection().getCameraOrientation();
				
				// 200 px of drag equals 1 orientation unit. A 100 px drag to the right lowers y by
				// 0.5, and vertical drag changes x.
				p._x += ((e.getY()-_mouseOldy) / (double)200);
				p._y -= ((e.getX()-_mouseOldx) / (double)200);
				
				GraphicalNE3DNodeDefault.GetPerspectiveProjection().setCameraOrientation(p);
				
				GraphicalNE3DNodeDefault.GetPerspectiveProjection().setCameraPoint(po._x, po._y, po._z);
				
				recalcAll();
				redrawAsked();
			
				_refreshMutex.unlock();
				
				_mouseOldx = e.getX();
				_mouseOldy = e.getY();
			}
		}
	}
	
	public void mouseMoved(MouseEvent e) {
		
	}

	//Gestion de la molette: zoom, ...
	public void mouseWheelMoved(MouseWheelEvent e) {
		
		_refreshMutex.lock();
		
		Point3D p = GraphicalNE3DNodeDefault.GetPerspectiveProjection().getCameraPoint();
		// Each wheel notch moves the depth by 50, so a rotation of -3 gives -150.
		p._z += e.getWheelRotation()*50;
		GraphicalNE3DNodeDefault.GetPerspectiveProjection().setCameraPoint(p);
		
		recalcAll();
		redrawAsked();
		
		_refreshMutex.unlock();
	}
	
	//Pour ajouter des éléments
	public void addElement(NetworkElement ne_) {

		// Layer contents change only under the mutex, so a draw in progress never sees a
		// half-updated list.
		_refreshMutex.lock();
		NetworkPanelFactory.AddElementToNetworkPanel(this, null, ne_);
		_refreshMutex.unlock();
		
		redrawAsked();
	}
	
	//Pour supprimer des éléments
	public void removeElement(NetworkElement ne_) {

		_refreshMutex.lock();
		NetworkPanelFactory.RemoveElementFromNetworkPanel(this, null, ne_);
		_refreshMutex.unlock();
		redrawAsked();
	}

	//Pour sauver les coordonnées des noeuds:
	//début="#Network Coordinate\n#ID\tx\ty\n"
	//suite: itérations
	//"ID\tx\ty\n"
	public String getNodesCoordinates (){
		
		// One line per GraphicalNENode, using its link centre. Null item lists and null items are
		// skipped.
		Iterator<NetworkPanelLayer> npl = _networkPanelLayer.iterator();
		
		StringBuffer out = new StringBuffer("#Network Coordinate\n#ID\tx\ty\n");
		
		while (npl.hasNext()){
			
			NetworkPanelLayer netPanelLayer = npl.next();
			
			if (netPanelLayer.getItemList() != null){
				
				Iterator<GraphicalItem> itgi = netPanelLayer.getItemList().iterator();
				while (itgi.hasNext()){
					
					GraphicalItem gi = itgi.next();
					if (gi == null) 
						continue;
					
					if (gi instanceof GraphicalNENode){
						
						GraphicalNENode ne = (GraphicalNENode)gi;
						
						out.append(ne.getMyNE_Node().getId()).append('\t');
						
						out.append(ne.getCenterForLink().getX()).append('\t');
						out.append(ne.getCenterForLink().getY()).append('\n');
					}
				}
			}
		}
		
		return out.toString();
	}
	
}
