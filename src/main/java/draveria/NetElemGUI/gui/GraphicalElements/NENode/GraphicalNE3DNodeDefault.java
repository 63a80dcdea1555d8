/*
 * Places a default node by projecting its origin coordinates through one perspective projection
 * shared by every instance, instead of using the given screen position directly. The constructor
 * projects once, after the base constructor has set the origin. setCameraOrientation changes the
 * shared projection, but existing nodes keep their screen position until calcCoord runs again on
 * each of them.
 */
package draveria.NetElemGUI.gui.GraphicalElements.NENode;

import draveria.NetElemGUI.data.NE_Node;
import draveria.NetElemGUI.gui.NetworkPanel;
import draveria.NetElemGUI.gui.Utils.TriDiProjection.PerspectiveProjection;

import java.awt.Point;

public class GraphicalNE3DNodeDefault extends GraphicalNENodeDefault {

    
    private static PerspectiveProjection _PerspectiveProjection = null;

    public GraphicalNE3DNodeDefault(NE_Node nE_Node_,
									int x_, int y_, int w_, int h_,
									NetworkPanel networkPanel_,
									GraphicalNENodeDefault.BaseForm base_) {
        super(nE_Node_, x_, y_, w_, h_, networkPanel_, base_);
        calcCoord();
    }

    /** Lazily creates the projection shared by all 3D nodes. */
    public static PerspectiveProjection GetPerspectiveProjection() {
        if (_PerspectiveProjection == null)
            _PerspectiveProjection = new PerspectiveProjection(0.0, 0.0, 2000.0,
                                                               0.0, 0.0, 0.0,
                                                               0.0, 0.0, -2000.0);
        return _PerspectiveProjection;
    }
    
    public void calcCoord()
    {
        // Depth is fixed at 0, so every node is projected from the same plane; only the displayed
        // position is overwritten and the origin stays as set.
        final Point P = GetPerspectiveProjection().project(this.get_ox(), this.get_oy(), 0.0);

        this.setGraphPosX(P.x);
        this.setGraphPosY(P.y);
    
    }
    
    public static void setCameraOrientation(double ox_, double oy_, double oz_)
    {
        GraphicalNE3DNodeDefault.GetPerspectiveProjection().setCameraOrientation(ox_, oy_, oz_);
    }
        
}
