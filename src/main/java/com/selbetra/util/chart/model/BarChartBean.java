/*
 * Holds the settings for a category bar chart: axis titles, legend and title fonts, a category
 * dataset, bar orientation, an optional bar renderer and a flag for vertical category labels.
 * Callers fill the dataset one cell at a time through setDatasetValue, or swap in a whole dataset,
 * and read everything back through the getters; nothing here draws.
 */
package com.selbetra.util.chart.model;

import java.awt.Font;

import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class BarChartBean extends AbstractChart {
    private String                          categoryAxisLabel; //X轴标题
    private String                          valueAxisLabel; //Y轴标题
    private Font                            legendItemFont            = new Font("宋体", Font.BOLD, 12); //图例字体
    private Font                            textTitleFont             = new Font("宋体", Font.BOLD, 20); //标题字体
    /**
     * Created up front so setDatasetValue works before any setDataset call; after
     * setDataset(null), setDatasetValue throws NullPointerException.
     */
    private DefaultCategoryDataset          dataset                   = new DefaultCategoryDataset(); //数据集
    private PlotOrientation                 plotOrientation           = PlotOrientation.VERTICAL; //柱形图的方向，默认垂直显示
    /**
     * Stays null until setBarRenderer is called; the bean supplies no default renderer.
     */
    private BarRenderer                     barRenderer               = null;
    private boolean                         isVerticalCategoryLabel   = false;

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

    public Font getLegendItemFont() {
        return legendItemFont;
    }

    public void setLegendItemFont(Font legendItemFont) {
        this.legendItemFont = legendItemFont;
    }

    public Font getTextTitleFont() {
        return textTitleFont;
    }

    public void setTextTitleFont(Font textTitleFont) {
        this.textTitleFont = textTitleFont;
    }

    public DefaultCategoryDataset getDataset() {
        return dataset;
    }

    /**
     * Replaces the whole dataset, so cells written earlier through setDatasetValue into the old
     * one are not kept.
     */
    public void setDataset(DefaultCategoryDataset dataset) {
        this.dataset = dataset;
    }

    /**
     * Writes into whichever dataset is current. Writing the same row and column keys again
     * replaces the earlier value, e.g. (5, "A", "Jan") then (7, "A", "Jan") leaves 7.
     */
    public void setDatasetValue(double value, Comparable rowKey, Comparable columnKey) {
        dataset.setValue(value, rowKey, columnKey);
    }

    public PlotOrientation getPlotOrientation() {
        return plotOrientation;
    }

    public void setPlotOrientation(PlotOrientation plotOrientation) {
        this.plotOrientation = plotOrientation;
    }

    public BarRenderer getBarRenderer() {
        return barRenderer;
    }

    public void setBarRenderer(BarRenderer barRenderer) {
        this.barRenderer = barRenderer;
    }

    public boolean isVerticalCategoryLabel() {
        return isVerticalCategoryLabel;
    }

    public void setVerticalCategoryLabel(boolean isVerticalCategoryLabel) {
        this.isVerticalCategoryLabel = isVerticalCategoryLabel;
    }

}
