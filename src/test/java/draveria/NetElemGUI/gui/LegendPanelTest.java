/*
 * Checks that LegendPanel shows one label for each entry of LegendData.commonLegend, in order. As
 * a subscriber of a Network, it must show one button for a link that has an owner context, colour
 * the button with the link's colour, pass clicks to the link's state listener, and drop the button
 * when the link's node is removed.
 */
package draveria.NetElemGUI.gui;

import static org.junit.jupiter.api.Assertions.*;

import draveria.NetElemGUI.data.NE_Node;
import draveria.NetElemGUI.data.NE_PhysicalLink;
import draveria.NetElemGUI.data.Network;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import gartevik.demo.DemoCoreTest;
import umf.core.coord.conflict.legend.LegendData;

class LegendPanelTest {

	@Test
	void legendListsItsEntriesAndOneButtonPerLinkOwner() throws Exception {
		LegendPanel legend = new LegendPanel(0, LegendData.commonLegend);
		List<String> labels = new ArrayList<String>();
		for (JLabel l : DemoCoreTest.find(legend, JLabel.class, new ArrayList<JLabel>())) labels.add(l.getText());
		assertEquals(new ArrayList<String>(LegendData.commonLegend.values()), labels);

		Network net = new Network();
		net.addSubscriber(legend);
		NE_Node a = new NE_Node("a") {}, b = new NE_Node("b") {};
		net.addElement(a);
		net.addElement(b);
		NE_PhysicalLink link = new NE_PhysicalLink("a->b", a, b, false) {};
		net.addElement(link);
		final int[] clicks = {0};
		link.updateAttribute("StateListener", (javax.swing.event.ChangeListener) e -> clicks[0]++);
		link.updateAttribute("EquiptContext", "NEM(1)");
		link.updateAttribute("LinkColor", Color.RED);
		// Waits until tasks already queued on the event thread have run, so the panel's updates
		// can be seen before it is inspected.
		SwingUtilities.invokeAndWait(() -> {});

		JButton button = DemoCoreTest.find(legend, JButton.class, new ArrayList<JButton>()).get(0);
		assertEquals("NEM(1)", button.getText());
		assertEquals(Color.RED, button.getForeground());
		button.doClick();
		// One click must reach the ChangeListener stored in the link's "StateListener" attribute
		// exactly once.
		assertEquals(1, clicks[0]);

		// Removing node a also removes its link, so the link owner's button must disappear.
		net.removeElement(a);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(DemoCoreTest.find(legend, JButton.class, new ArrayList<JButton>()).isEmpty());
	}
}
