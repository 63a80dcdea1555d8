/*
 * One chart message: a name, optional info title and text, a replaceable style, and sender and
 * receiver targets.
 */
package gr.pelmeria.mscvisualizer.data;

import gr.pelmeria.mscvisualizer.display.DisplayStyle;

public interface IMessageData  {
	
	public String getName();
	
	public String getInfoTitle();
	
	public String getInfo();
	
	public DisplayStyle getStyle();
	
	public void setStyle(DisplayStyle style);
	
	public ITargetData getSender();
	
	public ITargetData getReceiver();
	
}
