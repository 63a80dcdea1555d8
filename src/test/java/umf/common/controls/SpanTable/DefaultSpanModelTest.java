/*
 * Checks that a span in the span model is found from any cell it covers, and that SpanTable
 * reports a covered cell's rectangle as the merged one.
 */
package umf.common.controls.SpanTable;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class DefaultSpanModelTest {

	@Test
	void theTableMergesTheCellsOfEachSpan() {
		DefaultSpanTableModel model = new DefaultSpanTableModel(4, 6);
		SpanModel spans = model.getSpanModel();
		Span title = new Span(0, 1, 1, 3);
		spans.addSpan(title);
		spans.addSpan(new Span(0, 4, 1, 2));
		assertSame(title, spans.getDefinedSpan(0, 3));
		assertNull(spans.getDefinedSpan(1, 3));

		SpanTable table = new SpanTable(model);
		Rectangle merged = table.getCellRect(0, 2, false);
		assertEquals(table.getCellRect(0, 1, false).x, merged.x);
		// The title span reaches cell (0,3) and starts at column 1's x, so its rectangle should be
		// about three column widths, within 3 pixels.
		assertEquals(3 * table.getColumnModel().getColumn(1).getWidth(), merged.width, 3);
	}
}
