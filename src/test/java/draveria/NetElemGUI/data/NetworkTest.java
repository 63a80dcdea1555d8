/*
 * Tests Network editing, history recording and the saving and reading of topology and history,
 * reading DataTest/test2.xml afresh for each test. The file is expected to hold 6 nodes and 7
 * physical links, one of them between node1 and node2 and none between node1 and node6.
 */
package draveria.NetElemGUI.data;

import static org.junit.jupiter.api.Assertions.*;

import draveria.NetElemGUI.data.NetworkElement.NE_TYPE;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetworkTest {

	private static Network readTest2() {
		Network net = new Network();
		net.readTopology(new File("DataTest/test2.xml"));
		return net;
	}

	@Test
	void topologyEditedAndHistorySurvivesSaveAndRead(@TempDir Path dir) {
		Network net = readTest2();
		assertEquals(6, net.getNetElem(NE_TYPE.NE_NODE).size());
		assertEquals(7, net.getNetElem(NE_TYPE.NE_PHYS_LINK).size());
		assertEquals("450", net.getOneNE_Node("node2").getAttributeValue("X"));

		net.addNewNode("node7");
		// Links the new node to node4, so removing node4 must also remove this link.
		net.addPhysLink("4-7", "node7", "node4", "interfaceNumber", 5);
		assertTrue(net.removeElement(net.getOneNE_Node("node4")));

		Set<String> left = new HashSet<String>();
		for (NetworkElement ne : net.getNetElem(NE_TYPE.NE_PHYS_LINK)) left.add(ne.getId());
		// Removing node4 drops every link that touches it: of the 8 links, only these 4 are left,
		// and the history records the removal of link 4-7.
		assertEquals(new HashSet<String>(Arrays.asList("1-2", "1-3", "2-5", "5-6")), left);
		assertNull(net.getOneNE_Node("node4"));
		String history = net.getHistory().print();
		assertTrue(history.contains("ADD_NE_NODE node7"));
		assertTrue(history.contains("REMOVE_NE_PHYS_LINK 4-7"));
		assertTrue(history.contains("REMOVE_NE_NODE node4"));

		File f = dir.resolve("history.xml").toFile();
		net.saveHistory(f);
		Network back = readTest2();
		// Reading the saved history into a freshly read network must give the same printed
		// history, so the history survives a save and read.
		back.readHistory(f);
		assertEquals(history, back.getHistory().print());
	}

	@Test
	void removingPhysicalLinkRemovesVirtualLinksOverIt() {
		Network net = readTest2();
		// The path node1, node2, node4 ends at node4, which the test expects as the out node.
		NetworkElement vl = net.addVirtualLink("lambda", 1, Arrays.<Object>asList("node1", "node2", "node4"));
		assertEquals(net.getOneNE_Node("node4"), ((NE_VirtualLink) vl).getOutNode());
		// Link 1-2 is a hop of the virtual link, so removing it must remove the virtual link while
		// all 6 nodes stay.
		net.removeElement(net.getOnePhysLink("1-2"));
		assertTrue(net.getNetElem(NE_TYPE.NE_VIRT_LINK).isEmpty());
		assertEquals(6, net.getNetElem(NE_TYPE.NE_NODE).size());
		assertTrue(net.getHistory().print().contains("REMOVE_NE_VIRT_LINK"));
	}

	@Test
	void virtualLinkOverMissingHopIsRefused() {
		Network net = readTest2();
		String before = net.getHistory().print();
		assertNull(net.addVirtualLink("lambda", 1, Arrays.<Object>asList("node1", "node6")));
		// With no virtual link ever added, the list for that type is expected to be null rather
		// than empty, and the refused add must leave the history unchanged.
		assertNull(net.getNetElem(NE_TYPE.NE_VIRT_LINK));
		assertEquals(before, net.getHistory().print());
	}

	@Test
	void mainWritesTheTopologyAndItsHistory() {
		File topology = new File("DataTest/test3.xml"), history = new File("DataTest/testHistory.xml");
		// Deleted first so that the checks read files written by this run of main, not files left
		// over from an earlier run.
		topology.delete();
		history.delete();
		Network.main(new String[0]);
		Network back = new Network();
		back.readTopology(topology);
		assertEquals(6, back.getNetElem(NE_TYPE.NE_NODE).size());
		assertEquals(8, back.getNetElem(NE_TYPE.NE_PHYS_LINK).size());
		assertEquals(2, back.getNetElem(NE_TYPE.NE_VIRT_LINK).size());
		back.readHistory(history);
		// main is expected to record exactly 32 history lines.
		assertEquals(32, back.getHistory().print().split("\n").length);
		assertTrue(back.getHistory().print().contains("ADD_NE_VIRT_LINK vl2"));
		assertTrue(back.getHistory().print().contains("REMOVE_NE_NODE node6"));
	}
}
