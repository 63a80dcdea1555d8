/*
 * Swing panel that shows the knowledge component in tabs. With an endpoint, the Summary tab holds
 * the endpoint's own panel and an Output tab holds the log. Without one, the log takes the Summary
 * tab.
 */
package umf.core.know;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import umf.core.H2NGui;
import umf.core.know.utils.KnowLogger;

public class KnowTab extends JPanel {
	private static final long serialVersionUID = 1L;

	protected H2NGui gui;

	private KnowledgeEndpoint know;

	public KnowTab(H2NGui gui, KnowledgeEndpoint k) {
		this.gui = gui;
		know = k;
		initialize();
	}

	private void initialize() {

		setLayout(new BorderLayout(0, 0));

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		add(tabbedPane);

		if (know == null) {
			tabbedPane.addTab("Summary", getOutputAreaPanel());
		} else {
			tabbedPane.addTab("Summary", know.getKnowledgePanel());
			tabbedPane.addTab("Output", getOutputAreaPanel());
		}
	}

	/**
	 * Puts the text area supplied by KnowLogger in a scroll pane whose vertical bar always shows,
	 * centred in a BorderLayout so it fills the tab.
	 */
	private JPanel getOutputAreaPanel() {

		JPanel mainPanel = new JPanel();

		JTextArea knowTextOutput = KnowLogger.getKnowTextOutput();

		JScrollPane scrollPane = new JScrollPane(knowTextOutput);

		scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		mainPanel.setLayout(new BorderLayout());

		mainPanel.add(scrollPane, BorderLayout.CENTER);

		return mainPanel;
	}

	public H2NGui getGui() {
		return gui;
	}
}
