/*
 * Pairs a Swing DefaultTableModel that holds the cell data with a separate span model, so one
 * object serves both cell values and span definitions through the SpanTableModel interface. Each
 * constructor passes its arguments to the matching DefaultTableModel constructor, then creates a
 * new DefaultSpanModel for itself.
 */
package umf.common.controls.SpanTable;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This class is a bridge between DefaultSpanModel and DefaultTableModel
 */
public class DefaultSpanTableModel extends DefaultTableModel implements SpanTableModel  {
    private static final long serialVersionUID = 1L;

    /**
     * Nothing in this class updates the spans when rows or columns are added or removed through
     * DefaultTableModel methods.
     */
    private SpanModel spanModel;

    public DefaultSpanTableModel() {
        super();
        spanModel = new DefaultSpanModel();
    }

    public DefaultSpanTableModel(int rowCount, int columnCount) {
        super(rowCount, columnCount);
        spanModel = new DefaultSpanModel();
    }

    public DefaultSpanTableModel(Vector<String> columnNames, int rowCount) {
        super(columnNames, rowCount);
        spanModel = new DefaultSpanModel();
    }

    public DefaultSpanTableModel(Object[] columnNames, int rowCount) {
        super(columnNames, rowCount);
        spanModel = new DefaultSpanModel();
    }

    public DefaultSpanTableModel(Vector<Vector<Object>> data,
            Vector<String> columnNames) {
        super(data, columnNames);
        spanModel = new DefaultSpanModel();
    }

    public DefaultSpanTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        spanModel = new DefaultSpanModel();
    }

    /**
     * Returns the same instance for this model's lifetime, because no method replaces it.
     */
    public SpanModel getSpanModel() {
        return spanModel;
    }

}
