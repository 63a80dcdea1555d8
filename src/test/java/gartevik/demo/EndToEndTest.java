/*
 * Runs the demo core in this JVM alongside NEM programs, started either as separate JVMs through
 * the NEM launcher or bound in-process. It drives the core's Swing governance as a user would: it
 * drops a NEM card onto CellA, answers dialogs, applies regimes and edits options, and checks the
 * NEMs through HTTP proxies. The core and the list of launched processes are static and shared.
 * After the last test, every process is killed and the database is dropped. Tests carry no @Order,
 * so each one starts its own NEM on its own port (8099, 8101 to 8104) or binds one in-process.
 */
package gartevik.demo;

import static org.junit.jupiter.api.Assertions.*;

import gr.pelmeria.RestUtil;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import eu.org.allarix.StubNEM;
import eu.org.allarix.know.ExampleDirectSourceNEM;
import eu.org.allarix.know.ExampleInformationRetrievalNEM;
import eu.org.allarix.know.ExampleInformationSharingNEM;
import umf.common.commands.CommandResultCode;
import umf.common.model.InstanceID;
import umf.common.model.NEMSpecID;
import umf.common.nem.INEM;
import umf.common.nem.Mandate;
import umf.common.nem.Manifest;
import umf.common.nem.NEMSkin;
import umf.common.nem.NEMState;
import umf.common.nem.regime.RegimeSpecification;
import umf.common.nem.weblaunch.NEMHost;
import umf.common.option.IValueSet;
import umf.common.option.ValueSetByType;
import umf.common.option.policy.NEMPolicy;
import umf.common.option.policy.SpecificNEMPolicy;
import umf.common.option.policy.SpecificNEMPolicySpec;
import umf.core.NEMdata;
import umf.core.NEMdataPanel;
import umf.core.coord.RegimePolicySelector;
import umf.core.gov.GovCoordPanel;
import umf.core.netmodel.pic.nem.PNEM;
import umf.core.netmodel.pic.nem.PNEMPoolActionEvent;

/**
 * The core started from its start class, with NEM programs started beside it, as processes of
 * their own or in this JVM, all on loopback.
 */
class EndToEndTest {

	/**
	 * Every NEM here is deployed on this cell; it must match a network element of the RAN view.
	 */
	static final URI CELL = URI.create("http://CellA");
	static DemoCore core;
	/**
	 * Appended by launch, so the last entry is the newest process.
	 */
	static final List<Process> processes = new ArrayList<Process>();

	@BeforeAll
	static void start() throws Exception {
		dropDatabase();
		core = new DemoCore();
	}

	@AfterAll
	static void stop() throws Exception {
		// Killed without waiting, so no launched program outlives the test run.
		for (Process p : processes) p.destroyForcibly();
		dropDatabase();
	}

	static void dropDatabase() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "")) {
			c.createStatement().executeUpdate("DROP DATABASE IF EXISTS GARTEVIK_DB");
		}
	}

	/** Starts a main class of the project in a JVM of its own, with this JVM's flags. */
	static File launch(String name, String... mainAndArgs) throws Exception {
		// Uses java from the running JDK, then this JVM's input arguments and class path, so the
		// child sees the same flags and classes.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java"));
		cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(mainAndArgs));
		// Output and errors go to target/name.log, which callers read to check what the program
		// printed.
		File log = new File("target/" + name + ".log");
		processes.add(new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start());
		return log;
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Polls up to 300 times at 100 ms, about 30 seconds, then asserts once more so a timeout
		// fails the test; exceptions from the condition propagate.
		for (int i = 0; i < 300 && !done.call(); i++) Thread.sleep(100);
		assertTrue(done.call());
	}

	/** Answers the next dialog the core shows with the given button. */
	static String answer(String button) throws Exception {
		// Unlike DemoCoreTest.click, nothing is clicked first, and a dialog already showing is
		// answered at once.
		for (int i = 0; i < 300; i++, Thread.sleep(100)) {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					String msg = String.valueOf(DemoCoreTest.find(w, JOptionPane.class, new ArrayList<JOptionPane>()).get(0).getMessage());
					// Clicked on the event thread; a missing button raises an AssertionError
					// there, which invokeAndWait hands back wrapped.
					SwingUtilities.invokeAndWait(() -> DemoCoreTest.button(w, button).doClick());
					return msg;
				}
			}
		}
		throw new AssertionError("no dialog");
	}

	static INEM nem(URI uri) {
		return RestUtil.getHTTPProxy(uri, INEM.class);
	}

	/**
	 * Drops the NEM's card from the RAN pool of the Network tab on CellA, as the end of a drag does,
	 * and answers the deploy and set-up questions.
	 */
	static void deployOnCell(URI uri, String setUp) throws Exception {
		// Waits until the governance has both the NEM's data and its name; a lookup that throws
		// while the NEM is still loading counts as not ready.
		await(() -> {
			try {
				return core.getGovNEMSubtab().getNEMDatabyURI(uri) != null && core.getGov().getNEMNameID(uri) != null;
			} catch (RuntimeException notYetLoaded) {
				return false;
			}
		});
		RANNetworkPanel ran = DemoCoreTest.find(core, RANNetworkPanel.class, new ArrayList<RANNetworkPanel>()).get(0);
		PNEM card = null;
		// Picks the pool card whose NEM has this base URI; if none matches, card stays null.
		for (Object o : ran.getNEMPool().getFrame().getChildrenReference()) if (o instanceof PNEM && ((PNEM) o).getNEMData().getBaseURI().equals(uri)) card = (PNEM) o;
		PNEMPoolActionEvent drop = new PNEMPoolActionEvent(ran.getNEMPool(), card);
		SwingUtilities.invokeAndWait(() -> {
			// Moves the card's centre onto CellA's centre: the cell's global bounds go through the
			// camera's view transform, then into the card parent's coordinates.
			Rectangle2D cell = ran.getPNetwork().getPNetElement(CELL).getGlobalFullBounds();
			Point2D at = drop.getPNEM().getParent().globalToLocal(ran.getCanvas().getCamera().viewToLocal(new Point2D.Double(cell.getCenterX(), cell.getCenterY())));
			drop.getPNEM().centerFullBoundsOnPoint(at.getX(), at.getY());
			// Selected before the drop, matching the order a drag produces.
			ran.getPNetwork().nemSelected(drop);
		});
		// invokeLater, because the drop opens modal questions that answer must close from this
		// thread.
		SwingUtilities.invokeLater(() -> {
			ran.getPNetwork().nemDropped(drop);
			ran.getNEMPool().layout();
		});
		assertEquals("Deploy over CellA?", answer("Yes"));
		// The set-up question is answered with setUp, Yes or No, and the message of that dialog
		// must report registration.
		assertTrue(answer(setUp).contains("registered successfully to COORD and KNOW"));
	}

	/** Chooses the regime on the COORD card, ticks exactly the given NEMs and presses Apply Regime. */
	static void applyRegime(RegimeSpecification.Type type, RegimeSpecification.Completion level, URI... uris) throws Exception {
		GovCoordPanel card = DemoCoreTest.find(core, GovCoordPanel.class, new ArrayList<GovCoordPanel>()).get(0);
		List<String> labels = new ArrayList<String>();
		// Labels are read before switching to the event thread and are matched against each check
		// box's second child, a label.
		for (URI u : uris) labels.add(core.getGovNEMSubtab().getNEMDatabyURI(u).getLabel().getText());
		SwingUtilities.invokeAndWait(() -> {
			RegimePolicySelector selector = DemoCoreTest.find(card, RegimePolicySelector.class, new ArrayList<RegimePolicySelector>()).get(0);
			selector.setTriggerType(type);
			selector.setCompletionLevel(level);
			for (JCheckBox c : DemoCoreTest.find(card.getNemSelPanel(), JCheckBox.class, new ArrayList<JCheckBox>())) {
				// Clicks only boxes whose state differs, so the listed NEMs end up ticked and
				// every other one unticked.
				if (c.isSelected() != labels.contains(((JLabel) c.getComponent(1)).getText())) c.doClick();
			}
			DemoCoreTest.button(card, "Apply Regime").doClick();
		});
	}

	/** The mechanism the conflict summary lists the NEM under, or null. */
	static String mechanismOf(JTable summary, URI nem) throws Exception {
		NEMdata data = core.getGovNEMSubtab().getNEMDatabyURI(nem);
		// The summary names a NEM as manifest name plus instance ID in brackets, such as
		// NEM10(10).
		String id = data.getManifest().getName() + "(" + data.getInstanceID() + ")";
		// A one-element array lets the event-thread lambda hand back its result.
		String[] mechanism = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			// Scans from row 2; if the NEM appears on more than one row, the last row wins.
			for (int row = 2; row < summary.getRowCount(); row++) if (id.equals(summary.getValueAt(row, 1))) mechanism[0] = String.valueOf(summary.getValueAt(row, 0));
		});
		return mechanism[0];
	}

	static File launchNEM(Class<?> cls, String manifest, int port) throws Exception {
		// Runs the NEM launcher with the class, manifest URI, core address on port 7777, the NEM
		// port, localhost and true; the log is named after class and port, such as
		// ExampleDirectSourceNEM8101.
		return launch(cls.getSimpleName() + port, "umf.common.nem.weblaunch.NEMLauncher", cls.getName(), new File(manifest).toURI().toString(),
				"http://localhost:7777/", "" + port, "localhost", "true");
	}

	@Test
	void stubNEMGoesThroughItsLifeCycleFromTheGovernance() throws Exception {
		File log = launch("StubNEM", StubNEM.class.getName());
		// StubNEM started with no arguments is expected at port 8099.
		URI uri = URI.create("http://localhost:8099/");
		deployOnCell(uri, "Yes");
		await(() -> nem(uri).getState() == NEMState.OPERATIONAL);
		// Answering Yes to set-up brings the stub to OPERATIONAL, and its mandate names CellA
		// alone.
		assertEquals(Arrays.asList(CELL), nem(uri).getMandate().getManagedEquipement());

		// Each governance step moves the NEM back a state: down to READY, mandate revoked to
		// VOID_INSTANTIATED, and deletion ends its process.
		core.getGovNEMSubtab().setNEMDown(uri);
		assertEquals(NEMState.READY, nem(uri).getState());
		core.getGovNEMSubtab().revokeNEMMandate(uri);
		assertEquals(NEMState.VOID_INSTANTIATED, nem(uri).getState());
		core.getGovNEMSubtab().deleteNEM(uri);
		await(() -> !processes.get(processes.size() - 1).isAlive());
		// The log written while the process ran must record that it reached OPERATIONAL.
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("OPERATIONAL"));
	}

	@Test
	void twoNEMsOnOneCellConflictAndTakeTheRegimeApplied() throws Exception {
		String mf = new File(ExampleDirectSourceNEM.initManifest()).getPath();
		// Two copies of one NEM on ports 8101 and 8102, both deployed on CellA with No to set-up.
		launchNEM(ExampleDirectSourceNEM.class, mf, 8101);
		launchNEM(ExampleDirectSourceNEM.class, mf, 8102);
		URI a = URI.create("http://localhost:8101/"), b = URI.create("http://localhost:8102/");
		deployOnCell(a, "No");
		deployOnCell(b, "No");
		JTable summary = null;
		for (JTable t : DemoCoreTest.find(core.getCoordTab(), JTable.class, new ArrayList<JTable>())) if (t.getColumnCount() == 6) summary = t;
		// Copied to an effectively final local so the lambda can use it.
		JTable shown = summary;
		// Conflict counts as detected once the summary lists both NEMs under the same mechanism.
		await(() -> {
			String mechanism = mechanismOf(shown, a);
			return mechanism != null && mechanism.equals(mechanismOf(shown, b));
		});

		// The regime applied from the COORD card must be what each NEM then reports over HTTP.
		applyRegime(RegimeSpecification.Type.ONCE_IMMEDIATELY, RegimeSpecification.Completion.MA, a, b);
		for (URI u : Arrays.asList(a, b)) {
			assertEquals(RegimeSpecification.Type.ONCE_IMMEDIATELY, nem(u).getNemRegime().getTriggerType());
			assertEquals(RegimeSpecification.Completion.MA, nem(u).getNemRegime().getCompletionLevel());
		}

		JCheckBox enabled = null;
		for (JCheckBox c : DemoCoreTest.find(core, JCheckBox.class, new ArrayList<JCheckBox>())) if (c.getText().equals("Coordination Enabled")) enabled = c;
		// Toggled twice: off must deactivate coordination and on must restore it, leaving it as
		// the other tests expect.
		enabled.doClick();
		assertFalse(core.getCoord().isActivated());
		enabled.doClick();
		assertTrue(core.getCoord().isActivated());
	}

	@Test
	void sharingAndRetrievingNEMsExchangeThroughTheCore() throws Exception {
		String share = new File(ExampleInformationSharingNEM.initManifest()).getPath();
		String retrieve = new File(ExampleInformationRetrievalNEM.initManifest()).getPath();
		launchNEM(ExampleInformationSharingNEM.class, share, 8103);
		File log = launchNEM(ExampleInformationRetrievalNEM.class, retrieve, 8104);
		for (int port : new int[] { 8103, 8104 }) {
			URI u = URI.create("http://localhost:" + port + "/");
			deployOnCell(u, "Yes");
			await(() -> nem(u).getState() == NEMState.OPERATIONAL);
			// One NEM per call, so the second call unticks the first; each gets a continuous
			// regime at completion M.
			applyRegime(RegimeSpecification.Type.CONTINOUSLY, RegimeSpecification.Completion.M, u);
		}
		await(() -> {
			try {
				// Passes once the retrieving NEM's log contains got:; a read that fails while the
				// file is being written counts as not yet.
				return new String(Files.readAllBytes(log.toPath())).contains("got:");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	void nemHostRegistersAndItsNEMIsInstantiatedFromTheGovernance() throws Exception {
		URI mf = StubNEM.initManifest();
		// Removes the host's saved settings so it starts from defaults.
		new File("config/nemhost.conf").delete();
		NEMHost[] host = new NEMHost[1];
		// The host is a Swing window, so it is built on the event thread; its load-as-separate box
		// is cleared and addNEM is given the class file, the manifest path and the class root.
		SwingUtilities.invokeAndWait(() -> {
			host[0] = new NEMHost();
			try {
				Field separate = NEMHost.class.getDeclaredField("chckbxLoadAsSeparate");
				separate.setAccessible(true);
				((JCheckBox) separate.get(host[0])).setSelected(false);
				Method add = NEMHost.class.getDeclaredMethod("addNEM", String.class, String.class, String.class);
				add.setAccessible(true);
				add.invoke(host[0], "target/classes/eu/org/allarix/StubNEM.class", new File(mf).getPath(), "target/classes");
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		JTable classes = DemoCoreTest.find(core.getGovNEMSubtab().getGovGovPanel().getNemClassesPanel(), JTable.class, new ArrayList<JTable>()).get(0);
		// The host's NEM class must appear as the single row in the governance's class table.
		await(() -> classes.getRowCount() == 1);
		assertEquals("StubNEM", classes.getValueAt(0, 0));
		SwingUtilities.invokeAndWait(() -> classes.setRowSelectionInterval(0, 0));
		DemoCoreTest.button(core.getGovNEMSubtab().getGovGovPanel().getNemClassesPanel(), "Instantiate selected").doClick();
		Field port = NEMHost.class.getDeclaredField("spnrNEMPort");
		port.setAccessible(true);
		// The port awaited below is one less than the spinner's current value.
		int taken = (Integer) ((JSpinner) port.get(host[0])).getValue() - 1;
		await(() -> core.getGovNEMSubtab().getNEMDatabyURI(URI.create("http://localhost:" + taken + "/")) != null);
	}

	@Test
	void optionEditedInTheNEMDetailsReachesTheNEM() throws Exception {
		Manifest manifest = Manifest.fromURI(StubNEM.initManifest());
		// Adds an Integer option period with default 5, giving the details panel a field to edit.
		manifest.addConfigurationOption(new SpecificNEMPolicySpec("Seconds between reports", new IValueSet[] { new ValueSetByType(Integer.class) },
				new SpecificNEMPolicy("period", 5), false, false));
		manifest.save("target/StubNEMWithOption.xml");
		// Bound in this JVM, so its mandate can be read directly instead of over HTTP.
		StubNEM stub = NEMSkin.createBind(StubNEM.class, new File("target/StubNEMWithOption.xml").toURI(), -1);
		// Announced to the governance by hand, since no launcher does it here.
		core.getGov().onNEMLoaded(stub.getBaseURI());
		deployOnCell(stub.getBaseURI(), "No");

		NEMdataPanel details = DemoCoreTest.find(core.getGovNEMSubtab(), NEMdataPanel.class, new ArrayList<NEMdataPanel>()).get(0);
		SwingUtilities.invokeAndWait(() -> {
			try {
				details.load(core.getGovNEMSubtab().getNEMDatabyURI(stub.getBaseURI()));
			} catch (Throwable t) {
				throw new IllegalStateException(t);
			}
			// The first text field of the details panel is taken as the period option; 7 differs
			// from the default 5.
			DemoCoreTest.find(details, JTextField.class, new ArrayList<JTextField>()).get(0).setText("7");
		});
		DemoCoreTest.button(details, "SET UPDATED MANDATE").doClick();
		answer("No");
		// Passes when the first configured option's value is the Integer 7.
		await(() -> stub.getMandate().getConfiguredOptions() != null && !stub.getMandate().getConfiguredOptions().isEmpty()
				&& Integer.valueOf(7).equals(stub.getMandate().getConfiguredOptions().get(0).getValue()));
	}

	@Test
	void coordinationRefusesANEMTheGovernanceDidNotAuthorize() throws Exception {
		StubNEM stub = NEMSkin.createBind(StubNEM.class, StubNEM.initManifest(), -1);
		URI base = URI.create("http://localhost:7777/");
		// A mandate for instance 99, which the governance never authorized, must be answered with
		// REGISTRATION_ERROR.
		assertEquals(CommandResultCode.REGISTRATION_ERROR, stub.enforceMandate(new Mandate(base, base, base, new InstanceID(99),
				Arrays.asList(CELL), Collections.<NEMPolicy>emptyList())).getActResultCode());
		Mandate forAnother = new Mandate(base, base, base, new InstanceID(98), Arrays.asList(CELL), Collections.<NEMPolicy>emptyList());
		forAnother.setNemSpecId(new NEMSpecID("OtherNEM", "SomeOrg", "1"));
		// A mandate naming a different NEM spec must be rejected by the stub itself with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> stub.enforceMandate(forAnother));
		// Closes the stub's server, since no process kill covers an in-process NEM.
		stub.getBasicContainer().close();
	}
}
