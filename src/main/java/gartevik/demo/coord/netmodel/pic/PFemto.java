/*
 * Draws a femto cell with its own icon and colours its backhaul link by link usage after every set
 * or update of its element. The link line is created by the parent station node and handed in
 * through setBackhaulLink.
 */
package gartevik.demo.coord.netmodel.pic;

import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.Color;

import umf.common.model.NetElement;

import gartevik.demo.coord.netmodel.Femto;

public class PFemto extends PCell
{
	// Naive serial UID
	private static final long serialVersionUID = 1L;
	
	// Shape
	protected static final String ANTENNA_FILE = "./images/Femto2.gif";
	
	// Data
	private PPath bhLink = null;
	
	
	protected String getIconFile(){return ANTENNA_FILE;}

	
	public Femto getElement()
	{
		return (Femto)super.getElement();
	}

	public void setElement(NetElement element)
	{
		if(!(element instanceof Femto))
			throw new IllegalArgumentException("Element must an instance of " + Femto.class.getName());
		
		super.setElement(element);
		
		// BH link
		updateBackhaulLink();
	}

	public void updateElement(NetElement element)
	{
		if(!(element instanceof Femto))
			throw new IllegalArgumentException("Element must an instance of " + Femto.class.getName());
		
		super.updateElement(element);
		
		// BH link
		updateBackhaulLink();
	}
	
	
	/**
	 * Usage is doubled and capped at 1 to give the red part, with green as the rest. Usage 0 gives
	 * pure green, 0.25 gives (0.5, 0.5, 0), and 0.5 or more gives pure red. Nothing changes until
	 * a link has been set.
	 */
	private void updateBackhaulLink()
	{
		// BH link
		if(bhLink != null)
		{
			Femto femto = (Femto)element;
			
			float linkUsage = (float)femto.getBhLinkUsage();
			float colorInt = Math.min(2*linkUsage, 1);
			
			bhLink.setStrokePaint(new Color(colorInt, 1-colorInt, 0));
		}
	}
	
	
	public PPath getBackhaulLink(){return bhLink;}
	public void setBackhaulLink(PPath bhLink){this.bhLink = bhLink;}
}
