package draveria.NetElemGUI.gui.Utils.TriDiProjection;

/**
 * Simple class representing a point in the 3D plane.
 */
public class Point3D {
    /**
     * The fields are public and mutable, and a new point starts at the origin.
     */
    public double _x = 0.;
    public double _y = 0.;
    public double _z = 0.;

    public Point3D() {
    }

    public Point3D(double x_, double y_, double z_) {
        _x = x_;_y=y_;_z=z_;
    }

    /**
     * Returns a new point and leaves both operands unchanged.
     */
    public Point3D minus(Point3D b_) {
        return new Point3D(_x - b_._x,_y  -b_._y,_z -b_._z );
    }
}
