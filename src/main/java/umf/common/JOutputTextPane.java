/*
 * Turns a coloured text pane into a console. Its print streams append standard output in black and
 * error output in red, and its input stream blocks until Enter, then returns typed characters one
 * at a time. inputBeginIndex marks where user input starts. Every write moves that index to the
 * end and clears hasInput. Enter either hands the typed line to InputEventListener instances or,
 * if none consumes it, sets hasInput to wake the reader. The streams can stand in for System.out,
 * System.err and System.in, and old text is trimmed from the front once the document grows past
 * the buffer limit.
 */
package umf.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;

public class JOutputTextPane extends JColoredTextPane {
	
	/**
	 * Generated UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Number of characters removed from the front each time the document exceeds minBufferSize
	 * plus this amount.
	 */
	private static final int BUFFER_TAIL = 50000;
	
	protected OutputStream outStream;
	protected OutputStream errStream;
	protected PrintStream outPrintStream;
	protected PrintStream errPrintStream;
	protected PrintStream prevOutPrintStream;
	protected PrintStream prevErrPrintStream;
	
	protected InputStream inputStream;
	protected InputStream prevInputStream;
	/**
	 * Document offset where unread user input begins. Text before it is output, and the key
	 * handler keeps the caret from editing it.
	 */
	protected int inputBeginIndex;
	/**
	 * Set when Enter delivers a line no listener consumed. The reader waits on inputLock until
	 * this is true and clears it once the line runs out.
	 */
	protected Boolean hasInput = false;
	private final Object inputLock = new Object();
	
	/**
	 * A value of zero or less turns trimming off.
	 */
	protected int minBufferSize = BUFFER_TAIL;
	
	private EventListenerList listenerList = new EventListenerList();
	
	public JOutputTextPane() {
		initialize();
	}

	private void initialize() {
		setFont(new Font("Monospaced", Font.PLAIN, 11));

		final JColoredTextPane theTextArea = this;

		JPopupMenu popupMenu = new JPopupMenu();
		JMenuItem mitemSelectAll = new JMenuItem("Select All");
		mitemSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				theTextArea.select(0, theTextArea.getText().length());
			}
		});
		popupMenu.add(mitemSelectAll);

		final JMenuItem mitemCut = new JMenuItem("Cut");
		mitemCut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				theTextArea.copy();
				theTextArea.replaceSelection("");
			}
		});
		popupMenu.add(mitemCut);

		final JMenuItem mitemCopy = new JMenuItem("Copy");
		mitemCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				theTextArea.copy();
			}
		});
		popupMenu.add(mitemCopy);

		final JMenuItem mitemPaste = new JMenuItem("Paste");
		mitemPaste.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Pasting before the input region would alter output, so the caret is moved to the
				// end first.
				if (theTextArea.getCaretPosition() < inputBeginIndex) {
					theTextArea.setCaretPosition(theTextArea.getText().length());
				}
				theTextArea.paste();
			}
		});
		popupMenu.add(mitemPaste);

		JMenuItem mitemClear = new JMenuItem("Clear");
		mitemClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				theTextArea.setText("");
				// Reset so that input is taken from the start of the cleared document.
				inputBeginIndex = 0;
			}
		});
		popupMenu.add(mitemClear);

		this.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				if (me.isPopupTrigger())
					doPop(me);
			}

			private void doPop(MouseEvent e) {
				// Cut and Copy need a selection, and Paste needs plain text on the system
				// clipboard.
				boolean anythingSelected = (theTextArea.getSelectedText() != null)
						&& (theTextArea.getSelectedText().length() != 0);
				mitemCut.setEnabled(anythingSelected);
				mitemCopy.setEnabled(anythingSelected);
				mitemPaste.setEnabled(Toolkit.getDefaultToolkit()
						.getSystemClipboard().getContents(this) != null
						&& (Toolkit.getDefaultToolkit().getSystemClipboard()
								.isDataFlavorAvailable(
										DataFlavor.getTextPlainUnicodeFlavor()) || Toolkit
								.getDefaultToolkit().getSystemClipboard()
								.isDataFlavorAvailable(DataFlavor.stringFlavor)));
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		});
		
		outStream = new OutputStream() {
			public void write(int b) {
				byte buf[] = new byte[1];
				// A single byte becomes a one-character string decoded with the platform default
				// charset.
				buf[0] = (byte)b; 
				theTextArea.append(new String(buf), Color.black);
			}
			public void write(byte b[], int off, int len) {
				theTextArea.append(new String(b, off, len), Color.black);
			}
		};
		
		errStream = new OutputStream() {
			public void write(int b) {
				byte buf[] = new byte[1];
				buf[0] = (byte)b; 
				theTextArea.append(new String(buf), Color.red);
			}
			public void write(byte b[], int off, int len) {
				theTextArea.append(new String(b, off, len), Color.red);
			}
		};
		
		outPrintStream = new PrintStream(outStream) {
			public void write(byte buf[], int off, int len) {
				// Writing makes the pane visible if it is hidden; onTextAdded then moves the input
				// start past the new text.
				if(!JOutputTextPane.this.isVisible())JOutputTextPane.this.setVisible(true);
				super.write(buf, off, len);
				JOutputTextPane.this.onTextAdded();
			}
			public void write(int b) {
				if(!JOutputTextPane.this.isVisible())JOutputTextPane.this.setVisible(true);
				super.write(b);
				JOutputTextPane.this.onTextAdded();
			}
		};
		
		errPrintStream = new PrintStream(errStream) {
			public void write(byte buf[], int off, int len) {
				if(!JOutputTextPane.this.isVisible())JOutputTextPane.this.setVisible(true);
				super.write(buf, off, len);
				JOutputTextPane.this.onTextAdded();
			}
			public void write(int b) {
				if(!JOutputTextPane.this.isVisible())JOutputTextPane.this.setVisible(true);
				super.write(b);
				JOutputTextPane.this.onTextAdded();
			}
		};

		inputStream = new InputStream() {
			public int read() throws IOException {
				// Loops because wait can return without Enter having set hasInput. The flag is
				// checked again under the lock before each wait.
				while(!hasInput) {
					// Focus and caret move to the end so the user types in the input region.
					theTextArea.requestFocus();
					theTextArea.setCaretPosition(theTextArea.getText().length());
					synchronized(inputLock) {
						try {
							if (!hasInput) inputLock.wait();
						} catch (InterruptedException e) {
						}
					}
				}
				try {
					// Returns the character at the next unread offset and advances. Once the
					// offset passes the end of the text, codePointAt throws, so the reader gets -1
					// with hasInput cleared, and the next read waits for another line.
					return theTextArea.getText().codePointAt(inputBeginIndex++);
				} catch (Exception e) {
					hasInput = false;
					return -1;
				}
			}
		};

		this.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
				// Action keys and Alt or Ctrl combinations are left alone; ordinary typing before
				// the input region is moved to the end.
				if (e.isActionKey() || e.isAltDown() || e.isControlDown())
					return;
				if (theTextArea.getCaretPosition() < inputBeginIndex) {
					theTextArea.setCaretPosition(theTextArea.getDocument().getLength());
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (theTextArea.getCaretPosition() < inputBeginIndex) {
						theTextArea.setCaretPosition(theTextArea.getDocument().getLength());
					}
					// notifyAll wakes the waiting reader, which can proceed only after this block
					// releases the lock and then sees whatever hasInput was set to here.
					synchronized(inputLock) {
						inputLock.notifyAll();
						try {
							// The event carries the text from inputBeginIndex to the end, that is,
							// the line just typed, before the newline is appended.
							InputEvent evt = new InputEvent(JOutputTextPane.this, theTextArea.getText(inputBeginIndex,theTextArea.getDocument().getLength()-inputBeginIndex));
							fireInputAvailable(evt);
							// When a listener consumes the line, inputBeginIndex moves past it so
							// the input stream never reads it; otherwise hasInput lets the blocked
							// read return it.
							if(!evt.isConsumed()) {
								hasInput = true;
							} else {
								inputBeginIndex = theTextArea.getDocument().getLength();
							}
						} catch (BadLocationException e1) {
						}
					}
    				// Consuming the key suppresses the pane's own newline insertion. The platform
    				// line separator is appended instead, after the line was captured, so it is
    				// not part of the event's text.
    				e.consume();
    				theTextArea.append(System.getProperty("line.separator"));
				} else if ((e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
						|| (e.getKeyCode() == KeyEvent.VK_TAB)) {
					// Backspace or Tab with the caret in the output region is swallowed so output
					// cannot be edited.
					if (theTextArea.getCaretPosition() < inputBeginIndex) {
						e.consume();
					}
				} else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V) {
					if (theTextArea.getCaretPosition() < inputBeginIndex) {
						theTextArea.setCaretPosition(theTextArea.getDocument().getLength());
					}
				}
			}
		});
	}
	
	private void onTextAdded() {
		// Example: with the default limit of 50000, once the document exceeds 100000 characters
		// the first 50000 are removed.
		if ((minBufferSize > 0) && (getDocument().getLength() > (minBufferSize + BUFFER_TAIL))) {
			try {
				getDocument().remove(0, BUFFER_TAIL);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
		// The caret and the input start move to the end of the new text, and hasInput is cleared,
		// so the reader waits for input typed after this output.
		select(getText().length(), getText().length());
		inputBeginIndex = getText().length();
		hasInput = false;
	}
	
	public OutputStream getOutStream() {
		return outStream;
	}
	
	public PrintStream getOutPrintStream() {
		return outPrintStream;
	}

	public OutputStream getErrStream() {
		return errStream;
	}

	public PrintStream getErrPrintStream() {
		return errPrintStream;
	}
	
	public InputStream getInputStream() {
		return inputStream;
	}

	public void setOutErrRedirectEnabled(boolean enabled) {
		if (enabled) {
			// The current stream is saved only if it is not already this pane's, so enabling twice
			// keeps the earlier stream.
			if (!System.out.equals(outPrintStream)) prevOutPrintStream = System.out;
			if (!System.err.equals(errPrintStream)) prevErrPrintStream = System.err;
			System.setOut(outPrintStream);
			System.setErr(errPrintStream);
		} else {
			// Restores only what was saved; if redirection was never enabled, the system streams
			// are left as they are.
			if (prevOutPrintStream != null) {
				System.setOut(prevOutPrintStream);
			}
			if (prevErrPrintStream != null) {
				System.setErr(prevErrPrintStream);
			}
		}
	}

	public boolean getOutErrRedirectEnabled() {
		// True only while System.out is this pane's stream; System.err is not checked.
		return System.out.equals(outPrintStream);
	}
	
	public void setInRedirectEnabled(boolean enabled) {
		if (enabled) {
			if (!System.in.equals(inputStream)) prevInputStream = System.in;
			System.setIn(inputStream);
		} else {
			// Restores the stream saved by the last enabling call.
			System.setIn(prevInputStream);
		}
	}

	public boolean getInRedirectEnabled() {
		return System.in.equals(inputStream);
	}
	
	public int getMinBufferSize() {
		return minBufferSize;
	}
	
	public void setMinBufferSize(int bufferSize) {
		minBufferSize = bufferSize;
	}

	public void addInputEventListener(InputEventListener l) {
		listenerList.add(InputEventListener.class, l);
	}
	
	public void removeInputEventListener(InputEventListener l) {
		listenerList.remove(InputEventListener.class, l);
	}

	public boolean containsInputEventListener(InputEventListener listener) {
		// Listeners are matched by identity, not by equals.
		for (InputEventListener l : listenerList.getListeners(InputEventListener.class)) {
			if(l==listener)return true;
		}
		return false;
	}
	
	protected void fireInputAvailable(InputEvent evt) {
		// Every listener is called, even after an earlier one has consumed the event.
		for (InputEventListener listener : listenerList.getListeners(InputEventListener.class)) {
			listener.inputAvailable(evt);
		}
	}

	static public interface InputEventListener extends EventListener {
		public void inputAvailable(InputEvent evt);
	}
	
	/**
	 * A listener calls consume to claim the typed line so it is not offered to the input stream.
	 */
	public class InputEvent extends EventObject {

		private static final long serialVersionUID = 1L;
		
		private boolean consumed = false;
		private String input = null;
		
		public InputEvent(Object source) {
			this(source, null);
		}

		public InputEvent(Object source, String input) {
			super(source);
			this.input = input;
		}
		
		public String getInput() {
			return input;
		}
		
		public void consume() {
			consumed = true;
		}
		
		public boolean isConsumed() {
			return consumed;
		}
	}

}
