package gartevik.demo;

import gartevik.demo.gov.netmodel.WLANSDN;
import gartevik.demo.gov.netmodel.pic.PWLANSDN;

import java.awt.BorderLayout;

import umf.common.model.INetwork;
import umf.core.H2NGui;
import umf.core.netmodel.pic.PNetwork;

/**
 * The Network tab's view of the WLAN and SDN network of config/wlansdn.cfg.
 */
public class WLANSDNNetworkPanel extends AbstractNetworkPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Created on first use: AbstractNetworkPanel asks for it before this class's initializers run.
	 */
	private PWLANSDN pwlansdn;

	public WLANSDNNetworkPanel(H2NGui gui) {
		super(gui);
		setLayout(new BorderLayout());
		add(getCanvas(), BorderLayout.CENTER);
	}

	@Override
	protected PNetwork getPNetwork() {
		if (pwlansdn == null) {
			pwlansdn = new PWLANSDN(getCanvas());
			loadFromFile();
		}
		return pwlansdn;
	}

	@Override
	protected INetwork loadNetwork() {
		return WLANSDN.load();
	}

	@Override
	protected void loadFromFile() {
		pwlansdn.setNetwork(loadNetwork());
	}
}
