package gartevik.demo;

import gartevik.demo.coord.netmodel.RANModel;
import gartevik.demo.gov.netmodel.WLANSDNModel;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import umf.common.model.Network;
import umf.common.model.TopologyKnower;
import umf.core.H2NGui;
import umf.core.coord.conflict.EmptyConflictOntology;
import umf.core.netmodel.INetworkPanel;

/**
 * The UMF core of the demo: its two networks, a radio access network and a WLAN-SDN network,
 * each with its model and its view.
 */
public class DemoCore extends H2NGui {

	private static final long serialVersionUID = 1L;

	/**
	 * Set while H2NGui's constructor runs, so they have no initializer that would reset them.
	 */
	private RANModel ranModel;
	private WLANSDNModel wlanSdnModel;

	public DemoCore() throws IOException {
		super();
	}

	@Override
	protected Set<TopologyKnower> instantiateNetworkModels() {
		ranModel = new RANModel();
		wlanSdnModel = new WLANSDNModel();
		return new LinkedHashSet<TopologyKnower>(Arrays.<TopologyKnower>asList(ranModel, wlanSdnModel));
	}

	@Override
	protected EmptyConflictOntology instantianteConflictOntology() {
		return new EmptyConflictOntology();
	}

	/**
	 * Each view loads its network (RAN.load(), WLANSDN.load()), and its model answers about that
	 * same network, as the view shows and edits it.
	 */
	@Override
	protected List<INetworkPanel> listNetworkPanels() {
		RANNetworkPanel ran = new RANNetworkPanel(this);
		WLANSDNNetworkPanel wlanSdn = new WLANSDNNetworkPanel(this);
		ranModel.setNetwork(ran.getPNetwork().getNetwork());
		wlanSdnModel.setNetwork((Network) wlanSdn.getPNetwork().getNetwork());
		return Arrays.<INetworkPanel>asList(ran, wlanSdn);
	}

	/**
	 * Starts the core from the folder holding config/ and images/.
	 */
	public static void main(String[] args) throws IOException {
		new DemoCore();
	}
}
