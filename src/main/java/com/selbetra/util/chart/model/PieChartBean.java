/*
 * Holds pie chart settings: the pie dataset, colours keyed by name, a label generator string and
 * the legend edge, which starts at the right.
 */
package com.selbetra.util.chart.model;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;

public class PieChartBean extends AbstractChart {
    /**
     * Null until setDataset is called.
     */
    private PieDataset      dataset;     //数据集
    /**
     * Starts empty. addColor with a key already present replaces that key's colour, and
     * getColorMap hands out this same map, so edits made through it change the bean.
     */
    private Map<String, Color> colorMap = new HashMap<String, Color>();
    private String          labelGenerator  = null;
    private RectangleEdge   legendPosition = RectangleEdge.RIGHT;

    public void addColor(String key, Color color) {
        colorMap.put(key, color);
    }

    public PieDataset getDataset() {
        return dataset;
    }

    public void setDataset(PieDataset dataset) {
        this.dataset = dataset;
    }

    public Map<String, Color> getColorMap() {
        return colorMap;
    }

    public String getLabelGenerator() {
        return labelGenerator;
    }

    public void setLabelGenerator(String labelGenerator) {
        this.labelGenerator = labelGenerator;
    }

    public RectangleEdge getLegendPosition() {
        return legendPosition;
    }

    public void setLegendPosition(RectangleEdge legendPosition) {
        this.legendPosition = legendPosition;
    }

}
