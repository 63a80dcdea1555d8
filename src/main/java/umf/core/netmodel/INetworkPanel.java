/*
 * Contract for a view of the network that NEM entries are added to and removed from; it exposes
 * its AWT component, a name and a map from URI to colour.
 */
package umf.core.netmodel;

import java.awt.Color;
import java.awt.Component;
import java.net.URI;
import java.util.Map;

import umf.core.NEMdata;

public interface INetworkPanel 
{
	public void		addNEM(NEMdata peer);
	public void 	removeNEM(NEMdata peer);

	public Component 	getPanel();
	public String 		getName();
	
	public Map<URI, Color> 	getColorCode();
	public void 			setColorCode(Map<URI, Color> colorCode);
}
