/*
 * Tests the ChartUtils bar, 3D bar, time series and pie builders. It inspects the JFreeChart
 * objects they return and renders each chart to PNG through the png helper, which also checks the
 * image size. Each test then turns the legend off on its bean and expects a chart with no legend.
 */
package com.selbetra.util.chart;

import static org.junit.Assert.*;

import com.selbetra.util.chart.model.BarChartBean;
import com.selbetra.util.chart.model.PieChartBean;
import com.selbetra.util.chart.model.SeriesChartBean;
import com.selbetra.util.chart.model.TDRenderer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.junit.Test;

public class ChartUtilsTest {

	/**
	 * The write must report success, and the bytes must decode back through ImageIO to an image of
	 * exactly the requested width and height.
	 */
	private static BufferedImage png(JFreeChart chart, int width, int height) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		assertTrue(ChartUtils.writeChart(chart, os, width, height));
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(os.toByteArray()));
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
		return image;
	}

	/**
	 * Three values under the keys 2023 and 2024 and the categories Q1 and Q2; the 2024 and Q2 pair
	 * is left unset.
	 */
	private static BarChartBean bars() {
		BarChartBean bean = new BarChartBean();
		bean.setTitle("Sales");
		bean.setDatasetValue(3, "2023", "Q1");
		bean.setDatasetValue(5, "2023", "Q2");
		bean.setDatasetValue(4, "2024", "Q1");
		return bean;
	}

	@Test
	public void barCharts() throws Exception {
		JFreeChart plain = ChartUtils.createBarChart(bars());
		assertEquals("Sales", plain.getTitle().getText());
		assertNotNull(plain.getLegend());
		png(plain, 400, 300);

		BarChartBean styled = bars();
		// A renderer set on the bean must be the very one the plot uses. The assertions below show
		// createBarChart sets its maximum bar width to 0.1 and its item margin to 0.05.
		styled.setBarRenderer(new BarRenderer());
		styled.setVerticalCategoryLabel(true);
		styled.setLegend(false);
		JFreeChart chart = ChartUtils.createBarChart(styled);
		assertNull(chart.getLegend());
		BarRenderer renderer = (BarRenderer) chart.getCategoryPlot().getRenderer();
		assertSame(styled.getBarRenderer(), renderer);
		assertEquals(0.1, renderer.getMaximumBarWidth(), 1e-9);
		assertEquals(0.05, renderer.getItemMargin(), 1e-9);
		png(chart, 300, 200);

		BarChartBean threeD = bars();
		// TDRenderer(1) must paint item row 0, column 1 orange. The no-argument TDRenderer below
		// is only required to return a non-null paint.
		threeD.setBarRenderer(new TDRenderer(1));
		JFreeChart chart3D = ChartUtils.createBarChart3D(threeD);
		assertEquals(Color.ORANGE, chart3D.getCategoryPlot().getRenderer().getItemPaint(0, 1));
		png(chart3D, 320, 240);
		threeD.setBarRenderer(new TDRenderer());
		assertNotNull(ChartUtils.createBarChart3D(threeD).getCategoryPlot().getRenderer().getItemPaint(0, 0));
	}

	@Test
	public void timeSeriesChart() throws Exception {
		TimeSeries series = new TimeSeries("visits");
		series.add(new Month(1, 2024), 10);
		series.add(new Month(2, 2024), 30);
		series.add(new Month(3, 2024), 20);
		SeriesChartBean bean = new SeriesChartBean();
		bean.setTitle("Visits");
		bean.setDataset(new TimeSeriesCollection(series));
		bean.setSubtitle("first quarter");
		// Both setAreaText overloads are used, the flag and the label, together with a range from
		// 15 to 25.
		bean.setAreaText(true);
		bean.setAreaText("target");
		bean.setStart(15);
		bean.setEnd(25);
		JFreeChart chart = ChartUtils.createTimeSeriesChart(bean);
		// The subtitle text is expected at index 1, not 0, because the list already holds another
		// entry before it.
		assertEquals("first quarter", ((TextTitle) chart.getSubtitle(1)).getText());
		XYPlot plot = chart.getXYPlot();
		assertEquals("target", ((Marker) plot.getRangeMarkers(Layer.BACKGROUND).iterator().next()).getLabel());
		png(chart, 500, 300);

		bean.setAreaText(false);
		// With the flag off no background range marker is added, and the plot returns null rather
		// than an empty collection.
		assertNull(ChartUtils.createTimeSeriesChart(bean).getXYPlot().getRangeMarkers(Layer.BACKGROUND));

		bean.setLegend(false);
		assertNull(ChartUtils.createTimeSeriesChart(bean).getLegend());
	}

	@Test
	public void pieChart() throws Exception {
		DefaultPieDataset dataset = new DefaultPieDataset();
		dataset.setValue("red", 2);
		dataset.setValue("blue", 3);
		PieChartBean bean = new PieChartBean();
		bean.setTitle("Colours");
		bean.setDataset(dataset);
		bean.addColor("red", Color.RED);
		// In this pattern {0} is the section key and {2} its percentage. Red is 2 of 2 + 3 = 5, so
		// its label reads "red 40%".
		bean.setLabelGenerator("{0} {2}");
		JFreeChart chart = ChartUtils.createPieChart(bean);
		PiePlot plot = (PiePlot) chart.getPlot();
		assertEquals(Color.RED, plot.getSectionPaint("red"));
		assertEquals("red 40%", plot.getLabelGenerator().generateSectionLabel(dataset, "red"));
		BufferedImage image = png(chart, 600, 400);
		assertNotNull(image);

		bean.setLegend(false);
		assertNull(ChartUtils.createPieChart(bean).getLegend());
	}
}
