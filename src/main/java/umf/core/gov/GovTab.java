/*
 * Builds the governance tab set: a NEMs tab holding a GovNEMSubtab made from the given GUI and
 * endpoint, plus ontology and policy tabs whose panels come from static getInstance calls.
 * getNEMSubtab gives other code access to that subtab.
 */
package umf.core.gov;

import javax.swing.JTabbedPane;

import umf.core.H2NGui;

public class GovTab extends JTabbedPane {

	private static final long serialVersionUID = 1L;
	
	private H2NGui gui;
	private GovernanceEndpoint gov;
	
	private GovNEMSubtab govNEMSubtab;
	
	public GovTab(H2NGui gui, GovernanceEndpoint gov) {
		
		this.gui = gui;
		this.gov = gov;
		
		initialize();
	}

	private void initialize() {
		
		govNEMSubtab = new GovNEMSubtab(gui, gov);
		addTab("NEMs", govNEMSubtab);

		addTab("Ontology Concept", null, OntologyConceptPanel.getInstance(gui), null);
		addTab("Policy Composition", null, PolicyCompositionPanel.getInstance(), null);
		addTab("Policy Activation", null, PolicyActivationPanel.getInstance(), null);
	}

	public GovNEMSubtab getNEMSubtab() {
		
		return govNEMSubtab;
	}
}
