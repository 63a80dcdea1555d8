package umf.common.controls;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * A transparent glass pane to draw over a frame; it takes no mouse events, so they reach the
 * components under it.
 */
public class DefGlassPane extends JComponent {

	private static final long serialVersionUID = 1L;

	protected final JFrame frame;

	public DefGlassPane(JFrame frame) {
		this.frame = frame;
		setOpaque(false);
	}
}
