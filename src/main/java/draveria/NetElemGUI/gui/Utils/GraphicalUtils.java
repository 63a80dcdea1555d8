package draveria.NetElemGUI.gui.Utils;

import java.awt.Point;
import java.awt.Polygon;
import java.util.LinkedList;

/**
 * Class use for drawing operation with well-known algorythm but needs to be optimized or simply convenient to use
 */
public class GraphicalUtils {

    /**
     * Compute angle formed from the vector PQ with horizontal axe
     * @param p_ origin of the vector
     * @param q_ end of the vector
     * @return angle in degrees [0;360[
     */
    private static double Angle(Point p_, Point q_){
        // atan2 returns (-π, π]; negative values are shifted by 2π so the result in degrees falls
        // in [0, 360).
        double angle = Math.atan2(q_.y-p_.y,q_.x-p_.x);
        if (angle < 0)
            angle += 2.0*Math.PI;
        return 180.0*(angle)/Math.PI;
    }

    /**
     * Compute the distance between a pixel and (0;0) origin
     * Could be use also in order to just have a distance a pixel 2D plane
     * @param p_ pixel
     * @return Distance from (0;0) origin
     */
    public static double Distance2D(Point p_){
        return Math.sqrt(p_.x*p_.x+p_.y*p_.y);
    }

    /**
     * Compute the distance between 2 pixels on 2D plane
     * @param p_ first pixel
     * @param q_ second pixel
     * @return Distance
     */
    public static double Distance2D(Point p_,Point q_){
        int dx =q_.x-p_.x;
        int dy =q_.y-p_.y;
        return Math.sqrt(dx*dx+dy*dy);
    }

    /**
     * Swap between 2 pixels for the array P_ with p_ index
     * @param P_ array to consider 
     * @param p1_ first index of swaping
     * @param p2_ second indice of swaping
     */
    private static void Swap(Point[] P_,int p1_,int p2_)
    {
        Point p = P_[p1_];
        P_[p1_]=P_[p2_];
        P_[p2_]=p;
    }

    /**
     * Convex envelopp: points sorted by angle from the lowest one, then filtered with a stack
     * @param dots_ dots to be gathered togerhter in the same polygon
     * @return Array of ordonned Points forming the polygon, we could use it to form a Polygon
     */
    public static Point[] ConvexEnveloppDots(Point[] dots_){
        int i = 0,m,n,min;
        int max = dots_.length;
        Point[] P = new Point[max+1];
        // The points are copied so that sorting does not reorder the caller's array.
        for (i=0;i<max;i++)
            P[i]= new Point(dots_[i].x,dots_[i].y);
        P[max]= new Point(P[0].x,P[0].y);

        min = 0;

        for (i = 0; i < max; i++)
        {
            // The point with the smallest y becomes the pivot; on ties, the first one found is
            // kept.
            if (P[i].y < P[min].y)  min = i;
        }
        Swap(P, 0, min);
        // This is a selection sort by the angle seen from the pivot, costing O(n²) Angle calls.
        for (i = 1; i < max; i++)
        {
            m =i;
            for (int j = i + 1; j < max; j++)
            {
                if (Angle(P[0],P[m]) > Angle(P[0],P[j]))
                    m = j;
            }
            Swap(P, i, m);
        }
        // tableau is a stack of indices into P, where -1 marks an empty slot.
        int[] tableau = new int[max+1];
        for (i=0;i<max;i++)
            tableau[i]=-1;

        tableau[0]=0;
        tableau[1] = 1;
        m = 2;


        n=2;
        while (m < max) {
            tableau[n] = m;
            // Points are popped while the new edge's direction angle is smaller than the previous
            // edge's.
            while (n >= 2 && Angle(P[tableau[n - 1]],P[tableau[n]]) < Angle(P[tableau[n - 2]],P[tableau[n - 1]])) {
                tableau[n - 1] = tableau[n];
                tableau[n] =-1;
                n--;
            }
            m++;
            n++;
        }


        // The number of kept points is the position of the first -1.
        int indexMax = 0;
        while (indexMax<max && tableau[indexMax]!=-1){
            indexMax++;
        }

        Point[]Pr = new Point[indexMax+1];

        for (i=0;i<max && tableau[i]!=-1;i++){
            Pr[i]=P[tableau[i]];
        }
        // The first point is repeated at the end to close the outline, so the result has
        // indexMax+1 entries.
        Pr[i]=P[tableau[0]];

        return Pr;
    }

    /**
     * Convex envelopp: points sorted by angle from the lowest one, then filtered with a stack
     * @param dots_ the pixel to compute
     * @return Array of ordinned Points forming the polygon, we could use it to form a Polygon
     */
    public static LinkedList<Point> ConvexEnveloppDots(LinkedList<Point> dots_){
        // Same algorithm as the array version; get(i) on a LinkedList walks the list, so copying
        // costs O(n²).
        LinkedList<Point> convexEnveloppDots = new LinkedList<>();
        int i = 0,m,n,min;
        int max = dots_.size();
        Point[] P = new Point[max+1];
        for (i=0;i<max;i++)
            P[i]= new Point(dots_.get(i).x,dots_.get(i).y);
        P[max]= new Point(P[0].x,P[0].y);

        min = 0;

        for (i = 0; i < max; i++)
        {
            if (P[i].y < P[min].y)  min = i;
        }
        Swap(P, 0, min);
        for (i = 1; i < max; i++)
        {
            m =i;
            for (int j = i + 1; j < max; j++)
            {
                if (Angle(P[0],P[m]) > Angle(P[0],P[j]))
                    m = j;
            }
            Swap(P, i, m);
        }
        int[] tableau = new int[max+1];
        for (i=0;i<max;i++)
            tableau[i]=-1;

        tableau[0]=0;
        tableau[1] = 1;
        m = 2;


        n=2;
        while (m < max) {
            tableau[n] = m;
            while (n >= 2 && Angle(P[tableau[n - 1]],P[tableau[n]]) < Angle(P[tableau[n - 2]],P[tableau[n - 1]])) {
                tableau[n - 1] = tableau[n];
                tableau[n] =-1;
                n--;
            }
            m++;
            n++;
        }

        i =0;
        while (i<max && tableau[i]!=-1){
            convexEnveloppDots.add(P[tableau[i++]]);
        }
        // The first point is repeated at the end to close the outline.
        convexEnveloppDots.add(P[tableau[0]]);
        return convexEnveloppDots;
    }

    /**
     * Determine selection zone of the site with explicit graphics operation (see the child called method, ConvexEnveloppDots(...))
     * @param dots_ dots defining the selection zone
     * @return Polygon which can be draw by simply using drawpolygon(...) method from a Graphics object
     */
    public static Polygon PolygonConvexEnveloppDots(LinkedList<Point> dots_){
        // An empty list would make ConvexEnveloppDots dereference a null P[0], so an empty Polygon
        // is returned first.
        if (dots_ ==null || dots_.size()==0){
            return new Polygon();
        }
        LinkedList<Point> points = ConvexEnveloppDots(dots_);
        int [] x = new int[points.size()];
        int [] y = new int[points.size()];
        for (int i =0;i<points.size();i++){
            Point point = points.get(i);
            x[i]=point.x;
            y[i]=point.y;
        }
        // The polygon includes the repeated closing point.
        return new Polygon(x,y,points.size());
    }

}
