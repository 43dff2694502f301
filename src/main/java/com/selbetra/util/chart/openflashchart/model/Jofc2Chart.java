/*
 * Wraps a jofc2 Chart and renders it as JSON text. When the wrapper is built as horizontal,
 * toString and toDebugString reparse that text through processYAxisLabels to flatten the y_axis
 * labels before returning it.
 */
package com.selbetra.util.chart.openflashchart.model;

import org.json.JSONException;
import org.json.JSONObject;

import ro.nextreports.jofc2.OFCException;
import ro.nextreports.jofc2.model.Chart;

public class Jofc2Chart {

	private Chart chart = null;
	private boolean isHorizontal = false;

	/**
	 * Leaves chart null, so rendering works only after building the wrapper with one of the other
	 * constructors.
	 */
	public Jofc2Chart() {
		super();
	}

	public Jofc2Chart(Chart chart) {
		super();
		this.chart = chart;
	}

	public Jofc2Chart(Chart chart, boolean isHorizontal) {
		super();
		this.chart = chart;
		this.isHorizontal = isHorizontal;
	}

	@Override
	public String toString() throws OFCException {

		String json = chart.toString();

		if (isHorizontal) {
			json = processYAxisLabels(json).toString();
		}

		return json;
	}

	public String toDebugString() {

		String json = chart.toDebugString();

		if (isHorizontal) {
			json = processYAxisLabels(json).toString();
		}

		return json;
	}

	/**
	 * Returns null when the chart is not horizontal or when parsing fails. For example,
	 * {"y_axis":{"labels":{"labels":["a","b"]}}} becomes {"y_axis":{"labels":["a","b"]}}.
	 */
	public JSONObject processYAxisLabels(String json) { 

		JSONObject jsonObject = null;

		try {

			if(isHorizontal){
				
				jsonObject = new JSONObject(json);
				
				JSONObject yobj = (JSONObject) jsonObject.get("y_axis");		
				// jofc2 1.0.1 already writes the labels as a plain array; only a nested
				// {"labels":[...]} object is lifted. A missing key raises JSONException, which is
				// only printed.
				JSONObject labelObj = yobj.optJSONObject("labels");
				if (labelObj != null) {
					yobj.put("labels", labelObj.get("labels"));
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
}
