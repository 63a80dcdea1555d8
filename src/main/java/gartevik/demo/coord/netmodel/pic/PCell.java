package gartevik.demo.coord.netmodel.pic;

import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.geom.Point2D;

import umf.common.MathUtil;
import umf.common.StringUtil;
import umf.core.netmodel.pic.PNetElement;

import gartevik.demo.coord.netmodel.Cell;

public class PCell extends PNetElement
{
	// Naive serial UID
	private static final long serialVersionUID = 1L;
	
	// Data
	private double lastRadius = -1;
	
	
	public PCell()
	{
		initialize();
	}
	
	private void initialize()
	{}
	
	
	
	protected void updateBackground()
	{
		if(background == null)
		{
			// The first call builds a hexagon of default size. Only later calls resize it to the
			// cell's radius.
			background = PPath.createPolyline(MathUtil.getHexagon(Cell.DEF_RADIUS));
		}
		else if((element != null) && (element instanceof Cell) )
		{
			Cell cell = (Cell)element;			
			double radius = Cell.DEF_RADIUS;
			
			if(cell != null) radius = cell.getRadius();
			
			Point2D[] path = MathUtil.getHexagon(radius,true);
			((PPath)background).setPathToPolyline(path);
		}
	}
	
	
	protected void onElementUpdated()
	{
		// Check if element is not a Cell
		if(!(element instanceof Cell)) return;
			
		// Get element info
		Cell cell = (Cell)element;
		
		double radius = Cell.DEF_RADIUS;
		Point2D location = new Point2D.Double(radius, radius);
		
		if(cell != null)
		{
			radius = cell.getRadius();
			location = cell.getLocation();
		}
		
		// Update radius (if necessary)
		if( (radius != lastRadius) || (!location.equals(lastLoc)))
		{
			lastRadius = radius;
			
			// Change background shape
			updateBackground();
			
			// Update icon scale
			icon.setScale(radius/(icon.getHeight()*1.2));
			double scale = icon.getScale();
			icon.setOffset(-icon.getWidth()*scale/2,
						   -icon.getHeight()*scale/1.3);
		}
	}
	
	
	protected void onFrameZoomed(double delta)
	{
		// Check if element is not a Cell
		if(!(element instanceof Cell)) return;
		
		Cell cell = (Cell)element;
		double radius = cell.getRadius();
		// A positive delta shrinks the radius. setRadius converts it back, so zooming changes the
		// model's transmit power.
		radius -= delta;
		
		cell.setRadius(radius);
		
		updateElement(cell);
	}


	protected String getInfoText()
	{
		// Check if element is not a Cell
		if(!(element instanceof Cell)) return super.getInfoText();
		
		// Get element info
		Cell cell = (Cell)element;
		
		return super.getInfoText()
				+ NL + "Tx power: " + StringUtil.format(cell.getTxPower(),2) + "dBm";
	}
}
