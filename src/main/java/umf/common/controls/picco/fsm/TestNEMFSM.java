/*
 * Opens a Swing window whose canvas shows a PNEMFSM node, then a background thread steps that
 * node's current state through a fixed NEM lifecycle sequence, one state per second. The
 * constructor calls initialize, which lays out the canvas and adds the node to its layer before
 * the thread starts.
 */
package umf.common.controls.picco.fsm;

import edu.umd.cs.piccolo.PCanvas;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import umf.common.nem.NEMState;

/**
 * Test the Piccolo2D NEM FSM controller.
 * 
 *
 */
public class TestNEMFSM extends JFrame {

	private static final long serialVersionUID = 1L;

	private JPanel contentPane;

	private PCanvas canvas = new PCanvas();
	private PNEMFSM nemFsm;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The frame is built and shown on the Swing event thread, and any exception during
		// construction is only printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					TestNEMFSM frame = new TestNEMFSM();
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
	public TestNEMFSM() {
		initialize();
	}

	private void initialize() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 524, 354);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(canvas, BorderLayout.CENTER);

		nemFsm = new PNEMFSM();

		// The node is drawn only once it is on the canvas layer.
		canvas.getLayer().addChild(nemFsm);

		(new Thread() {
			public void run() {
				// The sequence starts and ends with no current state
				NEMState[] nss = { null, NEMState.VOID_INSTANTIATED, NEMState.DEPLOYING, NEMState.REGISTERING,
						NEMState.READY, NEMState.OPERATIONAL, NEMState.READY, NEMState.UNREGISTERING,
						NEMState.UNDEPLOYING, NEMState.VOID_INSTANTIATED, null };

				for (NEMState ns : nss) {
					try {
						// The sleep comes before each change, so the eleven entries take about
						// eleven seconds, and an interrupt only prints a trace before that step's
						// change goes ahead.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nemFsm.setCurrentState(ns);
				}
			}
		}).start();

	}

}
