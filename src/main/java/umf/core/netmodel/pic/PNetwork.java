package umf.core.netmodel.pic;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PImage;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

import umf.common.Pair;
import umf.common.controls.picco.PChildrenSelectionNode;
import umf.common.model.INetwork;
import umf.common.model.NetElement;
import umf.common.nem.Mandate;
import umf.common.nem.NEMState;
import umf.core.H2NGui;
import umf.core.NEMdata;
import umf.core.netmodel.pic.nem.PNEM;
import umf.core.netmodel.pic.nem.PNEMLifeCycleEvent;
import umf.core.netmodel.pic.nem.PNEMLifeCycleListener;
import umf.core.netmodel.pic.nem.PNEMPoolActionEvent;
import umf.core.netmodel.pic.nem.PNEMPoolEventListener;

/**
 * Piccolo layer that draws an INetwork: a background shape, a map image, free images, one
 * PNetElement per network element and one PLink per connection. It also reacts to NEMs being
 * focused, dragged and dropped from the pool.
 */
public abstract class PNetwork extends PChildrenSelectionNode implements
		PNEMPoolEventListener {
	private static final long serialVersionUID = 1L;

	protected H2NGui gui;

	protected PCanvas canvas;

	private boolean areElemsDraggable = true;

	private boolean isElemBGZoomable = true;

	private boolean isElemBGVisible = true;

	protected PPath background;
	protected PropertyChangeListener bgBoundsListener;
	protected PImage backgroundImg;

	protected ArrayList<PImage> pimages;

	protected INetwork network;

	protected PImage users;

	protected Set<PNetElement> pNetElems = new HashSet<PNetElement>();
	protected Map<Pair<PNetElement>, PLink> connections = new HashMap<Pair<PNetElement>, PLink>();

	protected Map<URI, Color> colorCode = new HashMap<URI, Color>();
	
	// All managers related to this network
	protected List<PNEM> pNEMs = new LinkedList<PNEM>();

	// List of selected elements of a pNEM
	private List<PNetElement> selectedPElemsForNEM;
	// Names of these selected elements
	private String selectedNamesForNEM;

	// Initial hint for a pNEM
	private String initialNEMHint = "";

	protected EventListenerList listenerList;

	public PNetwork(PCanvas canvas) {
		super();
		this.canvas = canvas;
		initialize();
	}

	public PNetwork(PCanvas canvas, Image backgroundImg) {
		this(canvas);
		setBackgroundImage(backgroundImg);
	}

	public PNetwork(PCanvas canvas, Image backgroundImg, INetwork network) {
		this(canvas);
		setBackgroundImage(backgroundImg);
		setNetwork(network);
	}

	public H2NGui getGui() {
		return gui;
	}

	public void setGui(H2NGui gui) {
		this.gui = gui;
	}

	private void initialize() {

		background = PPath.createRectangle(0,0,100,100);
		// An alpha of 1 out of 255 keeps the shape practically invisible while it still has a
		// paint.
		background.setPaint(new Color(255, 0, 0, 1));
		background.setStroke(new BasicStroke(0));
		background.setStrokePaint(null);
		
		addChild(background);

		backgroundImg = new PImage();
		pimages = new ArrayList<PImage>();
		users = new PImage();

		synchronized (childLock) {
			addChild(backgroundImg);
			addChild(users);
		}
		
		// add listener to handle the resize of the camera
		canvas.getCamera().addPropertyChangeListener("viewTransform", new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent arg0) {
				
				layout();
				
			}
		});
		
		listenerList = new EventListenerList();

	}

	/**
	 * Change the bounds of the background shape to apply this
	 * change in the coordinate system (the final layout).
	 */
	private void layout() {
		// The view bounds are converted into this node's local coordinates, so the rectangle
		// always covers exactly what the camera shows.
		PBounds cpb = canvas.getCamera().getViewBounds();

		Rectangle2D localB = globalToLocal(cpb.getBounds2D());
		background.setPathToRectangle((float) localB.getX(), (float) localB.getY(), (float) localB.getWidth(), (float) localB.getHeight());
		
		// The rectangle is already in local coordinates, so any offset would shift it away from
		// the view. moveToBack keeps it under the images and elements.
		background.setOffset(0,0);
		background.moveToBack();
		
	}

	/**
	 * Return the bounds of the map or of the network
	 */
	public PBounds getBoundsToCenterAt() {
		
		if (getBackgroundImage() != null) {
			return backgroundImg.getGlobalFullBounds();
		} else {
			// The background follows the camera view, so it is taken out while measuring to keep
			// only real content in the bounds. It is then put back at the bottom.
			removeChild(background);
			PBounds pb = getGlobalFullBounds();
			addChild(background);
			background.moveToBack();
			return pb;
		}
	}

	public Image getBackgroundImage() {
		return backgroundImg.getImage();
	}

	public void setBackgroundImage(Image newImage) {
		backgroundImg.setImage(newImage);
		// Center the map
		backgroundImg.setOffset(-backgroundImg.getWidth() / 2.0, -backgroundImg.getHeight() / 2.0);
	}

	public PImage addImage(Image img, Point2D location) {
		PImage pimg = new PImage(img);
		addPImage(pimg, location);
		return pimg;
	}

	public PImage addImage(URL url) {
		PImage pimg = new PImage(url);
		addPImage(pimg);
		return pimg;
	}

	public PImage addImage(URL url, Point2D location) {
		PImage pimg = new PImage(url);
		addPImage(pimg, location);
		return pimg;
	}

	public void addPImage(PImage pimg) {
		addPImage(pimg, null);
	}

	public void addPImage(PImage pimg, Point2D location) {
		pimages.add(pimg);
		addChild(pimg);
		if (location != null)
			pimg.setOffset(location.getX(), location.getY());
	}

	public void removePImage(PImage pimg) {
		pimages.remove(pimg);
		removeChild(pimg);
	}

	/**
	 * The children are removed first, then the list is emptied in one step, so the list is not
	 * modified while it is being iterated.
	 */
	public void removeAllPImages() {
		for (PImage pimg : pimages) {
			removeChild(pimg);
		}
		pimages.clear();
	}

	public boolean areElemsDraggable() {
		return areElemsDraggable;
	}

	public void setElemsDraggable(boolean areElemsDraggable) {
		this.areElemsDraggable = areElemsDraggable;
		for (PNetElement pElem : pNetElems)
			pElem.setDraggable(areElemsDraggable);
	}

	public boolean isElemBGZoomable() {
		return isElemBGZoomable;
	}

	public void setElemBGZoomable(boolean isElemBGZoomable) {
		this.isElemBGZoomable = isElemBGZoomable;
		for (PNetElement pElem : pNetElems)
			pElem.setBGZoomable(isElemBGZoomable);
	}

	public boolean isElemBGVisible() {
		return isElemBGVisible;
	}

	public void setElemBGVisible(boolean isElemBGVisible) {
		this.isElemBGVisible = isElemBGVisible;
		for (PNetElement pElem : pNetElems)
			pElem.setBGVisible(isElemBGVisible);

	}

	public Map<URI, Color> getColorCode() {
		return colorCode;
	}

	/**
	 * A null map is replaced by an empty one. Every element is recoloured, and an element whose
	 * URI has no entry gets a null colour.
	 */
	public void setColorCode(Map<URI, Color> colorCode) {
		if (colorCode == null)
			colorCode = new HashMap<URI, Color>();

		this.colorCode = colorCode;
		for (PNetElement pElem : pNetElems)
			pElem.setColor(colorCode.get(pElem.getElement().getUri()));
	}

	public void putColor(URI uri, Color color) {
		colorCode.put(uri, color);
		// Even a single put reapplies the whole map to every element.
		setColorCode(colorCode);
	}

	public Color getColor(URI uri) {
		return colorCode.get(uri);
	}

	public PImage getUsers() {
		return users;
	}

	public void setUsers(PImage users) {
		this.users = users;
	}

	/**
	 * Linear scan over all elements. Returns null when no element has this URI.
	 */
	public PNetElement getPNetElement(URI elemUri) {
		for (PNetElement pElem : pNetElems)
			if (pElem.getElement().getUri().equals(elemUri))
				return pElem;
		return null;
	}

	/**
	 * Returns a list of elements, casted to a specified class among the network
	 * elements.
	 */
	public List<PNetElement> getPNetElements(Set<Class<? extends PNetElement>> classes) {
		// Each element is added at most once, cast to the first class in the set it is assignable
		// to. The order follows the HashSet iteration, so it is unspecified.
		List<PNetElement> pSelElems = new LinkedList<PNetElement>();
		for (PNetElement pElem : pNetElems) {
			
			for (Class<? extends PNetElement> clas : classes) {
				if (clas.isAssignableFrom(pElem.getClass())) {
					pSelElems.add(clas.cast(pElem));
					break;
				}
			}
		}
		return pSelElems;
	}

	/**
	 * Returns the currently selected network elements.
	 */
	public List<PNetElement> getSelectedPElems() {
		return getSelectedNodes(PNetElement.class);
	}

	/**
	 * Returns the currently selected network elements, casted to a specified
	 * class.
	 */
	public <T extends PNetElement> List<T> getSelectedPElems(Class<T> clas) {
		List<T> pSelElems = new LinkedList<T>();
		for (PNetElement pElem : pNetElems)
			if (pElem.isSelected()) {
				if (clas.isAssignableFrom(pElem.getClass()))
					pSelElems.add(clas.cast(pElem));
			}
		return pSelElems;
	}

	/**
	 * Returns a list of selected elements, casted to a specified class among
	 * the network elements.
	 */
	public List<PNetElement> getSelectedPElems(Set<Class<? extends PNetElement>> classes) {
		List<PNetElement> pSelElems = new LinkedList<PNetElement>();
		for (PNetElement pElem : pNetElems) {
			if (!pElem.isSelected())
				continue;

			for (Class<? extends PNetElement> clas : classes) {
				if (clas.isAssignableFrom(pElem.getClass())) {
					pSelElems.add(clas.cast(pElem));
					break;
				}
			}
		}
		return pSelElems;
	}

	public void setSelectedPElems(List<PNetElement> pElems) {
		deselectAllElems();
		for (PNetElement pElem : pElems)
			pElem.setSelected(true);
	}

	public void deselectAllElems() {
		for (PNetElement pElem : pNetElems)
			pElem.setSelected(false);
	}

	public void setHighlightedPElems(List<PNetElement> pElems) {
		unhighlightAllElems();
		for (PNetElement pElem : pElems)
			pElem.setHighlighted(true);
	}

	public void unhighlightAllElems() {
		for (PNetElement pElem : pNetElems)
			pElem.setHighlighted(false);
	}

	public INetwork getNetwork() {
		return network;
	}

	/**
	 * network must not be null. A failure to read its map is only printed, and the elements are
	 * still rebuilt. The field is assigned last, so getNetwork() still returns the previous
	 * network while elements are being added.
	 */
	public void setNetwork(INetwork network) {

		try {
			if (network.getMap() != null)
				setBackgroundImage(network.getMap());
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (PNetElement pElem : pNetElems) {
			pElem.dispose();
			removeChild(pElem);
		}
		pNetElems.clear();

		for (PLink link : connections.values()) {
			link.dispose();
			removeChild(link);
		}
		connections.clear();

		if (network.numNetElements() > 0) {
			// Elements are added in z-order, so later ones are drawn above earlier ones.
			for (NetElement elem : network.getZSortedNetElements()) {
				addNetElement(elem);
			}
		}

		if (network.numNetElements() > 0) {
			for (NetElement elemA : network.getNetElements())
				for (NetElement elemB : elemA.getConnections()) {
					PNetElement pElemA = getPNetElement(elemA.getUri());
					PNetElement pElemB = getPNetElement(elemB.getUri());
					Pair<PNetElement> pair = new Pair<PNetElement>(pElemA, pElemB);
					// Skips a pair that already has a link, so a connection listed more than once
					// gets a single PLink.
					if (connections.containsKey(pair))
						continue;

					PLink link = new PLink(pElemA, pElemB);
					synchronized (childLock) {
						addChild(link);
					}
					link.setStrokePaint(Color.black);
					// Links are pushed to the back so they are drawn under the elements they join.
					link.moveToBack();

					connections.put(pair, link);
				}
		}

		cancelSelection();

		this.network = network;
	}

	/**
	 * Method used to add network elems to the visual network
	 */
	protected abstract PNetElement addNetElement(NetElement netElem);

	/**
	 * Method used to update the visual network, according to the 
	 * new set of nodes and links.
	 * @param network
	 */
	public void updateNetwork(INetwork network) {
		// Only elements already shown are updated. None are added or removed, and the network
		// field is not replaced.
		try {
			if (network.getMap() != null)
				setBackgroundImage(network.getMap());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		for (PNetElement pElem : pNetElems) {
			NetElement newNetElem = network.getNetElement(pElem.getElement().getUri());
			pElem.updateElement(newNetElem);
		}
		
		cancelSelection();
	}

	/**
	 * The current draggable, zoomable and visible flags are applied, so a new element matches the
	 * ones already present.
	 */
	public void addPNetElement(PNetElement pElem) {
		super.addSelectable(pElem);
		pElem.setDraggable(areElemsDraggable);
		pElem.setBGZoomable(isElemBGZoomable);
		pElem.setBGVisible(isElemBGVisible);

		pNetElems.add(pElem);
	}

	/**
	 * Return the pElems that can be managed by the given pNEM
	 */
	public abstract Set<Class<? extends PNetElement>> getManageablePElem(PNEM pNEM);

	public void addNEMLifeCycleListener(PNEMLifeCycleListener listener) {
		listenerList.add(PNEMLifeCycleListener.class, listener);
	}

	public void removeNEMLifeCycleListener(PNEMLifeCycleListener listener) {
		listenerList.remove(PNEMLifeCycleListener.class, listener);
	}

	private void fireNEMStartedDeploymentEvent(PNEMLifeCycleEvent e) {
		// getListeners returns an array, so listeners may add or remove themselves during
		// notification.
		PNEMLifeCycleListener[] listeners = listenerList.getListeners(PNEMLifeCycleListener.class);
		for (PNEMLifeCycleListener l : listeners)
			l.nemStartedDeployment(e);
	}

	private void fireNEMEndedDeploymentEvent(PNEMLifeCycleEvent e) {
		PNEMLifeCycleListener[] listeners = listenerList.getListeners(PNEMLifeCycleListener.class);
		for (PNEMLifeCycleListener l : listeners)
			l.nemEndedDeployment(e);
	}

	/**
	 * Returns a list of items that are concerned with deployment/retraction by
	 * the drag and dropped pNEM. This list is updated along the drag with the
	 * selection of the topmost element under the pNEM.
	 * 
	 * @param pNEM
	 */
	private List<PNetElement> getElemsToDeployOver(PNEM pNEM) {

		// If the pNEM has no parent yet, no element is concerned
		PNode pNEMParent = pNEM.getParent();
		if (pNEMParent == null)
			return new LinkedList<PNetElement>();

		// Get the bounds of the pNEM
		Rectangle2D pNEMBounds = pNEM.getFullBounds().getBounds2D();
		// These bounds need to be modified so that their coords are expressed
		// in the current camera's view coords system
		pNEMBounds = pNEMParent.localToGlobal(pNEMBounds);
		// The pNEM centre is compared with the elements' global bounds after converting it into
		// the camera's view coordinates.
		pNEMBounds = canvas.getCamera().localToView(pNEMBounds);

		// The center of the pNEM
		Point2D pNEMCenter = new Point2D.Double(pNEMBounds.getCenterX(), pNEMBounds.getCenterY());

		// If one of the selected net items is below, select it
		for (PNetElement pElem : selectedPElemsForNEM) {
			// If the centre is over any preselected element, the whole preselection is the target,
			// and the selection state of the other elements is left unchanged.
			if (pElem.getGlobalFullBounds().contains(pNEMCenter)) {
				pNEM.setHint("[Deploy over " + selectedNamesForNEM + "]");

				return selectedPElemsForNEM;
			}
		}

		// Get all the classes of elements that this pNEM can manage
		Set<Class<? extends PNetElement>> classes = getManageablePElem(pNEM);

		PNetElement elemToManage = null;

		// Browse all the elements of this network
		List<PNetElement> candidateElems = getPNetElements(classes);
		for (PNetElement pElem : candidateElems) {

			// This field is to set the hint of the pNEM if a relevant element
			// is below
			if (elemToManage == null && pElem.getGlobalFullBounds().contains(pNEMCenter)) {
				pElem.setSelected(true);
				pNEM.setHint("[Deploy over " + pElem.getElementName() + "]");
				elemToManage = pElem;
			}
			// All pElems below are kept selected, keep the others out of the
			// ones that were already selected
			else if (!selectedPElemsForNEM.contains(pElem))
				pElem.setSelected(false);
		}

		List<PNetElement> list = new LinkedList<PNetElement>();

		if (elemToManage == null) {
			// If no relevant pElem was under the drag, reninitialize the hint
			// with the standard text
			pNEM.setHint(initialNEMHint);
			return list;
		}

		// Add the relevant pElem to the list
		list.add(elemToManage);

		return list;
	}

	@Override
	public void nemFocused(PNEMPoolActionEvent e) {

		// Remember the hint of the pNEM and highlight the elements it manages
		PNEM pNem = e.getPNEM();
		// Saved so the hint can be restored when the drag leaves every manageable element.
		initialNEMHint = pNem.getHint();

		unhighlightAllElems();

		NEMdata nemData = pNem.getNEMData();
		
		NEMState state = nemData.getNEMState();
		
		// Managed equipment is highlighted only in these three states. URIs with no shown element
		// are ignored.
		if ( state == NEMState.OPERATIONAL ||
				state == NEMState.DEPLOYED ||
				state == NEMState.READY) {
		
			Mandate mandate = nemData.getMandate();
		
			for (URI elemUri : mandate.getManagedEquipement()) {
				PNetElement pElem = getPNetElement(elemUri);
			
				if (pElem != null) pElem.setHighlighted(true);
			}
		
		}
	}

	@Override
	public void nemLostFocus(PNEMPoolActionEvent e) {
		unhighlightAllElems();
	}

	@Override
	public void nemSelected(PNEMPoolActionEvent e) {
		
		// Compute which one of the selected pElem can be managed by the 
		// selected pNEM
		selectedPElemsForNEM = getSelectedPElems(getManageablePElem(e.getPNEM()));
		
		// Compute the list of displayed names to be display in the hint
		selectedNamesForNEM = "";
		
		// Joins the names with ", ". For example, "A, B, " becomes "A, B". With no selection the
		// string stays empty.
		for (PNetElement pElem : selectedPElemsForNEM)
			selectedNamesForNEM += pElem.getElementName() + ", ";
		if (selectedPElemsForNEM.size() > 0)
			selectedNamesForNEM = selectedNamesForNEM.substring(0,
					selectedNamesForNEM.length() - 2);
	}

	@Override
	public void nemDragged(PNEMPoolActionEvent e) {
		
		// If the drag of a pNEm is not handled in another pElem
		// (if so, keep its being handled)
		if (!e.isHandled()) {
			
			// Update the hint and the selection of the elements under the pNEM
			getElemsToDeployOver(e.getPNEM());
		
		}
		
	}

	@Override
	public void nemDropped(PNEMPoolActionEvent e) {

		// If the drop of a pNEM is handled in another pElem
		// (if so, keep its being handled)
		if (e.isHandled())
			return;

		// If there is no pElem to handle the drop, everything is handled by the
		// pNetwork
		List<PNetElement> elemsToDeployOver = getElemsToDeployOver(e.getPNEM());
		// Nothing under the drop means no dialog and no mandate.
		if (elemsToDeployOver.size() == 0)
			return;

		// Ask the user to confirm that (s)he wants to apply this
		// pNEM to the concerned elements
		String msg = e.getPNEM().getHint();
		// Turns "[Deploy over R1]" into "Deploy over R1?". The hint must be at least two
		// characters long.
		msg = msg.substring(1, msg.length() - 1) + "?";
		if (JOptionPane.showConfirmDialog(gui, msg, e.getPNEM().getNEMData().getLabel().getText(),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;

		// After confirmation the selection becomes exactly the deployed elements.
		setSelectedPElems(elemsToDeployOver);

		// Create the related mandate
		List<URI> elemURIs = new LinkedList<URI>();
		for (PNetElement pElem : elemsToDeployOver)
			elemURIs.add(pElem.getElement().getUri());

		Mandate mandate = new Mandate();
		mandate.setManagedEquipement(elemURIs);

		// Start the related deployment process
		PNEMLifeCycleEvent nlce = new PNEMLifeCycleEvent(this, e.getPNEM());
		// The started event is fired before enforceMandate and the ended event after it. If
		// enforceMandate throws, the ended event is not fired.
		fireNEMStartedDeploymentEvent(nlce);

		NEMdata nemData = e.getPNEM().getNEMData();

		// enforce the related Mandate to the NEM
		gui.getGov().enforceMandate(nemData.getBaseURI(), nemData.getNEM(), 
				nemData.getManifest().getName(), mandate);

		fireNEMEndedDeploymentEvent(nlce);
	}
}
