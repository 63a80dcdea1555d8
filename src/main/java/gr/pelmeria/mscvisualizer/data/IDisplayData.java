/*
 * A view of targets and messages with change notification; Displayer reads both arrays and
 * re-renders on each event.
 */
package gr.pelmeria.mscvisualizer.data;

import javax.swing.event.ChangeListener;

public interface IDisplayData  {
	
	public ITargetData[] getTargetObjectData();
	
	public IMessageData[] getMessageData();
	
	public void addChangeListener(ChangeListener listener);

	public void removeChangeListener(ChangeListener listener);
	
}
