package gartevik.demo;

import gartevik.demo.coord.netmodel.RAN;
import gartevik.demo.coord.netmodel.pic.PRAN;

import java.awt.BorderLayout;

import umf.common.model.INetwork;
import umf.core.H2NGui;
import umf.core.netmodel.pic.PNetwork;

/**
 * The Network tab's view of the radio access network of config/ran.cfg.
 */
public class RANNetworkPanel extends AbstractNetworkPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Created on first use: AbstractNetworkPanel asks for it before this class's initializers run.
	 */
	private PRAN pran;

	public RANNetworkPanel(H2NGui gui) {
		super(gui);
		setLayout(new BorderLayout());
		add(getCanvas(), BorderLayout.CENTER);
	}

	@Override
	protected PNetwork getPNetwork() {
		if (pran == null) {
			pran = new PRAN(getCanvas());
			loadFromFile();
		}
		return pran;
	}

	@Override
	protected INetwork loadNetwork() {
		return RAN.load();
	}

	@Override
	protected void loadFromFile() {
		pran.setNetwork(loadNetwork());
	}
}
