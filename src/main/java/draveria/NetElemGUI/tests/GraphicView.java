/*
 * Opens a full-screen window showing a network loaded from a topology file, then endlessly adds
 * and removes virtual links on that network. The constructor reads the file into the network field
 * before the factory builds the panel from it. main then loops forever: it adds each of the ten
 * node-name paths as a virtual link, three seconds apart, and once all ten are added it removes
 * every recorded element and clears the list.
 */
package draveria.NetElemGUI.tests;

import draveria.NetElemGUI.data.Network;
import draveria.NetElemGUI.data.NetworkElement;
import draveria.NetElemGUI.gui.NetworkPanel;
import draveria.NetElemGUI.gui.NetworkPanelFactory;

import java.awt.Toolkit;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;

public class GraphicView  
{
	private static final String topoFile = "./DataTest/schemas/xavGraphConf.xml"; 
	/**
	 * Read directly by main through view.network, so links added there act on the same network the
	 * panel was built from.
	 */
	private Network network = new Network();

	public GraphicView(String topoFile)
	{
		//  Load data from file
		network.readTopology(new File(topoFile));
		//  Create the panel
		NetworkPanel p = NetworkPanelFactory.CreateNetworkPanel(network, null);
		//
		JFrame frame = new JFrame();
		// The window starts at the top-left corner and takes the whole screen size reported by the
		// Toolkit.
		frame.setBounds(0,0,Toolkit.getDefaultToolkit().getScreenSize().width,Toolkit.getDefaultToolkit().getScreenSize().height);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(p);
		frame.setFocusable(true);
		frame.setTitle("NetworkPanel Factory Unitary Test");
		frame.setVisible(true);
	}
	
	public static void main(String[] args)
	{
		GraphicView view = new GraphicView(topoFile);
		List<List<Object>> vlinks = new LinkedList<List<Object>>();
		List<NetworkElement> elements = new LinkedList<NetworkElement>();
		//
		Object[] vlink1 = new Object[] { "Node 1", "Node 4", "Node 6", "Node 8" };
		vlinks.add(Arrays.asList(vlink1));
		Object[] vlink2 = new Object[] { "Node 4", "Node 6", "Node 5" };
		vlinks.add(Arrays.asList(vlink2));
		Object[] vlink3 = new Object[] { "Node 2", "Node 4", "Node 5", "Node 6", "Node 3" };
		vlinks.add(Arrays.asList(vlink3));
		Object[] vlink4 = new Object[] { "Node 7", "Node 8", "Node 6", "Node 4", "Node 2" };
		vlinks.add(Arrays.asList(vlink4));
		Object[] vlink5 = new Object[] { "Node 3", "Node 6", "Node 7" };
		vlinks.add(Arrays.asList(vlink5));
		//
		Object[] vlink6 = new Object[] { "Node 1", "Node 2" };
		vlinks.add(Arrays.asList(vlink6));
		Object[] vlink7 = new Object[] { "Node 5", "Node 4" };
		vlinks.add(Arrays.asList(vlink7));
		Object[] vlink8 = new Object[] { "Node 7", "Node 8", "Node 6", "Node 4", "Node 2" };
		vlinks.add(Arrays.asList(vlink8));
		Object[] vlink9 = new Object[] { "Node 3", "Node 6", "Node 7" };
		vlinks.add(Arrays.asList(vlink9));
		Object[] vlink10 = new Object[] { "Node 3", "Node 6", "Node 7" };
		vlinks.add(Arrays.asList(vlink10));
		//
		while (true)
		{
			//  Ajout
			for (int i=0 ; i<vlinks.size() ; i++)
			{
				// The link id is the 1-based index, so the first path gets 1 and the tenth gets
				// 10. The returned element is kept so it can be removed at the end of the pass.
				elements.add(view.network.addVirtualLink("lambda",i+1,vlinks.get(i)));
				System.out.println("Add: "+vlinks.get(i));
				// With ten paths, one full pass of additions takes about 30 seconds (10 × 3000
				// ms). An interrupted sleep is ignored.
				try { Thread.sleep(3000L); }
				catch (Exception _e) {}
			}
			//  Suppression
			for (NetworkElement elmt : elements)
				view.network.removeElement(elmt);
			// Clearing stops the next pass from trying to remove elements that were already
			// removed.
			elements.clear();
		}
	}
}
