/*
 * Builds a NEMHost on the Swing event thread and checks over its REST interface which NEMs it
 * lists. The host's private container and NEM table are taken by reflection. An entry whose class
 * and manifest files do not exist must stay out of the listing. Removing the selected rows must
 * leave only the StubNEM entry.
 */
package umf.common.nem.weblaunch;

import static org.junit.jupiter.api.Assertions.*;

import gr.pelmeria.RestUtil;
import gr.pelmeria.http.BasicContainer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import eu.org.allarix.StubNEM;
import umf.common.nem.Manifest;

class NEMHostTest {

	@Test
	void addedNEMsManifestIsListedOverREST() throws Exception {
		URI mf = StubNEM.initManifest();
		// The saved host configuration is deleted first, so the host starts with no entries from
		// earlier runs.
		new File("config/nemhost.conf").delete();
		// A one-element array lets the lambda run on the event thread hand the new host back to
		// the test.
		NEMHost[] host = new NEMHost[1];
		SwingUtilities.invokeAndWait(() -> host[0] = new NEMHost());
		Field bc = NEMHost.class.getDeclaredField("bc");
		bc.setAccessible(true);
		BasicContainer container = (BasicContainer) bc.get(host[0]);
		try {
			SwingUtilities.invokeAndWait(() -> {
				host[0].addNEM("Missing.class", "missing.xml", "target/classes");
				host[0].addNEM("target/classes/eu/org/allarix/StubNEM.class", new File(mf).getPath(), "target/classes");
			});
			INEMHost remote = RestUtil.getHTTPProxy(container.getBaseURI(), INEMHost.class);
			Map<URI, Manifest> listed = remote.listManifests();
			assertEquals(1, listed.size());
			// Listed manifests are keyed by the canonical file URI, not by the path passed to
			// addNEM.
			assertEquals("StubNEM", listed.get(new File(mf).getCanonicalFile().toURI()).getName());

			Field tbl = NEMHost.class.getDeclaredField("tblNEMs");
			tbl.setAccessible(true);
			JTable table = (JTable) tbl.get(host[0]);
			SwingUtilities.invokeAndWait(() -> {
				host[0].addNEM("A.class", "a.xml", "target/classes");
				host[0].addNEM("B.class", "b.xml", "target/classes");
				// With the missing entry left out of the table, rows 1 and 2 are A and B, so
				// removing them keeps StubNEM listed.
				table.setRowSelectionInterval(1, 2);
				host[0].removeSelectedNEMs();
			});
			assertEquals(1, remote.listManifests().size());
			// instantiateNEM answers false for a manifest URI the host does not hold.
			assertFalse(remote.instantiateNEM(URI.create("file:/nowhere.xml")));
		} finally {
			container.close();
			new File(mf).delete();
		}
	}
}
