/*
 * Receives notice when a span model adds or deletes a span.
 */
package umf.common.controls.SpanTable;

import java.util.EventListener;

public interface SpanListener extends EventListener {
    public void spanAdded(SpanEvent event);

    public void spanDeleted(SpanEvent event);
}
