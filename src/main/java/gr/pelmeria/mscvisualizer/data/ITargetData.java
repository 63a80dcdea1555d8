/*
 * A named participant that messages connect, carrying a replaceable display style.
 */
package gr.pelmeria.mscvisualizer.data;

import gr.pelmeria.mscvisualizer.display.DisplayStyle;

public interface ITargetData  {
	
	public String getName();
	
	public DisplayStyle getStyle();

	public void setStyle(DisplayStyle style);
	
}
