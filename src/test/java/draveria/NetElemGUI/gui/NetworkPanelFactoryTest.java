/*
 * Tests that NetworkPanelFactory builds panels from a Network or a topology file, places nodes at
 * the file's coordinates, follows later changes to the network, and draws links. It also tests
 * that GraphicView shows the test topology and then adds a virtual link. Judging by the tests, the
 * first layer holds the physical links and the last layer the virtual links.
 */
package draveria.NetElemGUI.gui;

import static org.junit.jupiter.api.Assertions.*;

import draveria.NetElemGUI.data.Network;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENode;
import draveria.NetElemGUI.gui.GraphicalElements.NEVirtLink.GraphicalNEVirtualLink;
import draveria.NetElemGUI.tests.GraphicView;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import umf.common.controls.ControlsDemoTest;

class NetworkPanelFactoryTest {

	@Test
	void panelShowsNodesAtFileCoordinatesAndFollowsTheNetwork() {
		Network net = new Network();
		net.readTopology(new File("DataTest/test2.xml"));
		NetworkPanel panel = NetworkPanelFactory.CreateNetworkPanel(net, null);
		GraphicalNENode node2 = GraphicalNENode.getNodeByIdInNetworkPanel("node2", panel);
		// Node2 sits at the X and Y values given in test2.xml, 450 and 150.
		assertEquals(450, node2.get_ox());
		assertEquals(150, node2.get_oy());
		// The first layer grows with each physical link: 7 from the file, then 8 once link 4-7 has
		// been added to the network after the panel was built.
		assertEquals(7, panel.getLayerList().getFirst().getItemList().size());

		net.addNewNode("node7");
		net.addPhysLink("4-7", "node7", "node4", "interfaceNumber", 5);
		assertNotNull(GraphicalNENode.getNodeByIdInNetworkPanel("node7", panel));
		assertEquals(8, panel.getLayerList().getFirst().getItemList().size());
	}

	@Test
	void linkSizeReadFromFileIsDrawn(@TempDir Path dir) throws Exception {
		Path topo = dir.resolve("topo.xml");
		// A minimal topology in a temporary file: two nodes and one bidirectional link that has an
		// interfaceNumber of 3.
		Files.write(topo, ("<topology><node id=\"a\"><X>10</X><Y>10</Y></node><node id=\"b\"><X>200</X><Y>10</Y></node>"
				+ "<link id=\"ab\" from=\"a\" to=\"b\" bidir=\"true\"><interfaceNumber>3</interfaceNumber></link></topology>").getBytes());
		NetworkPanel panel = NetworkPanelFactory.CreateNetworkPanel(topo.toString(), "");
		Graphics2D g = new BufferedImage(300, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
		for (GraphicalItem link : panel.getLayerList().getFirst().getItemList()) {
			// There is no assertion: the test passes when drawing each link throws nothing.
			link.draw(g);
		}
	}

	@Test
	void graphicViewShowsTheTopologyAndAddsVirtualLinks() throws Exception {
		// GraphicView.main runs on a daemon thread so that the test goes on while it runs and the
		// thread does not keep the JVM alive.
		Thread main = new Thread(() -> GraphicView.main(new String[0]));
		main.setDaemon(true);
		main.start();
		NetworkPanel panel = (NetworkPanel) ((JFrame) ControlsDemoTest.showing(JFrame.class)).getContentPane();
		assertEquals(8, panel.getLayerList().get(1).getItemList().size());
		assertEquals(10, panel.getLayerList().getFirst().getItemList().size());
		// Polls up to 100 times, 100 ms apart (ten seconds in all), for the last layer to gain an
		// item, because the virtual links come after the frame is shown.
		for (int i = 0; i < 100 && panel.getLayerList().getLast().getItemList().isEmpty(); i++) Thread.sleep(100);
		assertInstanceOf(GraphicalNEVirtualLink.class, panel.getLayerList().getLast().getItemList().get(0));
	}
}
