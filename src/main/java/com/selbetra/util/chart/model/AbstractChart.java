package com.selbetra.util.chart.model;

/**
 * Settings shared by every chart bean: the title, whether a legend is drawn, and the message shown
 * when there is no data.
 */
public abstract class AbstractChart {
    private String                          title; //图表标题
    /**
     * On by default; a chart drawn after setLegend(false) has no legend at all.
     */
    private boolean                         legend                    = true; //是否显示图例
    /**
     * Stays null unless set.
     */
    private String                          noDataMessage; //无数据时的提示

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLegend() {
        return legend;
    }

    public void setLegend(boolean legend) {
        this.legend = legend;
    }

    public String getNoDataMessage() {
        return noDataMessage;
    }

    public void setNoDataMessage(String noDataMessage) {
        this.noDataMessage = noDataMessage;
    }

}
