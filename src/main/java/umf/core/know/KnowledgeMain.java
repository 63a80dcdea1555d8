package umf.core.know;

import javax.swing.JPanel;

import umf.core.know.data.DataStoreManager;
import umf.core.know.operations.InformationFlowConfigurationAndStatisticsOperation;
import umf.core.know.ui.KnowledgeBlockVisualisation;
import umf.core.know.utils.KnowLogger;

/**
 * Starts the knowledge block inside the core's window.
 */
public class KnowledgeMain {

	private KnowledgeBlockVisualisation visualisation;

	/**
	 * Starts a knowledge block on a store cleared of an earlier run's entities and flows, with its
	 * summary panel.
	 *
	 * @return the block, or null when the store does not answer
	 */
	public KnowledgeBlock startFromGovGUI() {
		if (!DataStoreManager.CheckConnection()) {
			KnowLogger.Output("Redis is not working.");
			return null;
		}
		DataStoreManager.KnowDBClear();
		InformationFlowConfigurationAndStatisticsOperation.ClearFlows();
		KnowledgeBlock kb = new KnowledgeBlock();
		visualisation = new KnowledgeBlockVisualisation(kb, true, true, true, 0, 0, 800, 600, false, true);
		return kb;
	}

	public JPanel getKnowledgePanel() {
		return visualisation.GetMainKnowledgePanel();
	}
}
