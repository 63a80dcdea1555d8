/*
 * Shows coordination mechanisms in a span table with two fixed header rows. Below them, each
 * mechanism gets as many rows as the larger of its managed NEM count and its conflicting metric
 * count. The constructor builds the table, renderers and header spans. updateConflicts then drops
 * every body row and rebuilds it from a ConflictAssigner, adding spans that merge the mechanism
 * cell and the three NEM columns.
 */
package umf.core.coord;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import umf.common.controls.SpanTable.DefaultSpanTableModel;
import umf.common.controls.SpanTable.Span;
import umf.common.controls.SpanTable.SpanTable;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.InstanceID;
import umf.core.coord.conflict.ConflictAssigner;
import umf.core.coord.meca.CoordMeca;

public class CoordSummaryPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private SpanTable tblMeca;
	private DefaultSpanTableModel mdlMeca;

	/**
	 * Create the panel.
	 */
	public CoordSummaryPanel() {
		initialize();
	}

	private void initialize() {
		setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);
		
		// Six columns: mechanism, NEM ID, Up/Down, Running, metric name and equipment.
		mdlMeca = new DefaultSpanTableModel(0,6);
		tblMeca = new SpanTable(mdlMeca);
		tblMeca.setRowHeight(30);
		for (int i = 0; i < tblMeca.getColumnCount(); i++){
			tblMeca.getColumnModel().getColumn(i).setCellRenderer(new DefaultTableCellRenderer(){
				private static final long serialVersionUID = 1L;
				{
					//Set center alignment
					setHorizontalAlignment(CENTER);
					setVerticalAlignment(CENTER);
				}
				
				// Captured once at construction, because one renderer instance paints every cell
				// of its column and must restore these values for body rows after painting a grey
				// header row.
				private final Color DEF_BACKGROUND = getBackground();
				private final boolean DEF_OPAQUE = isOpaque();

				/** {@inheritDoc} */
				@Override
				public Component getTableCellRendererComponent(
						JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int col) {
					Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
					
					//Set background color according to row
					if (row < 2) {
						c.setBackground(new Color(245,245,245));
						((JComponent) c).setOpaque(true);
					} else {
						c.setBackground(DEF_BACKGROUND);
						((JComponent) c).setOpaque(DEF_OPAQUE);
					}
					return c;
				}
			});
		}
		
		final int HDR_FONT_SIZE = 15;
		final String htmlOpen = "<html><div style=\"text-align:center; font-size:"+HDR_FONT_SIZE+"\"><b>";
		final String htmlClose = "</b></div></html>";
		
		mdlMeca.addRow(new Object[]{htmlOpen+"Coordination Mechanism"+htmlClose,
				htmlOpen+"Conflicting NEM"+htmlClose,"","",
				htmlOpen+"Conflicting Metrics"+htmlClose,""});
		mdlMeca.addRow(new Object[]{"",htmlOpen+"NEM ID"+htmlClose,htmlOpen+"Up/Down"+htmlClose,htmlOpen+"Running"+htmlClose,htmlOpen+"Name"+htmlClose,htmlOpen+"Equipment"+htmlClose});
		// The mechanism header spans both header rows, the NEM header covers columns 1 to 3 and
		// the metrics header covers columns 4 and 5, matching the sub-headers in row 1.
		mdlMeca.getSpanModel().addSpan(new Span(0, 0, 2, 1));
		mdlMeca.getSpanModel().addSpan(new Span(0, 1, 1, 3));
		mdlMeca.getSpanModel().addSpan(new Span(0, 4, 1, 2));
		
		
		scrollPane.setViewportView(tblMeca);
		// With the JTable header removed, the two model rows are the only visible headers.
		tblMeca.setTableHeader(null);
	}

	public void updateConflicts(ConflictAssigner assigner){
		// Keeps the two header rows and removes everything below them, converting the view index
		// to a model index for the removal.
		while (tblMeca.getRowCount() > 2){
			mdlMeca.removeRow(tblMeca.convertRowIndexToModel(2));
		}
		int mecaRow = 1;
		int nemRow = 1;
		int metricRow = 1;
		for(CoordMeca meca : assigner.getMyMecas()){
			mecaRow = mdlMeca.getRowCount();
			// Both counters start one row above the first body row of this mechanism, so adding a
			// size gives the index of that block's last row.
			nemRow = metricRow = mecaRow - 1;
			String mecaName = meca.toString();
			
			Collection<UMFInfoSpecification> metrics = ConflictAssigner.getConflictingMetrics(meca.getManagedConflicts());
			Iterator<UMFInfoSpecification> metricIter = metrics.iterator();
			metricRow+=metrics.size();
			Collection<InstanceID> nems = meca.getManagedNEMs();
			nemRow+=nems.size();
			
			for (InstanceID nemID : nems){
				String nemState = assigner.getNEMState(nemID);
				// Only the exact state "Up" counts as running.
				String isRunning = nemState.equals("Up") ? "Yes" : "No";
				// NEMs beyond the number of metrics get rows with the metric columns left empty.
				UMFInfoSpecification infoSpec = metricIter.hasNext() ? metricIter.next() : null;
				mdlMeca.addRow(new Object[]{mecaName, nemID.toString(), nemState, isRunning,
						infoSpec == null ? "" : infoSpec.getDescriptor(), infoSpec == null ? "" : infoSpec.getContext()});
			}
			// Metrics beyond the number of NEMs get rows with the NEM columns left blank.
			while(metricIter.hasNext()){
				UMFInfoSpecification infoSpec = metricIter.next();
				mdlMeca.addRow(new Object[]{mecaName, "", "", "", infoSpec.getDescriptor(),infoSpec.getContext()});
			}
			try{
				int mecaRowSpan = Math.max(metrics.size(), nems.size());
				Span span = new Span(mecaRow, 0, mecaRowSpan, 1);
				mdlMeca.getSpanModel().addSpan(span);
				// Example: with the first mechanism at row 2, one NEM and three metrics, nemRow is
				// 2 and metricRow is 4, giving a span of 3 rows starting at row 2. If the span
				// model rejects a span with IllegalArgumentException, the remaining spans for this
				// mechanism are skipped as well.
				int nemRowSpan = metricRow-nemRow+1;
				span = new Span(nemRow, 1, nemRowSpan, 1);
				mdlMeca.getSpanModel().addSpan(span);
				span = new Span(nemRow, 2, nemRowSpan, 1);
				mdlMeca.getSpanModel().addSpan(span);
				span = new Span(nemRow, 3, nemRowSpan, 1);
				mdlMeca.getSpanModel().addSpan(span);
			} catch (IllegalArgumentException e){
				//Invalid spans are ignored
			}
		}
	}
}
