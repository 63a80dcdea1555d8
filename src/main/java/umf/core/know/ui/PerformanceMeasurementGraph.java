/*
 * Plots one measurement as a line chart over a bounded series, exposing the chart panel for
 * embedding and accepting points from any thread.
 */
package umf.core.know.ui;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A line chart of the latest two minutes of one measurement, taken once a second.
 */
public class PerformanceMeasurementGraph {

	private final XYSeries series;
	private final ChartPanel chartPanel;

	public PerformanceMeasurementGraph(String title) {
		series = new XYSeries(title);
		// At one point a second, 120 points span two minutes; once the series is full, JFreeChart
		// drops the oldest item on each add.
		series.setMaximumItemCount(120);
		chartPanel = new ChartPanel(ChartFactory.createXYLineChart(title, "Time (s)", title, new XYSeriesCollection(series)));
	}

	public JPanel GetChartPanel() {
		return chartPanel;
	}

	public void AddData(final double x, final double y) {
		// The point is added later, on the event thread, so the chart changes only there; it does
		// not appear until that queued task runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				series.add(x, y);
			}
		});
	}
}
