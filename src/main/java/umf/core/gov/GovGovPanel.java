/*
 * Swing panel with two tabs: "NEM Classes", which shows a NEMClassesPanel, and "NEM Control",
 * which splits a NEM selection list from four buttons (set up, set down, revoke mandate, delete).
 * The panel itself is the action listener for all four buttons. Each click starts a new thread
 * that reads the selected URIs and calls the matching governance NEM subtab operation on them one
 * at a time, so these calls do not block the event dispatch thread. If building the panel throws,
 * the exception is logged and the panel may be only partly built.
 */
package umf.core.gov;

import com.google.gwt.dev.shell.WrapLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import umf.common.ErLogger;
import umf.core.H2NGui;

public class GovGovPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	public H2NGui gui;
	private JButton setUpBut;
	private JButton setDownBut;
	private JButton revokeBut;
	private JButton deleteBut;

	/**
	 * path panel for NEM selection
	 */
	private NEMSelectionPanel nemSelPanel;

	private NEMClassesPanel nemClassPanel;

	public GovGovPanel(H2NGui _gui) {
		this.gui = _gui;
		init();
	}

	public void init() {
		// Any exception while building the panel is logged under the tag "GovDataPanel" and init
		// returns, so components after the failing step, and their fields, may be missing or null.
		try {
			setLayout(new BorderLayout(6, 6));

			final JTabbedPane tabbedPane = new JTabbedPane(SwingConstants.TOP);
			add(tabbedPane, BorderLayout.CENTER);

			nemClassPanel = new NEMClassesPanel(gui);

			tabbedPane.addTab("NEM Classes", null, nemClassPanel, null);

			final JSplitPane splitPane = new JSplitPane();
			tabbedPane.addTab("NEM Control", null, splitPane, null);
			// Resize weight 0.5 shares extra width evenly between the selection list and the
			// button area.
			splitPane.setResizeWeight(0.5);

			nemSelPanel = new NEMSelectionPanel(gui);
			splitPane.setLeftComponent(nemSelPanel);

			final JPanel ctrlBtnsWrapperPnl = new JPanel();
			splitPane.setRightComponent(ctrlBtnsWrapperPnl);
			// Three rows of equal weight with the buttons in the middle row (gridy 1), so spare
			// height is split above and below the buttons.
			final GridBagLayout gbl_ctrlBtnsWrapperPnl = new GridBagLayout();
			gbl_ctrlBtnsWrapperPnl.columnWidths = new int[] {311, 0};
			gbl_ctrlBtnsWrapperPnl.rowHeights = new int[] {0, 0, 0, 0};
			gbl_ctrlBtnsWrapperPnl.columnWeights = new double[] {1.0, Double.MIN_VALUE};
			gbl_ctrlBtnsWrapperPnl.rowWeights = new double[] {1.0, 1.0, 1.0, Double.MIN_VALUE};
			ctrlBtnsWrapperPnl.setLayout(gbl_ctrlBtnsWrapperPnl);

			final JPanel ctrlButtonsPnl = new JPanel();
			final GridBagConstraints gbc_ctrlButtonsPnl = new GridBagConstraints();
			gbc_ctrlButtonsPnl.fill = GridBagConstraints.HORIZONTAL;
			gbc_ctrlButtonsPnl.insets = new Insets(0, 0, 5, 0);
			gbc_ctrlButtonsPnl.gridx = 0;
			gbc_ctrlButtonsPnl.gridy = 1;
			ctrlBtnsWrapperPnl.add(ctrlButtonsPnl, gbc_ctrlButtonsPnl);
			// WrapLayout centres the buttons with 10-pixel gaps and moves them onto further lines
			// when the area is too narrow for one row.
			ctrlButtonsPnl.setLayout(new WrapLayout(WrapLayout.CENTER,10,10));

			// Icon paths are relative, so they resolve against the working directory; ImageIcon
			// does not throw for a missing file, it just shows no image.
			setUpBut = new JButton("SET UP", new ImageIcon("./images/OPERATIONAL.png"));
			ctrlButtonsPnl.add(setUpBut);

			setUpBut.setHorizontalTextPosition(SwingConstants.RIGHT);
			setUpBut.setVerticalTextPosition(SwingConstants.CENTER);
			setUpBut.addActionListener(this);

			setDownBut = new JButton("SET DOWN", new ImageIcon("./images/READY.png"));
			ctrlButtonsPnl.add(setDownBut);
			setDownBut.setHorizontalTextPosition(SwingConstants.RIGHT);
			setDownBut.setVerticalTextPosition(SwingConstants.CENTER);
			setDownBut.addActionListener(this);

			revokeBut = new JButton("REVOKE MANDATE", new ImageIcon("./images/VOID_INSTANTIATED.png"));
			ctrlButtonsPnl.add(revokeBut);
			revokeBut.setHorizontalTextPosition(SwingConstants.RIGHT);
			revokeBut.setVerticalTextPosition(SwingConstants.CENTER);
			revokeBut.addActionListener(this);

			deleteBut = new JButton("DELETE", new ImageIcon("./images/ERROR.png"));
			ctrlButtonsPnl.add(deleteBut);
			deleteBut.setHorizontalTextPosition(SwingConstants.RIGHT);
			deleteBut.setVerticalTextPosition(SwingConstants.CENTER);
			deleteBut.addActionListener(this);
		} catch(final Exception ex) {
			ErLogger.log(ex, "GovDataPanel", "Check constructor");
		}
	}

	/**
	 * getter for the NEM selection panel
	 */
	public NEMSelectionPanel getNemSelPanel() {
		return nemSelPanel;
	}

	public NEMClassesPanel getNemClassesPanel() {
		return nemClassPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// This try covers only creating and starting the thread; exceptions thrown inside run are
		// not caught here and end that worker thread.
		try {
			// A new thread per click, so several clicks can run their operations at the same time
			// on overlapping selections.
			new Thread() {
				@Override
				public void run() {
					// The event source is compared by reference with the four buttons; any other
					// source does nothing.
					Object src = e.getSource();
					// The selection is read when the thread runs, which is shortly after the
					// click.
					List<URI> selected = nemSelPanel.getSelectedNEMs();
					if(src==setUpBut) {
						for(URI nemURI : selected) {
							// NEMs are processed one after another in selection order; if one call
							// throws, the remaining URIs are skipped.
							gui.getGovNEMSubtab().setNEMUp(nemURI);
						}
					} else if(src==setDownBut) {
						for(URI nemURI : selected) {
							gui.getGovNEMSubtab().setNEMDown(nemURI);
						}
					} else if(src==revokeBut) {
						for(URI nemURI : selected) {
							gui.getGovNEMSubtab().revokeNEMMandate(nemURI);
						}
					} else if(src==deleteBut) {
						for(URI nemURI : selected) {
							gui.getGovNEMSubtab().deleteNEM(nemURI);
						}
					}
				}
			}.start();
		} catch(final Exception ex) {
			ErLogger.log(ex, this.getClass().getName(), "Check action");
		}
	}
}
