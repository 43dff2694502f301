/*
 * Holds the settings for a bar chart on top of AbstractChart: a type string, two axis labels and a
 * JFreeChart category dataset. The type is either one of the jofc2 bar style strings or the
 * horizontal bar type string. isHorizontal and getStyle turn it back into a layout flag and a
 * jofc2 Style. Values go in one at a time through setDatasetValue, which writes into whichever
 * dataset is current.
 */
package com.selbetra.util.chart.openflashchart.model;

import org.jfree.data.category.DefaultCategoryDataset;

import ro.nextreports.jofc2.model.elements.BarChart.Style;
import ro.nextreports.jofc2.model.elements.HorizontalBarChart;

public class BarChartBean extends AbstractChart {

	public static final String NORMAL=Style.NORMAL.getStyle();
	public static final String THREED=Style.THREED.getStyle();
	public static final String GLASS=Style.GLASS.getStyle();

    /**
     * Taken from a new HorizontalBarChart, so it equals the exact type string jofc2 uses for that
     * element.
     */
    public static final String HORIZONTAL=(new HorizontalBarChart()).getType();

    private String type;

    private String categoryAxisLabel;
    private String valueAxisLabel;

    private DefaultCategoryDataset dataset=new DefaultCategoryDataset();

    public BarChartBean(){
        this.setType(NORMAL);
    }

	public String getCategoryAxisLabel() {
		return categoryAxisLabel;
	}

	public void setCategoryAxisLabel(String categoryAxisLabel) {
		this.categoryAxisLabel = categoryAxisLabel;
	}

	public String getValueAxisLabel() {
		return valueAxisLabel;
	}

	public void setValueAxisLabel(String valueAxisLabel) {
		this.valueAxisLabel = valueAxisLabel;
	}

	public DefaultCategoryDataset getDataset() {
		return dataset;
	}

	public void setDataset(DefaultCategoryDataset dataset) {
		this.dataset = dataset;
	}

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

	/**
	 * Writes into the current dataset object, so values added before setDataset replaces it are
	 * not carried over.
	 */
	public void setDatasetValue(double value, Comparable rowKey, Comparable columnKey) {
		dataset.setValue(value, rowKey, columnKey);

	}
    public boolean isHorizontal(){
        return HORIZONTAL.equals(type);
    }

    /**
     * Any type that is not one of the three style strings falls through to NORMAL; for example, a
     * type of HORIZONTAL gives Style.NORMAL. The constant is the receiver of equals, so a null
     * type also gives NORMAL.
     */
    public Style getStyle(){
        Style style= Style.NORMAL;
		if(NORMAL.equals(type))
			return Style.NORMAL;
		else if(THREED.equals(type))
			return Style.THREED;
		else if(GLASS.equals(type))
			return Style.GLASS;
        return style;
    }

	
}
