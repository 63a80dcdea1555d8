/*
 * Keeps spans in an insertion-ordered list and tells each registered SpanListener of additions and
 * removals. getDefinedSpan scans the list in order, so where spans overlap, the one added first
 * wins.
 */
package umf.common.controls.SpanTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Spans kept in a list.
 */
public class DefaultSpanModel implements SpanModel {

    private final List<Span> spans = new ArrayList<Span>();
    private final EventListenerList listeners = new EventListenerList();

    public void addSpan(Span span) {
        spans.add(span);
        // Duplicates are not checked: the same span can be added twice, and each add fires
        // spanAdded.
        for (SpanListener l : listeners.getListeners(SpanListener.class)) l.spanAdded(new SpanEvent(this, span));
    }

    public void removeSpan(Span span) {
        // Listeners hear of a removal only when the list held the span. Span does not override
        // equals, so only the same instance matches.
        if (spans.remove(span)) {
            for (SpanListener l : listeners.getListeners(SpanListener.class)) l.spanDeleted(new SpanEvent(this, span));
        }
    }

    public void clear() {
        spans.clear();
        // Fires one spanDeleted with an event that carries no span, even when the list was already
        // empty.
        for (SpanListener l : listeners.getListeners(SpanListener.class)) l.spanDeleted(new SpanEvent(this));
    }

    public Span getDefinedSpan(int rowIndex, int columnIndex) {
        for (Span s : spans) {
            if (s.contains(rowIndex, columnIndex)) return s;
        }
        return null;
    }

    public List<Span> getSpans() {
        // Returns the live list, so changes made through it reach no listener.
        return spans;
    }

    public void addSpanListener(SpanListener listener) {
        listeners.add(SpanListener.class, listener);
    }

    public void removeSpanListener(SpanListener listener) {
        listeners.remove(SpanListener.class, listener);
    }
}
