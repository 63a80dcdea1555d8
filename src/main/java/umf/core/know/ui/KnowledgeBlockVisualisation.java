/*
 * Shows a knowledge-block dashboard: an image beside a column of CPU and memory graphs and
 * flow-end counters, either as its own window or as a panel the caller embeds. The constructor
 * builds the widgets and then starts a background thread. Once a second, that thread pulls figures
 * from the block's InformationFlowConfigurationAndStatisticsOperation and pushes them to the
 * graphs and labels. TerminateKNOWUI stops the thread by clearing the shared thread field the loop
 * polls.
 */
package umf.core.know.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import umf.core.know.KnowledgeBlock;
import umf.core.know.operations.InformationFlowConfigurationAndStatisticsOperation;
import umf.core.know.utils.KnowLogger;

public class KnowledgeBlockVisualisation extends JFrame
{
	/**
	 * Returns null in text mode, because the panel is only built when textMode is false.
	 */
	public JPanel GetMainKnowledgePanel()
	{
		return contentPane;
	}

private static final long serialVersionUID = 1L;
private JPanel contentPane;

/**
 * X-axis value for graph points, advanced by one per one-second tick, so it counts seconds since
 * start.
 */
double currentTime=0;

/**
 * Doubles as the stop flag: the updater loops while this is non-null, and volatile makes the clear
 * from TerminateKNOWUI visible to that thread.
 */
volatile Thread figuresUpdatingThread = null;

boolean showProcessingCostGraph = false;
boolean showMemoryStateGraph = false;
boolean showFlowsStatistics = false;
/**
 * When true, no title, bounds or visibility are set; the caller is expected to place the panel
 * from GetMainKnowledgePanel.
 */
boolean embeddui = true;
boolean textMode = false;

private InformationFlowConfigurationAndStatisticsOperation informationFlowConfigurationAndStatisticsOperation=null;

private PerformanceMeasurementGraph processingCostGraph=null;
private PerformanceMeasurementGraph memoryStateGraph=null;

private JLabel totalFlowsLabel;
private JLabel totalPushPullFlowsLabel;
private JLabel totalDirectFlowsLabel;
private JLabel totalPubSubFlowsLabel;

private KnowledgeBlock know = null;

private double cpu;
private double storage;
private double numberOfFlows;
private double numberOfPushPullFlows;
private double numberOfDirectFlows;
private double numberOfPubSubFlows;

/**
 * In text mode no widgets are created and the show flags stay false, yet the updating thread still
 * starts and only sleeps.
 */
public KnowledgeBlockVisualisation(KnowledgeBlock know_, boolean showProcessingCostGraph_,boolean showMemoryStateGraph_, boolean showFlowsStatistics_, int windowX_,int windowY_,int windowWidth_,int windowHeight_, boolean textMode_, boolean embeddui_)
{
	know = know_;

	informationFlowConfigurationAndStatisticsOperation=know.getInformationFlowEstablishmentAndOptimizationFunction().GetInformationFlowConfigurationAndStatisticsOperation();

	textMode = textMode_;
	embeddui = embeddui_;

	if (textMode == false)
	{
		showProcessingCostGraph = showProcessingCostGraph_;
		showMemoryStateGraph = showMemoryStateGraph_;
		showFlowsStatistics = showFlowsStatistics_;

		// A standalone window stops the updater on close; EXIT_ON_CLOSE then ends the process.
		if (embeddui == false)
		{
			this.addWindowListener(new WindowAdapter()
			{
					@Override
					public void windowClosing(WindowEvent e)
				 {
					 TerminateKNOWUI();
				 }
			});


			setTitle("Knowledge Block");
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setBounds(windowX_, windowY_, windowWidth_, windowHeight_);
		}

		contentPane = new JPanel();
		setContentPane(contentPane);
		// Two columns: the image on the left, the stacked graph and statistics panel on the right.
		contentPane.setLayout(new GridLayout(0, 2, 50, 50));

		JLabel label = new JLabel(new ImageIcon( "./images/knowledge.png" ) );

		label.setBorder(BorderFactory.createLineBorder(Color.black));

		contentPane.add(label);

		JPanel performanceGraphPanel = new JPanel();
		GridLayout gridLayout = new GridLayout(0,1,0,30);

		performanceGraphPanel.setLayout(gridLayout);

		contentPane.add(performanceGraphPanel);

		if (showProcessingCostGraph == true)
		{
			this.processingCostGraph = new PerformanceMeasurementGraph("CPU Load");
			performanceGraphPanel.add(processingCostGraph.GetChartPanel(), "CPU Load");
		}

		if (showMemoryStateGraph == true)
		{
			this.memoryStateGraph = new PerformanceMeasurementGraph("Memory State (KB)");
			performanceGraphPanel.add(memoryStateGraph.GetChartPanel(), "State");
		}
		
		if (showFlowsStatistics == true)
		{
			this.totalFlowsLabel = new JLabel("");
			this.totalFlowsLabel.setHorizontalAlignment(SwingConstants.CENTER);
			this.totalFlowsLabel.setFont(new Font("Arial", Font.BOLD, 18));
          
			this.totalPushPullFlowsLabel = new JLabel("");
			this.totalPushPullFlowsLabel.setHorizontalAlignment(SwingConstants.CENTER);
			this.totalPushPullFlowsLabel.setFont(new Font("Arial", Font.BOLD, 18));

			this.totalDirectFlowsLabel = new JLabel("");
			this.totalDirectFlowsLabel.setHorizontalAlignment(SwingConstants.CENTER);
			this.totalDirectFlowsLabel.setFont(new Font("Arial", Font.BOLD, 18));
			
			this.totalPubSubFlowsLabel = new JLabel("");
			this.totalPubSubFlowsLabel.setHorizontalAlignment(SwingConstants.CENTER);
			this.totalPubSubFlowsLabel.setFont(new Font("Arial", Font.BOLD, 18));
	          
			JPanel flowsStatsPanel = new JPanel();
			GridLayout flowsGridLayout = new GridLayout(2,2,0,0);
			flowsStatsPanel.setLayout(flowsGridLayout);

			flowsStatsPanel.add(this.totalFlowsLabel);
			flowsStatsPanel.add(this.totalPushPullFlowsLabel);
			flowsStatsPanel.add(this.totalDirectFlowsLabel);
			flowsStatsPanel.add(this.totalPubSubFlowsLabel);

			performanceGraphPanel.add(flowsStatsPanel);

			// Fills the labels with zero counts so they show text before the first tick.
			UpdateFlowsCountLabels(0,0,0,0);
		}

		if (embeddui == false)
		{
			setVisible(true);
		}
	}

	// Started in every mode, after construction finishes, so the first update sees fully built
	// widgets.
	StartUpdatingPerformanceMeasurements();
}
	
	
/**
 * Called from the updater thread, so label changes are queued onto the Swing event thread. Counts
 * are cast to int, e.g. 3.0 shows as "3".
 */
private void UpdateFlowsCountLabels(final double numberOfFlows_,final double numberOfPushPullFlows_,final double numberOfDirectFlows_, final double numberOfPubSubFlows_)
{
	SwingUtilities.invokeLater(new Runnable()
	{
		public void run()
		{
			totalFlowsLabel.setText("Active Flow Ends: "+(int)numberOfFlows_);
			totalPushPullFlowsLabel.setText("Push/Pull Flow Ends: "+(int)numberOfPushPullFlows_);
			totalDirectFlowsLabel.setText("Direct Flow Ends: "+(int)numberOfDirectFlows_);
			totalPubSubFlowsLabel.setText("Pub/Sub Flow Ends: "+(int)numberOfPubSubFlows_);
		}
	});
}	

//	Start updating the figures.
public void StartUpdatingPerformanceMeasurements()
{
	int timePeriod = 1000;	// update the plot every 1 second.

	Runnable figuresUpdatingRun = new Runnable()
	{
		public void run()
		{
			// Re-checked each cycle, so a stop takes effect within about one period.
			while (figuresUpdatingThread != null)
			{
				try
				{
					if (textMode == false)
					{
						UpdatePerformanceMeasurementsFigures();
					}
					Thread.sleep(timePeriod);
					if (textMode == false)
					{
						currentTime+=1;
					}
				}
				catch (InterruptedException ex)
				{
					KnowLogger.Output("Stopped!");
				}
			}
		}
	 };
	figuresUpdatingThread = new Thread(figuresUpdatingRun);
	figuresUpdatingThread.start();
}

/**
 * Clears the field rather than interrupting; the thread exits after its current sleep.
 */
public void TerminateKNOWUI()
{
	if (figuresUpdatingThread != null)
	{
		figuresUpdatingThread = null;
	}
}

public void UpdatePerformanceMeasurementsFigures()
{
if (showProcessingCostGraph == true)
	{
		//	Get the CPU of the KNOW system.
		cpu=informationFlowConfigurationAndStatisticsOperation.GetKNOWSystemCPUUsed();
		this.processingCostGraph.AddData(currentTime,cpu);
	}

	// Dividing by 1000 matches the graph's "Memory State (KB)" title.
	if (showMemoryStateGraph == true)
	{
		//	Get the amount of storage memory used by KNOW.
		storage=informationFlowConfigurationAndStatisticsOperation.GetStorageMemoryUsed()/1000;
		this.memoryStateGraph.AddData(currentTime,storage);
	}
	
	if (showFlowsStatistics == true)
	{
		//	Get the number of flows of each type
		numberOfFlows = informationFlowConfigurationAndStatisticsOperation.GetNumberOfFlows();
		numberOfPushPullFlows = informationFlowConfigurationAndStatisticsOperation.GetNumberOfPushPullFlows();
		numberOfDirectFlows = informationFlowConfigurationAndStatisticsOperation.GetNumberOfDirectFlows();
		numberOfPubSubFlows = informationFlowConfigurationAndStatisticsOperation.GetNumberOfPubSubFlows();
		
		UpdateFlowsCountLabels(numberOfFlows,numberOfPushPullFlows,numberOfDirectFlows,numberOfPubSubFlows);
	}
}
}
