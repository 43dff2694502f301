/*
 * Holds the styling shared by the Open Flash Chart beans: title and its style, background colour,
 * axis legend styles, font size, tooltip and an optional alpha. It also keeps a ten-entry colour
 * palette. getNextColor walks the palette with a counter kept per instance, so each new bean
 * starts at the first colour.
 */
package com.selbetra.util.chart.openflashchart.model;

/**
 * Settings shared by the Open Flash Chart beans, and a fixed colour palette handed out in turn by
 * getNextColor.
 */
public abstract class AbstractChart {

	private static final String[] COLORS = { "#1E90FF", "#FF8C00", "#32CD32", "#DC143C", "#9370DB",
			"#FFD700", "#20B2AA", "#FF69B4", "#8B4513", "#708090" };

	private String title;
	private String titleStyle;
	private String backGroundColour;
	private String xLegendStyle;
	private String yLegendStyle;
	private int fontSize;
	private String toolTip;
	/**
	 * Boxed Float, so it stays null until set, unlike fontSize, which is a primitive int and reads
	 * 0.
	 */
	private Float alpha;

	/**
	 * Counts the calls to getNextColor on this instance. It only ever grows, and the modulo in
	 * getNextColor keeps the array index in range.
	 */
	private int colorIndex = 0;

	/**
	 * 依次返回调色板中的下一个颜色，用完后从头开始
	 */
	public String getNextColor() {
		// Example: the eleventh call sees colorIndex 10, and 10 % 10 = 0 returns the first colour
		// again.
		String color = COLORS[colorIndex % COLORS.length];
		colorIndex++;
		return color;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleStyle() {
		return titleStyle;
	}

	public void setTitleStyle(String titleStyle) {
		this.titleStyle = titleStyle;
	}

	public String getBackGroundColour() {
		return backGroundColour;
	}

	public void setBackGroundColour(String backGroundColour) {
		this.backGroundColour = backGroundColour;
	}

	public String getxLegendStyle() {
		return xLegendStyle;
	}

	public void setxLegendStyle(String xLegendStyle) {
		this.xLegendStyle = xLegendStyle;
	}

	public String getyLegendStyle() {
		return yLegendStyle;
	}

	public void setyLegendStyle(String yLegendStyle) {
		this.yLegendStyle = yLegendStyle;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public Float getAlpha() {
		return alpha;
	}

	public void setAlpha(Float alpha) {
		this.alpha = alpha;
	}

}
