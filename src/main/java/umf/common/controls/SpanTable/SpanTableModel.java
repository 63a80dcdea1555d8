package umf.common.controls.SpanTable;

import javax.swing.table.TableModel;

/**
 * Provides a pair interface for spanTable integrates with swing JTable
 */
public interface SpanTableModel extends TableModel {
    /**
     * Returns the span data paired with this table model.
     */
    public SpanModel getSpanModel();
}
