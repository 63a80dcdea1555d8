/*
 * Builds one shared, insertion-ordered map from legend cell renderers to their captions, filled
 * once in a static initializer when the class loads. Two cells are drawn by hand here: an octagon
 * with its four diameters for "Action" and a five-pointed star for "Conflict". The other three
 * come from LegendCell subclasses: an info cell for "Parameter" and two arrow cells whose colours
 * and strokes come from PierreAttributes. Because the map is a LinkedHashMap, iterating it yields
 * the entries in the order they are put below.
 */
package umf.core.coord.conflict.legend;

import draveria.NetElemGUI.data.PierreAttributes;
import draveria.NetElemGUI.gui.LegendCell;
import draveria.NetElemGUI.gui.LegendPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.util.LinkedHashMap;
import java.util.Map;

public class LegendData
{
	/**
	 * Cosine and sine of 45 degrees, used to place the four diagonal vertices of the octagon.
	 */
	private static double _cosPIon4 = Math.cos(Math.PI/4);
	private static double _sinPIon4 = Math.sin(Math.PI/4);
	
	public static final Map<LegendCell, String> commonLegend = new LinkedHashMap<LegendCell, String>();
	static
	{
		commonLegend.put(
			new LegendCell(LegendPanel.COLUMN_WIDTH, LegendPanel.ROW_HEIGHT)
			{
				private static final long serialVersionUID = 1L;
				
				@Override
				public void redraw(Graphics2D g_)
				{
					// The shape is a square of side _w, taken from the smaller cell dimension
					// minus 6 and shifted right by a fifth of the width; a 100x30 cell gives _x=20
					// and _w=_h=24.
					int _x = getWidth()/5;
					final int _y = 2;
					final int _w = Math.min(getWidth(), getHeight()) - 6;
					final int _h = _w;
					
					// The caller's stroke is saved here and restored at the end, so the Graphics2D
					// leaves this method as it came in.
					Stroke _s =  g_.getStroke();

					g_.setStroke(_baseStroke);
					g_.setColor(Color.WHITE);

					// Eight vertices at 45-degree steps on a circle of radius _w/2 around
					// (_x+_w/2, _y+_h/2): index 0 is the rightmost point, 2 the top, 4 the left, 6
					// the bottom, and the odd indices are the diagonals; _w/2 is integer division.
					int[] xp = {_x+_w,(int)(_x + _w/2*(1.0+_cosPIon4)),_x + _w/2,(int)(_x + _w/2*(1.0-_cosPIon4)),_x,(int)(_x + _w/2*(1.0-_cosPIon4)),_x + _w/2,(int)(_x + _w/2*(1.0+_cosPIon4))};
					int[] yp = {_y + _h/2,(int)(_y + _h/2*(1.0-_sinPIon4)),_y,(int)(_y + _h/2*(1.0-_sinPIon4)),_y + _h/2,(int)(_y + _h/2*(1.0+_sinPIon4)),_y + _h,(int)(_y + _h/2*(1.0+_sinPIon4))};
					Polygon pol = new Polygon(xp,yp,8);
					g_.fillPolygon(pol);
					g_.setColor(Color.black);
					g_.drawPolygon(pol);

					// Each vertex i is joined to vertex i+4, its opposite, drawing the four
					// diameters through the centre.
					g_.drawLine(xp[0],yp[0], xp[4],yp[4]);
					g_.drawLine(xp[1],yp[1], xp[5],yp[5]);
					g_.drawLine(xp[2],yp[2], xp[6],yp[6]);
					g_.drawLine(xp[3],yp[3], xp[7],yp[7]);
					
					g_.setStroke(_s);
				}
			}, "Action");

		commonLegend.put(
			new LegendCell.InfoLegendCell(Color.WHITE),"Parameter");

		commonLegend.put(
			new LegendCell(LegendPanel.COLUMN_WIDTH, LegendPanel.ROW_HEIGHT)
		{
				private static final long serialVersionUID = 1L;
				
				@Override
				public void redraw(Graphics2D g_)
				{
					final int _x = getWidth()/5;
					final int _y = 2;
					final int _w = Math.min(getWidth(), getHeight()) - 6;
					final int _h = _w;
					
					Stroke _s =  g_.getStroke();

					g_.setStroke(_baseStroke);
					
					g_.setColor(Color.WHITE);
					// Ten vertices that alternate between outer tips and inner corners, starting
					// at the top centre and going clockwise: top tip, inner, right tip, inner,
					// bottom-right tip, inner, bottom-left tip, inner, left tip, inner.
					int[] xp = {_x+_w/2,_x+6*_w/10,_x+_w,_x+7*_w/10,_x+8*_w/10,_x+_w/2,_x+2*_w/10, _x+3*_w/10, _x, _x+4*_w/10};
					int[] yp = {_y,_y+_h/3,_y+_h/3,_y+6*_h/10,_y+_h,_y+7*_h/10,_y+_h, _y+6*_h/10, _y+_h/3, _y+_h/3};
					Polygon pol = new Polygon(xp,yp,10);
					g_.fillPolygon(pol);
					g_.setColor(Color.BLACK);
					g_.drawPolygon(pol);

					g_.setStroke(_s);
				}
			}, "Conflict"
		);

		commonLegend.put(new LegendCell.ArrowLegendCell(10, PierreAttributes.COLOR_ARROW_DIRECTDEP, PierreAttributes.STROKE_ARROW_DIRECTDEP), "Direct dependency");
		commonLegend.put(new LegendCell.ArrowLegendCell(10, PierreAttributes.COLOR_ARROW_ONTOLO, PierreAttributes.STROKE_ARROW_ONTOLO), "Derived from ontology");
	}
}
