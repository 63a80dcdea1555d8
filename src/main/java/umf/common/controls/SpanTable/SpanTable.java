/*
 * Renders a JTable whose SpanTableModel also supplies a SpanModel. A custom table UI paints each
 * plain cell in its own rectangle. For each span it paints only the top-left cell, over the whole
 * span's rectangle, which the overridden getCellRect supplies. A span listener repaints the table
 * on every change. spans() casts the model, so painting needs getModel to return a SpanTableModel.
 */
package umf.common.controls.SpanTable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * A table that draws each span of its model's SpanModel as one merged cell, showing the value of
 * the span's first cell.
 */
public class SpanTable extends JTable {

    private static final long serialVersionUID = 1L;

    public SpanTable(SpanTableModel model) {
        super(model);
        setUI(new BasicTableUI() {
            @Override
            public void paint(Graphics g, JComponent c) {
                Rectangle clip = g.getClipBounds();
                for (int row = 0; row < getRowCount(); row++) {
                    for (int col = 0; col < getColumnCount(); col++) {
                        Span s = spans().getDefinedSpan(row, col);
                        // For a cell in a span, this is the rectangle of the whole span.
                        Rectangle r = getCellRect(row, col, true);
                        // Skips cells that a span covers but that are not its top-left cell, so
                        // each span is drawn once, and also skips cells whose rectangle misses the
                        // clip.
                        if ((s != null && (s.getRow() != row || s.getColumn() != col)) || (clip != null && !r.intersects(clip))) {
                            continue;
                        }
                        Component renderer = prepareRenderer(getCellRenderer(row, col), row, col);
                        // The renderer is stamped one pixel smaller than the rectangle, so the
                        // grid border drawn next at r.x - 1, r.y - 1 with the full width and
                        // height stays visible.
                        rendererPane.paintComponent(g, renderer, SpanTable.this, r.x, r.y, r.width - 1, r.height - 1, true);
                        g.setColor(getGridColor());
                        g.drawRect(r.x - 1, r.y - 1, r.width, r.height);
                    }
                }
            }
        });
        // Any span that is added or deleted repaints the whole table.
        model.getSpanModel().addSpanListener(new SpanListener() {
            public void spanAdded(SpanEvent event) {
                repaint();
            }

            public void spanDeleted(SpanEvent event) {
                repaint();
            }
        });
    }

    private SpanModel spans() {
        return ((SpanTableModel) getModel()).getSpanModel();
    }

    /**
     * A cell inside a span has the rectangle of the whole span.
     */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        // The instanceof check falls back to ordinary cells when the model is not a
        // SpanTableModel.
        Span s = getModel() instanceof SpanTableModel ? spans().getDefinedSpan(row, column) : null;
        if (s == null) {
            return super.getCellRect(row, column, includeSpacing);
        }
        // Unites the first and last cell of the span. For example, a span at row 2, column 1
        // covering 2 rows and 3 columns unites cell (2,1) with cell (3,3).
        return super.getCellRect(s.getRow(), s.getColumn(), includeSpacing)
                .union(super.getCellRect(s.getRow() + s.getRowCount() - 1, s.getColumn() + s.getColumnCount() - 1, includeSpacing));
    }
}
