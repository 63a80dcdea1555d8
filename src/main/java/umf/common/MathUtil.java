/*
 * Builds vertex arrays for regular polygons centred on a point, plus hexagon shortcuts that
 * default to the origin and an open outline. Vertices start at angle zero on the positive x side
 * and go round in increasing angle. A closed outline repeats the first point at the end.
 */
package umf.common;

import java.awt.geom.Point2D;

public final class MathUtil {
	public static Point2D[] getHexagon(double radius) {
		return getHexagon(new Point2D.Double(0, 0), radius);
	}
	
	public static Point2D[] getHexagon(double radius, boolean closed) {
		return getHexagon(new Point2D.Double(0, 0), radius, closed);
	}

	public static Point2D[] getHexagon(Point2D center, double radius) {
		return getHexagon(center, radius, false);
	}
	
	public static Point2D[] getHexagon(Point2D center, double radius, boolean closed) {
		return getPerfectPolygon(6, center, radius, closed);
	}

	public static Point2D[] getPerfectPolygon(int numSides, Point2D center, double radius) {
		return getPerfectPolygon(numSides, center, radius, false);
	}
	
	public static Point2D[] getPerfectPolygon(int numSides, Point2D center, double radius, boolean closed) {
		// A closed array holds one extra slot, which reuses the first point object rather than a
		// copy.
		Point2D [] points = new Point2D[(closed ? numSides + 1 : numSides)];
		
		for (int i = 0; i < numSides; i++) {
			// Example: six sides with radius 2 at the origin put vertex 1 at 60 degrees, which is
			// (1, 1.732).
			points[i] = new Point2D.Double(center.getX() + radius * Math.cos(i*2*Math.PI/numSides),
			center.getY() + radius * Math.sin(i*2*Math.PI/numSides));
	    }
	    
		if (closed) points[numSides] = points[0];
		
	    return points;
	}
	
	public static void main(String args[]) {
	}
}
