package umf.common;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A text pane that text can be appended to, each piece in its own colour.
 */
public class JColoredTextPane extends JTextPane {

	private static final long serialVersionUID = 1L;

	public void append(String text) {
		append(text, Color.BLACK);
	}

	/**
	 * Inserts the text at the end at once, from any thread.
	 */
	public void append(String text, Color color) {
		SimpleAttributeSet style = new SimpleAttributeSet();
		StyleConstants.setForeground(style, color);
		try {
			getStyledDocument().insertString(getDocument().getLength(), text, style);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}
}
