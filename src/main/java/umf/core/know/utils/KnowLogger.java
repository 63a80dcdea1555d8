package umf.core.know.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The knowledge block's log: each line goes to standard output and to the one text area that the
 * Knowledge tab shows. Entities are named by the id they registered with.
 */
public class KnowLogger {

	public static final String KnowledgeBlockName = "KNOW";
	public static final String KnowManagementName = "Knowledge Management Interface";
	public static final String KnowExchangeName = "Knowledge Exchange Interface";
	public static final String ICDFunctionName = "Information Collection and Dissemination";
	public static final String ISIName = "Information Storage and Indexing";
	public static final String IFEOName = "Information Flow Establishment and Optimization";
	public static final String IQCName = "Information Quality Controller";
	public static final String IFCName = "Information Flow Configuration and Statistics";

	private static final Map<Integer, String> activeEntities = new ConcurrentHashMap<Integer, String>();
	private static JTextArea knowTextOutput;

	public static synchronized JTextArea getKnowTextOutput() {
		if (knowTextOutput == null) {
			knowTextOutput = new JTextArea();
			knowTextOutput.setEditable(false);
		}
		return knowTextOutput;
	}

	public static void Output(final String text) {
		System.out.println("[KNOW] " + text);
		final JTextArea area = getKnowTextOutput();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				area.append(text + "\n");
			}
		});
	}

	/**
	 * Logs one step of a workflow between two parts of the block; an empty end stands for the
	 * entity itself.
	 */
	public static boolean workflowvisualisationlog(int entityId, String from, String to, String message, String category) {
		Output("[" + category + "] " + (from.isEmpty() ? entityName(entityId) : from) + " -> "
				+ (to.isEmpty() ? entityName(entityId) : to) + ": " + message);
		return true;
	}

	public static void registerActiveEntity(int entityId, String name) {
		activeEntities.put(entityId, name);
	}

	/**
	 * The name the entity registered with, "" when none.
	 */
	public static String getActiveEntityName(int entityId) {
		String name = activeEntities.get(entityId);
		return name == null ? "" : name;
	}

	private static String entityName(int entityId) {
		return "Entity " + entityId + (getActiveEntityName(entityId).isEmpty() ? "" : " " + getActiveEntityName(entityId));
	}
}
