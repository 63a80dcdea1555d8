/*
 * Shows the stored policies as a Swing table in which the user ticks rows and then deletes,
 * deactivates or activates them. paint() builds the whole panel again on every call. When dbFlag
 * is set it first merges rows from the POLICY table into the shared list held by
 * OntologyConceptDao.instance, then fills the table from that list and wires three buttons. Each
 * button reads the SELECT column, finds the policy with that row's ID in the shared list, changes
 * it and calls paint() again. The active flag lives only in the shared list, and each row's colour
 * reflects it.
 */
package umf.core.gov;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import umf.common.GovConfigurations;
import umf.core.gov.model.Goal;
import umf.core.gov.model.GovDB;
import umf.core.gov.model.NetDomain;
import umf.core.gov.model.NetProcess;
import umf.core.gov.model.OntologyConceptDao;
import umf.core.gov.model.PolicyConcept;
import umf.core.gov.model.Service;

public class PolicyActivationPanel extends JPanel {

	private static final long serialVersionUID = 588561399523832564L;
	/**
	 * Holds the single panel that getInstance creates; the handlers call getInstance().paint(),
	 * which rebuilds this same object.
	 */
	private static PolicyActivationPanel instance = null;
	
	private PolicyActivationPanel(){
		paint();
	}
	
	/**
	 * Synchronized so that two threads calling it for the first time cannot build two panels;
	 * later calls return the cached panel.
	 */
	public static synchronized PolicyActivationPanel getInstance(){
		if(instance == null)
			instance = new PolicyActivationPanel();
		
		return instance;
	}
	
	/**
	 * Rebuilds every child from scratch, so any SELECT ticks or PRIORITY choices made in the table
	 * are lost on each call.
	 */
	public void paint() {

		removeAll();
		setLayout(new BorderLayout());
		
		// The three priority levels become the editor for column 8 (PRIORITY), which is installed
		// further down.
		JComboBox<String> select = new JComboBox<>();
		select.addItem("HIGH");
		select.addItem("MEDIUM");
		select.addItem("LOW");
		
		JPanel northPane = new JPanel();
		northPane.setOpaque(false);
		northPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		northPane.setLayout(new GridLayout(0, 1, 10, 10));

		JLabel jlbLabel1 = new JLabel(" Policy Activation ", JLabel.CENTER);
		jlbLabel1.setFont(new Font("Verdana", 1, 14));
		jlbLabel1.setOpaque(true);
		jlbLabel1.setBackground(new Color(150, 200, 255));

		northPane.add(jlbLabel1);
		add(northPane, BorderLayout.NORTH);
		
		JPanel centerPane = new JPanel();
		centerPane.setOpaque(false);
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPane.setLayout(new GridLayout(0, 1, 10, 10));

		JScrollPane scrollPaneSLA = new JScrollPane();
		
		GridBagConstraints gbc_scrollPaneSLA = new GridBagConstraints();
		gbc_scrollPaneSLA.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneSLA.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPaneSLA.gridx = 0;
		gbc_scrollPaneSLA.gridy = 0;
		centerPane.add(scrollPaneSLA, gbc_scrollPaneSLA);
		
		// retrieve policies from db	
		if (GovConfigurations.dbFlag == true){
		
			try (Statement st = GovDB.conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT * FROM GARTEVIK_DB.POLICY")) {
				while (rs.next()) {
					// Columns are read by position: 1 ID, 2 service, 3 SLA, 4 SLA value, 5
					// process, 6 domain, 7 technology, 8 goal, 9 priority.
					PolicyConcept policy = new PolicyConcept();
					
					policy.setId(rs.getInt(1));
					
					Service s = new Service(); 
					s.setService(rs.getString(2));
					s.setSla(rs.getString(3));
					policy.setService(s);					
					
					policy.setSlaValue(rs.getString(4));
					
					NetProcess pro = new NetProcess(); pro.setName(rs.getString(5));
					policy.setProcess(pro);
					
					NetDomain net = new NetDomain(); net.setDomain(rs.getString(6));net.setTechnology(rs.getString(7));
					policy.setDomain(net);
					
					Goal goal = new Goal(); goal.setName(rs.getString(8));
					policy.setGoal(goal);
					
					// A policy built from a row starts inactive and is added only when contains
					// finds no match in the list.
					policy.setActive(false);
					policy.setPriority(rs.getString(9));
					
					if(!OntologyConceptDao.instance.getPolicyOperatorSet().contains(policy))
						OntologyConceptDao.instance.getPolicyOperatorSet().add(policy);
				}
			} catch (SQLException e1) {
				// On a SQL failure the message is printed and the table is built from the list as
				// it stands, including any rows read before the failure.
				System.err.println("Error while retrieving policies from db");
			}
		}
			
		JTable tblSLA = new JTable(){
			private static final long serialVersionUID = 1L;

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
			{
			    // Colours each cell by the row's policy: green when it is active and red when it
			    // is not. The row's ID in column 0 is parsed and matched against the list. With no
			    // match, the renderer's background is kept.
			    Component comp = super.prepareRenderer(renderer, row, column);

			    for(int j=0;j<OntologyConceptDao.instance.getPolicyOperatorSet().size();j++){
			    	PolicyConcept pc = OntologyConceptDao.instance.getPolicyOperatorSet().get(j);
				    if(pc.getId()==Integer.parseInt(getModel().getValueAt(row, 0).toString()) && pc.isActive()){
				    	comp.setBackground(Color.GREEN);
				    	break;
				    }
				    else if(pc.getId()==Integer.parseInt(getModel().getValueAt(row, 0).toString()) && !pc.isActive()){
				    	comp.setBackground(Color.RED);
				    	break;
				    }
			    }
			    
			    return comp;
			}
		};
				
		Iterator it = OntologyConceptDao.instance.getPolicyOperatorSet().iterator();
		
		// Holds one row per policy and ten columns, one for each header below.
		Object v[][] = new Object[OntologyConceptDao.instance.getPolicyOperatorSet().size()][10];
		
		int i = 0;
		while(it.hasNext()){
			PolicyConcept pconcept = (PolicyConcept) it.next();
			// Without a database the IDs are renumbered by position on each rebuild. For example,
			// with three policies, deleting the middle one makes the other two 0 and 1.
			if (GovConfigurations.dbFlag == false)
				pconcept.setId(i);
			
			// Every row starts with "LOW" in PRIORITY and false in SELECT, whatever priority the
			// policy has stored.
			Object row[] = { pconcept.getId(), pconcept.getService().getService(), pconcept.getService().getSla(),
					pconcept.getSlaValue(), pconcept.getProcess().getName(), pconcept.getDomain().getDomain(), 
					pconcept.getDomain().getTechnology(), pconcept.getGoal().getName(), "LOW", new Boolean(false) };

			v[i++] = row;
		}
		
		tblSLA.setModel(
			new DefaultTableModel(
				v,
				new String[] {
					" ID ", "SERVICE", " SLA ", "VALUE", " PROCESS ", " NETWORK DOMAIN", "TECHNOLOGY ", "  GOAL ", " PRIORITY ", "SELECT"
				}
			){
				private static final long serialVersionUID = -6985928524624485929L;
				@Override
				public Class<?> getColumnClass(int columnIndex) {
			    	// Reporting Boolean for SELECT makes JTable show and edit it as a checkbox,
			    	// which keeps the handlers' (boolean) casts valid.
			    	if(getColumnName(columnIndex).equals("SELECT"))
		            	return Boolean.class;
		             
		            return super.getColumnClass(columnIndex);
		        }
			}
		);
		
		// Index 8 is PRIORITY, so this depends on the header order above.
		tblSLA.getColumnModel().getColumn(8).setCellEditor(new DefaultCellEditor(select));
		
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setToolTipText("Priority");
		tblSLA.getColumnModel().getColumn(8).setCellRenderer(renderer);
		
		scrollPaneSLA.setViewportView(tblSLA);
		
		add(centerPane, BorderLayout.CENTER);
		
		JPanel bottomPanel = new JPanel();
		
		JButton clearBtn = new JButton(" Delete ");

		// Handles every ticked row in table order: it deletes the database row when dbFlag is set,
		// removes the policy from the shared list, and then rebuilds the panel.
		clearBtn.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				boolean flag = false;
				
				TableModel model = tblSLA.getModel();
				
				for (int i = 0; i < model.getRowCount(); i++) {
					
					if ((boolean)model.getValueAt(i, 9)){
						flag = true;
						
						PolicyConcept pc = null;
						// Walks the shared list until the row's ID matches; pc is then the matched
						// policy.
						Iterator it = OntologyConceptDao.instance.getPolicyOperatorSet().iterator();
						while (it.hasNext()) {
							pc = (PolicyConcept) it.next();
							if (pc.getId()==Integer.parseInt(model.getValueAt(i, 0).toString()))
								break;
						}
						
						// Returning here stops at the first selected active policy, before it is
						// deleted. Selected rows earlier in the table have already been deleted.
						if(pc.isActive()) {
							pop_up("Please deactivate policies for deletion!");
							return;
						}
						if (GovConfigurations.dbFlag == true){
							
							// Deletes by the row's ID. A failure is only printed, and the policy
							// is still removed from the list below.
							try (PreparedStatement preparedStatement=GovDB.conn.prepareStatement("DELETE FROM GARTEVIK_DB.POLICY WHERE ID = ?")) {
								preparedStatement.setInt(1,Integer.parseInt(model.getValueAt(i, 0).toString()));
								preparedStatement.executeUpdate();
							} catch (SQLException e1) {
								System.err.println("Error while deleting policy from db");
							}
						}
						// The table model holds its own arrays built by paint, so removing from
						// the list does not change the rows this loop is still reading.
						OntologyConceptDao.instance.getPolicyOperatorSet().remove(pc);
					}
				}
							
				// The panel is rebuilt here and again by pop_up after its dialog is closed.
				PolicyActivationPanel.getInstance().paint();
				
				if (flag)
					pop_up("Successful deletion of policies!");
				else
					pop_up("Please select policies to delete");
			}
		});

		bottomPanel.add(clearBtn);
		
		JButton deactivate = new JButton(" Deactivate ");
		
		// For each ticked row, j ends at the index in the shared list whose ID matches that row's
		// ID.
		deactivate.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				boolean flag = false;
				boolean deactivated = false;
				
				TableModel model = tblSLA.getModel();
				
				for(int i = 0 ; i < model.getRowCount(); i++){
					
					if ((boolean)model.getValueAt(i, 9)){
						
						flag = true;
						
						int j;
						for(j=0;j<OntologyConceptDao.instance.getPolicyOperatorSet().size();j++){
							PolicyConcept pc  = OntologyConceptDao.instance.getPolicyOperatorSet().get(j);
							if(pc.getId()==Integer.parseInt(model.getValueAt(i, 0).toString()))
								break;
						}
							
						// If any ticked policy is already inactive, the "already deactivated"
						// message wins, even though the other ticked policies are still
						// deactivated.
						if(!OntologyConceptDao.instance.getPolicyOperatorSet().get(j).isActive())
							deactivated=true;
						else
							OntologyConceptDao.instance.getPolicyOperatorSet().get(j).setActive(false);
					}
				}
		
				PolicyActivationPanel.getInstance().paint();	
			
				if (deactivated)
					pop_up("Selected policy already deactivated!");
				else if (flag)
					pop_up("Successful deactivation of policies!");
				else
					pop_up("Please select policies to deactivate");
			}
		});
		
		bottomPanel.add(deactivate);
		
		JButton sendBtn = new JButton(" Activate ");
		bottomPanel.add(sendBtn);
		
		// Works like Deactivate but sets the flag to active, and reports when any ticked policy
		// was already active.
		sendBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int i = 0, j=0;

				boolean flag = false;
				boolean activated = false;
				
				TableModel model = tblSLA.getModel();
				
				for(i = 0 ; i < model.getRowCount(); i++){
					
					if ((boolean)model.getValueAt(i, 9)){
						
						flag = true;
						
						for(j=0;j<OntologyConceptDao.instance.getPolicyOperatorSet().size();j++){
							PolicyConcept pc  = OntologyConceptDao.instance.getPolicyOperatorSet().get(j);
							if(pc.getId()==Integer.parseInt(model.getValueAt(i, 0).toString()))
								break;
						}
						
						if(OntologyConceptDao.instance.getPolicyOperatorSet().get(j).isActive())
							activated=true;
						else
							OntologyConceptDao.instance.getPolicyOperatorSet().get(j).setActive(true);
							
					}
				}
			
				// Here the message comes before the final rebuild, so pop_up's rebuild runs first
				// and the one below runs second.
				if (activated)
					pop_up("Selected policy already activated!");
				else if (flag)
					pop_up("Successful activation of policies!");
				else
					pop_up("Please select policies to activate!");
		
				PolicyActivationPanel.getInstance().paint();	
			}
			
		});

		add(bottomPanel, BorderLayout.SOUTH);
		// Lays out and draws the new children when the panel is rebuilt while it is shown.
		revalidate();
		repaint();
	}
	
	/**
	 * showMessageDialog is modal and parented to OntologyConceptPanel.gui, so it blocks until it
	 * is closed; the panel is then rebuilt.
	 */
	private void pop_up(String msg) {
		JOptionPane.showMessageDialog(OntologyConceptPanel.gui, msg);
		paint();
	}
	
}
