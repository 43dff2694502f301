/*
 * Tests OpenFlashChartUtil by turning each built chart into text with toString, parsing that as
 * JSON, and checking element types, values, axis ranges and labels. The bars helper gives two
 * series, 2023 and 2024, over Q1 to Q3. Its largest single value is 20 and its largest category
 * sum is 21 (Q3: 20 + 1), and the axis maximum assertions depend on both.
 */
package com.selbetra.util.chart.openflashchart;

import static org.junit.Assert.*;

import com.selbetra.util.chart.openflashchart.model.BarChartBean;
import com.selbetra.util.chart.openflashchart.model.Jofc2Chart;
import com.selbetra.util.chart.openflashchart.model.PieChartBean;
import com.selbetra.util.chart.openflashchart.model.SeriesChartBean;

import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class OpenFlashChartUtilTest {

	private static BarChartBean bars(String type) {
		BarChartBean bean = new BarChartBean();
		bean.setType(type);
		bean.setTitle("Sales");
		bean.setDatasetValue(3, "2023", "Q1");
		bean.setDatasetValue(5, "2023", "Q2");
		bean.setDatasetValue(20, "2023", "Q3");
		bean.setDatasetValue(4, "2024", "Q1");
		bean.setDatasetValue(6, "2024", "Q2");
		bean.setDatasetValue(1, "2024", "Q3");
		return bean;
	}

	/**
	 * Every chart is read back through toString, so each test depends on that output being valid
	 * JSON.
	 */
	private static JSONObject json(Object chart) throws Exception {
		return new JSONObject(chart.toString());
	}

	@Test
	public void verticalAndHorizontalBars() throws Exception {
		// GLASS bars give one bar_glass element per series, with the series name as its text.
		JSONObject chart = json(OpenFlashChartUtil.createBarChart(bars(BarChartBean.GLASS)));
		JSONArray elements = chart.getJSONArray("elements");
		assertEquals(2, elements.length());
		assertEquals("bar_glass", elements.getJSONObject(0).getString("type"));
		assertEquals("2024", elements.getJSONObject(1).getString("text"));
		// Value index 2 is Q3, where 2023 has 20, stored under "top".
		assertEquals(20, elements.getJSONObject(0).getJSONArray("values").getJSONObject(2).getInt("top"));
		// The axis maximum is one above the tallest bar: 20 + 1 = 21.
		assertEquals(21.0, chart.getJSONObject("y_axis").getDouble("max"), 0);
		// Category labels keep their insertion order: Q1, Q2, Q3.
		assertEquals("Q2", chart.getJSONObject("x_axis").getJSONObject("labels").getJSONArray("labels").getString(1));

		BarChartBean horizontal = bars(BarChartBean.HORIZONTAL);
		// The HORIZONTAL type gives hbar elements, and the value range moves to the x axis with
		// the same maximum of 21.
		assertTrue(horizontal.isHorizontal());
		chart = json(OpenFlashChartUtil.createBarChart(horizontal));
		assertEquals("hbar", chart.getJSONArray("elements").getJSONObject(0).getString("type"));
		assertEquals(21.0, chart.getJSONObject("x_axis").getDouble("max"), 0);

		// With true, Jofc2Chart puts the category labels straight into y_axis.labels as an array;
		// Q3 is the third of them.
		Jofc2Chart lifted = new Jofc2Chart(OpenFlashChartUtil.createBarChart(bars(BarChartBean.HORIZONTAL)), true);
		assertEquals("Q3", json(lifted).getJSONObject("y_axis").getJSONArray("labels").getString(2));
		// As the input shows, processYAxisLabels lifts a nested labels.labels array up to labels.
		JSONObject nested = lifted.processYAxisLabels("{\"y_axis\":{\"labels\":{\"labels\":[\"a\",\"b\"]}}}");
		assertEquals("b", nested.getJSONObject("y_axis").getJSONArray("labels").getString(1));
		// With the flag false, processing the empty object returns null.
		assertNull(new Jofc2Chart(OpenFlashChartUtil.createBarChart(horizontal), false).processYAxisLabels("{}"));
	}

	@Test
	public void stackedBars() throws Exception {
		// NORMAL stacked bars give a single bar_stack element. Its values hold one stack per
		// category, and each stack lists the series values in series order.
		JSONObject chart = json(OpenFlashChartUtil.createStackedBarChart(bars(BarChartBean.NORMAL)));
		JSONArray elements = chart.getJSONArray("elements");
		assertEquals(1, elements.length());
		JSONObject stacked = elements.getJSONObject(0);
		assertEquals("bar_stack", stacked.getString("type"));
		JSONArray stacks = stacked.getJSONArray("values");
		assertEquals(3, stacks.length());
		JSONArray q3 = stacks.getJSONArray(2);
		// In the Q3 stack, 2023 gives 20 and 2024 gives 1.
		assertEquals(20, q3.getJSONObject(0).getInt("val"));
		assertEquals(1, q3.getJSONObject(1).getInt("val"));
		// Colours follow the series, not the category. 2024 has the same colour in Q1 and Q3, a
		// different one from 2023, and the same one as its entry in keys.
		assertFalse(q3.getJSONObject(0).getString("colour").equals(q3.getJSONObject(1).getString("colour")));
		assertEquals(q3.getJSONObject(1).getString("colour"), stacks.getJSONArray(0).getJSONObject(1).getString("colour"));
		JSONArray keys = stacked.getJSONArray("keys");
		assertEquals("2023", keys.getJSONObject(0).getString("text"));
		assertEquals(q3.getJSONObject(1).getString("colour"), keys.getJSONObject(1).getString("colour"));
		// The maximum is one above the tallest stack: Q3 is 20 + 1 = 21, so the maximum is 22, and
		// steps is 2.1, which is 21 / 10.
		assertEquals(22.0, chart.getJSONObject("y_axis").getDouble("max"), 0);
		assertEquals(2.1, chart.getJSONObject("y_axis").getDouble("steps"), 1e-9);

		// A horizontal bean is not stacked. It gives two hbar elements, one per series, as
		// createBarChart does.
		chart = json(OpenFlashChartUtil.createStackedBarChart(bars(BarChartBean.HORIZONTAL)));
		assertEquals(2, chart.getJSONArray("elements").length());
		assertEquals("hbar", chart.getJSONArray("elements").getJSONObject(0).getString("type"));
	}

	@Test
	public void pieAndLine() throws Exception {
		DefaultPieDataset dataset = new DefaultPieDataset();
		dataset.setValue("red", 2);
		dataset.setValue("blue", 3);
		PieChartBean pie = new PieChartBean();
		pie.setTitle("Colours");
		pie.setDataset(dataset);
		// The pie element keeps dataset order, so blue is entry 1 with value 3. It gets one colour
		// per slice and a font-size of 15, although the bean sets neither.
		JSONObject element = json(OpenFlashChartUtil.createPieChart(pie)).getJSONArray("elements").getJSONObject(0);
		assertEquals("pie", element.getString("type"));
		assertEquals("blue", element.getJSONArray("values").getJSONObject(1).getString("label"));
		assertEquals(3, element.getJSONArray("values").getJSONObject(1).getInt("value"));
		assertEquals(2, element.getJSONArray("colours").length());
		assertEquals(15, element.getInt("font-size"));

		TimeSeries visits = new TimeSeries("visits");
		visits.add(new Month(1, 2024), 10);
		visits.add(new Month(2, 2024), 30);
		// visits runs from January 2024 to January 2025 and sales holds only March 2024, so the x
		// axis gets four distinct months: January, February and March 2024, then January 2025.
		visits.add(new Month(1, 2025), 20);
		TimeSeries sales = new TimeSeries("sales");
		sales.add(new Month(3, 2024), 5);
		SeriesChartBean line = new SeriesChartBean();
		line.setTitle("Trend");
		line.setDataset(new TimeSeriesCollection());
		line.getDataset().addSeries(visits);
		line.getDataset().addSeries(sales);
		JSONObject chart = json(OpenFlashChartUtil.createLineChart(line));
		JSONArray elements = chart.getJSONArray("elements");
		assertEquals("line", elements.getJSONObject(0).getString("type"));
		assertEquals("sales", elements.getJSONObject(1).getString("text"));
		// The line chart's y maximum equals the largest value, 30, with no extra one added as in
		// the bar charts.
		assertEquals(30.0, chart.getJSONObject("y_axis").getDouble("max"), 0);
		JSONArray labels = chart.getJSONObject("x_axis").getJSONObject("labels").getJSONArray("labels");
		assertEquals(4, labels.length());
		assertEquals("3月", labels.getString(2));
		assertEquals("1月", labels.getString(3));
		// sales gets one dot per x label, four in all, and its March 2024 value of 5 sits at index
		// 2. The labels show only the month, so index 3 reads 1月 again.
		JSONArray dots = elements.getJSONObject(1).getJSONArray("values");
		assertEquals(4, dots.length());
		assertEquals(5, dots.getJSONObject(2).getInt("value"));
	}
}
