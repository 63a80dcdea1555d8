/*
 * Contract for a topology-aware network simulator. It is given a network model, launched for a set
 * of addresses and a network, can be stopped and queried, and takes a colour map.
 */
package umf.core.netmodel;

import java.awt.Color;
import java.net.URI;
import java.util.Map;
import java.util.Set;

import umf.common.model.INetwork;
import umf.common.model.TopologyKnower;

public interface NetworkSimulator extends TopologyKnower
{
	void setNetwork(INetwork network);

	boolean launchSimulator(Set<URI> addresses, INetwork picNetwork);
	
	boolean killSimulator();
	
	boolean isSimulatorRunning();
	
	void setColorCode(Map<URI, Color> colorCode);
}
