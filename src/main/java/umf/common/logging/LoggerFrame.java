/*
 * Opens a window holding a LoggerPanel and, when given a positive port, also publishes that panel
 * through a REST object container so remote callers can log messages into the window.
 */
package umf.common.logging;

import gr.pelmeria.RestUtil;
import gr.pelmeria.http.BasicContainer;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Standalone logger frame and RESTful access
 *
 */

public class LoggerFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private JPanel contentPane;
    private LoggerPanel loggerPanel;
	private BasicContainer loggerContainer;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
    	// parse arguments
    	int port = 8090;
    	// A -p argument sets the port from the argument after it; with no -p the port stays 8090.
    	for (int i = 0; i < args.length; i++) {
    		if (args[i].equals("-p")) port = Integer.parseInt(args[i+1]);
    	}
    	final int fport = port;    	
		// Builds and shows the frame on the Swing event thread; a failure there is printed, not
		// rethrown.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					LoggerFrame frame = new LoggerFrame(fport);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public LoggerFrame() {
		// Passing -1 skips the web service, giving a local-only window.
		this(-1);
	}
	public LoggerFrame(int port) {
		initialize(port);
	}
	
	private void initialize(int port) {
		setTitle("MSC Log");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 533, 361);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		loggerPanel = new LoggerPanel();
		contentPane.add(loggerPanel, BorderLayout.CENTER);
		// inititalize the web service
		if (port > 0) {
			// The panel itself is passed as the object the container serves.
			loggerContainer = RestUtil.newObjectContainer(port, loggerPanel);
			System.out.println("["+loggerContainer.getClass().getSimpleName()+"] @"+loggerContainer.getBaseURL());
		}
	}

	public LoggerPanel getLoggerPanel() {
		return loggerPanel;
	}
	public void setLoggerPanel(LoggerPanel loggerPanel) {
		this.loggerPanel = loggerPanel;
	}

	public BasicContainer getLoggerContainer() {
		return loggerContainer;
	}

}
