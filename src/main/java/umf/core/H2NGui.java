/*
 * Builds and runs the main window of the UMF Core: a splash screen reports progress while the
 * frame, the Governance tab and the three REST endpoints are created, then the remaining tabs,
 * network panels, glass-pane dashboard and logger are added and an HTTP container is started.
 * Subclasses supply the network models, the conflict ontology and the network panels through
 * abstract factory methods, called in that order during the second build phase. If the
 * configuration enables it, ontology concepts are first loaded from a SQL database into
 * OntologyConceptDao. Window size, position and state are read from CFG at start and written back
 * on close.
 */
package umf.core;

import gr.pelmeria.RestUtil;
import gr.pelmeria.http.BasicContainer;
import gr.pelmeria.http.ObjectRequestHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import umf.common.GovConfigurations;
import umf.common.JOutputTextPane;
import umf.common.PropertiesEx;
import umf.common.RestConfig;
import umf.common.SysUtil;
import umf.common.controls.SplashScreen;
import umf.common.logging.LoggerFrame;
import umf.common.logging.LoggerPanel;
import umf.common.model.TopologyKnower;
import umf.core.coord.CoordTab;
import umf.core.coord.CoordinationEndpoint;
import umf.core.coord.conflict.ConflictAnalyzer;
import umf.core.coord.conflict.EmptyConflictOntology;
import umf.core.gov.GovNEMSubtab;
import umf.core.gov.GovTab;
import umf.core.gov.GovernanceEndpoint;
import umf.core.gov.model.Goal;
import umf.core.gov.model.GovDB;
import umf.core.gov.model.NetDomain;
import umf.core.gov.model.NetProcess;
import umf.core.gov.model.OntologyConceptDao;
import umf.core.gov.model.PolicyConcept;
import umf.core.gov.model.Service;
import umf.core.know.DummyKnowledgeEndpoint;
import umf.core.know.KnowTab;
import umf.core.know.KnowledgeEndpoint;
import umf.core.know.utils.KnowLogger;
import umf.core.netmodel.INetworkPanel;

/**
 * The main GUI of the UMF Core
 */
public abstract class H2NGui extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared settings file, read for frame geometry and option flags at start and rewritten by
	 * saveConfig when the window closes.
	 */
	public static final PropertiesEx CFG = new PropertiesEx("./config/h2ngui.cfg");
	
	public static final int DEF_PORT = 7777;
	public static final String DEF_ADDRESS = "localhost";
	
	public static final Color GOV_COLOR = new Color(11,122,201);
	public static final Color COORD_COLOR = new Color(101,87,204);
	public static final Color KNOW_COLOR = new Color(156,93,211);
	public static final Color NEM_COLOR = new Color(164,255,164);
	public static final Color TITLE_COLOR = new Color(150, 200, 255);
	public static final Font TITLE_FONT = new Font("Verdana", Font.BOLD, 14);
	public static final Border TITLE_BORDER = BorderFactory.createEtchedBorder();
	
	/**
	 * Static copy of the panel list from the most recently built GUI, so that the static
	 * getColorCode can reach it without an instance.
	 */
	private static List<INetworkPanel> lastNetPanels = null;
	
	private SplashScreen splash;
	private JTabbedPane tabbedPane;
	private DashGlassPane dashboard;
	private GovTab govTab;
	private CoordTab coordTab;
	private KnowTab knowTab;
	private ConflictAnalyzer conflAnalyzer;
	private List<INetworkPanel> netPanels;
	private JTabbedPane netTabPane;
	private BasicContainer container = null;
	private int port = -1;
	private String address = null;
	private GovernanceEndpoint govEndpoint;
	private CoordinationEndpoint coordEndpoint;
	private KnowledgeEndpoint knowEndpoint;
	private DummyKnowledgeEndpoint dummyKnowEndpoint;
	private Set<TopologyKnower> netModels;
	private JOutputTextPane outputTextPane;
	private JScrollPane scrollPane;
	private LoggerPanel loggerPanel;
	private JButton logoBut, fp7logoBut;
	
	/**
	 * The splash must exist before initialize and initializeLowPriority run, because both report
	 * progress on it; it is disposed only after the frame has been made visible.
	 */
	public H2NGui() throws IOException {
		showSplashScreen();
		initialize();
		initializeLowPriority();
		splash.dispose();
	}
		
	private void showSplashScreen() {
		splash = new SplashScreen();
		splash.setTextColor(new Color(50,50,205));
		// Numbered images 0 to 7 are placed at i/9 of the bar, truncated: i=1 gives 11, i=4 gives
		// 44, i=7 gives 77. The unnumbered image then takes 88.
		final int NUM_STEPS = 9;
		try {
			for (int i = 0; i < NUM_STEPS - 1; ++i) {
			File file = new File("images/gartevik_logo" + i + ".png");
				if (file.exists()) {
			// Missing images are skipped, so the splash may show only some steps, or none at all.
			splash.addSplash((int)((i / (double)NUM_STEPS) * 100), new ImageIcon(file.toURI().toURL()));
				}
			}
			File file = new File("images/gartevik_logo.png");
			if (file.exists())
				splash.addSplash(88, new ImageIcon(file.toURI().toURL()));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		splash.setVisible(true);
	}
	
	private void initialize() {
		splash.setProgress(10, "Reading footer images");
		setTitle("UMF Core");
		// With EXIT_ON_CLOSE, JFrame notifies window listeners before exiting, so the
		// windowClosing handler below still gets to run.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		try {
			// A missing or unreadable icon only prints a stack trace; the frame keeps the platform
			// default icon.
			final BufferedImage wndIcon = ImageIO.read(new File("images/gartevik_icon.png").toURI().toURL());
			setIconImage(wndIcon);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// footer logos
		splash.setProgress(14);
		logoBut = new JButton(new ImageIcon("./images/Logo1.jpg"));
		logoBut.setBorder(BorderFactory.createEtchedBorder(0));
		splash.setProgress(17);
		fp7logoBut = new JButton(new ImageIcon("./images/Logo2.jpg"));
		fp7logoBut.setBorder(BorderFactory.createEtchedBorder(0));
		// A click on this footer logo minimises the main window.
		fp7logoBut.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setExtendedState(Frame.ICONIFIED);
			}
		});
		splash.setProgress(20, "Initializing footer");
		// The scroll pane's preferred size fixes the footer height at about 40 pixels; the text
		// pane inside shows console output once redirection is turned on.
		scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(130, 40));
		splash.setProgress(23);
		outputTextPane = new JOutputTextPane();
		scrollPane.setViewportView(outputTextPane);
		splash.setProgress(26);
		JPanel footer = new JPanel();
		footer.setOpaque(false);
		footer.setBorder(BorderFactory.createRaisedBevelBorder());
		footer.setLayout(new BorderLayout(10, 10));
		footer.add(fp7logoBut, BorderLayout.WEST);
		footer.add(scrollPane, BorderLayout.CENTER);
		footer.add(logoBut, BorderLayout.EAST);
		
		splash.setProgress(30, "Initializing tabbed pane");
		// govTab is read only when the window is closing, by which point it has been assigned a
		// few steps below.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				// Geometry is saved before the NEMs are deleted, so the configuration is written
				// even if the deletion throws.
				saveConfig();
				govTab.getNEMSubtab().quickDeleteAllNEMs();
			}
		});

		
		splash.setProgress(32);
		// Any Throwable raised while painting or handling mouse motion is caught and dropped here,
		// so it never reaches the event dispatch thread.
		tabbedPane = new JTabbedPane(JTabbedPane.TOP) {
			private static final long serialVersionUID = 1L;
			public void paint(Graphics g) {
				try { super.paint(g); } catch(Throwable t) {}
			}
			public void processMouseMotionEvent(MouseEvent me) {
				try { super.processMouseMotionEvent(me); } catch(Throwable t) {}
			}
		};
		splash.setProgress(36);
		
		File config = new File("config/gov1.config");
		// The configuration must be loaded first because it sets dbFlag and the database driver,
		// URL and credentials that loadOntologyConcepts reads.
		GovConfigurations.getInstance().loadConfigurations(config);
		//if database flag is true, then load the ontology concepts from the data base and then insert them to their respective sets 
		if(GovConfigurations.dbFlag)
		loadOntologyConcepts();
		
		splash.setProgress(38);
		govEndpoint = new GovernanceEndpoint();
		coordEndpoint = instantiateCoord();
		knowEndpoint = new KnowledgeEndpoint();
		// If Redis is not reachable, knowEndpoint becomes null and the dummy endpoint is served
		// over REST instead; KnowTab is then built with a null endpoint.
		if(!knowEndpoint.checkRedisWorkingStatus())
		{
			KnowLogger.Output("Using Dummy Knowledge Block instead.");
			dummyKnowEndpoint = new DummyKnowledgeEndpoint();
			knowEndpoint =null;
		}
		
		splash.setProgress(40, "Configuring main layout");
		// Governance is the first tab added, so it is selected by default, which is why the
		// dashboard glass pane starts out visible.
		govTab = new GovTab(this, govEndpoint);
		tabbedPane.addTab("Governance", new ImageIcon("./images/gov.png"), govTab, null);
		splash.setProgress(43);
		
		final JPanel mainPanel = new JPanel();
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		mainPanel.add(footer, BorderLayout.SOUTH);
		splash.setProgress(46);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		splash.setProgress(48);
		
		// The saved position falls back to the frame's current location, and the extended state
		// falls back to its current state; width and height default to 1024x768.
		final int locX = CFG.getInt("h2n.frame.x", Integer.toString((int)getLocation().getX()));
		final int locY = CFG.getInt("h2n.frame.y", Integer.toString((int)getLocation().getY()));
		final int width = CFG.getInt("h2n.frame.width", "1024");
		final int height = CFG.getInt("h2n.frame.height", "768");
		final int state = CFG.getInt("h2n.frame.exstate", Integer.toString(getExtendedState()));
		
		setSize(width, height);
		setExtendedState(state);
		// The saved position is applied only if the saved rectangle overlaps at least one screen
		// configuration. Otherwise the default location is kept, so a window saved on a screen
		// that is now detached does not open off-screen.
		Rectangle wndRect = new Rectangle(locX, locY, width, height);
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] screenDevices = env.getScreenDevices();
        for (GraphicsDevice device : screenDevices) {
            GraphicsConfiguration[] configs = device.getConfigurations();
            for (GraphicsConfiguration gc : configs) {
            		Rectangle bounds = gc.getBounds();
            		if (bounds.intersects(wndRect)) {
            			// The early return only skips the rest of the screen search, since this is
            			// the last step of initialize.
            			setLocation(locX, locY);
            			return;
            		}
            }
        }
	}
	
	/**
	 * Runs after initialize, because it adds tabs to tabbedPane and uses govTab, the endpoints and
	 * the splash created there.
	 */
	private void initializeLowPriority() throws IOException {
		splash.setProgress(50, "Instantiating network models");
		// The three abstract factories are called once, in this order; the models and panels they
		// return are kept for the lifetime of the frame.
		netModels = instantiateNetworkModels();
		splash.setProgress(60, "Instantiating conflict analyzer");
		conflAnalyzer = new ConflictAnalyzer(instantianteConflictOntology());
		splash.setProgress(70, "Initailizing network panels");
		netPanels = listNetworkPanels();
		// Publishing the list here makes the first panel's colour code available to getColorCode
		// from this point on.
		lastNetPanels = netPanels;
		splash.setProgress(86, "Building last tabs");
		coordTab = new CoordTab(this);
		knowTab = new KnowTab(this, knowEndpoint);

		//NETWORK TAB
		netTabPane = new JTabbedPane();
		tabbedPane.addTab("Coordination",
				new ImageIcon("./images/coord.png"), coordTab);
		tabbedPane.addTab("Knowledge", new ImageIcon("./images/know.png"),
				knowTab);
		tabbedPane.addTab("Network", new ImageIcon("./images/network_wireless.png"),
				netTabPane);
		// Each panel from listNetworkPanels becomes one sub-tab, named by getName and in list
		// order.
		for (INetworkPanel netPanel: netPanels)
			netTabPane.addTab(netPanel.getName(), netPanel.getPanel());
		// The dashboard is drawn as the glass pane over the whole content pane.
		dashboard = new DashGlassPane(getContentPane(), this);
		setGlassPane(dashboard);
		getGlassPane().setVisible(true);

		// The glass pane is shown only while the Governance tab is selected and hidden on every
		// other tab.
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				JTabbedPane pane = (JTabbedPane) evt.getSource();

				if (pane.getSelectedComponent() == govTab) {
					getGlassPane().setVisible(true);
				} else {
					getGlassPane().setVisible(false);
				}
			}
		});
		govTab.getNEMSubtab().refreshGlass();
		// When h2n.logger.sepwnd is true, the log goes to a separate minimised frame that shares
		// this window's icon; otherwise it becomes a Message Log tab.
		if (CFG.getBoolean("h2n.logger.sepwnd", "false")) {
			LoggerFrame loggerFrame = new LoggerFrame();
			loggerFrame.setExtendedState(JFrame.ICONIFIED);
			loggerFrame.setVisible(true);
			loggerFrame.setIconImage(getIconImage());
			loggerPanel = loggerFrame.getLoggerPanel();
		}
		else {
			loggerPanel = new LoggerPanel();
			tabbedPane.addTab("Message Log", new ImageIcon("./images/mscicon.png"), loggerPanel);
		}
		
		// The container needs loggerPanel and netModels to be set, because it passes them to the
		// governance endpoint.
		splash.setProgress(91, "Setting up the web server");
		setupBasicContainer();
		splash.setProgress(95, "Done. Showing the H2N GUI...");
		// Output redirection is enabled only after the frame is shown, following
		// h2n.frame.redirstdouterr, which defaults to false.
		setVisible(true);
		outputTextPane.setOutErrRedirectEnabled(CFG.getBoolean("h2n.frame.redirstdouterr", "false"));
		splash.setProgress(100);
	}
	
	/**
	 * Writes the frame geometry into CFG and saves it together with a comment block listing
	 * optional keys and their defaults.
	 */
	private void saveConfig() {
		int state = getExtendedState();
		// Width, x, height and y are written only on a Mac with the frame maximized in neither
		// direction. For example, a Mac frame in MAXIMIZED_BOTH (6) keeps its old size keys but
		// stores exstate 6.
		if ((state & (Frame.MAXIMIZED_HORIZ|Frame.MAXIMIZED_VERT)) == 0 && SysUtil.isMac()) {
			if ((state & Frame.MAXIMIZED_HORIZ) == 0 && SysUtil.isMac()) {
				CFG.put("h2n.frame.width", (int)getSize().getWidth());
				CFG.put("h2n.frame.x", (int)getLocation().getX());
			}
			if ((state & Frame.MAXIMIZED_VERT) == 0 && SysUtil.isMac()) {
				CFG.put("h2n.frame.height", (int)getSize().getHeight());
				CFG.put("h2n.frame.y", (int)getLocation().getY());
			}
		}
		// On other systems the state is always stored as NORMAL, so the window reopens unmaximized
		// with the size last saved on a Mac, or 1024x768.
		if (SysUtil.isMac())
			CFG.put("h2n.frame.exstate", state);
		else
			CFG.put("h2n.frame.exstate", Frame.NORMAL);
		// SET COMMENTS
		String NL = System.getProperty("line.separator");
		// The comment text starts with a line separator, so it begins on a new line when CFG
		// writes it into the file.
		StringBuilder sb = new StringBuilder(NL);
		sb.append("Additional options and their default values:"+NL+NL);
		
		sb.append(" MSC Log in separate window" + NL);
		sb.append("h2n.logger.sepwnd=false" + NL);
		
		sb.append(NL + " STD output and error redirected in the GUI" + NL);
		sb.append("h2n.frame.redirstdouterr=false" + NL);
		
		sb.append(NL + " NEM State FSM size-to-network ratio" + NL);
		sb.append("h2n.fsm.sizeratio=0.47" + NL);
		
		sb.append(NL + " NEM icon scale" + NL);
		sb.append("h2n.nem.scale=0.9" + NL);
		
		sb.append(NL + " NEM target icon scale" + NL);
		sb.append("h2n.nemtgt.scale=1.0" + NL);
		
		CFG.setComments(sb.toString());
		
		CFG.save();
	}
	
	/**
	 * Returns an empty map when no GUI has published panels or the list is empty; otherwise the
	 * first panel's map is returned, whatever that panel holds.
	 */
	public static Map<URI, Color> getColorCode() {
		if (lastNetPanels == null || lastNetPanels.size() == 0)
			return new HashMap<URI, Color>();
		return lastNetPanels.get(0).getColorCode();
	}
	
	/**
	 * A negative port means not yet read. The value comes from RestConfig once, defaulting to
	 * 7777, and is cached after that.
	 */
	public int getPort() {
		if (port < 0)
			port = RestConfig.getInt("gartevik.demo.core.port", "7777");
		return port;
	}
	
	/**
	 * The address is read once and cached; a null or empty value falls back to localhost.
	 */
	public String getAddress() {
		if (address == null) {
			address = RestConfig.get("gartevik.demo.core.address", DEF_ADDRESS);
			if (address == null || address.length() < 1)
				address = DEF_ADDRESS;
		}
		return address;
	}
	
	public URI getBaseURI() {
		return container == null ? URI.create("http://" + getAddress() + ":" + getPort()) : container.getBaseURI();
	}
	
	/**
	 * Called once while the GUI is being built; the returned set is handed to the governance
	 * endpoint and exposed by getTopologyModel.
	 */
	protected abstract Set<TopologyKnower> instantiateNetworkModels();
	
	/**
	 * The returned ontology is passed straight to the ConflictAnalyzer constructor.
	 */
	protected abstract EmptyConflictOntology instantianteConflictOntology();
	
	/**
	 * The returned panels each get a tab, receive every addNEM and removeNEM call, and the first
	 * one supplies getColorCode.
	 */
	protected abstract List<INetworkPanel> listNetworkPanels();
	
	/**
	 * Called during initialize, before any tab is built; subclasses may override it to return
	 * their own coordination endpoint.
	 */
	protected CoordinationEndpoint instantiateCoord() {
		return new CoordinationEndpoint();
	}
	
	/**
	 * Starts the HTTP container and registers the governance, coordination and knowledge endpoints
	 * under the root path. Each endpoint is then told the absolute URIs of the others, resolved
	 * from the handlers' base paths against the container's base URI.
	 */
	private void setupBasicContainer() throws IOException {
		// A container that is already listening is closed before a new one is bound to the same
		// address and port.
		if (container != null && container.isListening())
			container.close();
		container = new BasicContainer(getAddress(), getPort());
		
		URI baseURI = container.getBaseURI();
		
		System.out.println("UMF Core @" + baseURI);
		
		ObjectRequestHandler govHandler, coordHandler, knowHandler = null;
		
		govHandler = RestUtil.addObjectHandler("/", govEndpoint, container);
		coordHandler = RestUtil.addObjectHandler("/", coordEndpoint, container);
		
		// Which knowledge endpoint is served depends on the Redis check in initialize:
		// dummyKnowEndpoint is non-null only when that check failed.
		if(dummyKnowEndpoint == null)
		{
			knowHandler = RestUtil.addObjectHandler("/", knowEndpoint, container);
		}
		else
		{
			knowHandler = RestUtil.addObjectHandler("/", dummyKnowEndpoint, container);
		}
		
		govEndpoint.setGOVAddress(baseURI.resolve(govHandler.getBasePath()));
		govEndpoint.setCOORDAddress(baseURI.resolve(coordHandler.getBasePath()));
		govEndpoint.setKNOWAddress(baseURI.resolve(knowHandler.getBasePath()));
		govEndpoint.setLogger(loggerPanel);
		govEndpoint.setNetModels(netModels);
		govEndpoint.setGUI(this);
		
		// The coordination endpoint is given only the governance address, the logger and this GUI.
		coordEndpoint.setGOVAddress(baseURI.resolve(govHandler.getBasePath()));
		coordEndpoint.setLogger(loggerPanel);
		coordEndpoint.setGUI(this);
	}

	public GovernanceEndpoint getGov(){
		return govEndpoint;
	}
	
	public CoordinationEndpoint getCoord(){
		return coordEndpoint;
	}
	
	public GovNEMSubtab getGovNEMSubtab(){
		return govTab.getNEMSubtab();
	}
	
	public CoordTab getCoordTab(){
		return coordTab;
	}
	
	public KnowTab getKnowTab(){
		return knowTab;
	}
	
	public ConflictAnalyzer getConflictAnalyzer(){
		return conflAnalyzer;
	}
	
	public Set<TopologyKnower> getTopologyModel(){
		return netModels;
	}
	
	/**
	 * Adds the NEM to all the registered network panels and selects the network tab
	 * @param nemData The data that will be added to the panels
	 */
	public void addNEM(NEMdata nemData){
		for (INetworkPanel netPanel: netPanels)
			netPanel.addNEM(nemData);
		tabbedPane.setSelectedComponent(netTabPane);
	}
	
	
	
	/**
	 * Unlike addNEM, this leaves the selected tab unchanged.
	 */
	public void removeNEM(NEMdata nemData){
		for (INetworkPanel netPanel: netPanels)
			netPanel.removeNEM(nemData);
	}
	
	
	 /**
	  * Creates GARTEVIK_DB and its tables if missing, then fills the OntologyConceptDao sets from
	  * them. Any exception is printed and stops loading, so sets read before the failure stay
	  * filled and later ones stay empty. The connection is kept in GovDB.conn.
	  */
	 private void loadOntologyConcepts()
	 {
		 // Declared outside the try so the finally block can close whichever statement and result
		 // set were opened last.
		 Statement st = null;
		 ResultSet rs = null;
		 try
		 {
		       //Register JDBC driver
		       Class.forName(GovConfigurations.getInstance().getDb_driver()).newInstance();
		       //Open a connection
		       GovDB.conn = DriverManager.getConnection(GovConfigurations.getInstance().getDb_url(), GovConfigurations.getInstance().getDb_username(), GovConfigurations.getInstance().getDb_password());
		       // Each DDL statement runs on its own Statement, which is closed before the next one
		       // is created.
		       st = GovDB.conn.createStatement ();
		       String sql = "CREATE DATABASE IF NOT EXISTS GARTEVIK_DB" ;
		       st.executeUpdate(sql);
		       st.close ();
		       //create tables
		       st = GovDB.conn.createStatement ();
		       // SERVICE uses the pair (ID, SLA) as its key, so the same service ID may appear
		       // once per SLA.
		       st.executeUpdate("CREATE TABLE IF NOT EXISTS GARTEVIK_DB .SERVICE (ID VARCHAR(30) NOT NULL, SLA VARCHAR(30) NOT NULL, PRIMARY KEY (ID, SLA)) ENGINE=MYISAM");
		       st.close ();
		       st = GovDB.conn.createStatement ();
			   st.executeUpdate("CREATE TABLE IF NOT EXISTS GARTEVIK_DB .PROCESS (ID VARCHAR(30) NOT NULL, PRIMARY KEY (ID))ENGINE=MYISAM");
			   st.close ();
			   st = GovDB.conn.createStatement ();
			   st.executeUpdate("CREATE TABLE IF NOT EXISTS GARTEVIK_DB .NET_DOMAIN (ID VARCHAR(30) NOT NULL, TECHNOLOGY VARCHAR(30) NOT NULL, PRIMARY KEY (ID, TECHNOLOGY)) ENGINE=MYISAM");
			   st.close ();
			   st = GovDB.conn.createStatement ();
			   st.executeUpdate("CREATE TABLE IF NOT EXISTS GARTEVIK_DB .GOAL (ID VARCHAR(30) NOT NULL, PRIMARY KEY (ID)) ENGINE=MYISAM");
			   st.close ();
			   st = GovDB.conn.createStatement ();
			   // POLICY refers to SERVICE, PROCESS, NET_DOMAIN and GOAL, so those tables are
			   // created before it.
			   st.executeUpdate("CREATE TABLE IF NOT EXISTS GARTEVIK_DB .POLICY (ID INT NOT NULL AUTO_INCREMENT, SERVICE_ID VARCHAR(30) NOT NULL, SLA_ID VARCHAR(30) NOT NULL, SLA_QUALITY VARCHAR(30) NOT NULL," +
			   		"PROCESS_ID VARCHAR(30) NOT NULL, NET_DOM_ID VARCHAR(30) NOT NULL, NET_TECH_ID VARCHAR(30) NOT NULL, GOAL_ID VARCHAR(30) NOT NULL, PRIORITY INT," +
			   		"FOREIGN KEY (SERVICE_ID) REFERENCES SERVICE (ID) ON DELETE CASCADE  ON UPDATE CASCADE," +
			   		"FOREIGN KEY (SLA_ID) REFERENCES SERVICE (SLA) ON DELETE CASCADE  ON UPDATE CASCADE," +
			   		"FOREIGN KEY (PROCESS_ID) REFERENCES PROCESS (ID) ON DELETE CASCADE  ON UPDATE CASCADE," +
			   		"FOREIGN KEY (NET_DOM_ID) REFERENCES NET_DOMAIN (ID) ON DELETE CASCADE  ON UPDATE CASCADE," +
			   		"FOREIGN KEY (NET_TECH_ID) REFERENCES NET_DOMAIN (TECHNOLOGY) ON DELETE CASCADE  ON UPDATE CASCADE," +
			   		"FOREIGN KEY (GOAL_ID) REFERENCES GOAL (ID) ON DELETE CASCADE  ON UPDATE CASCADE," +
			   		"PRIMARY KEY (ID))ENGINE=MYISAM");
			   st.close ();
				//create instances for all service concept from the db
		       st = GovDB.conn.createStatement ();
		       // Columns are read by position, so the loaders depend on the column order set in
		       // the CREATE TABLE statements above.
		       rs =  st.executeQuery("SELECT * FROM GARTEVIK_DB.SERVICE");
		       while(rs.next())
		       {
		    	   Service s = new Service();
		    	   s.setService(rs.getString(1));
		    	   s.setSla(rs.getString(2));
		    	   OntologyConceptDao.instance.getServiceSet().add(s);
		       }
		       rs.close();
		       st.close();
		       //create instances for all process concept from the db
		       st = GovDB.conn.createStatement ();
		       rs =  st.executeQuery("SELECT * FROM GARTEVIK_DB.PROCESS");
		       while(rs.next())
		       {
		    	   NetProcess pro = new NetProcess();
		    	   pro.setName(rs.getString(1));
		           OntologyConceptDao.instance.getProcessSet().add(pro);
		       }
		       rs.close();
		       st.close();
		       //create instances for all net concept from the db
		       st = GovDB.conn.createStatement ();
		       rs =  st.executeQuery("SELECT * FROM GARTEVIK_DB.NET_DOMAIN");
		       while(rs.next())
		       {
		    	   NetDomain net = new NetDomain();
		    	   net.setDomain(rs.getString(1));
		    	   net.setTechnology(rs.getString(2));
		           OntologyConceptDao.instance.getNetDomainSet().add(net);
		       }
		       rs.close();
		       st.close();
		       //create instances for all Goal concept from the db
		       st = GovDB.conn.createStatement ();
		       rs =  st.executeQuery("SELECT * FROM GARTEVIK_DB.GOAL");
		       while(rs.next())
		       {
		    	   Goal goal = new Goal();
		    	   goal.setName(rs.getString(1));
		           OntologyConceptDao.instance.getGoalSet().add(goal);
		       }
		       rs.close();
		       st.close();
		       //create instances for all Policy concept from the db
		       st = GovDB.conn.createStatement ();
		       // Each policy row gets new Service, NetProcess, NetDomain and Goal objects built
		       // from its own columns; they are not looked up in the sets filled above.
		       rs =  st.executeQuery("SELECT * FROM GARTEVIK_DB.POLICY");
		       while(rs.next())
		       {
		    	   PolicyConcept policy = new PolicyConcept();
		    	   // Column 1 is the AUTO_INCREMENT ID; columns 2 to 9 follow the order in the
		    	   // CREATE TABLE statement.
		    	   policy.setId(rs.getInt(1));
		    	   Service s = new Service();
		    	   s.setService(rs.getString(2));
		    	   s.setSla(rs.getString(3));
		    	   policy.setService(s);
		    	   policy.setSlaValue(rs.getString(4));
		    	   NetProcess pro = new NetProcess();
		    	   pro.setName(rs.getString(5));
		    	   policy.setProcess(pro);
		    	   NetDomain net = new NetDomain();
		    	   net.setDomain(rs.getString(6));
		    	   net.setTechnology(rs.getString(7));
		    	   policy.setDomain(net);
		    	   Goal goal = new Goal();
		    	   goal.setName(rs.getString(8));
		    	   policy.setGoal(goal);
		    	   // PRIORITY is an INT column but is read as a string, so a NULL priority arrives
		    	   // as null.
		    	   policy.setPriority(rs.getString(9));
		    	   // Every policy loaded from the database starts out inactive.
		    	   policy.setActive(false);
		           OntologyConceptDao.instance.getPolicyOperatorSet().add(policy);
		       }
		       rs.close();
		       st.close();
		       
		}
		 catch(Exception e)
		 {
			 // Any failure, including a missing driver class or a refused connection, ends up
			 // here; the GUI keeps starting with whatever sets have been filled so far.
			 System.err.println("Error while accesing ontology concept db ");
			 e.printStackTrace();
		 }
		 finally
		 {
			 // Closing a JDBC result set or statement that is already closed has no effect, so
			 // objects closed on the normal path are safe to close again here.
			 try { if (rs != null) rs.close(); } catch (Exception e) {}
			 try { if (st != null) st.close(); } catch (Exception e) {}
		 }
	 }
	
}
