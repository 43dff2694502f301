/*
 * Line chart bean: a JFreeChart TimeSeriesCollection and labels for the time and value axes, on
 * top of the shared Open Flash Chart styling. OpenFlashChartUtilTest fills one with two series and
 * passes it to createLineChart.
 */
package com.selbetra.util.chart.openflashchart.model;

import org.jfree.data.time.TimeSeriesCollection;

/**
 *<pre>
 * 折线图
 *</pre>
 */
public class SeriesChartBean extends AbstractChart {

	private TimeSeriesCollection dataset;
	private String timeAxisLabel;
	private String valueAxisLabel;

	public TimeSeriesCollection getDataset() {
		return dataset;
	}

	public void setDataset(TimeSeriesCollection dataset) {
		this.dataset = dataset;
	}

	public String getTimeAxisLabel() {
		return timeAxisLabel;
	}

	public void setTimeAxisLabel(String timeAxisLabel) {
		this.timeAxisLabel = timeAxisLabel;
	}

	public String getValueAxisLabel() {
		return valueAxisLabel;
	}

	public void setValueAxisLabel(String valueAxisLabel) {
		this.valueAxisLabel = valueAxisLabel;
	}

}
