/*
 * Shows a borderless, non-modal, see-through dialog with a status line, a progress bar and a
 * background image that changes as progress advances. addSplash registers images in two parallel
 * lists kept sorted by progress threshold. setProgress moves the bar, and when it passes a
 * threshold it swaps the background through setSplash, which repacks and recenters the dialog.
 * Callers place their own components in getContentPanel and call these methods on the Swing event
 * thread, as main does.
 */
package umf.common.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Undecorated splash dialog with a progress bar and a status text. Splash
 * images can be registered for progress values and are shown as the progress
 * advances. See {@link #main(String[])} for an example usage.
 */
public class SplashScreen extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * The two lists are index-aligned: images.get(i) is shown once progress exceeds
	 * imgTimeline.get(i).
	 */
	private List<Integer> imgTimeline = new ArrayList<Integer>();
	private List<ImageIcon> images = new ArrayList<ImageIcon>();

	private JLabel background;
	private JPanel contentPanel;
	private JLabel text;
	private JProgressBar progressBar;

	public SplashScreen() {
		super((Frame) null);
		initialize();
	}

	private void initialize() {
		this.setModal(false);
		// This must come before pack(), which makes the dialog displayable; a translucent window
		// background also needs an undecorated dialog.
		this.setUndecorated(true);

		background = new JLabel();
		// force it to autosize to the images
		background.setText("                                                ");
		background.setLayout(new BorderLayout());
		background.setOpaque(false);
		this.add(background);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setOpaque(false);
		Color c = panel.getBackground();
		// Keeps the same RGB with alpha 0, so the panel paints nothing over the background image.
		panel.setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue(), 0));
		background.add(panel);

		contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		c = contentPanel.getBackground();
		contentPanel.setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue(), 0));
		panel.add(contentPanel);

		text = new JLabel("Loading, please wait...");
		panel.add(text, BorderLayout.SOUTH);

		progressBar = new JProgressBar();
		background.add(progressBar, BorderLayout.SOUTH);

		this.getRootPane().setOpaque(false);
		c = this.getContentPane().getBackground();
		this.getContentPane().setBackground(new Color(c.getRed(), c.getGreen(), c.getBlue(), 0));
		// A fully transparent window background lets areas the image does not cover show through.
		this.setBackground(new Color(0, 0, 0, 0));
		pack();
		this.setLocationRelativeTo(null);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public void setProgress(int progress, String text) {
		this.setText(text);
		this.setProgress(progress);
	}

	public void setProgress(int progress) {
		progressBar.setValue(progress);

		int i = 0;
		// Stops at the first threshold not below progress, and stepping back one gives the last
		// threshold strictly below it. With thresholds 0, 11 and 22 and progress 15, the loop ends
		// at 2 and image 1 is shown; with progress 0, it ends at 0, drops to -1 and nothing
		// changes.
		for (i = 0; i < imgTimeline.size() && progress > imgTimeline.get(i); i++);
		if (--i > -1) {
			// The identity check avoids a repack when the image is already shown.
			if (images.get(i) != background.getIcon()) {
				setSplash(images.get(i));
			}
		}
	}

	public void setTextColor(Color c) {
		text.setForeground(c);
	}

	public Color getTextColor() {
		return text.getForeground();
	}

	public void setText(String text) {
		this.text.setText(text);
	}

	public String getText() {
		return text.getText();
	}

	public JLabel getTextLabel() {
		return text;
	}

	/**
	 * Clearing the placeholder text lets the label size to the image alone; pack then resizes the
	 * dialog around it before it is recentered.
	 */
	public void setSplash(ImageIcon icon) {
		background.setIcon(icon);
		// force it to autosize to the image
		background.setText("");
		doLayout();
		pack();
		this.setLocationRelativeTo(null);
	}

	/**
	 * Inserts before the first existing threshold that is greater than or equal, keeping both
	 * lists ascending; the first image ever added is shown right away.
	 */
	public void addSplash(int atProgress, ImageIcon image) {
		int timelineIdx = 0;
		for (int progress : imgTimeline) {
			if (progress < atProgress) {
				timelineIdx++;
			} else {
				break;
			}
		}
		imgTimeline.add(timelineIdx, atProgress);
		images.add(timelineIdx, image);
		if (images.size() == 1) {
			setSplash(image);
		}
	}

	@Override
	public void dispose() {
		this.setVisible(false);
		background.setIcon(null);
		// Hides the dialog and drops the images before the window resources are released.
		images.clear();
		super.dispose();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final SplashScreen splash = new SplashScreen();
				try {
					splash.setTextColor(new Color(50, 50, 205));
					int NUM_STEPS = 9;
					for (int i = 0; i < 8; i++) {
						File file = new File("../Demo-UMF/images/gartevik_logo" + i + ".png");

						if (file.exists()) {
							// Thresholds are 100*i/9 truncated, which gives 0, 11, 22, 33, 44, 55,
							// 66 and 77 for i from 0 to 7; the final image follows at 88.
							splash.addSplash((int) ((100.0 * (i / (double) NUM_STEPS))), new ImageIcon(file.toURI().toURL()));
						}
					}

					File file = new File("../Demo-UMF/images/gartevik_logo.png");
					if (file.exists()) {
						splash.addSplash(88, new ImageIcon(file.toURI().toURL()));
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				splash.setVisible(true);
				// A background thread steps progress from 0 to 100 every 100 ms and posts each
				// update, then the final dispose, to the event thread with invokeLater, so Swing
				// is touched only there.
				new Thread() {
					public void run() {
						for (int i = 0; i < 101; i++) {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							final int progress = i;
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									splash.setProgress(progress);
								}
							});
						}
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								splash.dispose();
							}
						});
					}
				}.start();
			}

		});
	}
}
