/*
 * Lists NEM manifests grouped by host in a table, shows the selected manifest as an XML tree, and
 * asks the governance endpoint to instantiate each selected row. Each table row carries its host
 * URI and manifest URI as strings in columns 3 and 4, and these act as keys into the two-level
 * manifests map. putManifests keeps the table and map in step: a null host clears both, a null map
 * drops one host, and otherwise that host's rows are replaced. The selection handler relies on
 * this pairing to find the Manifest behind a row.
 */
package umf.core.gov;

import gr.pelmeria.XMLUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.roblybarger.XMLTreeModel;

import umf.common.nem.Manifest;
import umf.core.H2NGui;

public class NEMClassesPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private H2NGui gui;
	/**
	 * Keyed first by host URI, then by manifest URI; the selection handler resolves a row back to
	 * its Manifest through these two keys.
	 */
	private Map<URI, Map<URI, Manifest>> manifests = new HashMap<URI, Map<URI, Manifest>>();
	private JTable tblSpecs;
	/**
	 * Single model behind the right-hand tree; each displayed manifest replaces its XML content.
	 */
	private XMLTreeModel treeModel = new XMLTreeModel();
	
	public NEMClassesPanel(H2NGui gui) {
		this.gui = gui;
		initialize();
	}

	private void initialize() {
		setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		GridBagLayout gbl_panel = new GridBagLayout();
		// One column and two rows: the table row takes all extra height, and the button row stays
		// at its preferred size.
		gbl_panel.columnWidths = new int[1 + 1];
		gbl_panel.rowHeights = new int[2 + 1];
		gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		JSplitPane splitPane = new JSplitPane();
		splitPane.setLeftComponent(panel);
		// Extra width is shared equally between the table side and the tree side.
		splitPane.setResizeWeight(0.5);
		add(splitPane);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		panel.add(scrollPane, gbc_scrollPane);
		
		tblSpecs = new JTable();
		tblSpecs.setPreferredScrollableViewportSize(new Dimension(100, 100));
		tblSpecs.setModel(new DefaultTableModel(new Object[][] {},
				new String[] { "Name", "Provider", "Version", "Host",
						"manifestID" }));
		tblSpecs.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						tblSpecs_selectionChanged(e);
					}
				});

		// hide the manifest id column
		tblSpecs.getColumnModel().getColumn(4).setMinWidth(0);
		// The column stays in the model, so getValueAt(row, 4) still returns the manifest URI
		// needed for lookups and instantiation.
		tblSpecs.getColumnModel().getColumn(4).setMaxWidth(0);
		tblSpecs.getColumnModel().getColumn(4).setWidth(0);

		scrollPane.setViewportView(tblSpecs);
		
		JButton btnInstantiate = new JButton("Instantiate selected");
		btnInstantiate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnInstantiate_actionPerformed(e);
			}
		});
		GridBagConstraints gbc_btnInstantiate = new GridBagConstraints();
		gbc_btnInstantiate.anchor = GridBagConstraints.NORTHEAST;
		gbc_btnInstantiate.gridx = 0;
		gbc_btnInstantiate.gridy = 1;
		panel.add(btnInstantiate, gbc_btnInstantiate);
		
		JScrollPane scrollPane_1 = new JScrollPane();
		splitPane.setRightComponent(scrollPane_1);
		
		JTree tree = new JTree();
		tree.setVisibleRowCount(1);
		tree.setExpandsSelectedPaths(true);
		scrollPane_1.setViewportView(tree);
		
		tree.setModel(treeModel);

	}
	
	private void tblSpecs_selectionChanged(ListSelectionEvent se) {
		int[] rows = tblSpecs.getSelectedRows();
		// Selection can become empty when rows are removed or cleared; only the first selected row
		// is shown in the tree.
		if (rows == null || rows.length == 0)
			return;
		int row = tblSpecs.getSelectedRows()[0];
		
		// putManifests stored these cells as URI strings, so URI.create rebuilds keys equal to
		// those in the manifests map.
		URI nemHostURI = URI.create(String.valueOf(tblSpecs.getValueAt(row, 3)));
		URI mfURI = URI.create(String.valueOf(tblSpecs.getValueAt(row, 4)));
	
		setMfInTree(manifests.get(nemHostURI).get(mfURI));
	}

	private void btnInstantiate_actionPerformed(ActionEvent ae) {

		int[] rows = tblSpecs.getSelectedRows();
		if (rows.length == 0) {
			JOptionPane.showConfirmDialog(gui,
					"Please select at least one NEM!", "Instantiate NEM",
					JOptionPane.YES_NO_CANCEL_OPTION);
		} else {
			GovernanceEndpoint gov = gui.getGov();
			for (int i = 0; i < rows.length; i++) {
				// Declared outside the try so the catch block can name the host it was contacting.
				URI nemHostURI = null;
				try {
					nemHostURI = URI.create(String.valueOf(tblSpecs.getValueAt(rows[i],
							3)));
					URI mfURI = URI.create(String.valueOf(tblSpecs.getValueAt(
							rows[i], 4)));
					// A false result is only logged, and the loop moves on to the remaining
					// selected rows.
					if (!gov.instantiate(nemHostURI, mfURI)) {
						String nemName = String.valueOf(tblSpecs.getValueAt(rows[i], 0));
						System.err.println("Error instatiating " + nemName);
					}
				} catch (UndeclaredThrowableException ute) {
					// An UndeclaredThrowableException from the endpoint call is reported as an
					// unreachable host, and the other rows are still attempted.
					System.err.println(nemHostURI + " is either offline or unreachable");
				}
			}
		}
	}
	
	
	/**
	 * Example: host A had two manifests and is called again with a one-entry map, so both old A
	 * rows are removed and one new row is appended, while rows of other hosts stay.
	 */
	public void putManifests(final URI nemHostURI, Map<URI, Manifest> manifests) {
		DefaultTableModel mdlSpecs = (DefaultTableModel) tblSpecs.getModel();
		if (nemHostURI == null) {
			//delete all row for all hosts, then their manifests, which the selection listener reads
			while (tblSpecs.getRowCount() > 0) {
				mdlSpecs.removeRow(0);
			}
			this.manifests.clear();
			return;
		} 
		//remove from table specs referred to old manifests of this host
		for (int i = 0; i < tblSpecs.getRowCount(); i++) {
			// The cell is read by view index, but removal goes through the model, so the index is
			// converted first.
			if (URI.create(String.valueOf(tblSpecs.getValueAt(i, 3))).
					equals(nemHostURI)) {
				int mdlIndex = tblSpecs.convertRowIndexToModel(i);
				mdlSpecs.removeRow(mdlIndex);
				// Removal shifts later rows up by one, so the same index is checked again; for
				// rows [A, A, B], both A rows are removed and B remains at index 0.
				i--;
			}
		}
		
		if (manifests == null) {
			this.manifests.remove(nemHostURI);
			return;
		} 
		//put the new ones
		this.manifests.put(nemHostURI, manifests);
		for (Map.Entry<URI, Manifest> mfEntry : manifests.entrySet()) {		
			Manifest mf = mfEntry.getValue();
			mdlSpecs.addRow(new Object[] {
					mf.getName(),
					mf.getProvider(),
					mf.getVersion(),
					nemHostURI.toString(),
					mfEntry.getKey().toString()
			});
		}
	}
	
	private void setMfInTree(Manifest mf) {
		// A manifest that is missing from the map leaves the tree showing the previous one.
		if (mf == null)
			return;
		
		treeModel.setXML(XMLUtil.toXML(mf));		
	}
}
