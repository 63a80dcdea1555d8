/*
 * Swing panel with two tabs. "Regimes" places a NEM selection panel next to a regime policy
 * selector and an Apply button that sets the chosen policy on each selected NEM. "Manual Control"
 * holds a checkbox that turns coordination on or off for all mechanisms. Both tabs work through
 * H2NGui: the regime tab looks NEMs up by URI in the governance NEM subtab, and the checkbox reads
 * and drives the coordination endpoint.
 */
package umf.core.gov;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import umf.core.H2NGui;
import umf.core.NEMdata;
import umf.core.coord.RegimePolicySelector;

public class GovCoordPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * the reference to the core module
	 */
	private H2NGui gui;

	/**
	 * path panel for NEM selection
	 */
	private NEMSelectionPanel nemSelPanel;
	/**
	 * Supplies the regime policy that Apply sets on the selected NEMs.
	 */
	private RegimePolicySelector pnlRegimePolicy;
	/**
	 * Mirrors and toggles the activation state of the coordination endpoint.
	 */
	private JCheckBox chkCoordEnabled;

	/**
	 * Create the panel.
	 */
	public GovCoordPanel( final H2NGui _gui )
	{
		gui = _gui;
		initialize();
	}

	private void initialize()
	{
		// A single cell with weight 1.0 in each direction, so the tabbed pane takes all of the
		// panel's extra space.
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0};
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		final JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP);
		final GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
		gbc_tabbedPane.fill = GridBagConstraints.BOTH;
		gbc_tabbedPane.gridx = 0;
		gbc_tabbedPane.gridy = 0;
		add(tabbedPane, gbc_tabbedPane);

		final JPanel panel = new JPanel();
		tabbedPane.addTab("Regimes", null, panel, null);
		// Two columns of equal weight 1.0, so the selection panel and the regime panel share extra
		// width evenly.
		final GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] {0, 0, 0};
		gbl_panel.rowHeights = new int[] {0, 0};
		gbl_panel.columnWeights = new double[] {1.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);

		nemSelPanel = new NEMSelectionPanel( gui );
		final GridBagConstraints gbc_nemSelPanel = new GridBagConstraints();
		// A 5-pixel right inset keeps the selection panel apart from the regime panel.
		gbc_nemSelPanel.insets = new Insets(0, 0, 0, 5);
		gbc_nemSelPanel.fill = GridBagConstraints.BOTH;
		gbc_nemSelPanel.gridx = 0;
		gbc_nemSelPanel.gridy = 0;
		panel.add(nemSelPanel, gbc_nemSelPanel);

		final JPanel pnlRegime = new JPanel();
		final GridBagConstraints gbc_pnlRegime = new GridBagConstraints();
		gbc_pnlRegime.fill = GridBagConstraints.BOTH;
		gbc_pnlRegime.gridx = 1;
		gbc_pnlRegime.gridy = 0;
		panel.add(pnlRegime, gbc_pnlRegime);
		final GridBagLayout gbl_pnlRegime = new GridBagLayout();
		// A single column (preferred width 481) and two rows of equal weight: the selector goes in
		// the top row and the button panel in the bottom row.
		gbl_pnlRegime.columnWidths = new int[] {481, 0};
		gbl_pnlRegime.rowHeights = new int[] {0, 0, 0};
		gbl_pnlRegime.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gbl_pnlRegime.rowWeights = new double[] {1.0, 1.0, Double.MIN_VALUE};
		pnlRegime.setLayout(gbl_pnlRegime);

		pnlRegimePolicy = new RegimePolicySelector();
		final GridBagConstraints gbc_pnlRegimePolicy = new GridBagConstraints();
		// The selector is stretched horizontally and pinned to the top of its row, so it does not
		// grow vertically.
		gbc_pnlRegimePolicy.fill = GridBagConstraints.HORIZONTAL;
		gbc_pnlRegimePolicy.anchor = GridBagConstraints.NORTH;
		gbc_pnlRegimePolicy.insets = new Insets(0, 0, 5, 0);
		gbc_pnlRegimePolicy.gridx = 0;
		gbc_pnlRegimePolicy.gridy = 0;
		pnlRegime.add(pnlRegimePolicy, gbc_pnlRegimePolicy);

		final JPanel panel_1 = new JPanel();
		final GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.fill = GridBagConstraints.VERTICAL;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 1;
		pnlRegime.add(panel_1, gbc_panel_1);

		final JButton btnApplyRegime = new JButton("Apply Regime");
		// The listener only forwards to btnApplyRegime_actionPerformed, which runs on the event
		// dispatch thread.
		btnApplyRegime.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				btnApplyRegime_actionPerformed(e);
			}
		});
		panel_1.add(btnApplyRegime);

		final JPanel panel_2 = new JPanel();
		tabbedPane.addTab("Manual Control", null, panel_2, null);

		chkCoordEnabled = new JCheckBox("Coordination Enabled");
		// Set before the listener is attached, so this initial state does not trigger
		// reActivateAll or deActivateAll.
		chkCoordEnabled.setSelected(gui.getCoord().isActivated());
		// A button model also fires ChangeEvents on rollover, arm and press, so this handler can
		// run several times per click, each time applying the current checkbox state.
		chkCoordEnabled.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Checked means every mechanism is reactivated, unchecked means all are
				// deactivated.
				if(chkCoordEnabled.isSelected()) {
					gui.getCoord().reActivateAll();
				} else {
					gui.getCoord().deActivateAll();
				}
			}
		});
		panel_2.add(chkCoordEnabled);
	}

	/**
	 * getter for the NEM selection panel
	 */
	public NEMSelectionPanel getNemSelPanel()
	{
		return nemSelPanel;
	}

	/**
	 * applies the selected regime on the selected NEMs
	 * @param ae
	 */
	private void btnApplyRegime_actionPerformed(final ActionEvent ae)
	{
		//
		// apply regime to all selected NEMs
		//
		final List<URI> selectedNEMs = nemSelPanel.getSelectedNEMs();
		// With no selection, a message dialog is shown and nothing is applied; the dialog's result
		// is ignored.
		if(selectedNEMs.size() == 0) {
			JOptionPane.showConfirmDialog(gui, "Please select at least one NEM!", "Apply regime", JOptionPane.OK_CANCEL_OPTION);
			return;
		}
		//
		// apply policy
		//
		for(final URI nemUri : selectedNEMs) {
			// URIs with no NEMdata are reported on stderr and skipped, and the loop goes on with
			// the rest.
			final NEMdata nemData = gui.getGovNEMSubtab().getNEMDatabyURI(nemUri);
			if(nemData != null) {
				// The selector is queried once for each NEM, at the moment its policy is set.
				nemData.getNEM().setNEMPolicy(pnlRegimePolicy.getRegimePolicy());
			}else {
				System.err.println("NEMdata not found for " + nemUri);
			}
		}
	}
}
