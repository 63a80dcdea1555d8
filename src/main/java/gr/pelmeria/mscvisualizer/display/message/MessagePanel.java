/*
 * A white Swing panel with no layout manager, so any child needs explicit bounds to show.
 */
package gr.pelmeria.mscvisualizer.display.message;

import java.awt.Color;

import javax.swing.JPanel;

public class MessagePanel extends JPanel {
	
	private static final long serialVersionUID = -8567718973863326222L;
	
	public MessagePanel() {
		super();
		this.setBackground(Color.WHITE);
		this.setLayout(null);
	}

}
