/*
 * Event from a span model that carries the span concerned, or null when built with the
 * one-argument constructor.
 */
package umf.common.controls.SpanTable;

import java.util.EventObject;

public class SpanEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private Span span;

    public SpanEvent(SpanModel source, Span span) {
        super(source);
        this.span = span;
    }

    public SpanEvent(SpanModel source) {
        this(source, null);
    }

    public Span getSpan() {
        return span;
    }
}
