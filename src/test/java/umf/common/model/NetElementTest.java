/*
 * Saves a WLANSDN holding a controller linked to one access point to a temporary file and loads it
 * back. It checks that the elements, the link, the AP's location and the AP's empty connection set
 * all come back intact.
 */
package umf.common.model;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.net.URI;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import gartevik.demo.gov.netmodel.WLANController;
import gartevik.demo.gov.netmodel.WLANSDN;
import gartevik.demo.gov.netmodel.WiFiAP;

class NetElementTest {

	@Test
	void networkWithItsConnectionsSurvivesSaveAndLoad(@TempDir Path dir) throws Exception {
		WLANSDN net = new WLANSDN();
		WLANController ctrl = new WLANController(URI.create("http://WLANController"));
		WiFiAP ap = new WiFiAP(URI.create("http://AP1"));
		ap.setLocation(new Point2D.Double(120.5, -40));
		// The link is made from the controller side only; after loading, the AP itself is expected
		// to have no connections.
		ctrl.addWiFiAP(ap);
		net.getNetElements().add(ctrl);
		net.getNetElements().add(ap);
		String file = dir.resolve("wlansdn.cfg").toString();
		net.save(file);

		WLANSDN back = WLANSDN.load(file);
		assertEquals(net.getNetElements(), back.getNetElements());
		for (NetElement e : back.getNetElements()) {
			if (e instanceof WLANController) {
				NetElement backAp = e.getConnections().iterator().next();
				assertEquals(ap, backAp);
				assertEquals(new Point2D.Double(120.5, -40), backAp.getLocation());
				assertTrue(backAp.getConnections().isEmpty());
			}
		}
	}
}
