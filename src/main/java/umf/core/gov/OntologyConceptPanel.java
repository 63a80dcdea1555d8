/*
 * Shows the ontology concepts held by OntologyConceptDao.instance (services with SLAs, processes,
 * network domains with technologies, and goals) in four tables, with a form under each for adding
 * a new concept. The panel is a lazily created singleton, and paint() rebuilds the whole component
 * tree from the current DAO collections. The Insert button validates the six text fields and
 * handles each concept kind in turn. For each new concept it checks for duplicates with indexOf,
 * optionally writes the concept to the database through GovDB.conn when GovConfigurations.dbFlag
 * is set, and adds it to the DAO collection only if that write succeeded. After insertion the
 * policy composition and activation panels are repainted, and every message box rebuilds this
 * panel so the tables show the updated collections.
 */
package umf.core.gov;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import umf.common.GovConfigurations;
import umf.core.H2NGui;
import umf.core.gov.model.Goal;
import umf.core.gov.model.GovDB;
import umf.core.gov.model.NetDomain;
import umf.core.gov.model.NetProcess;
import umf.core.gov.model.OntologyConceptDao;
import umf.core.gov.model.Service;

public class OntologyConceptPanel extends JPanel {
	
	private static final long serialVersionUID = 588561399523832564L;

	/**
	 * Stays null until the first getInstance call; it is assigned only there and never reset, so
	 * every later call returns the same panel.
	 */
	private static OntologyConceptPanel instance = null;

	/**
     * The main GUI, used as parent of the message dialogs.
     */
	public  static H2NGui gui;
	
	/**
	 * The static gui is assigned before building so that every dialog raised from this panel's
	 * listeners has it as parent.
	 */
	private OntologyConceptPanel(H2NGui _gui) {
		gui = _gui;
		paint();
	}

    /**
     * Instance lazy loading.
     * @return the only instance of the OntologyConceptPanel JPanel.
     */
    public static synchronized OntologyConceptPanel getInstance(H2NGui _gui) {
        // The _gui argument is used only when the panel is created; later calls ignore it and keep
        // the first GUI.
        if(instance == null) instance = new OntologyConceptPanel(_gui);
        return instance;
    }
	
    /**
     * Rebuilds the panel: concept tables on top, insertion forms below.
     */    
	public void paint() {
		// paint runs once from the constructor and again after each message box, so the old
		// children must be removed or every section would be added a second time.
		this.removeAll();
	  	this.setLayout(new BorderLayout());
	  	
		JPanel northPane = new JPanel();
	    northPane.setOpaque(false);
	    northPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	     
	    // Zero rows lets GridLayout add rows as children arrive, with four columns matching the
	    // four concept kinds in the center grid below.
	    northPane.setLayout(new GridLayout(0,4, 10,10));
	    
	    
	    final JLabel jlbLabel1 = new JLabel(" Service SLA ", JLabel.CENTER);
	    JLabel jlbLabel2 = new JLabel(" Process ", JLabel.CENTER);
	    JLabel jlbLabel3 = new JLabel(" Network Domains & Technology ", JLabel.CENTER);
	    JLabel jlbLabel4 = new JLabel(" Goal ", JLabel.CENTER);
	    
	    jlbLabel1.setFont(new Font("Verdana",Font.BOLD,14));
	    jlbLabel1.setOpaque(true);
	    jlbLabel1.setBackground(new Color(150, 200, 255));
	    jlbLabel2.setFont(new Font("Verdana",Font.BOLD,14));
	    jlbLabel2.setOpaque(true);
	    jlbLabel2.setBackground(new Color(150, 200, 255));
	    jlbLabel3.setFont(new Font("Verdana",Font.BOLD,14));
	    jlbLabel3.setOpaque(true);
	    jlbLabel3.setBackground(new Color(150, 200, 255));
	    jlbLabel4.setFont(new Font("Verdana",Font.BOLD,14));
	    jlbLabel4.setOpaque(true);
	    jlbLabel4.setBackground(new Color(150, 200, 255));
	     
	    northPane.add( jlbLabel1);
	    northPane.add( jlbLabel2);
	    northPane.add( jlbLabel3);
	    northPane.add( jlbLabel4);
	     
	    this.add(northPane, BorderLayout.NORTH);        
	    
	    
	    JPanel centerPane = new JPanel();
	    centerPane.setOpaque(false);
	    centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	     
	    // GridLayout places children in add order, four per row: the four scroll panes added next
	    // form the first row and the four insertion forms form the second, in the same order as
	    // the header labels.
	    centerPane.setLayout(new GridLayout(0,4, 10,10));    
			   
	    JScrollPane scrollPaneSLA = new JScrollPane();
	    GridBagConstraints gbc_scrollPaneSLA = new GridBagConstraints();
	    gbc_scrollPaneSLA.fill = GridBagConstraints.BOTH;
	    gbc_scrollPaneSLA.insets = new Insets(0, 0, 5, 0);
	    gbc_scrollPaneSLA.gridx = 0;
	    gbc_scrollPaneSLA.gridy = 0;
	    centerPane.add(scrollPaneSLA, gbc_scrollPaneSLA);
			 
	    // Stays null when the DAO returns no service collection; DefaultTableModel then builds a
	    // table with headers and no rows.
	    Object matrixS[][] = null;
	    // One counter is shared by all four table-filling loops, so it must go back to zero before
	    // each later loop.
	    int i=0;
	    
		if(OntologyConceptDao.instance.getServiceSet()!=null){
		
			// One row is allocated per concept; for example, three services give a 3x2 array that
			// the loop fills at indexes 0, 1 and 2.
			matrixS = new Object[OntologyConceptDao.instance.getServiceSet().size()][2];
			
			Iterator<Service> itS = OntologyConceptDao.instance.getServiceSet().iterator();
	    	
	    	while(itS.hasNext()){
	    		Service s = itS.next();
	    		// Each row array replaces the preallocated row at that index, with cells in header
	    		// order: service, then SLA.
	    		Object row[] = { s.getService(), s.getSla() };
	    		matrixS[i++] = row;
	    	}	    
	    }	    
	    
	    JTable tblSLA = new JTable();
	    tblSLA.setModel(new DefaultTableModel(
		    	matrixS,
			new String[] {
			    "Type Service", "SLA"
			}
		    ));
	    scrollPaneSLA.setViewportView(tblSLA);
			    
	    JScrollPane scrollPaneProcess = new JScrollPane();
	    GridBagConstraints gbc_scrollPaneProcess = new GridBagConstraints();
	    gbc_scrollPaneProcess.fill = GridBagConstraints.BOTH;
	    gbc_scrollPaneProcess.insets = new Insets(0, 0, 5, 0);
	    gbc_scrollPaneProcess.gridx = 0;
	    gbc_scrollPaneProcess.gridy = 0;
	    centerPane.add(scrollPaneProcess, gbc_scrollPaneProcess); 
			
	    Object matrixP[][] = null;
	    
		if(OntologyConceptDao.instance.getProcessSet()!=null){
		
			// Rows are allocated with two slots, but the loop replaces each with a one-element row
			// that matches the single column.
			matrixP = new Object[OntologyConceptDao.instance.getProcessSet().size()][2];
			
			Iterator<NetProcess> itP = OntologyConceptDao.instance.getProcessSet().iterator();
	    	
	    	// At this point i still holds the service count; with three services and two
	    	// processes, skipping the reset would write at index 3 and throw
	    	// ArrayIndexOutOfBoundsException.
	    	i=0;
	    	while(itP.hasNext()){
	    		NetProcess p = itP.next();
	    		Object row[] = { p.getName() };
	    		matrixP[i++] = row;
	    	}	    
	    }	    		    
	    
	    JTable tblProcess = new JTable();
	    tblProcess.setModel(new DefaultTableModel(
		    	matrixP,
			new String[] {
			    "Concept Name"
			}
		    ));
	    scrollPaneProcess.setViewportView(tblProcess);
			 
	     
	    JScrollPane scrollPaneNetDom = new JScrollPane();
	    GridBagConstraints gbc_scrollPaneNetDom = new GridBagConstraints();
	    gbc_scrollPaneNetDom.fill = GridBagConstraints.BOTH;
	    gbc_scrollPaneNetDom.insets = new Insets(0, 0, 1, 0);
	    gbc_scrollPaneNetDom.gridx = 0;
	    gbc_scrollPaneNetDom.gridy = 0;
	    centerPane.add(scrollPaneNetDom, gbc_scrollPaneNetDom);
	    
			
	    Object matrixN[][] = null;
	    
		if(OntologyConceptDao.instance.getNetDomainSet()!=null){
		
			matrixN = new Object[OntologyConceptDao.instance.getNetDomainSet().size()][2];
			
			Iterator<NetDomain> itN = OntologyConceptDao.instance.getNetDomainSet().iterator();
	    	
	    	i=0;
	    	while(itN.hasNext()){
	    		NetDomain n = itN.next();
	    		Object row[] = { n.getDomain(), n.getTechnology() };
	    		matrixN[i++] = row;
	    	}	    
	    }	    		    
	    
	    JTable tblNetDom = new JTable();
	    tblNetDom.setModel(new DefaultTableModel(
		    	matrixN,
			new String[] {
			    "Concept Name", "Technology"
			}
		    ));
	    scrollPaneNetDom.setViewportView(tblNetDom);	 	     
	    
	    
	    
	    JScrollPane scrollPaneGoal = new JScrollPane();	     
	    GridBagConstraints gbc_scrollPaneGoal = new GridBagConstraints();
	    gbc_scrollPaneGoal.fill = GridBagConstraints.BOTH;
	    gbc_scrollPaneGoal.insets = new Insets(0, 0, 5, 0);
	    gbc_scrollPaneGoal.gridx = 0;
	    gbc_scrollPaneGoal.gridy = 0;
	    centerPane.add(scrollPaneGoal, gbc_scrollPaneGoal); 
			
	    Object matrixG[][] = null;
	    
		if(OntologyConceptDao.instance.getGoalSet()!=null){
		
			matrixG = new Object[OntologyConceptDao.instance.getGoalSet().size()][2];
			
			Iterator<Goal> itG = OntologyConceptDao.instance.getGoalSet().iterator();
	    	
	    	i=0;
	    	while(itG.hasNext()){
	    		Goal g = itG.next();
	    		Object row[] = { g.getName() };
	    		matrixG[i++] = row;
	    	}	    
	    }	    		    
	    
	    JTable tblGoal = new JTable();
	    tblGoal.setModel(new DefaultTableModel(
		    	matrixG,
			new String[] {
			    "Goal Name"
			}
		    ));
	    scrollPaneGoal.setViewportView(tblGoal);
		     
		 	     
	    Border blackline = BorderFactory.createLineBorder(Color.GRAY);
	    JPanel topPanelSLA = new JPanel();
	    topPanelSLA.setOpaque(true);
	     
	    TitledBorder titleSLA;
	    titleSLA = BorderFactory.createTitledBorder(blackline, " Add Service SLA Concept ");
	    titleSLA.setTitleJustification(TitledBorder.LEFT);
	    topPanelSLA.setBorder(titleSLA);
	    JPanel topPanelSLAInside = new JPanel();
	    // Three rows of two: the two empty labels fill the first row as spacing above the label
	    // and field pairs.
	    topPanelSLAInside.setLayout(new GridLayout(3, 2, 0, 0));
	     
	    JLabel jlSLA1 = new JLabel();
	    topPanelSLAInside.add( jlSLA1);
	     
	    JLabel jlSLA2 = new JLabel();
	    topPanelSLAInside.add( jlSLA2);
	     
	    JLabel lblService = new JLabel("Service Name: ");
	    topPanelSLAInside.add(lblService);
	     
	    final JTextField txtValueService = new JTextField();
	    topPanelSLAInside.add(txtValueService);
	     
	    txtValueService.setColumns(18);
	    JLabel lblSLA = new JLabel("SLA Name: ");
	    topPanelSLAInside.add(lblSLA);
	     
	    final JTextField txtValueSLA = new JTextField();
	    topPanelSLAInside.add(txtValueSLA);
			  
	    txtValueSLA.setColumns(18);
	    topPanelSLA.add(topPanelSLAInside);
	    centerPane.add(topPanelSLA);
			  
	    JPanel topPanelProcess = new JPanel();
	    topPanelProcess.setOpaque(true);
			
	    TitledBorder titleProcess;
	    titleProcess = BorderFactory.createTitledBorder(blackline, " Add Process Concept ");
	    titleProcess.setTitleJustification(TitledBorder.LEFT);
	    topPanelProcess.setBorder(titleProcess);
	    JPanel topPanelProcessInside = new JPanel();
	    // Two rows of two: a blank spacer row, then the process label and field.
	    topPanelProcessInside.setLayout(new GridLayout(2, 2, 0, 0));
			     
	    JLabel jlProcess1 = new JLabel();	     
	    topPanelProcessInside.add( jlProcess1);
	     
	    JLabel jlProcess2 = new JLabel();
	    topPanelProcessInside.add( jlProcess2);
	     
	    JLabel lblProcess = new JLabel("Process Name: ");
	    topPanelProcessInside.add(lblProcess);
	     
	    final JTextField txtValueProcess = new JTextField();
	    topPanelProcessInside.add(txtValueProcess);
			 
	    txtValueProcess.setColumns(18);
	    topPanelProcessInside.add(txtValueProcess);
							  
	    topPanelProcess.add(topPanelProcessInside);
	    centerPane.add(topPanelProcess);
			  
	    JPanel topPanelNetDom = new JPanel();
	    topPanelNetDom.setOpaque(true);
			 
	    TitledBorder titleNetDom;
	    titleNetDom = BorderFactory.createTitledBorder(blackline, " Add Network Domain & Technology Concept ");
	    titleNetDom.setTitleJustification(TitledBorder.LEFT);
	    topPanelNetDom.setBorder(titleNetDom);
	    JPanel topPanelNetDomInside = new JPanel();
	    // With a nonzero row count, GridLayout works out the columns from the child count, so
	    // these six children lay out as three rows of two, like the service form.
	    topPanelNetDomInside.setLayout(new GridLayout(3, 4, 0, 0));
			     
	    JLabel jlNetDom1 = new JLabel();	     
	    topPanelNetDomInside.add( jlNetDom1);
	     
	    JLabel jlNetDom2 = new JLabel();
	    topPanelNetDomInside.add( jlNetDom2);
			     
	    JLabel lblNetDom = new JLabel("Network Domain Name: ");
	    topPanelNetDomInside.add(lblNetDom);
	     
	    final JTextField txtValueNetDom = new JTextField();
	    topPanelNetDomInside.add(txtValueNetDom);
		     
	    txtValueNetDom.setColumns(18);
	    JLabel lblTech = new JLabel("Technology Name: ");
	    topPanelNetDomInside.add(lblTech);
	     
	    final JTextField txtValueTech = new JTextField();
	    topPanelNetDomInside.add(txtValueTech);
			     
	    txtValueTech.setColumns(18);
	    topPanelNetDom.add(topPanelNetDomInside);
	    centerPane.add(topPanelNetDom);
		     
	    JPanel topPanelGoal = new JPanel();
	    topPanelGoal.setOpaque(true);
			  
	    TitledBorder titleGoal;
	    titleGoal = BorderFactory.createTitledBorder(blackline, " Add Goal Concept ");
	    titleGoal.setTitleJustification(TitledBorder.LEFT);
	    topPanelGoal.setBorder(titleGoal);
	    JPanel topPanelGoalInside = new JPanel();
	    topPanelGoalInside.setLayout(new GridLayout(2, 2, 0, 0));
			     
	    JLabel jlGoal1 = new JLabel();
	    topPanelGoalInside.add( jlGoal1);
			     
	    JLabel jlGoal2 = new JLabel();
	    topPanelGoalInside.add( jlGoal2);
			     
	    JLabel lblGoal = new JLabel("Goal Name: ");
	    topPanelGoalInside.add(lblGoal);
		     
	    final JTextField txtValueGoal = new JTextField();
	    topPanelGoalInside.add(txtValueGoal);
			  
	    txtValueGoal.setColumns(18);
	    topPanelGoal.add(topPanelGoalInside);
	    centerPane.add(topPanelGoal);
	     
	    this.add(centerPane, BorderLayout.CENTER);	
	     
	     
	    JPanel bottomPanel = new JPanel();
	     
	    JButton clearBtn = new JButton(" Clear ");	     
	    // The listener captures the text fields of this build; each rebuild creates new fields
	    // with their own listeners.
	    clearBtn.addActionListener(new ActionListener() {				
	    	public void actionPerformed(ActionEvent e) {
			
	    		txtValueService.setText("");
	    		txtValueGoal.setText("");
	    		txtValueTech.setText("");
	    		txtValueNetDom.setText("");	     
	    		txtValueProcess.setText("");
	    		txtValueSLA.setText("");
	    	}				
	    }); 
			      
	    bottomPanel.add(clearBtn);
	    
	    JButton sendBtn = new JButton(" Insert ");
	    sendBtn.addActionListener(new ActionListener() {
			
	    	public void actionPerformed(ActionEvent e) {
			     	
	    		// Becomes true once any concept is stored in its DAO collection, and decides
	    		// whether success is reported at the end.
	    		boolean flag = false;
		    	
			    // With every field empty, the method returns without a message and without
			    // repainting the policy panels.
			    if(txtValueService.getText().equals("") && txtValueGoal.getText().equals("") && txtValueTech.getText().equals("") && txtValueNetDom.getText().equals("") && txtValueProcess.getText().equals("") && txtValueSLA.getText().equals("")){
			     		return;
			    }
			     	
			    // An SLA without a service aborts the whole insertion before anything is stored;
			    // other filled fields are ignored.
			    if(txtValueService.getText().equals("") && !txtValueSLA.getText().equals("")){
			     		pop_up("Please fill Service Concept!");
			     		return;
			    }
			     	
				    // Each concept kind is handled in turn, and a message about one kind does not
				    // stop the later ones. For example, with service "A", an empty SLA and process
				    // "P", the user gets "Please fill SLA Concept!", P is still stored, and
				    // success is reported.
				    if(!txtValueService.getText().equals("")){
				     		
				    	if(!txtValueSLA.getText().equals("")){
				
				     		Service s = new Service();
				     		
				     		s.setService(txtValueService.getText());
				     		s.setSla(txtValueSLA.getText());
				     		
				     		// Duplicates are found with indexOf, so they follow the equals of the
				     		// model class. A concept not found is added to the in-memory set
				     		// unless the database refuses it.
				     		if(OntologyConceptDao.instance.getServiceSet().indexOf(s) == -1){
				    	        
				    	    	boolean stored = true;
				    	    	// With dbFlag off, only the in-memory collection is updated and
				    	    	// stored stays true.
				    	    	if(GovConfigurations.dbFlag){
				    	    		String sql = "INSERT INTO GARTEVIK_DB.SERVICE (ID, SLA) VALUES (?,?)";
				    	    		// Try-with-resources closes the statement even when
				    	    		// executeUpdate throws; the values are bound in column order,
				    	    		// ID and then SLA.
				    	    		try (PreparedStatement preparedStatement = GovDB.conn.prepareStatement(sql)) {
				    	    			preparedStatement.setString(1, s.getService());
				    	    			preparedStatement.setString(2, s.getSla());
				    	    		
				    	    			preparedStatement.executeUpdate();
				    	    		} catch (SQLException e1) {
				    	    			// The concept is neither added to the set nor counted as
				    	    			// a successful insertion.
				    	    			System.err.println("Error while inserting service concept into db");
				    	    			stored = false;
				    	    			pop_up("Error while inserting service concept into db!");
				    	    		}			    	    		
				    	    	}
				    	    
				    	    	if (stored) {
				    	    		OntologyConceptDao.instance.getServiceSet().add(s);			    	    
			
				    	    		flag = true;
				    	    	}
				     		}
				     		else{
				     			pop_up("Service SLA Concept already exists!");			    		
				     		}				     				     		
				    	} 
				    	else{
				     			// The service is skipped with only a message, and control goes on
				     			// to the network domain fields.
				     			pop_up("Please fill SLA Concept!");
				    	}			     		
					}			     	
			     
				    // This runs after the service concept may already have been stored. An abort
				    // here still refreshes the policy panels and reports a service just inserted.
				    if(txtValueNetDom.getText().equals("") && !txtValueTech.getText().equals("")){
				     		pop_up("Please fill Network Domain Concept!");
				     		if (flag) {
				     			PolicyCompositionPanel.getInstance().paint();
				     			PolicyActivationPanel.getInstance().paint();
				     			pop_up("Successful Concept insertion!");
				     		}
				     		// Returning here leaves the process and goal fields unread, even when
				     		// they are filled.
				     		return;
				    }
			     	
				    // Same steps as the service block: a duplicate check by indexOf, an optional
				    // NET_DOMAIN insert, and an add to the collection only when the write did not
				    // fail.
				    if(!txtValueNetDom.getText().equals("")){
				
				    	if(!txtValueTech.getText().equals("")){			     				
				
				    		NetDomain n = new NetDomain();
				     		n.setDomain(txtValueNetDom.getText());
				     		n.setTechnology(txtValueTech.getText());
				     		 
				     		if(OntologyConceptDao.instance.getNetDomainSet().indexOf(n) == -1){				     			
			
				     			boolean stored = true;
				     			if(GovConfigurations.dbFlag){
					    	    	String sql = "INSERT INTO GARTEVIK_DB.NET_DOMAIN (ID, TECHNOLOGY) VALUES (?,?)";
					    	    	try (PreparedStatement preparedStatement = GovDB.conn.prepareStatement(sql)) {
					    	    		preparedStatement.setString(1, n.getDomain());
					    	    		preparedStatement.setString(2, n.getTechnology());
					    	    
					    	    		preparedStatement.executeUpdate();
					    	    	} catch (SQLException e1) {
					    	    		System.err.println("Error while inserting network domain concept into db");
					    	    		stored = false;
					    	    		pop_up("Error while inserting network domain concept into db!");
					    	    	}			    	    		
					    	    }
					    	    
				     			if (stored) {
				     				OntologyConceptDao.instance.getNetDomainSet().add(n);
				     			
				     				flag = true;
				     			}
				     		}
				     		else{
				    	    	pop_up("Network Domain & Technology Concept already exists!");
				    	    }
				     	}
				    	else{
				     			// A domain without a technology is only reported; processing
				     			// continues with the process and goal fields.
				     			pop_up("Please fill Technology Concept!");
				    	}
				     	
				    }			     			     	
			     	
			    // A process has a single field, so there is no pairing check; a non-empty name
			    // goes straight to the duplicate check.
			    if(!txtValueProcess.getText().equals("")){
			     		
				     NetProcess p = new NetProcess();
				     p.setName(txtValueProcess.getText());
		     			     		 
				     if(OntologyConceptDao.instance.getProcessSet().indexOf(p) == -1){
					    boolean stored = true;
					    if(GovConfigurations.dbFlag){
					    	// Only the name is written, as the ID column of the PROCESS table.
					    	String sql = "INSERT INTO GARTEVIK_DB.PROCESS (ID) VALUES (?)";
					    	try (PreparedStatement preparedStatement = GovDB.conn.prepareStatement(sql)) {
					    		preparedStatement.setString(1, p.getName());
					    	    	
					    		preparedStatement.executeUpdate();
					    	} catch (SQLException e1) {
					    		System.err.println("Error while inserting process concept into db");
					    		stored = false;
					    		pop_up("Error while inserting process concept into db!");
					    	}			    	    		
					    }
					    	    
				     	if (stored) {
				     		OntologyConceptDao.instance.getProcessSet().add(p);
				     		flag = true;
				     	}
					} else{
				    	pop_up("Process Concept already exists!");				     	
				    }		    					     			     	
			    }			     	
			     			    
			    // The goal follows the same pattern as the process, writing its name as the ID of
			    // the GOAL table.
			    if(!txtValueGoal.getText().equals("")){
			     		
				     Goal g = new Goal();
				     g.setName(txtValueGoal.getText());
		     			     		 
				     if(OntologyConceptDao.instance.getGoalSet().indexOf(g) == -1){
		     			     				     			
					    boolean stored = true;
					    if(GovConfigurations.dbFlag){
					    	String sql = "INSERT INTO GARTEVIK_DB.GOAL (ID) VALUES (?)";
					    	try (PreparedStatement preparedStatement = GovDB.conn.prepareStatement(sql)) {
					    		preparedStatement.setString(1, g.getName());
					    	    	
					    		preparedStatement.executeUpdate();
					    	} catch (SQLException e1) {
					    		System.err.println("Error while inserting goal concept into db");
					    		stored = false;
					    		pop_up("Error while inserting goal concept into db!");
					    	}			    	    		
					    }
					    	    
				     	if (stored) {
				     		OntologyConceptDao.instance.getGoalSet().add(g);
				     		flag = true;
				     	}
				    } 
				    else{
				    	pop_up("Goal Concept already exists!");	
				    }		    
			     			    
			    }			     			     			
		     			     		
		     	
				// Both policy panels are rebuilt whenever control gets here, even if nothing was
				// stored, so they read the current DAO collections.
				PolicyCompositionPanel.getInstance().paint();
				PolicyActivationPanel.getInstance().paint();
				
				// The success message goes through pop_up, whose rebuild makes the new rows appear
				// in this panel's tables.
				if (flag)
					pop_up("Successful Concept insertion!");		
			     	
			    }			
		    }); 
	    bottomPanel.add(sendBtn);
			     
			  
	   this.add(bottomPanel, BorderLayout.SOUTH);				   	      	
	   // Lays out and draws the new children when the panel is rebuilt while it is shown.
	   revalidate();
	   repaint();
	}
	
	/**
	 * The dialog is modal, so the rebuild runs only after the user closes it. Each message
	 * therefore redraws the tables from the DAO and replaces the form with empty fields. An
	 * insertion that raises two messages rebuilds the panel twice, and the running listener keeps
	 * reading the old fields' texts.
	 */
	private void pop_up(String msg){
		JOptionPane.showMessageDialog(gui, msg);
		this.paint();
	}
}
