/*
 * Builds a single shared Swing form for composing a policy from ontology concepts: a service with
 * its SLA and quality value, a process, a network domain with its technology, and a goal. The
 * combo boxes are filled from the OntologyConceptDao sets each time paint runs. Choosing a service
 * or a domain refills the dependent SLA or technology list through item listeners. The Create
 * button checks that every field is set and builds a PolicyConcept. It then stores the policy in
 * memory or in the database, according to GovConfigurations.dbFlag, clears the form and repaints
 * PolicyActivationPanel.
 */
package umf.core.gov;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import umf.common.GovConfigurations;
import umf.core.gov.model.Goal;
import umf.core.gov.model.GovDB;
import umf.core.gov.model.NetDomain;
import umf.core.gov.model.NetProcess;
import umf.core.gov.model.OntologyConceptDao;
import umf.core.gov.model.PolicyConcept;
import umf.core.gov.model.Service;

public class PolicyCompositionPanel extends JPanel {

	private static final long serialVersionUID = 588561399523832564L;

	/**
	 * The constructor is private, so getInstance is the only way to get the panel; the form is
	 * built right away so the first caller gets a filled panel.
	 */
	private PolicyCompositionPanel() {
		paint();
	}

	private static PolicyCompositionPanel instance = null;
    
    /**
     * Synchronized lazy creation, so concurrent first calls still produce only one panel.
     */
    public static synchronized PolicyCompositionPanel getInstance() {
    	if(instance == null) {
			instance = new PolicyCompositionPanel();
		}
		return instance;
    }

	/**
	 * This overloads rather than overrides JComponent.paint(Graphics), so Swing never calls it
	 * during painting. It rebuilds the whole form from scratch: removeAll drops the previous
	 * components and their listeners, and calling it again reloads every concept list from the
	 * DAO.
	 */
	public void paint() {

		removeAll();
		setLayout(new BorderLayout());
		
		// ---------------- North Panel --------------- //
		
		// Panel at North 
		JPanel northPane = new JPanel();
		northPane.setOpaque(false);
		northPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		northPane.setLayout(new GridLayout(1,3)); // rows, columns

		JLabel titleLabel = new JLabel(" Policy Composition ", JLabel.CENTER);
		titleLabel.setFont(new Font("Verdana", Font.BOLD, 14));
		titleLabel.setOpaque(true);
		titleLabel.setBackground(new Color(150,200, 255));

		// title panel and two empty panels allows title to be centered
		JLabel emptyLeft = new JLabel("");
		JLabel emptyRight = new JLabel("");
		northPane.add(emptyLeft);
		northPane.add(titleLabel);
		northPane.add(emptyRight);
		
		add(northPane, BorderLayout.NORTH);
				
		// ---------------- Central Panel --------------- //
		
		// Central Panel Form
		
		// create panel for components
		JPanel centerPane = new JPanel();
		centerPane.setOpaque(false);
		centerPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		// Four rows of three cells: each concept group sits in the middle cell between two empty
		// labels, and the groups fill the rows in the order added (SLA, process, domain, goal).
		centerPane.setLayout(new GridLayout(4, 3, 10, 10)); // rows, columns, hspace, vspace
		
		Border blackline = BorderFactory.createLineBorder(Color.GRAY);

		// === SLA TOP CENTER ===
		
		JPanel topPanelSLA = new JPanel();
		topPanelSLA.setOpaque(true);
		TitledBorder titleSLA = BorderFactory.createTitledBorder(blackline,"");
		titleSLA.setTitleJustification(TitledBorder.CENTER);
		topPanelSLA.setBorder(titleSLA);
		
		
		JPanel topPanelSLAInside = new JPanel();
		topPanelSLAInside.setLayout(new GridLayout(3, 2, 10, 1)); // rows, columns, hspace, vspace
		
		JLabel lblService = new JLabel("Service: ");
		topPanelSLAInside.add(lblService);
		final JComboBox<String> servicebx = new JComboBox<String>();
		final DefaultComboBoxModel<String> modelServicebx = new DefaultComboBoxModel<String>();
		// The service set can hold several Service objects with the same name but different SLAs,
		// since the listener below collects SLAs by name. The getIndexOf check keeps each name
		// once: entries (S1,a) and (S1,b) yield one "S1".
		Iterator<Service> sit = OntologyConceptDao.instance.getServiceSet().iterator();
		while (sit.hasNext()) {
			Service s = sit.next();
			if (modelServicebx.getIndexOf(s.getService()) < 0){
				modelServicebx.addElement(s.getService());
			}
		}	
		// DefaultComboBoxModel accepts a selected item that is not in its list, so the box starts
		// blank, and the Create check treats "" as not chosen.
		modelServicebx.setSelectedItem("");
		servicebx.setModel(modelServicebx);
		
		
		servicebx.setPreferredSize(new Dimension(100, 20));
		topPanelSLAInside.add(servicebx);
		
		
		JLabel lblSLA = new JLabel("SLA: ");
		final JComboBox<String> slabx = new JComboBox<String>();
		topPanelSLAInside.add(lblSLA);
		
		final DefaultComboBoxModel<String> modelslabx = new DefaultComboBoxModel<String>();
		
		servicebx.addItemListener(new ItemListener(){
			
			public void itemStateChanged(ItemEvent e) {
			        // A selection change fires DESELECTED for the old item and SELECTED for the
			        // new one, so reacting only to SELECTED refills the list once per change.
			        if(e.getStateChange() == ItemEvent.SELECTED){
			        			// Clearing first drops the previous service's SLAs. With no
			        			// selection left, DefaultComboBoxModel selects the first element
			        			// added, so picking a service whose SLAs are a and b preselects a.
			        			modelslabx.removeAllElements();
			        			Iterator<Service> it = OntologyConceptDao.instance.getServiceSet().iterator();
								while (it.hasNext()) {
									Service service = it.next();
									if(service.getService().equals(e.getItem())){
										modelslabx.addElement(service.getSla());
									}
									slabx.setModel(modelslabx);
								}
			        }
			    }
		});
		
		slabx.setPreferredSize(new Dimension(100, 20));
		topPanelSLAInside.add(slabx);
		
				
		JLabel lblSLAVal = new JLabel("Value: ");
		topPanelSLAInside.add(lblSLAVal);
		final JComboBox<String> valuebx = new JComboBox<String>();
		// A fixed list of quality levels that does not depend on the ontology; it also starts with
		// a blank selection.
		final DefaultComboBoxModel<String> combmodel = new DefaultComboBoxModel<String>(new String[]{"Excellent","Normal", "Good", "Minimum", "Critical", "Any"});
		combmodel.setSelectedItem("");
		valuebx.setModel(combmodel);
		modelServicebx.setSelectedItem("");
		valuebx.setPreferredSize(new Dimension(100, 20));
		topPanelSLAInside.add(valuebx);
		
		topPanelSLA.add(topPanelSLAInside);
		
		JLabel emptyLeftSla = new JLabel("");
		JLabel emptyRightSla = new JLabel("");
		centerPane.add(emptyRightSla);
		centerPane.add(topPanelSLA);
		centerPane.add(emptyLeftSla);
		
		//			=== PROCESS CENTER ===
		
		JPanel topPanelProcess = new JPanel();
		topPanelProcess.setOpaque(true);
		TitledBorder titleProcess = BorderFactory.createTitledBorder(blackline,"");
		titleProcess.setTitleJustification(TitledBorder.CENTER);
		topPanelProcess.setBorder(titleProcess);
		
		JPanel topPanelProcessInside = new JPanel();
		topPanelProcessInside.setLayout(new GridLayout(1, 2, 10, 1)); // rows, columns, hspace, vspace
		
		JLabel lblProcess = new JLabel("Process: ");
		topPanelProcessInside.add(lblProcess);
		
		final JComboBox<String> processbx = new JComboBox<String>();
		final DefaultComboBoxModel<String> modelprocessbx = new DefaultComboBoxModel<String>();
		// Unlike services and domains, process names are not de-duplicated, so two processes with
		// the same name appear twice.
		Iterator<NetProcess> processit = OntologyConceptDao.instance.getProcessSet().iterator();
		while (processit.hasNext()) {
			NetProcess netpro = processit.next();
			modelprocessbx.addElement(netpro.getName());
		}
		processbx.setModel(modelprocessbx);
		modelprocessbx.setSelectedItem("");
		processbx.setPreferredSize(new Dimension(100, 20));
		topPanelProcessInside.add(processbx);
		
		topPanelProcess.add(topPanelProcessInside);
		
		JLabel emptyLeftProcess = new JLabel("");
		JLabel emptyRightProcess = new JLabel("");
		centerPane.add(emptyLeftProcess);
		centerPane.add(topPanelProcess);
		centerPane.add(emptyRightProcess);
		
		
		//			=== TECHNOLOGY DOMAIN CENTER ===
		
		JPanel topPanelNetDom = new JPanel();
		topPanelNetDom.setOpaque(true);
		TitledBorder titleNetDom = BorderFactory.createTitledBorder(blackline,"");
		titleNetDom.setTitleJustification(TitledBorder.CENTER);
		topPanelNetDom.setBorder(titleNetDom);
		
		JPanel topPanelNetDomInside = new JPanel();
		topPanelNetDomInside.setLayout(new GridLayout(2, 2, 10, 1)); // rows, columns, hspace, vspace
		
		JLabel lblNetDom = new JLabel("Domain: ");
		topPanelNetDomInside.add(lblNetDom);
		
		final JComboBox<String> domainbx = new JComboBox<String>();
		final DefaultComboBoxModel<String> modelnetdombx = new DefaultComboBoxModel<String>();
		// Domains are de-duplicated by name for the same reason as services; the technologies for
		// the chosen domain are filled by the listener below.
		Iterator<NetDomain> netdomit = OntologyConceptDao.instance.getNetDomainSet().iterator();
		while (netdomit.hasNext()) {
			NetDomain netdom = netdomit.next();
			if (modelnetdombx.getIndexOf(netdom.getDomain()) < 0){
				modelnetdombx.addElement(netdom.getDomain());
			}
		}	
		modelnetdombx.setSelectedItem("");
		domainbx.setModel(modelnetdombx);
		

		domainbx.setPreferredSize(new Dimension(100, 20));
		topPanelNetDomInside.add(domainbx);
		
		//TECHNOLOGY//
		JLabel lblTech = new JLabel("Technology: ");
		topPanelNetDomInside.add(lblTech);
		final JComboBox<String> techbx = new JComboBox<String>();
		final DefaultComboBoxModel<String> modelnettecbx = new DefaultComboBoxModel<String>();
		// Mirrors the service listener: each domain selection replaces the technology list with
		// the technologies of every NetDomain of that name.
		domainbx.addItemListener(new ItemListener(){
			
			public void itemStateChanged(ItemEvent e) {
			        if(e.getStateChange() == ItemEvent.SELECTED){
			        			modelnettecbx.removeAllElements();
			        			Iterator<NetDomain> it = OntologyConceptDao.instance.getNetDomainSet().iterator();
								while (it.hasNext()) {
									NetDomain net = it.next();
									if(net.getDomain().equals(e.getItem())){
										modelnettecbx.addElement(net.getTechnology());
									}
									techbx.setModel(modelnettecbx);
								}
			        }
			    }
		});
		
		techbx.setPreferredSize(new Dimension(100, 20));
		topPanelNetDomInside.add(techbx);
		
		topPanelNetDom.add(topPanelNetDomInside);
		
		JLabel emptyLeftNetDom = new JLabel("");
		JLabel emptyRightNetDom = new JLabel("");
		centerPane.add(emptyLeftNetDom);
		centerPane.add(topPanelNetDom);
		centerPane.add(emptyRightNetDom); 
		
		
		//			=== GOAL CENTER ===
		
		JPanel topPanelGoal = new JPanel();
		topPanelGoal.setOpaque(true);
		TitledBorder titleGoal = BorderFactory.createTitledBorder(blackline,"");
		titleGoal.setTitleJustification(TitledBorder.CENTER);
		topPanelGoal.setBorder(titleGoal);
		
		JPanel topPanelGoalInside = new JPanel();
		topPanelGoalInside.setLayout(new GridLayout(1, 2, 10, 1)); // rows, columns, hspace, vspace
		
		JLabel lblGoal = new JLabel("Goal: ");
		topPanelGoalInside.add(lblGoal);
		
		final JComboBox<String> goalbx = new JComboBox<String>();
		final DefaultComboBoxModel<String> modelgoalbx = new DefaultComboBoxModel<String>();
		// Goal names are added as they come, without de-duplication.
		Iterator<Goal> goalit = OntologyConceptDao.instance.getGoalSet().iterator();
		while (goalit.hasNext()) {
			Goal goal = goalit.next();
			modelgoalbx.addElement(goal.getName());
		}
		modelgoalbx.setSelectedItem("");
		goalbx.setModel(modelgoalbx);
		goalbx.setPreferredSize(new Dimension(100, 20));
		topPanelGoalInside.add(goalbx);
		
		topPanelGoal.add(topPanelGoalInside);
		
		JLabel emptyLeftGoal = new JLabel("");
		JLabel emptyRightGoal = new JLabel("");
		centerPane.add(emptyLeftGoal);
		centerPane.add(topPanelGoal);
		centerPane.add(emptyRightGoal); 
		
		add(centerPane, BorderLayout.CENTER);
		
		
		// ---------------- South Panel --------------- //
		
		// Panel at South 
		JPanel bottomPanel = new JPanel();
		
		JButton sendBtn = new JButton(" Create ");
		
		sendBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// SLA and technology models stay empty until a service / domain is picked
				if (! modelServicebx.getSelectedItem().equals("") && ! modelgoalbx.getSelectedItem().equals("") && modelslabx.getSelectedItem() != null && !modelslabx.getSelectedItem().equals("") 
						&& !combmodel.getSelectedItem().equals("") && !modelprocessbx.getSelectedItem().equals("") && modelnettecbx.getSelectedItem() != null && !modelnettecbx.getSelectedItem().equals("") 
						&& !modelnetdombx.getSelectedItem().equals("") && !servicebx.getSelectedItem().equals("")){
					
					// The policy is built from the selected strings alone, so new Service,
					// NetProcess, NetDomain and Goal objects carry only the names, not the DAO
					// instances. Every new policy starts inactive.
					PolicyConcept policy = new PolicyConcept(); 
					
					Service s = new Service();
					s.setService(modelServicebx.getSelectedItem().toString());
					s.setSla(modelslabx.getSelectedItem().toString());
					policy.setService(s);
					policy.setSlaValue(combmodel.getSelectedItem().toString());
					
					NetProcess p = new NetProcess();
					p.setName(modelprocessbx.getSelectedItem().toString());
					policy.setProcess(p);
					
					NetDomain d = new NetDomain();
					d.setDomain(modelnetdombx.getSelectedItem().toString());
					d.setTechnology(modelnettecbx.getSelectedItem().toString());
					policy.setDomain(d);
					
					Goal g = new Goal();
					g.setName(modelgoalbx.getSelectedItem().toString());
					policy.setGoal(g);
					
					policy.setActive(false);

					// In memory mode the id comes from a shared counter that is read, then
					// incremented: with the counter at 5, the policy gets id 5 and the counter
					// moves to 6.
					if (!GovConfigurations.dbFlag) {
						policy.setId(GovConfigurations.policySerialNo++);
						OntologyConceptDao.instance.getPolicyOperatorSet().add(policy);

					} else {

						// try-with-resources closes the statement on both success and failure. The
						// eight parameters follow the column list order. Priority is not set in
						// this method, so it is whatever PolicyConcept.getPriority returns by
						// default.
						try (PreparedStatement preparedStatement = GovDB.conn.prepareStatement(
									"INSERT INTO GARTEVIK_DB.POLICY "
									+ "(SERVICE_ID, SLA_ID, SLA_QUALITY, PROCESS_ID, NET_DOM_ID, NET_TECH_ID, GOAL_ID, PRIORITY)"
									+ " VALUES (?,?,?,?,?,?,?,?)")) {

							preparedStatement.setString(1, policy.getService().getService());
							preparedStatement.setString(2, policy.getService().getSla());
							preparedStatement.setString(3, policy.getSlaValue());
							preparedStatement.setString(4, policy.getProcess().getName());
							preparedStatement.setString(5, policy.getDomain().getDomain());
							preparedStatement.setString(6, policy.getDomain().getTechnology());
							preparedStatement.setString(7, policy.getGoal().getName());
							preparedStatement.setString(8, policy.getPriority());
							preparedStatement.executeUpdate();

						} catch (SQLException ex) {
							System.err.println("Error while inserting service concept into db"); 
							ex.printStackTrace(); 
							pop_up("Policy insertion failed");
							return;
						} 
					}
						// Resetting every model to "" blanks the form for the next policy. The SLA
						// and technology models keep their old entries until another service or
						// domain is picked.
						modelServicebx.setSelectedItem("");
						modelgoalbx.setSelectedItem("");
						modelslabx.setSelectedItem("");
						combmodel.setSelectedItem("");
						modelprocessbx.setSelectedItem("");
						modelnettecbx.setSelectedItem("");
						modelnetdombx.setSelectedItem("");
						servicebx.setSelectedItem("");
						
						// Rebuilding the activation panel reloads its data, so the new policy
						// appears there without a restart.
						PolicyActivationPanel.getInstance().paint();
						pop_up("Successful Policy insertion!");
						
				} else {
					pop_up("Policy needs values from all Concepts");
				}
			}

		});
		bottomPanel.add(sendBtn);
		add(bottomPanel, BorderLayout.SOUTH);
		
	}
	
	/**
	 * Shows a modal message box positioned relative to OntologyConceptPanel.gui; it is used for
	 * the validation error, the database failure and the success notice.
	 */
	private void pop_up(String msg) {
		JOptionPane.showMessageDialog(OntologyConceptPanel.gui, msg);
	}
	
}
