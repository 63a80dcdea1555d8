/*
 * Draws a flat rectangular grid in the plane z = 0 through the perspective projection shared with
 * the 3D node class. The four-argument constructor sorts the corners and works out both end points
 * of every line ahead of time, storing them in paired arrays: _horizont1[i] to _horizont2[i] and
 * _vertical1[i] to _vertical2[i]. draw only projects and joins each pair.
 */
package draveria.NetElemGUI.gui.GraphicalElements;

import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNE3DNodeDefault;
import draveria.NetElemGUI.gui.Utils.BlinkingColor;
import draveria.NetElemGUI.gui.Utils.GenericColor;
import draveria.NetElemGUI.gui.Utils.TriDiProjection.Point3D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.LinkedList;

public class GraphicalGrid implements GraphicalItem
{
	Point _firstCorner  = new Point(0, 0);
	Point _secondCorner = new Point(0, 0);
	int   _divisionx    = 1;
	int   _divisiony    = 1;
	
	Point3D[] _horizont1 = null;
	Point3D[] _horizont2 = null;
	Point3D[] _vertical1 = null;
	Point3D[] _vertical2 = null;
	
	/**
	 * draw asks this object for its colour on every repaint.
	 */
	public GenericColor _color = new BlinkingColor(new Color(120, 120, 120, 120), new Color(120, 200, 200, 200), 100);

	/**
	 * The point arrays stay null here, and draw draws nothing while they are null.
	 */
	public GraphicalGrid()
	{
	}

	public GraphicalGrid(Point firstcorner_, Point secondCorner_, int divisionx_, int divisiony_)
	{
		int minx = 0;
		int maxx = 0;
		int miny = 0;
		int maxy = 0;

		// Sorting makes _firstCorner the minimum and _secondCorner the maximum; corners (100, 0)
		// and (0, 50) give (0, 0) and (100, 50).
		if (firstcorner_.x < secondCorner_.x)
		{
			minx = firstcorner_.x;
			maxx = secondCorner_.x;
		}
		else
		{
			minx = secondCorner_.x;
			maxx = firstcorner_.x;
		}
		
		if (firstcorner_.y < secondCorner_.y)
		{
			miny = firstcorner_.y;
			maxy = secondCorner_.y;
		}
		else
		{
			miny = secondCorner_.y;
			maxy = firstcorner_.y;
		}

		_firstCorner  = new Point(minx, miny);
		_secondCorner = new Point(maxx, maxy);
		_divisionx    = divisionx_;
		_divisiony    = divisiony_;
			
		// n divisions give n + 1 lines. A negative count throws when the array is created, and
		// zero leaves one line because index 0 is assigned twice.
		_horizont1 = new Point3D[_divisionx + 1];
		_horizont2 = new Point3D[_divisionx + 1];
		_vertical1 = new Point3D[_divisiony + 1];
		_vertical2 = new Point3D[_divisiony + 1];
		
		_horizont1[0]          = new Point3D(_firstCorner.x,  _firstCorner.y,  0);
		_horizont2[0]          = new Point3D(_secondCorner.x, _firstCorner.y,  0);
		_vertical1[0]          = new Point3D(_firstCorner.x,  _firstCorner.y,  0);
		_vertical2[0]          = new Point3D(_firstCorner.x,  _secondCorner.y, 0);
		
		_horizont1[_divisionx] = new Point3D(_firstCorner.x,  _secondCorner.y, 0);
		_horizont2[_divisionx] = new Point3D(_secondCorner.x, _secondCorner.y, 0);
		_vertical1[_divisiony] = new Point3D(_secondCorner.x, _firstCorner.y,  0);
		_vertical2[_divisiony] = new Point3D(_secondCorner.x, _secondCorner.y, 0);
		
		// Only the inner indices 1..n-1 are interpolated, so no division runs when n is 0 or 1.
		for (int i = 1; i < _divisionx; i++)
		{
			// With corners (0, 0) and (100, 50) and divisionx 2, i = 1 gives y = 0 + 50 * 1 / 2 =
			// 25, a line from (0, 25) to (100, 25).
			_horizont1[i] = new Point3D(_horizont1[0]._x + (_horizont1[_divisionx]._x - _horizont1[0]._x) * i / _divisionx, _horizont1[0]._y + (_horizont1[_divisionx]._y - _horizont1[0]._y) * i / _divisionx, 0);
			_horizont2[i] = new Point3D(_horizont2[0]._x + (_horizont2[_divisionx]._x - _horizont2[0]._x) * i / _divisionx, _horizont2[0]._y + (_horizont2[_divisionx]._y - _horizont2[0]._y) * i / _divisionx, 0);
		}
		for (int i = 1; i < _divisiony; i++)
		{
			_vertical1[i] = new Point3D(_vertical1[0]._x + (_vertical1[_divisiony]._x - _vertical1[0]._x) * i / _divisiony, _vertical1[0]._y + (_vertical1[_divisiony]._y - _vertical1[0]._y) * i / _divisiony, 0);
			_vertical2[i] = new Point3D(_vertical2[0]._x + (_vertical2[_divisiony]._x - _vertical2[0]._x) * i / _divisiony, _vertical2[0]._y + (_vertical2[_divisiony]._y - _vertical2[0]._y) * i / _divisiony, 0);
		}
	}
	
	public boolean contains(int x_, int y_)
	{
		return false;
	}
	
	public void draw(Graphics2D g_)
	{
		// The colour is set before the null check, so a grid from the empty constructor still
		// changes the Graphics2D colour.
		g_.setColor(_color.getColor());
		
		if (_horizont1 == null || _horizont2 == null || _vertical1 == null || _vertical2 == null)
			return;
		
		for (int i = 0; i < _divisionx + 1; i++)
		{	
			// Projection runs on every repaint, so a change to the shared projection moves the
			// grid the next time it is drawn.
			Point p1 = GraphicalNE3DNodeDefault.GetPerspectiveProjection().project(_horizont1[i]);
			Point p2 = GraphicalNE3DNodeDefault.GetPerspectiveProjection().project(_horizont2[i]);
			g_.drawLine(p1.x, p1.y, p2.x, p2.y);
		}
		for (int i = 0; i < _divisiony + 1; i++)
		{	
			Point p1 = GraphicalNE3DNodeDefault.GetPerspectiveProjection().project(_vertical1[i]);
			Point p2 = GraphicalNE3DNodeDefault.GetPerspectiveProjection().project(_vertical2[i]);
			g_.drawLine(p1.x, p1.y, p2.x, p2.y);
		}
	}
	
	public void move(int x_, int y_)
	{		
	}
	
	public void removeFromList(LinkedList<GraphicalItem> list_)
	{
		list_.remove(this);
	}
}
