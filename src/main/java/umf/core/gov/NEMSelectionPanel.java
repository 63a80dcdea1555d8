/*
 * Shows a wrapping list of checkboxes, one per NEM keyed by base URI, each copying the text, font,
 * icon and border of that NEM's label. A property listener keeps the copied icon in step with the
 * NEM label. A check-mark label inside each checkbox shows a hover icon on mouse-over and
 * otherwise a selected or unselected icon. addNEM replaces any entry with the same URI, removeNEM
 * detaches the icon listener before removing the checkbox, and getSelectedNEMs returns the URIs of
 * checked boxes.
 */
package umf.core.gov;

import com.google.gwt.dev.shell.WrapLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import umf.common.ErLogger;
import umf.core.H2NGui;
import umf.core.NEMdata;
import umf.core.NEMdataLabel;

public class NEMSelectionPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	public H2NGui gui;
	private JPanel nemsListPnl;
	/**
	 * Unselected, selected and hover icons, loaded from paths relative to the working directory.
	 */
	private ImageIcon stilosIcon, selIcon, selTIcon;
	/**
	 * Checkbox for each NEM base URI, used for removal and for collecting selections.
	 */
	private Hashtable<URI, JComponent> nems;
	
	public NEMSelectionPanel(H2NGui _gui)
	{
		try
		{
			gui = _gui;
			stilosIcon = new ImageIcon("./images/stilosSQsm.GIF");
			selIcon = new ImageIcon("./images/seliconsm.png");
			selTIcon = new ImageIcon("./images/selicon-transsm.png");
			nems = new Hashtable<URI, JComponent>();

			setLayout(new BorderLayout(0, 0));
						
			// With no horizontal scrollbar, WrapLayout wraps entries onto new rows within the
			// viewport width.
			JScrollPane nemsScrlPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			JLabel titleLbl = new JLabel("Select NEM", JLabel.CENTER);
			nemsScrlPane.setColumnHeaderView(titleLbl);
			titleLbl.setFont(H2NGui.TITLE_FONT);
			titleLbl.setOpaque(true);
			titleLbl.setBackground(H2NGui.TITLE_COLOR);
			titleLbl.setBorder(H2NGui.TITLE_BORDER);
			add(nemsScrlPane);
			
			nemsListPnl = new JPanel();
			nemsScrlPane.setViewportView(nemsListPnl);
			
			// Entries align to the leading edge with 10 px horizontal and 5 px vertical gaps.
			WrapLayout nemsListPnl_wl = new WrapLayout(WrapLayout.LEADING, 10, 5);
			nemsListPnl.setLayout(nemsListPnl_wl);
		}
		catch (Exception w)
		{
			w.printStackTrace();
		}
	}
	
	public void addNEM(NEMdata nem)
	{
		try
		{
			// Re-adding the same URI first drops the old checkbox and its icon listener, so the
			// parent label never holds two sync listeners for one entry.
			if (nems.containsKey(nem.getBaseURI()))
				removeNEM(nem.getBaseURI());
			
			NEMdataLabel parentNEMLbl = nem.getLabel();
			
			final JCheckBox nemCbx = new JCheckBox(stilosIcon);
			// Added first, at WEST, so actionPerformed can reach it as component 0.
			final JLabel checkMark = new JLabel("", stilosIcon, SwingConstants.LEFT);
			checkMark.setBorder(parentNEMLbl.getBorder());	
			
			MouseListener ml = new MouseAdapter()
			{
				public void mouseExited(MouseEvent e)
				{
					// On exit the icon returns to the one matching the selection state; on entry
					// the hover icon is shown whatever the state.
					if (nemCbx.isSelected())
						checkMark.setIcon(selIcon);
					else
						checkMark.setIcon(stilosIcon);
				}
				public void mouseEntered(MouseEvent e)
				{
					checkMark.setIcon(selTIcon);
				}	
			};
			
			nemCbx.addActionListener(this);
			nemCbx.addMouseListener(ml);
			nemCbx.setLayout(new BorderLayout());
			nemCbx.setBorder(parentNEMLbl.getBorder());
			nemCbx.add(checkMark, BorderLayout.WEST);
			
			final JLabel nemLbl = new JLabel(parentNEMLbl.getText());
			nemLbl.setFont(parentNEMLbl.getFont());
			nemLbl.setIcon(parentNEMLbl.getIcon());
			nemLbl.setBorder(parentNEMLbl.getBorder());
			
			System.out.println(nemLbl.getSize());
			
			// keep the icon in sync with the parent label
			PropertyChangeListener iconSync = new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					nemLbl.setIcon(parentNEMLbl.getIcon());
				}			
			};
			// The label and listener are stored on the checkbox so removeNEM can detach the
			// listener later; otherwise the parent label keeps updating a label that is no longer
			// shown.
			parentNEMLbl.addPropertyChangeListener("icon", iconSync);
			nemCbx.putClientProperty("parentNEMLbl", parentNEMLbl);
			nemCbx.putClientProperty("iconSync", iconSync);
			
			nemCbx.add(nemLbl, BorderLayout.CENTER);
			
			nems.put(nem.getBaseURI(), nemCbx);
			nemsListPnl.add(nemCbx);
			nemsListPnl.revalidate();
		}
		catch (Exception dd)
		{
			dd.printStackTrace();
		}
		
	}
	
	public boolean removeNEM(URI nemBaseURI)
	{
		try
		{
			JComponent c = nems.get(nemBaseURI);	
			if (c == null)
				return false;
			
			Object parentLbl = c.getClientProperty("parentNEMLbl");
			Object iconSync = c.getClientProperty("iconSync");
			// Detaching is skipped when either client property is absent or of another type.
			if (parentLbl instanceof NEMdataLabel && iconSync instanceof PropertyChangeListener)
				((NEMdataLabel)parentLbl).removePropertyChangeListener("icon", (PropertyChangeListener)iconSync);
			
			nemsListPnl.remove(c);			
			nemsListPnl.revalidate();
			// Returns true only when an entry existed and was removed.
			nems.remove(nemBaseURI);
			
			return true;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			return false;
		}
	}	
	
	public List<URI> getSelectedNEMs()
	{
		List<URI> selected = new LinkedList<URI>();
		// The result follows Hashtable iteration order, not display order.
		for (Map.Entry<URI,JComponent> e : nems.entrySet())
		{
			if (e.getValue() instanceof JCheckBox && ((JCheckBox)e.getValue()).isSelected())
				selected.add(e.getKey());
		}
		return selected;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			Object src = e.getSource();
				
			if (src instanceof JCheckBox)
			{
				JCheckBox cbx = (JCheckBox)src;
				// Assumes the check mark is child 0, as addNEM adds it.
				JLabel checkMark = (JLabel)cbx.getComponent(0);
				if (cbx.isSelected())
					checkMark.setIcon(selIcon);
				else
					checkMark.setIcon(stilosIcon);
			}		
		}
		catch (Exception w)
		{ErLogger.log(w, "ViewRulesPanel", "Check action");}
	}
}
