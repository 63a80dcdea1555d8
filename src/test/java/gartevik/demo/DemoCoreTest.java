/*
 * Starts the demo core once against a local MySQL server, dropping GARTEVIK_DB before and after,
 * and drives its Swing window through ordered tests. Helpers find components depth first, click
 * buttons off the event thread while capturing the message dialog's text, and count rows with
 * one-parameter queries. All tests share the static core and the database, so the @Order values
 * matter. Test 3 picks Video, Streaming, Core and Saving, the values test 2 stored, and test 5
 * closes the window last.
 */
package gartevik.demo;

import static org.junit.jupiter.api.Assertions.*;

import gr.pelmeria.RestUtil;
import gr.pelmeria.http.BasicContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import umf.common.gov.IGovernance;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.InstanceID;
import umf.common.model.NEMSpecID;
import umf.common.nem.INEM;
import umf.common.nem.InstanceDescription;
import umf.core.gov.OntologyConceptPanel;
import umf.core.gov.PolicyActivationPanel;
import umf.core.gov.PolicyCompositionPanel;

/**
 * The core started from its start class, with its database (dropped before and after) and Redis.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class DemoCoreTest {

	/**
	 * Built once in start and never recreated, so window and database state carry from one test to
	 * the next.
	 */
	static DemoCore core;

	static Connection db() throws Exception {
		// Connects to the server root with no database selected, so every statement must qualify
		// tables with GARTEVIK_DB; callers close each connection.
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "");
	}

	@BeforeAll
	static void start() throws Exception {
		try (Connection c = db()) {
			// Dropped before the core is built, so leftovers from an earlier run cannot break
			// counts such as the single Video row expected later.
			c.createStatement().executeUpdate("DROP DATABASE IF EXISTS GARTEVIK_DB");
		}
		core = new DemoCore();
	}

	@AfterAll
	static void stop() throws Exception {
		try (Connection c = db()) {
			c.createStatement().executeUpdate("DROP DATABASE IF EXISTS GARTEVIK_DB");
		}
	}

	/** The components of that type in c and below it, depth first. */
	public static <T> List<T> find(Component c, Class<T> type, List<T> found) {
		// Checks c itself before its children, so results come in pre-order; the same list is
		// passed down and returned, letting callers chain get(0).
		if (type.isInstance(c)) found.add(type.cast(c));
		if (c instanceof Container) for (Component child : ((Container) c).getComponents()) find(child, type, found);
		return found;
	}

	static JButton button(Container c, String text) {
		// Compares trimmed text so labels padded with spaces still match; the first match in
		// depth-first order wins, and no match fails the test.
		for (JButton b : find(c, JButton.class, new ArrayList<JButton>())) if (b.getText().trim().equals(text)) return b;
		throw new AssertionError("no button " + text);
	}

	/** Clicks on the event thread and closes the message it shows, returning its text. */
	static String click(JButton b) throws Exception {
		// invokeLater rather than invokeAndWait, because the click may open a modal dialog that
		// would block until closed, and only this thread closes it.
		SwingUtilities.invokeLater(b::doClick);
		// Polls up to 100 times at 50 ms, about 5 seconds; if no dialog shows, null is returned
		// and the caller's assertEquals reports the mismatch.
		for (int i = 0; i < 100; i++, Thread.sleep(50)) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// Takes the first option pane inside the dialog; String.valueOf turns a null
					// message into "null" rather than throwing.
					String msg = String.valueOf(find(w, JOptionPane.class, new ArrayList<JOptionPane>()).get(0).getMessage());
					SwingUtilities.invokeAndWait(w::dispose);
					// An empty task queued after dispose returns only once the events queued
					// before it have run, so the next step sees the click's effects.
					SwingUtilities.invokeAndWait(() -> {});
					return msg;
				}
			}
		}
		return null;
	}

	static int count(String sql, String value) throws Exception {
		try (Connection c = db(); PreparedStatement st = c.prepareStatement(sql)) {
			st.setString(1, value);
			ResultSet rs = st.executeQuery();
			// The result of next is not checked because COUNT(*) with no GROUP BY always yields
			// exactly one row.
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	@Order(1)
	void coreShowsItsTabsAndViewsAndAnswersOverREST() {
		List<String> tabs = new ArrayList<String>();
		// Nested tabbed panes are searched too, so sub-tab titles such as Policy Activation count
		// alongside the top-level ones.
		for (JTabbedPane p : find(core.getContentPane(), JTabbedPane.class, new ArrayList<JTabbedPane>()))
			for (int i = 0; i < p.getTabCount(); i++) tabs.add(p.getTitleAt(i));
		assertTrue(tabs.containsAll(Arrays.asList("Governance", "Coordination", "Knowledge", "Network", "Message Log", "RAN", "WLAN-SDN",
				"Ontology Concept", "Policy Composition", "Policy Activation", "Conflict Identification", "Summary", "Output")), tabs.toString());
		// The RAN view must hold 5 network elements and the WLAN-SDN view 8; get(0) takes the
		// first such panel found.
		assertEquals(5, find(core.getContentPane(), RANNetworkPanel.class, new ArrayList<RANNetworkPanel>()).get(0).getPNetwork().getNetwork().getNetElements().size());
		assertEquals(8, find(core.getContentPane(), WLANSDNNetworkPanel.class, new ArrayList<WLANSDNNetworkPanel>()).get(0).getPNetwork().getNetwork().getNetElements().size());
		// Goes through an HTTP proxy on port 7777, so this exercises the core's REST server and
		// not just its objects.
		IGovernance gov = RestUtil.getHTTPProxy(URI.create("http://localhost:7777/"), IGovernance.class);
		assertEquals(URI.create("http://localhost:7777/"), gov.getCOORDAddress());
		assertNotNull(gov.getRemoteLogger());
	}

	@Test
	@Order(2)
	void ontologyConceptsAreStoredOnceAndIncompleteOnesRefused() throws Exception {
		OntologyConceptPanel panel = OntologyConceptPanel.getInstance(core);
		// A full row must store Video in SERVICE and LTE in NET_DOMAIN, as the two counts below
		// check.
		assertEquals("Successful Concept insertion!", insert(panel, "Video", "Gold", "Streaming", "Core", "LTE", "Saving"));
		assertEquals(1, count("SELECT COUNT(*) FROM GARTEVIK_DB.SERVICE WHERE ID = ?", "Video"));
		assertEquals(1, count("SELECT COUNT(*) FROM GARTEVIK_DB.NET_DOMAIN WHERE TECHNOLOGY = ?", "LTE"));
		// The same service and SLA again is refused, and the Video count staying at 1 shows the
		// refusal wrote nothing.
		assertEquals("Service SLA Concept already exists!", insert(panel, "Video", "Gold", "", "", "", ""));
		assertEquals("Please fill SLA Concept!", insert(panel, "Video", "", "", "", "", ""));
		assertEquals(1, count("SELECT COUNT(*) FROM GARTEVIK_DB.SERVICE WHERE ID = ?", "Video"));
		// A name longer than the column is refused by the database, so it is not kept either.
		String longName = "Streaming-with-a-name-too-long-for-the-db";
		assertEquals("Error while inserting process concept into db!", insert(panel, "", "", longName, "", "", ""));
		// Sent twice so that a failed insert which left a row behind would show up as a different
		// answer the second time.
		assertEquals("Error while inserting process concept into db!", insert(panel, "", "", longName, "", "", ""));
	}

	/** Fills service, SLA, process, domain, technology and goal, and presses Insert. */
	static String insert(OntologyConceptPanel panel, String... values) throws Exception {
		// Values fill fields in depth-first order, so positions follow the panel's layout; fields
		// past values.length keep their text, which is why later calls pass empty strings to clear
		// them.
		List<JTextField> f = find(panel, JTextField.class, new ArrayList<JTextField>());
		for (int i = 0; i < values.length; i++) f.get(i).setText(values[i]);
		return click(button(panel, "Insert"));
	}

	@Test
	@Order(3)
	void policyIsComposedActivatedAndKeptWhileActive() throws Exception {
		PolicyCompositionPanel composition = PolicyCompositionPanel.getInstance();
		@SuppressWarnings("rawtypes")
		List<JComboBox> boxes = find(composition, JComboBox.class, new ArrayList<JComboBox>());
		// Combos are set on the event thread; each index is a combo in depth-first order, null
		// leaves that box alone, and Good is the value later counted in SLA_QUALITY.
		SwingUtilities.invokeAndWait(() -> {
			String[] choice = { "Video", null, "Good", "Streaming", "Core", null, "Saving" };
			for (int i = 0; i < choice.length; i++) if (choice[i] != null) boxes.get(i).setSelectedItem(choice[i]);
		});
		assertEquals("Successful Policy insertion!", click(button(composition, "Create")));
		assertEquals(1, count("SELECT COUNT(*) FROM GARTEVIK_DB.POLICY WHERE SLA_QUALITY = ?", "Good"));

		PolicyActivationPanel activation = PolicyActivationPanel.getInstance();
		JTable table = find(activation, JTable.class, new ArrayList<JTable>()).get(0);
		// Column 9 of row 0 is set on the model as the tick that marks the first policy for the
		// next button.
		table.getModel().setValueAt(true, 0, 9);
		// Selecting the activation tab makes the panel showing, which the layout wait below
		// depends on.
		SwingUtilities.invokeAndWait(() -> ((JTabbedPane) activation.getParent()).setSelectedComponent(activation));
		assertEquals("Successful activation of policies!", click(button(activation, "Activate")));
		// Rebuilt while shown, the panel lays out its new table.
		for (int i = 0; i < 20 && !activation.isValid(); i++) Thread.sleep(100);
		// Looked up again because activation replaced the table; the earlier reference would point
		// at a table no longer in the panel.
		table = find(activation, JTable.class, new ArrayList<JTable>()).get(0);
		assertTrue(table.getWidth() > 0);
		table.getModel().setValueAt(true, 0, 9);
		// An active policy cannot be deleted, and the count staying at 1 confirms nothing was
		// removed.
		assertEquals("Please deactivate policies for deletion!", click(button(activation, "Delete")));
		assertEquals(1, count("SELECT COUNT(*) FROM GARTEVIK_DB.POLICY WHERE SLA_QUALITY = ?", "Good"));
		// Fetched again before each tick, since each action may rebuild the table.
		table = find(activation, JTable.class, new ArrayList<JTable>()).get(0);
		table.getModel().setValueAt(true, 0, 9);
		assertEquals("Successful deactivation of policies!", click(button(activation, "Deactivate")));
		table = find(activation, JTable.class, new ArrayList<JTable>()).get(0);
		table.getModel().setValueAt(true, 0, 9);
		assertEquals("Successful deletion of policies!", click(button(activation, "Delete")));
		// Only after deactivation does deletion succeed, dropping the count from 1 to 0.
		assertEquals(0, count("SELECT COUNT(*) FROM GARTEVIK_DB.POLICY WHERE SLA_QUALITY = ?", "Good"));
	}

	/**
	 * Builds a description of NEM id that offers only the given metric; reflection sets the five
	 * named sets directly, each empty except availableOutputs, which holds the metric.
	 */
	static InstanceDescription providing(long id, UMFInfoSpecification metric) throws Exception {
		InstanceDescription d = new InstanceDescription(new NEMSpecID("NEM" + id, "test", "1"), new InstanceID(id));
		for (String field : new String[] { "acquiredInputs", "requiredInputs", "availableOutputs", "possibleActions", "wishedInputs" }) {
			Field f = InstanceDescription.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(d, field.equals("availableOutputs") ? new HashSet<Object>(Arrays.asList(metric)) : new HashSet<Object>());
		}
		return d;
	}

	@Test
	@Order(4)
	void conflictSummaryListsTwoNEMsOnOneMetric() throws Exception {
		// One metric on CellA, offered by both NEM 10 and NEM 11, is what puts them in conflict.
		UMFInfoSpecification metric = new UMFInfoSpecification(DemoVocabulary.antennaPowerMIS, URI.create("http://CellA"));
		BasicContainer nems = new BasicContainer();
		// Serves at the container root an INEM proxy whose every method returns null, giving
		// registration a reachable base URI; the container is closed once both have registered.
		RestUtil.addObjectHandler(null, Proxy.newProxyInstance(INEM.class.getClassLoader(), new Class<?>[] { INEM.class }, (p, m, a) -> null), nems);
		for (long id = 10; id <= 11; id++) {
			// Each instance is authorized before it registers, and register must return true for
			// both.
			core.getCoord().setNEMAuthorized(new InstanceID(id), true);
			assertTrue(core.getCoord().register(nems.getBaseURI(), new InstanceID(id), providing(id, metric)));
		}
		nems.close();
		JTable summary = null;
		// The summary is recognised as a table with six columns; if several match, the last one
		// found wins.
		for (JTable t : find(core.getCoordTab(), JTable.class, new ArrayList<JTable>())) if (t.getColumnCount() == 6) summary = t;
		assertEquals(4, summary.getRowCount());
		// The two NEM rows are at indexes 2 and 3 of the four, but their order is not fixed, hence
		// the set comparison.
		assertEquals(new HashSet<Object>(Arrays.asList("NEM10(10)", "NEM11(11)")), new HashSet<Object>(Arrays.asList(summary.getValueAt(2, 1), summary.getValueAt(3, 1))));
		assertEquals(metric.getDescriptor(), summary.getValueAt(2, 4));
		// The metric descriptor appears once, on row 2, and row 3 shows an empty string in that
		// column.
		assertEquals("", summary.getValueAt(3, 4));
	}

	@Test
	@Order(5)
	void closingTheWindowSavesItsSettings() throws Exception {
		File cfg = new File("config/h2ngui.cfg");
		// Deleted first so that exists below proves the close wrote the file.
		cfg.delete();
		SwingUtilities.invokeAndWait(() -> {
			// DISPOSE_ON_CLOSE stops the close from ending the JVM, and the closing event is
			// dispatched on the event thread like a real close.
			core.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			core.dispatchEvent(new WindowEvent(core, WindowEvent.WINDOW_CLOSING));
		});
		assertTrue(cfg.exists());
	}
}
