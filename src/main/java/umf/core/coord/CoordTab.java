package umf.core.coord;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import umf.core.H2NGui;
import umf.core.coord.conflict.ConflictAssigner;

/**
 * Coordination tab with the conflict graph and the summary table.
 */
public class CoordTab extends JPanel {
	private static final long serialVersionUID = 1L;
	protected H2NGui gui;
	protected CoordSummaryPanel sumPanel;

	/**
	 * Create the panel.
	 * @param gui The {@link H2NGui}
	 */
	public CoordTab(H2NGui gui) {
		this.gui = gui;
		initialize();
	}
	private void initialize(){
		setLayout(new BorderLayout(0, 0));
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		add(tabbedPane);
		
		// The gui must already provide a conflict analyzer when this tab is built.
		tabbedPane.addTab("Conflict Identification", gui.getConflictAnalyzer().getConflictGraph());
		
		sumPanel = new CoordSummaryPanel();
		tabbedPane.addTab("Summary", sumPanel);
	}
	/**
	 * Return the gui that belongs to this tab.
	 * @return The {@link H2NGui} that belongs to this {@link CoordTab}
	 */
	public H2NGui getGui(){
		return gui;
	}
	
	/**
	 * Called by the endpoint after every registration change and every NEM up/down flip.
	 */
	public void updateConflicts(ConflictAssigner assigner){
		sumPanel.updateConflicts(assigner);
	}
}
