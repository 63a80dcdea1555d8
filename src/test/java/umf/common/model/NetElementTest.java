package umf.common.model;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.net.URI;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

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

	@Test
	void elementsAreEqualByClassAndUriOnly() {
		WiFiAP a = new WiFiAP(URI.create("http://AP1"));
		WiFiAP moved = new WiFiAP(URI.create("http://AP1"));
		moved.setLocation(new Point2D.Double(5, 5));
		Set<NetElement> set = new HashSet<NetElement>();
		set.add(a);
		assertTrue(set.contains(moved));
		assertNotEquals(a, new WLANController(URI.create("http://AP1")));
		assertNotEquals(a, new WiFiAP(URI.create("http://AP2")));
		assertEquals(new NEMSpecID("N", "P", "1"), new NEMSpecID("N", "P", "1"));
		assertNotEquals(new NEMSpecID("N", "P", "1"), new NEMSpecID("N", "P", "2"));
	}
}
