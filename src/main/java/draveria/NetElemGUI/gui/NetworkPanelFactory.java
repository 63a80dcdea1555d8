/*
 * Builds and updates the layered NetworkPanel that draws a Network, and builds the Actions/Options
 * menu bar that forwards user choices to a MenuObserver. CreateNetworkPanel makes three layers
 * from the network's nodes, physical links and virtual links. AddElementToNetworkPanel and
 * RemoveElementFromNetworkPanel then reach those layers by position: physical links through
 * getFirst(), nodes through get(1), virtual links through getLast(). They depend on the layers
 * keeping the order CreateNetworkPanel gives them. The path-based CreateNetworkPanel reads the
 * topology file and an optional preference file, then delegates to the Network-based one. main is
 * a manual test that changes the network while the panel is on screen.
 */
package draveria.NetElemGUI.gui;

import draveria.NetElemGUI.MenuObserver;
import draveria.NetElemGUI.data.NE_Node;
import draveria.NetElemGUI.data.NE_PhysicalLink;
import draveria.NetElemGUI.data.NE_VirtualLink;
import draveria.NetElemGUI.data.Network;
import draveria.NetElemGUI.data.NetworkElement;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalNENodeFactory;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalNEPhysicalLinkFactory;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalNEVirtualLinkFactory;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENode;
import draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink.GraphicalNEPhysicalLink;
import draveria.NetElemGUI.gui.GraphicalElements.NEVirtLink.GraphicalNEVirtualLink;
import draveria.NetElemGUI.preference.GeneralPreference;
import draveria.NetElemGUI.preference.NE_Pref;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class NetworkPanelFactory
{
////////////////////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////////////////////
    public static void AddElementToNetworkPanel(NetworkPanel networkPanel_, NE_Pref ne_pref_, NetworkElement ne_)
    {
        // NE_TYPE.valueOf maps the element's runtime class to its type; a type that matches none
        // of the three cases leaves the panel unchanged.
        switch(NetworkElement.NE_TYPE.valueOf(ne_.getClass()))
        {
            case NE_NODE:
            {
                // A null layout is passed here, unlike CreateNetworkPanel, which hands every node
                // one shared NetworkLayout.
                GraphicalNENode gnen = GraphicalNENodeFactory.createNode((NE_Node)ne_, null, networkPanel_, ne_pref_);
                // Index 1 is the node layer once CreateNetworkPanel has put the physical-link
                // layer before it.
                networkPanel_.getLayerList().get(1).addLast(gnen);
                break;
            }
            case NE_PHYS_LINK:
            {
                GraphicalNEPhysicalLink gnepl = GraphicalNEPhysicalLinkFactory.createPhysicalLink((NE_PhysicalLink)ne_, networkPanel_, ne_pref_);
                networkPanel_.getLayerList().getFirst().addLast(gnepl);
                break;
                
            }
            case NE_VIRT_LINK:
            {
                GraphicalNEVirtualLink gnevl = GraphicalNEVirtualLinkFactory.createVirtualLink((NE_VirtualLink)ne_, networkPanel_, ne_pref_);
                networkPanel_.getLayerList().getLast().addLast(gnevl);
                break;
            }
            
            
        }
    }
    
    /**
     * Finds the graphical item whose wrapped element equals ne_ in the layer for that type and
     * removes only the first match; if nothing matches, nothing changes.
     */
    public static void RemoveElementFromNetworkPanel(NetworkPanel networkPanel_, NE_Pref ne_pref_, NetworkElement ne_)
    {
        switch(NetworkElement.NE_TYPE.valueOf(ne_.getClass()))
        {
            case NE_NODE:
            {
                // Each item is cast to GraphicalNENode without a type check, so this layer is
                // expected to hold only nodes.
                Iterator<GraphicalItem> iter = networkPanel_.getLayerList().get(1).getItemList().iterator();
                while(iter.hasNext() == true)
                {
                    if(((GraphicalNENode)iter.next()).getMyNE_Node().equals(ne_) == true)
                    {
                        // Removing through the iterator keeps the iteration valid; the break stops
                        // after the first match.
                        iter.remove();
                        break;
                    }
                }
                break;
            }
            case NE_PHYS_LINK:
            {
                // Removing at index i and then breaking at once means the shift of later indices
                // never affects the loop.
                for(int i = 0; i < networkPanel_.getLayerList().getFirst().getItemList().size(); ++i)
                {
                    if(networkPanel_.getLayerList().getFirst().getItemList().get(i) instanceof GraphicalNEPhysicalLink)
                    {
                        if(((GraphicalNEPhysicalLink)networkPanel_.getLayerList().getFirst().getItemList().get(i)).getNEPhysicalLink().equals((NE_PhysicalLink)ne_) == true)
                        {
                            networkPanel_.getLayerList().getFirst().getItemList().remove(i);
                            break;
                        }
                    }
                }
                break;
            }
            case NE_VIRT_LINK:
            {
                for(int i = 0; i < networkPanel_.getLayerList().getLast().getItemList().size(); ++i)
                {
                    if(networkPanel_.getLayerList().getLast().getItemList().get(i) instanceof GraphicalNEVirtualLink)
                    {
                        if(((GraphicalNEVirtualLink)networkPanel_.getLayerList().getLast().getItemList().get(i)).getNEVirtualLink().equals((NE_VirtualLink)ne_) == true)
                        {
                            // Unlike the other branches, the item removes itself from the layer's
                            // list through its own removeFromList.
                            networkPanel_.getLayerList().getLast().getItemList().get(i).removeFromList(networkPanel_.getLayerList().getLast().getItemList());
                            break;
                        }
                    }
                }
                break;
            }
        }
        
    }
    
    /**
     * Subscribes the panel to the network first, then fills the node layer, the physical-link
     * layer and the virtual-link layer in that order. Each element is wrapped by its matching
     * graphical factory.
     */
    public static NetworkPanel CreateNetworkPanel(Network network_, GeneralPreference generalPreference_)
    {
        NetworkPanel networkPanel = new NetworkPanel();
        NE_Pref ne_pref = null;
        // The panel is registered as a subscriber before any layer exists.
        network_.addSubscriber(networkPanel);
        
        // Get nodes from network
        NetworkLayout networkLayout = new NetworkLayout();
        NetworkPanelLayer nodeLayer = new NetworkPanelLayer();
        // getNetElem returns null when the network has no element of this type. The layer is then
        // still added, only empty, so the layer positions used by Add/Remove hold for any network.
        if(network_.getNetElem(NetworkElement.NE_TYPE.NE_NODE) != null)    // If this type of network element exists in network
        {
            for(NetworkElement ne : network_.getNetElem(NetworkElement.NE_TYPE.NE_NODE))
            {
                NE_Node node = (NE_Node)ne;
                // Reset on every pass, so a null generalPreference_ gives every graphical element
                // a null preference.
                ne_pref = null;
                if(generalPreference_ != null)
                {
                    ne_pref = generalPreference_.getGeneralNodePref();
                }
                
                nodeLayer.add(GraphicalNENodeFactory.createNode(node, networkLayout, networkPanel, ne_pref));
            }
        }
        networkPanel.addLayer(nodeLayer);
        
        
        // Get physical links from network
        NetworkPanelLayer physicalLinkLayer = new NetworkPanelLayer();
        if(network_.getNetElem(NetworkElement.NE_TYPE.NE_PHYS_LINK) != null)    // If this type of network element exists in network
        {
            for(NetworkElement ne : network_.getNetElem(NetworkElement.NE_TYPE.NE_PHYS_LINK))
            {
                NE_PhysicalLink link = (NE_PhysicalLink)ne;
                ne_pref = null;
                if(generalPreference_ != null)
                {
                    ne_pref = generalPreference_.getGeneralPhysLinkPref();
                }
                
                physicalLinkLayer.add(GraphicalNEPhysicalLinkFactory.createPhysicalLink(link, networkPanel, ne_pref));
            }
        }
        // Added through addLayerFirst; this is the layer AddElementToNetworkPanel reaches with
        // getFirst().
        networkPanel.addLayerFirst(physicalLinkLayer);
        
        
        // Get virtual links from network
        NetworkPanelLayer virtualLinkLayer = new NetworkPanelLayer();
        if(network_.getNetElem(NetworkElement.NE_TYPE.NE_VIRT_LINK) != null)    // If this type of network element exists in network
        {
            for(NetworkElement ne : network_.getNetElem(NetworkElement.NE_TYPE.NE_VIRT_LINK))
            {
                NE_VirtualLink vLink = (NE_VirtualLink)ne;
                ne_pref = null;
                if(generalPreference_ != null)
                {
                    ne_pref = generalPreference_.getGeneralVirtLinkPref();
                }
                virtualLinkLayer.add(GraphicalNEVirtualLinkFactory.createVirtualLink(vLink, networkPanel, ne_pref));
            }
        }
        // Added through addLayerLast; this is the layer the virtual-link branches reach with
        // getLast().
        networkPanel.addLayerLast(virtualLinkLayer);
        
        return networkPanel;
    }

    ////////////////////////////////////////////////////////////////////////////
    public static NetworkPanel CreateNetworkPanel(String networkPath_, String generalPreferencePath_)
    {
        // Topology
        File networkFile_ = new File(networkPath_);
        
        GeneralPreference generalPreference = null;
        
        Network network = new Network();
        // The topology is read before any preference is looked at, so a panel is built even when
        // no preference file exists.
        network.readTopology(networkFile_);
        
        // General Preference (optional), to set view parameters
        File generalPreferenceFile_ = new File(generalPreferencePath_);
        // A File built from a path is never null, so the length test decides. File.length()
        // returns 0 for an empty file and also for a missing one, so in both cases
        // generalPreference stays null.
        if(generalPreferenceFile_ != null && generalPreferenceFile_.length() != 0L)
        {
            generalPreference = new GeneralPreference(generalPreferenceFile_);
        }
        
        // With a null preference, every element is created with a null NE_Pref.
        return CreateNetworkPanel(network, generalPreference);
    }
    
   ////////////////////////////////////////////////////////////////////////////
    public static String GetNodesCoordinates(NetworkPanel networkPanel)
    {
        return networkPanel.getNodesCoordinates();
    }
    
    ////////////////////////////////////////////////////////////////////////////
    public static JMenuBar createMenuBar(final MenuObserver observer){
        // Builds an "Actions" menu of Play, Stop and Wait, and an "Options" menu with one radio
        // item per timer period offered by the observer.
        JMenuBar myMenu = new JMenuBar();

        // Create a row of actions to interact with the application
        JMenu actMenu = new JMenu("Actions");

        // Leave the wait state
        JMenuItem playItem = new JMenuItem("Play");
        playItem.addActionListener(new MenuListener(observer) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Calls MenuObserver's boolean wait method, not Object.wait; false leaves the wait
                // state and true enters it.
                observer.wait(false);
            }
        });
        actMenu.add(playItem);

        // Stop the modifications
        JMenuItem stopItem = new JMenuItem("Stop");
        stopItem.addActionListener(new MenuListener(observer) {
            @Override
            public void actionPerformed(ActionEvent e) {
                observer.stop();
            }
        });
        actMenu.add(stopItem);

        // Put on the wait state
        JMenuItem waitItem = new JMenuItem("Wait");
        waitItem.addActionListener(new MenuListener(observer) {
            @Override
            public void actionPerformed(ActionEvent e) {
                observer.wait(true);
            }
        });
        // This action listener sets the timer period carried by the action command
        ActionListener timerAction = new MenuListener(observer) {
            @Override
            public void actionPerformed(ActionEvent e) {
                observer.setTimer(Integer.parseInt(e.getActionCommand()));
            }
        };
        actMenu.add(waitItem);
        myMenu.add(actMenu);

        // Create a row of options to modify the set up of the application
        JMenu optMenu = new JMenu("Options");
        // The group keeps at most one period item selected.
        ButtonGroup group = new ButtonGroup();
        for(MenuObserver.TimerPeriod aPeriod : observer.getTimerPeriods()){
            JRadioButtonMenuItem delay = new JRadioButtonMenuItem(aPeriod.toString());
            // Selecting each item in turn leaves only the last period shown as selected. The
            // listener is attached only afterwards, and setSelected sends no ActionEvent, so
            // building the menu never calls setTimer.
            delay.setSelected(true);
            // The period travels as decimal text, e.g. a period of 500 becomes "500" and
            // timerAction turns it back into 500.
            delay.setActionCommand(Integer.toString(aPeriod.getPeriod()));
            delay.addActionListener(timerAction);
            group.add(delay);
            optMenu.add(delay);
        }
        myMenu.add(optMenu);

        return myMenu;
    }

    /**
     * Abstract base that only holds the observer; each anonymous subclass supplies
     * actionPerformed.
     */
    private abstract static class MenuListener implements ActionListener {
        protected final MenuObserver observer;
        private MenuListener(MenuObserver observer) {
            this.observer = observer;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    public static void main(String[] args)
    {
        // Attribute name used both to create physical links and to update one later.
        String sizeAttrName = "interfaceNumber";
        
        // Topology
        String topoFilePath = "./DataTest/test2.xml";
        
        // network
        Network network = new Network();
        network.readTopology(new File(topoFilePath));
        
        
        // Create the network panel from the network
        NetworkPanel networkPanel = NetworkPanelFactory.CreateNetworkPanel(network, null);
        
        // =====================================================================
        // Create JFrame to test network panel
        JFrame frame = new JFrame();
        // Sizes the frame to the full screen size reported by the default toolkit.
        frame.setBounds(0, 0, Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // Put network panel in frame
        frame.setContentPane(networkPanel);
        frame.setFocusable(true);
        frame.setTitle("NetworkPanel Factory Unitary Test");
        
        // Create menu for test
        JMenuBar menu = new JMenuBar();
        JMenuItem saveItem = new JMenuItem("Print Coordinate");
        saveItem.addActionListener(new ActionListener() 
        {
            // Per-listener counter, so the first click adds "node9" with link "node9-node4", the
            // next "node10", and so on.
            int i = 9;
            public void actionPerformed(ActionEvent e) 
            {
                // Prints the current node coordinates before the new node is added.
                System.out.println(NetworkPanelFactory.GetNodesCoordinates(networkPanel));
                
                String id = new StringBuilder("node").append(i++).toString();
                network.addNewNode(id);
                network.addPhysLink(id + "-node4", id, "node4", sizeAttrName, 5);
            }
        });
        menu.add(saveItem);
        frame.setJMenuBar(menu);
                
        frame.setVisible(true);
        
        try
        {
            // The main thread pauses after the frame is shown and then changes the network while
            // the panel is on screen.
            Thread.sleep(1500);
        } catch (InterruptedException e1)
        {
            e1.printStackTrace();
        }
        // Adds node7 and link "4-7" to the network after the panel was built from it.
        network.addNewNode("node7");
        network.addPhysLink("4-7", "node7", "node4", sizeAttrName, 5);
        
        try
        {
            Thread.sleep(1500);
        } catch (InterruptedException e1)
        {
            e1.printStackTrace();
        }
        
        // Changes the size attribute of link "4-7" from the 5 it was created with to 1.
        network.getOnePhysLink("4-7").updateAttribute(sizeAttrName, 1);
        
        
    }
    
}
