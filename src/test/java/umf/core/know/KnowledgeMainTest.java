package umf.core.know;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class KnowledgeMainTest {

	private static String labels(Component c) {
		String s = c instanceof JLabel ? ((JLabel) c).getText() + ";" : "";
		if (c instanceof Container) for (Component child : ((Container) c).getComponents()) s += labels(child);
		return s;
	}

	@Test
	void withRedisTheEndpointShowsItsSummaryPanel() {
		KnowledgeEndpoint endpoint = new KnowledgeEndpoint();
		assertTrue(endpoint.checkRedisWorkingStatus());
		assertTrue(labels(endpoint.getKnowledgePanel()).contains("Active Flow Ends: 0"));
	}
}
