package draveria.NetElemGUI.gui;

import draveria.NetElemGUI.data.DefaultAttributes;
import draveria.NetElemGUI.data.NetworkElement;
import draveria.NetElemGUI.data.NetworkEventSubscriber;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The legend beside a network panel: one row per symbol, in the order of the given map, then one
 * button per owner of links that carry a state listener (a NEM of the conflict graph), drawn in
 * that owner's link colour. A click on such a button calls its state listener.
 */
public class LegendPanel extends JPanel implements NetworkEventSubscriber {

	private static final long serialVersionUID = 1L;

	public static final int COLUMN_WIDTH = 60;
	public static final int ROW_HEIGHT = 30;

	private static final String KEY_OWNER = "EquiptContext";

	private final JPanel ownerRows = new JPanel();
	private final Map<Object, JButton> ownerButtons = new LinkedHashMap<Object, JButton>();
	private final Map<NetworkElement, Object> ownerOfLink = new HashMap<NetworkElement, Object>();

	private final Observer linkObserver = new Observer() {
		public void update(Observable o, Object arg) {
			Map.Entry<?, ?> attribute = (Map.Entry<?, ?>) arg;
			NetworkElement ne = (NetworkElement) o;
			Object listener = ne.getAttributeValue(DefaultAttributes.KEY_STATE_LISTENER);
			if (attribute.getKey().equals(DefaultAttributes.KEY_LINK_COLOR) && listener instanceof ChangeListener) {
				addOwner(ne, ne.getAttributeValue(KEY_OWNER), (Color) attribute.getValue(), (ChangeListener) listener);
			}
		}
	};

	/**
	 * @param screenIndex the screen the legend belongs to
	 * @param legend the symbols and their labels
	 */
	public LegendPanel(int screenIndex, Map<LegendCell, String> legend) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (Map.Entry<LegendCell, String> entry : legend.entrySet()) {
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
			row.add(entry.getKey());
			row.add(new JLabel(entry.getValue()));
			add(row);
		}
		ownerRows.setLayout(new BoxLayout(ownerRows, BoxLayout.Y_AXIS));
		add(ownerRows);
	}

	public void addElement(NetworkElement ne) {
		ne.addObserver(linkObserver);
	}

	public void removeElement(final NetworkElement ne) {
		ne.deleteObserver(linkObserver);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Object owner = ownerOfLink.remove(ne);
				if (owner != null && !ownerOfLink.containsValue(owner)) {
					ownerRows.remove(ownerButtons.remove(owner));
					revalidate();
					repaint();
				}
			}
		});
	}

	private void addOwner(final NetworkElement ne, final Object owner, final Color color, final ChangeListener listener) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ownerOfLink.put(ne, owner);
				if (!ownerButtons.containsKey(owner)) {
					JButton button = new JButton(String.valueOf(owner));
					button.setForeground(color);
					button.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							listener.stateChanged(new ChangeEvent(LegendPanel.this));
						}
					});
					ownerButtons.put(owner, button);
					ownerRows.add(button);
					revalidate();
					repaint();
				}
			}
		});
	}
}
