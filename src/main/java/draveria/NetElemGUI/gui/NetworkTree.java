/*
 * Tree model whose root is a static "Topology" node. The JTree field is created lazily by
 * getMyjTree.
 */
package draveria.NetElemGUI.gui;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The NetworkTree to use the DefaultTreeModel api from swing
 */
public class NetworkTree extends DefaultTreeModel
{
    private JTree myjTree = null;
    /**
     * Static, so every NetworkTree instance shares this one root node and its children.
     */
    public static final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Topology");
    public NetworkTree(){
        super(root);
    }

    /**
     * Creates the JTree on first call and returns the same one afterwards.
     */
    private JTree getMyjTree() {
        if(myjTree == null){
            myjTree = new JTree();
        }
        return myjTree;
    }
}
