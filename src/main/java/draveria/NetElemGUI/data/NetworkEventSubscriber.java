package draveria.NetElemGUI.data;

/**
 * Interface for anything that wants to be notified of changes in the Network.
 */
public interface NetworkEventSubscriber {

	/**
	 * Add the given NetworkElement ne
	 * @param ne the NetworkElement to add
	 */   
	public void addElement(NetworkElement ne);
	
	/**
	 * Remove the given NetworkElement ne
	 * @param ne the NetworkElement to remove
	 */
	public void removeElement(NetworkElement ne);
	
}
