/*
 * Swing panel that displays one NEM instance: a header strip of ID, name, provider, version, user
 * guide, URL and status labels, a split view of features plus manifest, mandate and
 * instance-description XML trees, and tabs for options and policies. The constructor builds every
 * widget once; load then fills them from a NEMdata and its INEM, and must run before getNEMuri.
 * Clicks on the ID, URL and user-guide labels come back to actionPerformed, which hands an address
 * to browse, opening the system browser or, failing that, govPanel's page view.
 */
package umf.core;

import gr.pelmeria.XMLUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URI;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.roblybarger.XMLTreeModel;

import umf.common.controls.ButtonLabel;
import umf.common.nem.INEM;
import umf.common.nem.Mandate;
import umf.common.nem.Manifest;
import umf.common.nem.NEMState;
import umf.core.gov.GovNEMSubtab;

public class NEMdataPanel extends JPanel implements ActionListener {
	
	// ----- Members -----
	private static final long serialVersionUID = 1L;
	/**
	 * Receives page requests from browse when the desktop browser cannot be used.
	 */
	protected GovNEMSubtab govPanel;
	/**
	 * Set by load; null before the first load, so getNEMuri throws NullPointerException until
	 * then.
	 */
	protected NEMdata theNEMdata;

	protected JLabel nameLbl;
	protected JLabel providerLbl;
	protected JLabel versionLbl;
	protected JLabel stateLbl;
	protected ButtonLabel idLbl;
	protected ButtonLabel urlLbl;
	protected ButtonLabel userGuideLbl;
	protected JLabel featuresLbl;

	/**
	 * Assigned in initialize and read by the hover listener each time the mouse enters or leaves a
	 * link label.
	 */
	private Font bigFont;

	/**
	 * Attached to the three JTrees in initialize; load swaps their XML contents, so the trees
	 * update without being rebuilt.
	 */
	protected XMLTreeModel tmdlManifest = new XMLTreeModel();
	protected XMLTreeModel tmdlMan = new XMLTreeModel();
	protected XMLTreeModel tmdlIDescr = new XMLTreeModel();
	// The lower tabs: the options to edit and send, the mandate's option values, and its current
	// and previous policies.
	protected NEMoptionsPanel optionsPanel = new NEMoptionsPanel(this, 0);
	protected NEMoptionsPanel mandateOptionsPanel = new NEMoptionsPanel(this, 1);
	protected NEMpoliciesPanel policiesPanel = new NEMpoliciesPanel(this);
	protected DoubleConfigPanel configPanel = new DoubleConfigPanel(this);
	/**
	 * Separate from the label class's table: filled from files ending in smsm.png and used for the
	 * status label's icon; shared by all panels and refilled by each one.
	 */
	public static Hashtable<NEMState, Icon> iconHash = new Hashtable<NEMState, Icon>();


	// ----- Constructor -----
	public NEMdataPanel( GovNEMSubtab govPanel ) {
		this.govPanel = govPanel;
		initialize();
	}



	// ----- Implement -----
	private void initialize() {

		bigFont =  new java.awt.Font( "Courier", Font.BOLD, 14 );
		Font titleFont = new Font( "BankGothic Lt BT", Font.PLAIN, 12 );

		NEMState[] states = NEMState.values();
		for(int i=0; i<states.length; i++){
			// --->Little hard-coded here
			iconHash.put(states[i], new ImageIcon("./images/"+states[i]+"smsm.png"));
		} 

		// Shared border for the header labels: an etched edge plus 6 pixels of padding on every
		// side.
		Border labelBorder = BorderFactory.createCompoundBorder( 
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.RED, Color.ORANGE),
				BorderFactory.createEmptyBorder(6, 6, 6, 6) );
		Border emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
		


		//// Label for URLs listeners 
		MouseAdapter urlMouseAdapter = new MouseAdapter()
		{
			// Underlines the hovered label by deriving a font with UNDERLINE_ON from bigFont.
			public void mouseEntered( MouseEvent e ) 
			{
				Map attributes = bigFont.getAttributes();
				attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON );
				e.getComponent().setFont( bigFont.deriveFont(attributes) );
			}
			public void mouseExited( MouseEvent e ) 
			{
				// Restoring plain bigFont is correct only because all three labels given this
				// adapter were set to bigFont.
				e.getComponent().setFont( bigFont );
			}
		};

		//// ID Label
		idLbl = new ButtonLabel( "ID" );
		idLbl.setOpaque(true);
		idLbl.setBackground( new Color( 255, 215, 64) );  // GOLD
		idLbl.setFont( bigFont  );
		idLbl.setForeground( Color.blue );
		// Clicks reach actionPerformed, which opens the base URL with instanceDescription
		// appended.
		idLbl.addActionListener( this );
		idLbl.setBorderAnimated( false );
		idLbl.setBorder( labelBorder  );
		idLbl.addMouseListener( urlMouseAdapter );
		JPanel idpan = new JPanel();
		idpan.setOpaque( false );
		idpan.setBorder( BorderFactory.createTitledBorder( emptyBorder, "ID", TitledBorder.CENTER, TitledBorder.TOP, titleFont ) );
		// GridLayout(1,1) makes the label fill its titled wrapper; every header field repeats this
		// wrapper pattern.
		idpan.setLayout( new GridLayout(1,1) );
		idpan.add( idLbl );

		//// name Label
		nameLbl = new JLabel( "NAME" );
		nameLbl.setOpaque(true);
		nameLbl.setBackground( new Color( 255, 215, 64) );  // GOLD
		nameLbl.setFont( bigFont  );
		nameLbl.setBorder( labelBorder  );
		JPanel namepan = new JPanel();
		namepan.setOpaque( false );
		namepan.setBorder( BorderFactory.createTitledBorder( emptyBorder, "NAME", TitledBorder.CENTER, TitledBorder.TOP, titleFont ) );
		namepan.setLayout( new GridLayout(1,1) );
		namepan.add( nameLbl );

		//// providerLbl Label
		providerLbl = new JLabel( "PROVIDER" );
		providerLbl.setOpaque(true);
		providerLbl.setBackground( new Color( 255, 220, 130) );
		providerLbl.setFont( bigFont  );
		providerLbl.setBorder( labelBorder  );
		JPanel provpan = new JPanel();
		provpan.setOpaque( false );
		provpan.setBorder( BorderFactory.createTitledBorder( emptyBorder, "PROVIDER", TitledBorder.CENTER, TitledBorder.TOP, titleFont ) );
		provpan.setLayout( new GridLayout(1,1) );
		provpan.add( providerLbl );

		//// Version Label
		versionLbl = new JLabel( "VERSION", SwingConstants.CENTER );
		versionLbl.setOpaque(true);
		versionLbl.setBackground( new Color( 255, 220, 130) );
		versionLbl.setFont( bigFont  );
		versionLbl.setBorder( labelBorder  );
		JPanel verpan = new JPanel();
		verpan.setOpaque( false );
		verpan.setBorder( BorderFactory.createTitledBorder( emptyBorder, "VERSION", TitledBorder.CENTER, TitledBorder.TOP, titleFont ) );
		verpan.setLayout( new GridLayout(1,1) );
		verpan.add( versionLbl );

		JPanel hlpEastPan = new JPanel();
		hlpEastPan.setOpaque( false );
		// One row with zero columns puts provider and version side by side, one cell each.
		hlpEastPan.setLayout( new GridLayout(1,0, 3, 3) );
		hlpEastPan.add( provpan );
		hlpEastPan.add( verpan );

		JPanel titleftpan = new JPanel();
		titleftpan.setOpaque( false );
		titleftpan.setLayout( new BorderLayout( 3, 3 ) );
		titleftpan.add( idpan, BorderLayout.WEST );
		titleftpan.add( namepan, BorderLayout.CENTER );
		titleftpan.add( hlpEastPan, BorderLayout.EAST );

		//// URL Label
		urlLbl = new ButtonLabel( "NEM URL" );
		urlLbl.setOpaque(true);
		urlLbl.setBackground( new Color( 255, 230, 180) );
		urlLbl.setFont( bigFont  );
		urlLbl.setForeground( Color.blue );
		urlLbl.setBorder( labelBorder );
		urlLbl.setBorderAnimated( false );
		urlLbl.addMouseListener( urlMouseAdapter );
		urlLbl.addActionListener( this );
		JPanel urlpan = new JPanel();
		urlpan.setOpaque( false );
		urlpan.setBorder( BorderFactory.createTitledBorder( emptyBorder, "URL", TitledBorder.CENTER, TitledBorder.TOP, titleFont ) );
		urlpan.setLayout( new GridLayout(1,1) );
		urlpan.add( urlLbl );

		//// State Label
		stateLbl = new JLabel( "NEM STATUS");
		stateLbl.setOpaque(true);
		stateLbl.setBackground( new Color( 164, 255, 164) );
		stateLbl.setFont( bigFont  );
		stateLbl.setBorder( BorderFactory.createCompoundBorder( 
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new Color(0,128, 0), new Color( 0, 225, 0)),
				BorderFactory.createEmptyBorder(6, 6, 6, 6) ) );
		JPanel stapan = new JPanel();
		stapan.setOpaque( false );
		stapan.setBorder( BorderFactory.createTitledBorder( emptyBorder, "STATUS", TitledBorder.CENTER, TitledBorder.TOP, titleFont ) );
		stapan.setLayout( new GridLayout(1,1) );
		stapan.add( stateLbl );

		//// User Guide Label
		userGuideLbl = new ButtonLabel( "http://wiki.project.example/");
		userGuideLbl.setOpaque(true);
		userGuideLbl.setBackground( new Color( 255, 220, 130) );
		userGuideLbl.setForeground( Color.blue );
		userGuideLbl.setFont( bigFont  );
		userGuideLbl.setBorder( labelBorder  );
		userGuideLbl.addActionListener( this );
		userGuideLbl.setBorderAnimated( false );
		userGuideLbl.setBorder( labelBorder  );
		userGuideLbl.addMouseListener( urlMouseAdapter );
		JPanel gdepan = new JPanel();
		gdepan.setOpaque( false );
		gdepan.setBorder( BorderFactory.createTitledBorder( emptyBorder, "USER GUIDE", TitledBorder.CENTER, TitledBorder.TOP, titleFont ) );
		gdepan.setLayout( new GridLayout(1,1) );
		gdepan.add( userGuideLbl );


		JPanel urlstapan = new JPanel();
		urlstapan.setOpaque( false );
		urlstapan.setLayout( new BorderLayout( 3, 3 ) );
		urlstapan.add( urlpan, BorderLayout.WEST );
		urlstapan.add( stapan, BorderLayout.EAST );

		//// North Panel
		JPanel northPan = new JPanel();
		northPan.setOpaque( false );
		northPan.setLayout( new BorderLayout( 3, 3 ) );
		// Header row: ID, name and provider/version on the left, the user guide stretching in the
		// middle, URL and status on the right.
		northPan.add( titleftpan, BorderLayout.WEST );
		northPan.add( gdepan, BorderLayout.CENTER );
		northPan.add( urlstapan, BorderLayout.EAST );

		//// Main Panel

		JPanel mainPanel = new JPanel();
		mainPanel.setOpaque( false );
		setOpaque( false );
		setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder(EtchedBorder.RAISED), BorderFactory.createEmptyBorder(5,5, 5, 5 ) ) );
		// Overall layout: header north, tree split center, option and policy tabs south.
		setLayout( new BorderLayout( 5, 5 ) );
		add( northPan, BorderLayout.NORTH );
		add( mainPanel, BorderLayout.CENTER );
		JTabbedPane lowerTabs = new JTabbedPane();
		lowerTabs.addTab("Options", optionsPanel);
		lowerTabs.addTab("Mandate Options", mandateOptionsPanel);
		lowerTabs.addTab("Policies", policiesPanel);
		lowerTabs.addTab("Current / Previous Policies", configPanel);
		add( lowerTabs, BorderLayout.SOUTH );

		
		
		GridBagLayout gbl_mainPanel = new GridBagLayout();
		gbl_mainPanel.columnWidths = new int[2];
		gbl_mainPanel.rowHeights = new int[2];
		// The trailing MIN_VALUE weights leave cell (0,0) with all extra width and height, so the
		// split pane fills the center area.
		gbl_mainPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_mainPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		mainPanel.setLayout(gbl_mainPanel);
		
		JSplitPane splitPane = new JSplitPane();
		// The left pane (features and manifest) gets 30% of extra width; the nested split at 0.5
		// shares the rest equally between the mandate and instance-description trees.
		splitPane.setResizeWeight(0.3);
		GridBagConstraints gbc_splitPane = new GridBagConstraints();
		gbc_splitPane.fill = GridBagConstraints.BOTH;
		gbc_splitPane.gridx = 0;
		gbc_splitPane.gridy = 0;
		mainPanel.add(splitPane, gbc_splitPane);
		
		JSplitPane splitPane_1 = new JSplitPane();
		splitPane_1.setResizeWeight(0.5);
		splitPane.setRightComponent(splitPane_1);
		
		JScrollPane scrollPane = new JScrollPane();
		splitPane_1.setLeftComponent(scrollPane);
		
		JTree treeMandate = new JTree();
		// One visible row keeps the tree's preferred viewport height small, so the split and
		// scroll panes, not the tree, decide its size.
		treeMandate.setVisibleRowCount(1);
		treeMandate.setModel(tmdlMan);
		scrollPane.setViewportView(treeMandate);
		
		JLabel lblMandate = new JLabel("Mandate");
		configureTitleLabel(lblMandate);
		scrollPane.setColumnHeaderView(lblMandate);
		
		JScrollPane scrollPane_1 = new JScrollPane();
		splitPane_1.setRightComponent(scrollPane_1);
		
		JTree treeIDescr = new JTree();
		treeIDescr.setVisibleRowCount(1);
		treeIDescr.setModel(tmdlIDescr);
		scrollPane_1.setViewportView(treeIDescr);
		
		JLabel lblIDescr = new JLabel("Instance Description");
		configureTitleLabel(lblIDescr);
		scrollPane_1.setColumnHeaderView(lblIDescr);
		
		JPanel panel_2 = new JPanel();
		splitPane.setLeftComponent(panel_2);
		panel_2.setLayout(new BorderLayout(0, 0));
		
		featuresLbl = new JLabel("FEATURES");
		// Fixed 40-pixel preferred height with top alignment keeps the HTML features text in a
		// small box above the manifest tree.
		featuresLbl.setPreferredSize(new Dimension(84, 40));
		panel_2.add(featuresLbl, BorderLayout.NORTH);
		featuresLbl.setVerticalAlignment(SwingConstants.TOP);
		featuresLbl.setOpaque(true);
		featuresLbl.setBackground(Color.WHITE);
		featuresLbl.setBorder(BorderFactory.createCompoundBorder( 
				BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2,3,2,3) ) );
		
		JScrollPane scrollPane_2 = new JScrollPane();
		panel_2.add(scrollPane_2, BorderLayout.CENTER);
		
		JLabel lblManifest = new JLabel("Manifest");
		configureTitleLabel(lblManifest);
		scrollPane_2.setColumnHeaderView(lblManifest);
		
		JTree treeManifest = new JTree();
		treeManifest.setVisibleRowCount(1);
		treeManifest.setModel(tmdlManifest);
		scrollPane_2.setViewportView(treeManifest);

	}

	

	/**
	 * Gives a header label the shared title font, color and border from H2NGui, centered and
	 * opaque.
	 */
	public static void configureTitleLabel(JLabel titleLbl) 
	{
		// main title
		titleLbl.setFont( H2NGui.TITLE_FONT );
		titleLbl.setHorizontalAlignment( JLabel.CENTER );
		titleLbl.setOpaque( true );
		titleLbl.setBackground( H2NGui.TITLE_COLOR );
		titleLbl.setBorder( H2NGui.TITLE_BORDER );
	}
	
	
	public void load( NEMdata nemdata ) throws Throwable {
		try {
			// Stored first, so getNEMuri works even if a later step throws; widgets filled before
			// a failure keep their new values.
			theNEMdata = nemdata;
			INEM nem = nemdata.getNEM();
			// Manifest and mandate come from the INEM, not from the NEMdata getters, so a mandate
			// set through setMandate is not what this panel shows.
			Manifest mf = nem.getManifest();
			Mandate man = nem.getMandate();
			// Load id description nem info to panels
			idLbl.setText( nemdata.getInstanceID().getID()+"" );
			nameLbl.setText( mf.getName() );
			providerLbl.setText( mf.getProvider() );
			versionLbl.setText( mf.getVersion() );
			userGuideLbl.setText( mf.getUserGuideURL().toString() );
			featuresLbl.setText( "<html><body><font color=\"0000FF\">FEATURES:</font> " +   mf.getFeatures() + "</body></html>" );
			urlLbl.setText( nemdata.getBaseURI().toString() );
			// Status text and icon both come from nem.getState(); a state missing from iconHash
			// clears the icon.
			stateLbl.setText( nem.getState().toString() );
			if( iconHash.containsKey(nem.getState()) )
				stateLbl.setIcon( iconHash.get(nem.getState()) );
			else
				stateLbl.setIcon( null );
			
			// Each object is serialized by XMLUtil.toXML and replaces its tree's contents; the
			// option and policy tabs then load from the same manifest and mandate.
			tmdlManifest.setXML( XMLUtil.toXML(mf) );
			tmdlMan.setXML( XMLUtil.toXML(man) );
			tmdlIDescr.setXML( XMLUtil.toXML(nem.getInstanceDescription()) );
			optionsPanel.loadOptions( mf );
			mandateOptionsPanel.loadOptions( man );
			policiesPanel.loadPolicies( man );
			configPanel.loadPolicies( man );

		} catch ( UndeclaredThrowableException ute ) {
			// Calls through a java.lang.reflect.Proxy wrap undeclared checked exceptions in
			// UndeclaredThrowableException; rethrowing the cause hands the caller the original
			// exception, while other exceptions pass through unchanged.
			throw ute.getCause();
		} catch ( Exception ww ) {
			throw ww;
		}
	}

	public URI getNEMuri(){
		return theNEMdata.getBaseURI();
	}
	

	
	//// Actionlisteners
	public void actionPerformed( ActionEvent e ) {
		// Compares by identity against the three clickable labels; any other source is ignored.
		Object src = e.getSource();
		if( src == idLbl ) {
			// Built from the URL label's displayed text, with instanceDescription appended
			// directly and no separator inserted, so the base needs a trailing slash; before load
			// the text is NEM URL, which browse rejects.
			browse( urlLbl.getText() + "instanceDescription" );
		} else if( src == urlLbl ) {
			browse( urlLbl.getText() );
		} else if( src == userGuideLbl ) {
			browse( userGuideLbl.getText() );
		}
	}

	private void browse( String url ) {
		// Only http and https addresses go further; null or any other text, such as the
		// placeholder shown before load, does nothing.
		if  ( url == null || ( !url.startsWith( "http://" ) && !url.startsWith( "https://" ) ) )
			return;
		if( Desktop.isDesktopSupported() ) {
			Desktop desktop = Desktop.getDesktop();
			if( desktop.isSupported( Desktop.Action.BROWSE ) ) {
				// Returns on success; failures from URI.create or browse are swallowed so the page
				// view below is tried instead.
				try { desktop.browse(URI.create(url)); return; } catch ( Exception e ) { }
			}
		}
		// fall back to the in-application page view
		govPanel.showPage( url );
	}		
}
