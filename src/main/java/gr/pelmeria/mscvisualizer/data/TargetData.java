/*
 * Holds a chart participant's name and replaceable style, with equality on both.
 */
package gr.pelmeria.mscvisualizer.data;

import gr.pelmeria.mscvisualizer.display.DisplayStyle;

import java.util.Objects;

/**
 * A participant of the chart, equal to another of the same name and style.
 */
public class TargetData implements ITargetData {

	private final String name;
	private DisplayStyle style;

	public TargetData(String name, DisplayStyle style) {
		this.name = name;
		this.style = style;
	}

	public String getName() {
		return name;
	}

	public DisplayStyle getStyle() {
		return style;
	}

	public void setStyle(DisplayStyle style) {
		this.style = style;
	}

	@Override
	public boolean equals(Object o) {
		// The name must not be null here; the style is compared with Objects.equals, so two null
		// styles are equal.
		return o instanceof TargetData && name.equals(((TargetData) o).name) && Objects.equals(style, ((TargetData) o).style);
	}

	@Override
	public int hashCode() {
		// Uses the name only, which equal objects always share; same-named targets of different
		// styles share a hash but stay unequal.
		return name.hashCode();
	}
}
