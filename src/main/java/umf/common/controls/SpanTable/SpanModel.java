/*
 * Holds the spans defined over table cells. It adds, removes and clears them, looks up the span
 * defined at a cell, and notifies registered listeners of changes.
 */
package umf.common.controls.SpanTable;

import java.util.List;

public interface SpanModel {

    //
    //control
    public void addSpan(Span span);

    public void removeSpan(Span span);

    public void clear();

    //
    //gettter/setter & query
    public Span getDefinedSpan(int rowIndex, int columnIndex);

    public List<Span> getSpans();

    //
    //listeners
    public void addSpanListener(SpanListener listener);

    public void removeSpanListener(SpanListener listener);
}
