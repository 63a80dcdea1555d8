/*
 * Runs a Swing desktop window that keeps a table of NEM entries (class file, XML manifest,
 * classpath), keeps this host registered with a GOV service, and launches selected NEMs either in
 * a new terminal process or inside this JVM. The constructor builds the window, fills the table
 * from a properties file, sets up the tray icon and starts a background thread. That thread polls
 * GOV every few seconds and re-registers whenever the GOV URL, this host's URI or the connection
 * changes. The same object is also served through a REST container, so GOV can call listManifests
 * and instantiateNEM. Those calls read the same table the user edits, and instantiateNEM launches
 * through the same path as the "Load selected NEMs" button.
 */
package umf.common.nem.weblaunch;

import gr.pelmeria.RestUtil;
import gr.pelmeria.XMLUtil;
import gr.pelmeria.http.BasicContainer;
import gr.pelmeria.http.annotation.OmitImplicitResources;
import gr.pelmeria.http.annotation.OmitInheritedImplicitResources;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import umf.common.FileUtil;
import umf.common.JOutputTextPane;
import umf.common.JoinClassLoader;
import umf.common.ProcessUtil;
import umf.common.PropertiesEx;
import umf.common.StringUtil;
import umf.common.SysUtil;
import umf.common.gov.IGovernance;
import umf.common.nem.Manifest;
import umf.common.nem.NEMSkin;

@OmitImplicitResources
@OmitInheritedImplicitResources
public class NEMHost implements INEMHost {

	/**
	 * Settings file whose name comes from the class's simple name in lower case, so "NEMHost"
	 * gives ./config/nemhost.conf, relative to the working directory.
	 */
	private static final PropertiesEx CFG = new PropertiesEx("./config/" + NEMHost.class.getSimpleName().toLowerCase() + ".conf");
	private static final String NO_GOV_MSG = "[No connection to GOV]";
	private static final String GOV_CONN_MSG = "[Connected to GOV]";
	/**
	 * Window and tray icons: the colour icon is shown while registered with GOV, the
	 * black-and-white one while not.
	 */
	private static final BufferedImage WNDICON_GOV, WNDICON_NO_GOV;
	static {
		BufferedImage wndIconGov = null;
		BufferedImage wndIconNoGov = null;
		// Both images are read in one try block, so if the first read fails the second is never
		// tried and both icons stay null.
		try {
			wndIconGov = ImageIO.read(new File("images/nem1.png").toURI().toURL());
			wndIconNoGov = ImageIO.read(new File("images/nem1-bw.png").toURI().toURL());
		} catch (IOException e) {
			e.printStackTrace();
		}
		WNDICON_GOV = wndIconGov;
		WNDICON_NO_GOV = wndIconNoGov;
	}
	/**
	 * First port tried for the REST container that serves this object; the port actually used is
	 * kept in listeningPort.
	 */
	private static final int STARTING_PORT = 7778;
	private BasicContainer bc = null;
	private int listeningPort = STARTING_PORT;
	/**
	 * Identifier sent with every GOV call. It is the construction time in milliseconds, so each
	 * run of the program registers under a new id.
	 */
	private final String MY_ID = String.valueOf(System.currentTimeMillis());
	private TrayIcon trayIcon;
	private SystemTray tray;
	private IGovernance gov = null;
	/**
	 * Set only by the GOV thread. addNEM, removeSelectedNEMs and the window-close handler read it
	 * to decide whether GOV should be told that the list changed.
	 */
	private boolean isRegistered;
	/**
	 * Worker threads started by launchNEM. Each thread adds itself before it starts and removes
	 * itself when it ends, always while holding the list's lock.
	 */
	private ArrayList<Thread> processes;
	/**
	 * Once set, listManifests returns null, so GOV gets no manifests from a window that is
	 * closing.
	 */
	private boolean isWndClosing = false;
	private JFrame frmNEMHost;
	private JSpinner spnrNEMPort;
	private JTextField txtNEMLauncherClass;
	private JLabel lblNEMLauncherClass;
	private JTable tblNEMs;
	private JScrollPane scrollPane_1;
	private JButton btnAddNEM;
	private JLabel lblNems;
	private JTextField txtGOVUrl;
	private JLabel label;
	/**
	 * Starting point for every file dialog; it is updated after each class or manifest is picked,
	 * so the next dialog opens there.
	 */
	private File lastFile = new File("./");
	private JButton btnRemoveNEM;
	private JLabel lblStatus;
	private JLabel lblNemAddress;
	private JTextField txtHostAddress;
	private JCheckBox chckbxLoadAsSeparate;
	private JCheckBox chckbxKeepTerminal;
	private JCheckBox chckbxVerbose;
	private JComboBox<String> cmbWndManager;
	private JLabel lblWindowManager;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) throws IOException {
		// Failing to set the system look and feel is only printed; the window still opens with the
		// default look.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Builds and shows the window on the Swing event thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					NEMHost window = new NEMHost();
					window.frmNEMHost.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public NEMHost() {
		// initialize already starts the GOV thread and the REST container before this list is
		// assigned.
		initialize();
		processes = new ArrayList<>();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		// The REST container must exist before anything calls getHostURI, which falls back to
		// bc.getBaseURI() when no host address is set.
		listeningPort = SysUtil.nextAvailableTCPPort(STARTING_PORT);
		bc = RestUtil.newObjectContainer(listeningPort, this);
		
		frmNEMHost = new JFrame();
		// On close the flag is set first, then GOV is notified, so a follow-up listManifests call
		// from GOV gets null instead of the table. Any GOV failure is ignored so that saveConfig
		// still runs before the frame's EXIT_ON_CLOSE ends the program.
		frmNEMHost.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent arg0) {
				//disable listManifests() when window is closing:
				isWndClosing = true;
				//notify GOV of the (now empty) list if registered:
				if (isRegistered) {
					try {
						gov.notifyListChanged(MY_ID);
					} catch (Throwable e) {}
				}
				
				saveConfig();
			}
		});
		frmNEMHost.setTitle("NEM Hosting Site");
		frmNEMHost.setBounds(100, 100, 641, 406);
		frmNEMHost.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frmNEMHost.setIconImage(WNDICON_NO_GOV);
		
		JSplitPane splitPane = new JSplitPane();
		splitPane.setResizeWeight(0.6);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		frmNEMHost.getContentPane().add(splitPane, BorderLayout.CENTER);
		
		JScrollPane scrollPane = new JScrollPane();
		splitPane.setRightComponent(scrollPane);
		
		JOutputTextPane outputTextPane = new JOutputTextPane();
		scrollPane.setViewportView(outputTextPane);
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		splitPane.setLeftComponent(tabbedPane);
		
		JPanel panel = new JPanel();
		tabbedPane.addTab("NEM repository", null, panel, null);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{10, 0, 0, 0, 10, 0};
		gbl_panel.rowHeights = new int[]{10, 0, 0, 0, 0, 0, 10, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		lblStatus = new JLabel(NO_GOV_MSG);
		GridBagConstraints gbc_lblStatus = new GridBagConstraints();
		gbc_lblStatus.anchor = GridBagConstraints.EAST;
		gbc_lblStatus.gridwidth = 2;
		gbc_lblStatus.insets = new Insets(0, 0, 5, 5);
		gbc_lblStatus.gridx = 2;
		gbc_lblStatus.gridy = 1;
		panel.add(lblStatus, gbc_lblStatus);
		
		lblNems = new JLabel("NEMs:");
		GridBagConstraints gbc_lblNems = new GridBagConstraints();
		gbc_lblNems.anchor = GridBagConstraints.EAST;
		gbc_lblNems.insets = new Insets(0, 0, 5, 5);
		gbc_lblNems.gridx = 1;
		gbc_lblNems.gridy = 2;
		panel.add(lblNems, gbc_lblNems);
		
		tblNEMs = new JTable();
		tblNEMs.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Table model with three text columns: the class file and manifest paths, and the
		// classpath in the Java form produced by addNEM.
		tblNEMs.setModel(new DefaultTableModel(
			new Object[][] {
			},
			new String[] {
				"NEM class", "Manifest", "Classpath"
			}
		) {
			private static final long serialVersionUID = 1L;
			Class<?>[] columnTypes = new Class<?>[] {
				String.class, String.class, String.class
			};
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return columnTypes[columnIndex];
			}
		});
		scrollPane_1 = new JScrollPane(tblNEMs);
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.gridwidth = 2;
		gbc_scrollPane_1.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 2;
		gbc_scrollPane_1.gridy = 2;
		panel.add(scrollPane_1, gbc_scrollPane_1);
		
		btnRemoveNEM = new JButton("-");
		btnRemoveNEM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				removeSelectedNEMs();
			}
		});
		GridBagConstraints gbc_btnRemoveNEM = new GridBagConstraints();
		gbc_btnRemoveNEM.anchor = GridBagConstraints.EAST;
		gbc_btnRemoveNEM.insets = new Insets(0, 0, 5, 5);
		gbc_btnRemoveNEM.gridx = 2;
		gbc_btnRemoveNEM.gridy = 3;
		panel.add(btnRemoveNEM, gbc_btnRemoveNEM);
		
		btnAddNEM = new JButton("+");
		GridBagConstraints gbc_btnAddNEM = new GridBagConstraints();
		gbc_btnAddNEM.insets = new Insets(0, 0, 5, 5);
		gbc_btnAddNEM.gridx = 3;
		gbc_btnAddNEM.gridy = 3;
		panel.add(btnAddNEM, gbc_btnAddNEM);
		btnAddNEM.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				btnAddNEM_actionPerformed(arg0);
			}
		});
		
		JLabel lblNemPort = new JLabel("NEM Port:");
		GridBagConstraints gbc_lblNemPort = new GridBagConstraints();
		gbc_lblNemPort.anchor = GridBagConstraints.EAST;
		gbc_lblNemPort.insets = new Insets(0, 0, 5, 5);
		gbc_lblNemPort.gridx = 1;
		gbc_lblNemPort.gridy = 4;
		panel.add(lblNemPort, gbc_lblNemPort);
		
		spnrNEMPort = new JSpinner();
		// The NEM port starts at the first port SysUtil reports free from 8090 upward.
		// btnLaunchNem_actionPerformed moves it up again before and after each launch.
		spnrNEMPort.setModel(new SpinnerNumberModel(SysUtil.nextAvailableTCPPort(8090), 1, 65535, 1));
		GridBagConstraints gbc_spnrNEMPort = new GridBagConstraints();
		gbc_spnrNEMPort.anchor = GridBagConstraints.WEST;
		gbc_spnrNEMPort.insets = new Insets(0, 0, 5, 5);
		gbc_spnrNEMPort.gridx = 2;
		gbc_spnrNEMPort.gridy = 4;
		panel.add(spnrNEMPort, gbc_spnrNEMPort);
		
		JButton btnLoadNem = new JButton("Load selected NEMs");
		btnLoadNem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				btnLaunchNem_actionPerformed(arg0);
			}
		});
		GridBagConstraints gbc_btnLoadNem = new GridBagConstraints();
		gbc_btnLoadNem.gridwidth = 2;
		gbc_btnLoadNem.anchor = GridBagConstraints.SOUTHEAST;
		gbc_btnLoadNem.insets = new Insets(0, 0, 5, 5);
		gbc_btnLoadNem.gridx = 2;
		gbc_btnLoadNem.gridy = 5;
		panel.add(btnLoadNem, gbc_btnLoadNem);
		
		JPanel panel_1 = new JPanel();
		tabbedPane.addTab("Settings", null, panel_1, null);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{10, 0, 0, 10, 0};
		gbl_panel_1.rowHeights = new int[]{10, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		label = new JLabel("GOV URL:");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.gridx = 1;
		gbc_label.gridy = 1;
		panel_1.add(label, gbc_label);
		
		txtGOVUrl = new JTextField();
		txtGOVUrl.setText("http://localhost:7777/");
		txtGOVUrl.setColumns(10);
		GridBagConstraints gbc_txtGOVUrl = new GridBagConstraints();
		gbc_txtGOVUrl.insets = new Insets(0, 0, 5, 5);
		gbc_txtGOVUrl.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtGOVUrl.gridx = 2;
		gbc_txtGOVUrl.gridy = 1;
		panel_1.add(txtGOVUrl, gbc_txtGOVUrl);
		
		lblNemAddress = new JLabel("NEM Address:");
		GridBagConstraints gbc_lblNemAddress = new GridBagConstraints();
		gbc_lblNemAddress.anchor = GridBagConstraints.EAST;
		gbc_lblNemAddress.insets = new Insets(0, 0, 5, 5);
		gbc_lblNemAddress.gridx = 1;
		gbc_lblNemAddress.gridy = 2;
		panel_1.add(lblNemAddress, gbc_lblNemAddress);
		
		txtHostAddress = new JTextField();
		// An empty-looking or "<auto>" value makes getHostAddress return null, so the container's
		// own base URI is used instead.
		txtHostAddress.setToolTipText("Don't specify any protocol identifier here (such as http://) or port number.\r\nE.g. just \"203.0.113.10\", or \"nem1.provider.example\" is sufficient, and the rest will be automatically pre/appended.");
		txtHostAddress.setText("<auto>");
		GridBagConstraints gbc_txtNemAddress = new GridBagConstraints();
		gbc_txtNemAddress.insets = new Insets(0, 0, 5, 5);
		gbc_txtNemAddress.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtNemAddress.gridx = 2;
		gbc_txtNemAddress.gridy = 2;
		panel_1.add(txtHostAddress, gbc_txtNemAddress);
		txtHostAddress.setColumns(10);
		
		lblNEMLauncherClass = new JLabel("NEM Launcher Class:");
		GridBagConstraints gbc_lblNEMLauncherClass = new GridBagConstraints();
		gbc_lblNEMLauncherClass.anchor = GridBagConstraints.EAST;
		gbc_lblNEMLauncherClass.insets = new Insets(0, 0, 5, 5);
		gbc_lblNEMLauncherClass.gridx = 1;
		gbc_lblNEMLauncherClass.gridy = 3;
		panel_1.add(lblNEMLauncherClass, gbc_lblNEMLauncherClass);
		
		txtNEMLauncherClass = new JTextField();
		// Main class started in each separate NEM process; the in-process path calls
		// NEMLauncher.main directly and ignores this field.
		txtNEMLauncherClass.setText("umf.common.nem.weblaunch.NEMLauncher");
		txtNEMLauncherClass.setColumns(10);
		GridBagConstraints gbc_txtNEMLauncherClass = new GridBagConstraints();
		gbc_txtNEMLauncherClass.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtNEMLauncherClass.insets = new Insets(0, 0, 5, 5);
		gbc_txtNEMLauncherClass.gridx = 2;
		gbc_txtNEMLauncherClass.gridy = 3;
		panel_1.add(txtNEMLauncherClass, gbc_txtNEMLauncherClass);
		
		chckbxLoadAsSeparate = new JCheckBox("Load as separate process");
		chckbxLoadAsSeparate.setSelected(true);
		GridBagConstraints gbc_chckbxLoadAsSeparate = new GridBagConstraints();
		gbc_chckbxLoadAsSeparate.anchor = GridBagConstraints.WEST;
		gbc_chckbxLoadAsSeparate.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxLoadAsSeparate.gridx = 2;
		gbc_chckbxLoadAsSeparate.gridy = 4;
		panel_1.add(chckbxLoadAsSeparate, gbc_chckbxLoadAsSeparate);
		
		chckbxKeepTerminal = new JCheckBox("Don't close terminal after exit");
		GridBagConstraints gbc_chckbxKeepTerminal = new GridBagConstraints();
		gbc_chckbxKeepTerminal.anchor = GridBagConstraints.WEST;
		gbc_chckbxKeepTerminal.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxKeepTerminal.gridx = 2;
		gbc_chckbxKeepTerminal.gridy = 5;
		panel_1.add(chckbxKeepTerminal, gbc_chckbxKeepTerminal);
		
		chckbxVerbose = new JCheckBox("Verbose");
		chckbxVerbose.setSelected(true);
		GridBagConstraints gbc_chckbxVerbose = new GridBagConstraints();
		gbc_chckbxVerbose.anchor = GridBagConstraints.WEST;
		gbc_chckbxVerbose.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxVerbose.gridx = 2;
		gbc_chckbxVerbose.gridy = 6;
		panel_1.add(chckbxVerbose, gbc_chckbxVerbose);
		
		lblWindowManager = new JLabel("Window Manager:");
		GridBagConstraints gbc_lblWindowManager = new GridBagConstraints();
		gbc_lblWindowManager.insets = new Insets(0, 0, 5, 5);
		gbc_lblWindowManager.anchor = GridBagConstraints.EAST;
		gbc_lblWindowManager.gridx = 1;
		gbc_lblWindowManager.gridy = 7;
		panel_1.add(lblWindowManager, gbc_lblWindowManager);
		
		cmbWndManager = new JComboBox<>();
		cmbWndManager.setModel(new DefaultComboBoxModel<>(new String[] {"Gnome", "KDE", "Other"}));
		// On Linux the terminal type is guessed from GDMSESSION in lower case: a value containing
		// "gnome", "ubuntu" or "fedora" selects Gnome, "kde" selects KDE, and anything else,
		// including an unset variable, selects Other. On other systems the choice is unused, so
		// the combo box is disabled.
		if (SysUtil.isLinux()) {
			String gdmSession = System.getenv("GDMSESSION");
			gdmSession = (gdmSession == null) ? "" : gdmSession.toLowerCase();
			if (gdmSession.contains("gnome") || gdmSession.contains("ubuntu") || gdmSession.contains("fedora")) {
				cmbWndManager.setSelectedItem("Gnome");
			} else if (gdmSession.contains("kde")) {
				cmbWndManager.setSelectedItem("KDE");
			} else {
				cmbWndManager.setSelectedItem("Other");
			}
		} else {
			cmbWndManager.setEnabled(false);
			lblWindowManager.setEnabled(false);
		}
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(0, 0, 5, 5);
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.gridx = 2;
		gbc_comboBox.gridy = 7;
		panel_1.add(cmbWndManager, gbc_comboBox);
		
		// Config is loaded before the GOV thread starts, so the first registration already uses
		// the saved GOV URL and host address. isRegistered is still false here, so the addNEM
		// calls made while loading send no GOV notifications.
		loadConfig();
		
		//redirect stdout/stderr to the GUI
		outputTextPane.setOutErrRedirectEnabled(true);
		setupTray();
		startGovConnThread();
	}

	/**
	 * Rewrites the whole file from the current widgets: the GOV URL, the row count as nem.num,
	 * three keys per row (nem.<i>.class, .mf, .cp) and the host address. Entries left over from an
	 * earlier, longer table are dropped by the clear.
	 */
	private void saveConfig() {
		CFG.clear();
		CFG.put("govurl", txtGOVUrl.getText());
		CFG.put("nem.num", ""+tblNEMs.getRowCount());
		for (int i = 0; i < tblNEMs.getRowCount(); i++) {
			CFG.put("nem." + i + ".class", tblNEMs.getValueAt(i, 0));
			CFG.put("nem." + i + ".mf", tblNEMs.getValueAt(i, 1));
			CFG.put("nem." + i + ".cp", tblNEMs.getValueAt(i, 2));
		}
		CFG.put("host.address", txtHostAddress.getText());
		CFG.save();
	}

	private void loadConfig() {
		// A missing nem.num counts as "0", so with no settings file the table starts empty and the
		// fields keep their built-in defaults.
		int numRows = CFG.getInt("nem.num", "0");
		for (int i = 0; i < numRows; i++) {
			String nemClass = CFG.get("nem." + i + ".class");
			String nemMf = CFG.get("nem." + i + ".mf");
			String nemCP = CFG.get("nem." + i + ".cp");
			// Rows go through addNEM, so each saved classpath is also loaded into the XStream
			// class loader, just as when a NEM is added by hand.
			addNEM(nemClass, nemMf, nemCP);
		}
		txtGOVUrl.setText(CFG.get("govurl", txtGOVUrl.getText()));
		txtHostAddress.setText(CFG.get("host.address", txtHostAddress.getText()));
	}

	/**
	 * Sets up the tray only when the platform supports it; otherwise trayIcon stays null and the
	 * window simply minimizes as usual.
	 */
	private void setupTray() {
		if (SystemTray.isSupported()) {
			tray = SystemTray.getSystemTray();
			
			ActionListener exitListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.exit(0);
				}
			};
			// Shared by the "Open" menu item and a double-click on the tray icon.
			final ActionListener openListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					frmNEMHost.setVisible(true);
					frmNEMHost.setExtendedState(JFrame.NORMAL);
				}
			};
			PopupMenu popup = new PopupMenu();
			MenuItem defaultItem = new MenuItem("Exit");
			defaultItem.addActionListener(exitListener);
			popup.add(defaultItem);
			defaultItem = new MenuItem("Open");
			defaultItem.addActionListener(openListener);
			popup.add(defaultItem);
			
			// The tray icon starts with the frame's current (not connected) image;
			// updateGovConnStatus keeps the two in step afterwards.
			trayIcon = new TrayIcon(frmNEMHost.getIconImage(), frmNEMHost.getTitle(), popup);
			
			trayIcon.setImageAutoSize(true);
			trayIcon.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					super.mouseClicked(arg0);
					if (arg0.getClickCount() == 2) {
						openListener.actionPerformed(null);
					}
				}
			});

			// Minimizing hides the frame and puts the icon in the tray; returning to normal or
			// maximized removes the icon and shows the frame again.
			frmNEMHost.addWindowStateListener(new WindowStateListener() {
				public void windowStateChanged(WindowEvent e) {
					if (e.getNewState() == Frame.ICONIFIED) {
						try {
							tray.add(trayIcon);
							frmNEMHost.setVisible(false);
						} catch (AWTException ex) {
							System.out.println("unable to add to tray");
						}
					}
					if (e.getNewState() == 7) {
						try {
							tray.add(trayIcon);
							frmNEMHost.setVisible(false);
						} catch (AWTException ex) {
							System.out.println("unable to add to system tray");
						}
					}
					if (e.getNewState() == Frame.MAXIMIZED_BOTH) {
						tray.remove(trayIcon);
						frmNEMHost.setVisible(true);
					}
					if (e.getNewState() == Frame.NORMAL) {
						tray.remove(trayIcon);
						frmNEMHost.setVisible(true);
					}
				}

			});
		}
	}

	/**
	 * The background loop that keeps this host registered with GOV. Each round first checks that
	 * the GOV URL and host URI have not changed since registration and that the URL is not marked
	 * timed out, and only then asks GOV whether the id is still registered. A registered round
	 * shows the connected state and sleeps 5 s. Any other round rebuilds the proxy from the
	 * current fields and calls registerNEMHost, pausing 3 s after a failure.
	 */
	private void startGovConnThread() {
		(new Thread() {
			@Override
			public void run() {
				String govUrl = txtGOVUrl.getText();
				URI myURI = getHostURI();
				try {
					// A proxy that cannot be built leaves gov null. Calling it then throws a
					// NullPointerException, which the catch blocks below handle like any other
					// failure.
					gov = RestUtil.getHTTPProxy(URI.create(govUrl), IGovernance.class);
				} catch (Throwable e) {}
				String timedOut = "";
				while (true) {
					try {
						//check consistency:
						isRegistered = govUrl.equals(txtGOVUrl.getText());
						isRegistered &= myURI.equals(getHostURI());
						isRegistered &= !timedOut.equals(govUrl);
						
						//if consistent, check registration status with GOV:
						if (isRegistered) {
							isRegistered &= gov.isNEMHostRegistered(MY_ID, myURI);
						}
						
						//reset timeout:
						timedOut = "";
					} catch (Throwable t) {
						// The proxy wraps a refused connection in UndeclaredThrowableException.
						// Remembering the URL makes the else branch skip one registration attempt
						// and pause 3 s instead.
						if (t instanceof UndeclaredThrowableException && t.getCause() instanceof ConnectException) {
							//store the URL causing the problem, as we don't want to trigger it again...
							timedOut = govUrl;
						}
						// Refused connections, missing routes and unknown hosts are expected while
						// GOV is down and are not printed; any other failure is printed, with its
						// stack trace when Verbose is ticked.
						if (!(t instanceof UndeclaredThrowableException 
								&& (t.getCause() instanceof ConnectException
								|| t.getCause() instanceof NoRouteToHostException
								|| t.getCause() instanceof UnknownHostException))) {
							System.err.println(t + " when trying to connect to GOV @" + txtGOVUrl.getText());
							if (chckbxVerbose.isSelected()) {
								t.printStackTrace();
							}
						}
						isRegistered = false;
					}
					
					//if registered, set connection status and sleep for a while...
					if (isRegistered) {
						updateGovConnStatus(true);
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e1) {}
					} 
					
					//...else set the not-connected status, get parameters again and try to register again:
					else {
						updateGovConnStatus(false);
						
						//refresh connection parameters:
						myURI = getHostURI();
						govUrl = txtGOVUrl.getText();
						try {
							gov = RestUtil.getHTTPProxy(URI.create(govUrl), IGovernance.class);
						} catch (Throwable e) {
							gov = null;
						}
						
						//try to register...
						if (timedOut.equals(govUrl)) {
							//we have a timeout, so we retry after a pause
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e1) {}
							continue;
						}
						try {
							boolean result = gov.registerNEMHost(MY_ID, myURI);
							//reset timeout, because registration didn't time-out.
							timedOut = "";
							
							if (!result) {
								System.err.println("Failed to register to GOV @" + 
										govUrl + " with id:" + MY_ID + " @" + myURI);
								// A false result is turned into an exception so that it takes the
								// same 3 s pause as a failed call.
								throw new Exception("");
							}
						} catch (Throwable t) {
							if (t instanceof UndeclaredThrowableException && t.getCause() instanceof ConnectException) {
								//store the URL causing the problem, as we don't want to trigger it again...
								timedOut = govUrl;
							}
							//pause for a short while and then re-try to register.
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e1) {}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Sets the status label, the window icon and, when a tray exists, the tray image, all from one
	 * flag.
	 */
	private void updateGovConnStatus(boolean isConnected) {
		if (isConnected) {
			lblStatus.setText(GOV_CONN_MSG);
			frmNEMHost.setIconImage(WNDICON_GOV);
		} 
		else {
			lblStatus.setText(NO_GOV_MSG);
			frmNEMHost.setIconImage(WNDICON_NO_GOV);
		}
		//no tray icon exists when the system tray is not supported
		if (trayIcon != null) {
			trayIcon.setImage(frmNEMHost.getIconImage());
		}
	}

	/**
	 * Asks in turn for the class file, the manifest and the classpath; cancelling either of the
	 * first two dialogs adds nothing. If the class cannot be loaded from the chosen classpath it
	 * is still added with a warning, but a class that loads and is not a NEMSkin subclass is
	 * rejected.
	 */
	protected void btnAddNEM_actionPerformed(ActionEvent ae) {
		//get NEMClass location
		String nemClass = getNEMClass();
		if (nemClass == null) {
			return;
		}
		
		//get NEMClass Manifest
		String nemMf = getNEMManifest();
		if (nemMf == null) {
			return;
		}
		
		//get nemClass classpath
		String nemCP = getNEMClassPath();
		
		//attempt to load new nemClass using its classpath.
		Class<?> cls = null;
		try {
			// tryLoad receives the canonical class file path and the classpath with every entry
			// made canonical, while the table keeps the relative forms.
			String absNEMClass = new File(nemClass).getCanonicalPath();
			String absNEMCP = makeCPAbsolute(nemCP);
			cls = SysUtil.tryLoad(absNEMClass, absNEMCP);
		} catch (IOException e) {}
		if (cls == null) {
			//warn the user that class was not loadable, but add it anyway.
			System.err.println("Warning: " + nemClass + " is not loadable from the given classpath.");
			addNEM(nemClass, nemMf, nemCP);
			return;
		}
		
		//check if cls is really a subclass of NEMSkin, because it should...
		if (!NEMSkin.class.isAssignableFrom(cls)) {
			System.err.println("Error: " + cls.getCanonicalName() + " is not a subclass of " + NEMSkin.class.getCanonicalName());
			return;
		}
		
		//add in repository
		addNEM(nemClass, nemMf, nemCP);
	}

	/**
	 * Returns null when the field is null, has two characters or fewer, or reads "<auto>"; for
	 * example "ab" gives null, while "myhost" is returned as typed.
	 */
	private String getHostAddress() {
		if (txtHostAddress.getText() == null || txtHostAddress.getText().length() <= 2 || txtHostAddress.getText().equals("<auto>")) {
			return null;
		}
		return txtHostAddress.getText();
	}

	private URI getHostURI() {
		String hostAddress = getHostAddress();
		URI uri = bc.getBaseURI();
		if (hostAddress != null) {
			try {
				uri = new URI("http://" + hostAddress + ":" + listeningPort + "/");
			} catch (URISyntaxException e) {}
		}
		return uri;
	}
	
	protected String getNEMClass() {
		JFileChooser fcAddNEM = new JFileChooser();
		fcAddNEM.setDialogTitle("Please locate the NEM Class:");
		fcAddNEM.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fcAddNEM.setDialogType(JFileChooser.OPEN_DIALOG);
		fcAddNEM.setFileFilter(new FileNameExtensionFilter("Java class (*.class)", "class"));
		fcAddNEM.setAcceptAllFileFilterUsed(false);
		fcAddNEM.setMultiSelectionEnabled(false);
		if (lastFile.exists()) {
			fcAddNEM.setCurrentDirectory(lastFile);
			fcAddNEM.setSelectedFile(lastFile);
		} else {
			fcAddNEM.setCurrentDirectory(new File("."));
		}
		if (fcAddNEM.showOpenDialog(frmNEMHost) != JFileChooser.FILES_ONLY) {
			return null;
		}
		lastFile = fcAddNEM.getSelectedFile();
		try {
			// Stores the path relative to what FileUtil treats as the base directory, and falls
			// back to the absolute path when that fails.
			return FileUtil.getRelativePath(fcAddNEM.getSelectedFile());
		} catch (IOException e) {
			return fcAddNEM.getSelectedFile().getAbsolutePath();
		}
	}

	protected String getNEMManifest() {
		JFileChooser fcAddNEM = new JFileChooser();
		fcAddNEM.setDialogTitle("Please locate the NEM Manifest:");
		fcAddNEM.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fcAddNEM.setDialogType(JFileChooser.OPEN_DIALOG);
		fcAddNEM.setFileFilter(new FileNameExtensionFilter("XML file (*.xml)", "xml"));
		fcAddNEM.setAcceptAllFileFilterUsed(false);
		fcAddNEM.setMultiSelectionEnabled(false);
		if (lastFile.exists()) {
			fcAddNEM.setCurrentDirectory(lastFile);
			fcAddNEM.setSelectedFile(lastFile);
		} else {
			fcAddNEM.setCurrentDirectory(new File("."));
		}
		if (fcAddNEM.showOpenDialog(frmNEMHost) != JFileChooser.FILES_ONLY) {
			return null;
		}
		lastFile = fcAddNEM.getSelectedFile();
		try {
			return FileUtil.getRelativePath(fcAddNEM.getSelectedFile());
		} catch (IOException e) {
			return fcAddNEM.getSelectedFile().getAbsolutePath();
		}
	}

	/**
	 * Builds the classpath from this program's own classpath plus every file or directory chosen.
	 * The dialog reopens after each "Add" until the cancel button, relabelled "Done", closes it,
	 * and the result is returned in relative form.
	 */
	protected String getNEMClassPath() {
		JFileChooser fcAddNEM = new JFileChooser();
		fcAddNEM.setDialogTitle("Add to NEM classpath:");
		fcAddNEM.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fcAddNEM.setDialogType(JFileChooser.OPEN_DIALOG);
		fcAddNEM.setFileFilter(null);
		fcAddNEM.setFileFilter(new FileNameExtensionFilter("Java binaries or dirs (*.class, *.jar)", "class", "jar"));
		fcAddNEM.setAcceptAllFileFilterUsed(false);
		fcAddNEM.setMultiSelectionEnabled(true);
		// The approve button still reads "Open" at this point, because showDialog sets "Add" only
		// later, so setCancelButtonText leaves it alone and renames the other button.
		setCancelButtonText(fcAddNEM, "Done");
		if (lastFile.exists()) {
			fcAddNEM.setCurrentDirectory(lastFile);
			fcAddNEM.setSelectedFile(lastFile);
		} else {
			fcAddNEM.setCurrentDirectory(new File("."));
		}
		String classpath = SysUtil.getClassPath();
		while (fcAddNEM.showDialog(frmNEMHost, "Add") == JFileChooser.FILES_ONLY) {
			for (File f : fcAddNEM.getSelectedFiles()) {
				classpath += File.pathSeparator + f.getAbsolutePath();
			}
		}
		return makeCPRelative(classpath);
	}

	/**
	 * Walks the component tree depth-first and gives the text to every JButton whose label is not
	 * null, "Save" or "Open". A matching button is renamed and its children are not searched; any
	 * other container has all its children searched.
	 */
	protected void setCancelButtonText(Component c, String text) {
		if (c instanceof JButton) {
			JButton b = ((JButton)c);
			if (b.getText() == null
					|| b.getText().equalsIgnoreCase("Save")
					|| b.getText().equalsIgnoreCase("Open")) {
				//not the cancel button: fall through to its children
			} 
			else {
				b.setText(text);
				return;
			}
		}
		if (c instanceof Container) {
			Container cont = (Container)c;
			for (int i = 0; i < cont.getComponents().length; i++) {
				setCancelButtonText(cont.getComponent(i), text);
			}
			return;
		}
	}
	
	/**
	 * Adds the row in Java filename/path form, then builds a new class loader for the classpath
	 * and chains it with the thread's context loader and XStream's current loader. This lets
	 * manifests read later through XStream resolve classes from this NEM. Each call adds one more
	 * loader to that chain.
	 */
	protected void addNEM(String nemClass, String manifest, String classpath) {
		DefaultTableModel mdlNEMs = (DefaultTableModel) tblNEMs.getModel();
		mdlNEMs.addRow(new Object[]{FileUtil.toJavaFilename(nemClass), FileUtil.toJavaFilename(manifest), FileUtil.toJavaPath(FileUtil.toJavaFilename(classpath))});
		
		ClassLoader newCL = SysUtil.loadIntoNew(FileUtil.fromJavaPath(FileUtil.fromJavaFilename(classpath)));
		XMLUtil.xStream.setClassLoader(new JoinClassLoader(Thread.currentThread().getContextClassLoader(), XMLUtil.xStream.getClassLoader(), newCL));
		// GOV is told only while registered, and any failure to reach it is ignored so that the
		// row stays in the table.
		if (isRegistered) {
			try {
				gov.notifyListChanged(MY_ID);
			} catch (Throwable e) {}
		}
	}

	protected void removeSelectedNEMs() {
		DefaultTableModel mdlNEMs = (DefaultTableModel) tblNEMs.getModel();
		int[] rows = tblNEMs.getSelectedRows();
		// Rows are removed from the highest selected index down so earlier removals do not shift
		// later ones; with rows 1 and 3 selected, removing 1 first would move the old row 3 to
		// index 2.
		for (int i = rows.length - 1; i >= 0; i--) {
			// Converts a view index to a model index, so removal still hits the right row if the
			// table is sorted or filtered.
			int mdlIndex = tblNEMs.convertRowIndexToModel(rows[i]);
			mdlNEMs.removeRow(mdlIndex);
		}
		if (isRegistered) {
			try {
				gov.notifyListChanged(MY_ID);
			} catch (Throwable e) {}
		}
	}

	/**
	 * Launches each selected row on its own port. Before each launch the spinner is moved up until
	 * SysUtil reports the port free, and after a successful launch it is moved one further. For
	 * example, with 8090 busy and 8091 free, the NEM gets 8091 and the spinner is left at 8092.
	 */
	protected void btnLaunchNem_actionPerformed(ActionEvent ae) {
		String launcherClass = txtNEMLauncherClass.getText();
		String govUrl = txtGOVUrl.getText();
		int[] rows = tblNEMs.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			while (!SysUtil.isTCPPortAvailable(((Integer)spnrNEMPort.getValue()).intValue())) {
				spnrNEMPort.setValue(((Integer)spnrNEMPort.getValue()).intValue() + 1);
			}
			String nemPort = spnrNEMPort.getValue().toString();
			
			int row = rows[i];
			String nemClass = tblNEMs.getValueAt(row, 0) + "";
			nemClass = FileUtil.fromJavaFilename(nemClass); //Java to platform specific filename
			// The launcher is given an absolute class path and a file: URI for the manifest,
			// because the new process may not share this program's working directory.
			nemClass = new File(nemClass).getAbsolutePath();
			String mfUrl = tblNEMs.getValueAt(row, 1) + "";
			mfUrl = FileUtil.fromJavaFilename(mfUrl); //Java to platform specific filename
			mfUrl = new File(mfUrl).getAbsoluteFile().toURI().toString();
			
			String nemCP = tblNEMs.getValueAt(row, 2) + "";
			// The table holds the classpath in Java form; it is turned back into the platform's
			// form before the entries are made canonical.
			nemCP = FileUtil.fromJavaFilename(FileUtil.fromJavaPath(nemCP)); //convert to platform specific path representation
			try {
				nemCP = makeCPAbsolute(nemCP);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			String nemAddress = getHostAddress();
			

			//make sure class is loadable from given cp
			Class<?> cls = SysUtil.tryLoad(nemClass, nemCP);
			// A row whose class cannot be loaded, or is not a NEMSkin, is skipped and its port
			// stays unused, while the rest of the selection is still launched.
			if (cls == null) {
				if (chckbxVerbose.isSelected()) {
					System.out.println("NEM Class: " + nemClass);
					System.out.println("Classpath: " + nemCP);
					System.out.println("NEM Manifest URL: " + mfUrl);
				}
				System.err.println("Error: " + nemClass + " is not loadable from the given classpath.");
				continue;
			}
			//check if cls is really a subclass of NEMSkin, because it should...
			else if (!NEMSkin.class.isAssignableFrom(cls)) {
				System.err.println("Error: " + cls.getCanonicalName() + " is not a subclass of " + NEMSkin.class.getCanonicalName());
				continue;
			}
			
			// The expanded classpath entries are joined with the platform separator to form the
			// single -cp value used in the command line.
			String[] cpArray = SysUtil.expandClasspath(nemCP);
			nemCP = StringUtil.toString(cpArray, "", "", File.pathSeparator); //write out the expanded classpath
			
			launchNEM(launcherClass, cls.getCanonicalName(), mfUrl, nemCP, govUrl, nemPort, nemAddress, 
					chckbxLoadAsSeparate.isSelected(), chckbxKeepTerminal.isSelected(), chckbxVerbose.isSelected());
			
			spnrNEMPort.setValue(((Integer)spnrNEMPort.getValue()).intValue() + 1);
		}
	}

	/**
	 * Checks that the manifest file exists and parses it to get the NEM's name for the terminal
	 * title, then runs the launch on a new thread listed in processes. A separate process gets a
	 * platform-specific command line; otherwise NEMLauncher.main runs in this JVM with no verbose
	 * argument.
	 */
	protected void launchNEM(final String launcherClass, final String nemClassCanonName, final String nemMfUrl, final String nemCP, final String govUrl, final String nemPort, final String nemAddress, final boolean inSeparateProcess, final boolean keepTerminal, final boolean verbose) {
		URI mfURI = null;
		try {
			mfURI = new URI(nemMfUrl);
		} catch (URISyntaxException e2) {
			e2.printStackTrace();
			return;
		}
		// new File(URI) accepts only file: URIs; btnLaunchNem_actionPerformed always builds the
		// manifest URL that way.
		if (!new File(mfURI).exists()) {
			JOptionPane.showMessageDialog(frmNEMHost, "Manifest file \"" + nemMfUrl + "\" was not found", "Could not locate manifest file", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Manifest mf = null;
		try {
			mf = Manifest.fromURI(new URI(nemMfUrl));
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		final String title = mf.getName() + " from [" + nemMfUrl + "] [";
		Thread t = new Thread() {
			public void run() {
				try {
					if (inSeparateProcess) {
						String[] args = null;
						if (SysUtil.isWindows()) {
							// On Windows "start" opens a new console window titled with the quoted
							// title; "cmd /K" keeps that window open after java exits.
							if (keepTerminal) {
								args = new String[] { "start" //start program in new window
										, "\"" + title + "\""
										, "cmd /K"
										, "java", "-cp", "\"" + nemCP + "\"" //"cmd /K" keeps the terminal open
										, launcherClass 
										, nemClassCanonName, nemMfUrl, govUrl, nemPort, nemAddress
										, "" + verbose
									};
							} else {
								args = new String[] { "start"
										, "\"" + title + "\""
										, "java", "-cp", "\"" + nemCP + "\""
										, launcherClass 
										, nemClassCanonName, nemMfUrl, govUrl, nemPort, nemAddress
										, "" + verbose
									};
							}
						} 
						else if (SysUtil.isMac()) {
							args = new String[] { "java", "-cp", "'" + nemCP + "'", launcherClass 
									, nemClassCanonName, nemMfUrl, govUrl, nemPort, nemAddress
									, "" + verbose
								};
							// On macOS "; exit" is appended to the last argument, the verbose
							// flag, when the terminal should close after the NEM exits.
							if (!keepTerminal) {
								int i = args.length - 1;
								String s = args[i];
								args[i] = s + "; exit";
							}
						}
						else if (SysUtil.isUnix()) {
							// For Unix the whole java command is passed to /bin/sh -c as one
							// string. With keepTerminal, a shell prompt that waits for one key
							// press is appended after the address argument, before the verbose
							// flag.
							String nemAddress2 = nemAddress;
							if (keepTerminal) {
								nemAddress2 += "; read -rsp $'\\nPress any key to exit...' -n1 ";
							}
							// xterm with -T is the default; Linux Gnome uses gnome-terminal with
							// -t, and KDE uses konsole and keeps -T.
							String term = "xterm";
							String execOpt = "-e";
							String titleOpt = "-T";
							if (SysUtil.isLinux()) {
								if (((String) cmbWndManager.getSelectedItem()).equalsIgnoreCase("gnome")) {
									term = "gnome-terminal";
									titleOpt = "-t";
								}
								else if (((String) cmbWndManager.getSelectedItem()).equalsIgnoreCase("kde")) {
									term = "konsole";
								}									
							} 
							// The class name serves as the terminal title, and the classpath is
							// wrapped in single quotes so that it reaches java as one argument. A
							// null nemAddress is written into this string as "null".
							args = new String[] { term, titleOpt, nemClassCanonName, execOpt, "/bin/sh -c \"java -cp '" + nemCP +"' "+launcherClass + " " + nemClassCanonName + " " + nemMfUrl+ " " + govUrl + " " + nemPort + " " + nemAddress2 + " " + verbose + "\"" };
						}
						
						if (verbose) {
							System.out.println(StringUtil.toString(args, "", "", " "));
						}						
						ProcessUtil.exec(args);
					} else {
						NEMLauncher.main(new String[] { nemClassCanonName, nemMfUrl, govUrl, nemPort, nemAddress });
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				//remove ourselves from the running-process list when we exit!
				synchronized (processes) {
					processes.remove(this);
				}
			}
		};
		//add ourselves to the list of running processes:
		synchronized (processes) {
			this.processes.add(t);
		}
		t.start();
	}

	@Override
	public Map<URI, Manifest> listManifests() {
		// Gives null during shutdown so GOV gets no list from a window that is closing.
		if (isWndClosing) {
			return null;
		}
		Map<URI, Manifest> mfURIs = new HashMap<>();
		for (int i = 0; i < tblNEMs.getRowCount(); i++) {
			Manifest mf;
			try {
				// Each manifest is keyed by the URI of its canonical file, the same form
				// instantiateNEM compares against.
				File mfFile = new File(tblNEMs.getValueAt(i, 1) + "").getCanonicalFile();
				URI mfURI = mfFile.toURI();
				
				mf = Manifest.fromURI(mfURI);
				mfURIs.put(mfURI, mf);
			} catch (Throwable t) {
				t.printStackTrace();
				System.err.println(t.getClass().getSimpleName() + " when parsing " + tblNEMs.getValueAt(i, 1));
				// A manifest that fails to load is removed by selecting only its row and calling
				// removeSelectedNEMs, which also notifies GOV if registered. The index is then
				// stepped back because the next row has moved into this slot: with rows 0–2 and
				// row 1 failing, the old row 2 is read next as row 1.
				tblNEMs.setRowSelectionInterval(i, i);
				removeSelectedNEMs();
				i--;
			}
		}
		return mfURIs;
	}

	@Override
	public boolean instantiateNEM(URI manifestURI) {
		// Finds the row whose canonical manifest URI equals the requested one, selects only that
		// row and launches it through the button handler. True means a match was found and handed
		// to the launcher, not that the NEM started.
		for (int i = 0; i < tblNEMs.getRowCount(); i++) {
			File mfFile = null;
			try {
				mfFile = new File(tblNEMs.getValueAt(i, 1) + "").getCanonicalFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			URI localMfURI = mfFile.toURI();
			if (localMfURI.equals(manifestURI)) {
				//we have a match!
				tblNEMs.setRowSelectionInterval(i, i);
				btnLaunchNem_actionPerformed(null);
				return true;
			}
		}
		return false;
	}
	
	/** 
	 * Converts an absolute NEM CP to a relative NEM CP.
	 */
	public static String makeCPRelative(String absNemCP)
	{
		// Makes each entry relative, joins them with the separator and drops the trailing
		// separator; the one-character cut holds because the path separator is a single character.
		// Any entry that fails makes the whole result null.
		String[] cpEntries = absNemCP.split(File.pathSeparator);
		String relNemCP = "";
		try {
			for (int i = 0; i < cpEntries.length; i++) {
				relNemCP += FileUtil.getRelativePath(new File(cpEntries[i])) + File.pathSeparator;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		relNemCP = relNemCP.substring(0, relNemCP.length() - 1);
		return relNemCP;
	}

	/** 
	 * Converts a relative NEM CP to an absolute (canonical) NEM CP.
	 */
	public static String makeCPAbsolute(String relNemCP) throws IOException
	{
		// Canonicalizes each entry the same way; for example "lib/a.jar:bin" run from /opt/app
		// becomes "/opt/app/lib/a.jar:/opt/app/bin". Unlike makeCPRelative, a failing entry throws
		// IOException to the caller.
		String[] relCPEntries = relNemCP.split(File.pathSeparator);
		String absNemCP = "";
		for (String relCPEntry : relCPEntries) {
			absNemCP += new File(relCPEntry).getCanonicalPath() + File.pathSeparator;
		}
		absNemCP = absNemCP.substring(0, absNemCP.length() - 1);
		return absNemCP;
	}
}
