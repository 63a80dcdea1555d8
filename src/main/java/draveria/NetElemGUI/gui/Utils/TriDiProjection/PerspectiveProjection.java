/*
 * Projects 3D points onto 2D screen points through a camera made of a position, an orientation
 * given as three angles in radians, and an eye position. Each constructor taking values and every
 * setter calls init, which caches the orientation's cosines and sines for project to reuse.
 * project moves a point into camera space, rotates it, then scales it by the eye's z over the
 * depth.
 */
package draveria.NetElemGUI.gui.Utils.TriDiProjection;

import java.awt.Point;

/**
 * This class implement 3D to 2D projection inside the NetworkPanel
 * It needs a camera, a position of the eye.
 */
public class PerspectiveProjection {
    Point3D _c;
    Point3D _o;
    Point3D _e;

    /**
     * Cached cosine and sine of each orientation angle, refreshed by init.
     */
    double _cox;
    double _coy;
    double _coz;
    double _sox;
    double _soy;
    double _soz;

    public PerspectiveProjection(){

    }

    public PerspectiveProjection(Point3D c_, Point3D o_, Point3D e_) {
        _c = c_;
        _o = o_;
        _e = e_;
        init();
    }

    public PerspectiveProjection(double cx_, double cy_, double cz_, double ox_, double oy_, double oz_, double ex_, double ey_, double ez_) {
        _c = new Point3D(cx_, cy_, cz_);
        _o = new Point3D(ox_, oy_, oz_);
        _e = new Point3D(ex_, ey_, ez_);
        init();
    }

    /**
     * Runs after every setter, even those that leave _o unchanged, so the cache always matches the
     * current orientation.
     */
    void init() {
        _cox = Math.cos(_o._x);
        _coy = Math.cos(_o._y);
        _coz = Math.cos(_o._z);
        _sox = Math.sin(_o._x);
        _soy = Math.sin(_o._y);
        _soz = Math.sin(_o._z);
    }

    public void setCameraPoint(Point3D c_) {
        _c = c_;
        init();
    }

    public void setCameraOrientation(Point3D o_) {
        _o = o_;
        init();
    }

    public void setEyePosition(Point3D e_) {
        _e = e_;
        init();
    }

    public Point3D getCameraPoint() {
        return _c;
    }

    public Point3D getCameraOrientation() {
        return _o;
    }

    public Point3D getEyePosition() {
        return _e;
    }

    public void setCameraPoint(double cx_, double cy_, double cz_) {
        setCameraPoint(new Point3D(cx_, cy_, cz_));
    }

    public void setCameraOrientation(double ox_, double oy_, double oz_) {
        setCameraOrientation(new Point3D(ox_, oy_, oz_));
    }

    public void setEyePosition(double ex_, double ey_, double ez_) {
        setEyePosition(new Point3D(ex_, ey_, ez_));

    }

    public Point project(Point3D a_) {

        // Subtracting the camera point makes the rotation below turn about the camera, not the
        // world origin.
        Point3D ac = a_.minus(_c);

        // dx, dy and dz are the translated point rotated by the three orientation angles; dz is
        // the depth along the view axis.
        double dx = _coy * (-_soz * ac._y + _coz * ac._x) + (_soy * ac._z);
        double dy = (_sox * (-_coy * ac._z + (_soy * (-_soz * ac._y + _coz * ac._x))))
                + _cox * (_coz * ac._y + _soz * ac._x);
        double dz = (_cox * (_coy * ac._z + (_soy * (_soz * ac._y - _coz * ac._x))))
                + (_sox * (_coz * ac._y + _soz * ac._x));

        // Zero depth would divide by zero, so such points go to (0,0); e.g. eye (0,0,100) and
        // rotated point (10,20,50) give (20,40).
        if (dz != 0) {
            int bx = (int) (((dx - _e._x) * _e._z) / dz);
            int by = (int) (((dy - _e._y) * _e._z) / dz);
            return new Point(bx, by);
        } else {
            return new Point(0, 0);
        }
    }

    public Point project(double ax_, double ay_, double az_) {
        return project(new Point3D(ax_, ay_, az_));
    }

    /**
     * Return angle for vector in the 3D plan
     * @param V_ vector
     * @return x,y,z will return coordinate respective to the axe, return 3D list of angles for the desired vector.
     */
    public static Point3D GetAnglesForVector(Point3D V_){
        // The x angle is twice the z-over-y angle plus a quarter turn, the y angle is the z-over-x
        // angle plus a quarter turn, and z stays 0.
        Point3D A = new Point3D();
        A._x = 2.*(Math.atan2(V_._z,V_._y)+Math.PI/2.);
        A._y = Math.atan2(V_._z,V_._x)+Math.PI/2.;
        A._z = 0.;
        return A;
    }
}
