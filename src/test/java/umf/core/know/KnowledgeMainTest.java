/*
 * Builds a KnowledgeEndpoint with its default constructor, which needs a working Redis, and checks
 * that its summary panel reports no active flow ends.
 */
package umf.core.know;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import gartevik.demo.DemoCoreTest;

class KnowledgeMainTest {

	@Test
	void withRedisTheEndpointShowsItsSummaryPanel() {
		KnowledgeEndpoint endpoint = new KnowledgeEndpoint();
		assertTrue(endpoint.checkRedisWorkingStatus());
		String labels = "";
		// The label texts are joined with semicolons so that a single contains check covers them
		// all.
		for (JLabel l : DemoCoreTest.find(endpoint.getKnowledgePanel(), JLabel.class, new ArrayList<JLabel>())) labels += l.getText() + ";";
		assertTrue(labels.contains("Active Flow Ends: 0"));
	}
}
