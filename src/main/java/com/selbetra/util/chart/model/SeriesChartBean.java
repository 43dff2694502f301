/*
 * Adds to the shared title, legend and no-data settings a JFreeChart TimeSeriesCollection, labels
 * for both axes, a subtitle and a tick format for the time axis. The boolean isAreaText switches
 * the marked range on, and areaText, start and end describe it. ChartUtilsTest sets all four and
 * gets a background range marker labelled with areaText; after clearing the flag it gets no
 * marker.
 */
package com.selbetra.util.chart.model;

import org.jfree.data.time.TimeSeriesCollection;

/**
 * Holds the settings and data for a time series chart, with an optional marked value range.
 */
public class SeriesChartBean extends AbstractChart {
    private TimeSeriesCollection            dataset; //数据集
    private String                          timeAxisLabel; //X轴标题
    private String                          valueAxisLabel; //Y轴标题
    private String                          subtitle; //副标题
    private String                          format                    = "yyyy-MM"; //月份刻度格式
    private boolean                         isAreaText                = false; //是否显示标示区
    private String                          areaText; //标示区文字
    /**
     * Primitive doubles that read 0.0 until set, so an enabled range with neither bound set runs
     * from 0 to 0.
     */
    private double                          start; //标示区起始值
    private double                          end; //标示区结束值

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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isAreaText() {
        return isAreaText;
    }

    /**
     * setAreaText is overloaded: this boolean form turns the marked range on or off, and the
     * String form below sets its label. The argument type picks which one runs.
     */
    public void setAreaText(boolean isAreaText) {
        this.isAreaText = isAreaText;
    }

    public String getAreaText() {
        return areaText;
    }

    public void setAreaText(String areaText) {
        this.areaText = areaText;
    }

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public double getEnd() {
        return end;
    }

    public void setEnd(double end) {
        this.end = end;
    }

}
