/*
 * Builds the Piccolo view of a RAN. Each backhaul station becomes a PBackhaulStation whose femto
 * nodes are also registered as selectable elements, and all of them are coloured by URI. It maps a
 * manager's declared entity IDs to the node classes that manager may handle. After a network is
 * set, it brings femto links to the front.
 */
package gartevik.demo.coord.netmodel.pic;

import edu.umd.cs.piccolo.PCanvas;

import java.awt.Image;
import java.util.HashSet;
import java.util.Set;

import umf.common.model.INetwork;
import umf.common.model.ManagedEntitySpecification;
import umf.common.model.NetElement;
import umf.core.netmodel.pic.PNetElement;
import umf.core.netmodel.pic.PNetwork;
import umf.core.netmodel.pic.nem.PNEM;

import gartevik.demo.coord.netmodel.BackhaulStation;

public class PRAN extends PNetwork
{
    // Naive serial UID
    private static final long serialVersionUID = 1L;

		
	public PRAN(PCanvas canvas){super(canvas);}
	public PRAN(PCanvas canvas, Image backgroundImg){super(canvas,backgroundImg);}
	public PRAN(PCanvas canvas, Image backgroundImg, INetwork network){super(canvas,backgroundImg,network);}
	
	
	/**
	 * Non-station elements, including the femtos the RAN registers separately, get no node of
	 * their own here; femto nodes come from their station. The parent must be set before
	 * setElement, which adds femto nodes to it.
	 */
	protected PNetElement addNetElement(NetElement elem)
	{
		if(!(elem instanceof BackhaulStation)) return null;
		
		PBackhaulStation pBackSta = new PBackhaulStation();
		pBackSta.setParent(this);
		pBackSta.setElement(elem);
		
		addPNetElement(pBackSta);
		pBackSta.setColor(colorCode.get(elem.getUri()));
		
		for(PFemto pFemto : pBackSta.getPFemtos())
		{
			pFemto.setColor(colorCode.get(pFemto.getElement().getUri()));
			pNetElems.add(pFemto);
			addSelectable(pFemto);
		}
		
		return pBackSta;
	}
	
	/**
	 * IDs are compared in lower case. "*" stops the scan and admits every element class, while
	 * "bts" and "e-nodeb" admit only stations.
	 */
	public Set<Class<? extends PNetElement>> getManageablePElem(PNEM pNEM)
	{
		Set<Class<? extends PNetElement>> classes = new HashSet<Class<? extends PNetElement>>();

		for(ManagedEntitySpecification mes : pNEM.getNEMData().getManifest().getManageableEntities())
		{
			String id = mes.getId().toLowerCase();
			
			if(id.equals("*"))
			{
				classes.add(PNetElement.class);
				break;
			}
			else if((id.equals("bts")) || (id.equals("e-nodeb")))
				classes.add(PBackhaulStation.class);
		}
		
		return classes;
	}
	
	/**
	 * Moves to the front the link of each femto node that is a direct child of this view.
	 */
	public void setNetwork(INetwork network)
	{
		super.setNetwork(network);
		
		// Bring backhaul links to front
		for(PNetElement pElem : pNetElems)
		{
			if( ( pElem.getParent() == this ) && (pElem instanceof PFemto) )
			{
				PFemto femto = (PFemto)pElem;
				femto.getBackhaulLink().moveToFront();
			}
		}
	}
}
