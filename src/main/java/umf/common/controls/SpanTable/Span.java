package umf.common.controls.SpanTable;

/**
 * A block of merged cells: its first row and column, and how many rows and columns it covers.
 */
public class Span {

    private final int row, column, rowCount, columnCount;

    public Span(int row, int column, int rowCount, int columnCount) {
        this.row = row;
        this.column = column;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public boolean contains(int r, int c) {
        return r >= row && r < row + rowCount && c >= column && c < column + columnCount;
    }
}
