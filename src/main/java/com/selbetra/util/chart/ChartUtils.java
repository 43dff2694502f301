/*
 * Static helpers that build styled JFreeChart charts from bean models and write a chart to a
 * stream as PNG. Bar charts, flat or 3D, come from BarChartBean, time-series line charts from
 * SeriesChartBean, and pie charts from PieChartBean. Each builder asks ChartFactory for a base
 * chart and then sets fonts, colours, margins, item labels and the legend on its plot and
 * renderer. createBarChart also installs a chart theme on ChartFactory, which is static, so the
 * theme carries over to charts created afterwards.
 */
package com.selbetra.util.chart;

import com.selbetra.util.chart.model.BarChartBean;
import com.selbetra.util.chart.model.PieChartBean;
import com.selbetra.util.chart.model.SeriesChartBean;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.RenderingHints;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.DateTickUnitType;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

/**
 * 描述: 创建JFreeChart 图表
 */

public class ChartUtils {
    
    /**
     * Writes the chart as PNG at the given pixel size and always closes the stream, even on
     * failure, so the caller cannot write to it afterwards. Returns false only when writing fails;
     * a failure to close is printed but does not change the result.
     */
    public static boolean writeChart(JFreeChart chart , OutputStream os, int width, int height){
        boolean flag = true;
        try {
            ChartUtilities.writeChartAsPNG(os, chart, width, height, null);
        } catch (IOException e) {
            flag = false;
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return flag;
    }
    
    /**
     * 创建柱图表
     * @param barChartBean 柱图表数据模型对象
     * @param is3D 是否创建3D柱图表
     * @return 柱图表对象JFreeChart
     */
    private static JFreeChart createBarChart(BarChartBean barChartBean, boolean is3D) {
        
        JFreeChart chart = null;
        // The theme is set on ChartFactory itself, so it also applies to every chart ChartFactory
        // creates after this call, including the time-series and pie charts built here.
        ChartFactory.setChartTheme(StandardChartTheme.createJFreeTheme());
        if (is3D) {
         // 创建3D JFreeChart
            chart = ChartFactory.createBarChart3D(barChartBean.getTitle(), 
                   barChartBean.getCategoryAxisLabel(), 
                   barChartBean.getValueAxisLabel(), 
                   barChartBean.getDataset(), 
                   barChartBean.getPlotOrientation(),
                   barChartBean.isLegend(), false, false);
            
        } else {
            // 创建 JFreeChart
            chart = ChartFactory.createBarChart(barChartBean.getTitle(), 
                    barChartBean.getCategoryAxisLabel(), 
                    barChartBean.getValueAxisLabel(), 
                    barChartBean.getDataset(), 
                    barChartBean.getPlotOrientation(),
                    barChartBean.isLegend(), false, false);
        }
        
        // 设置标题字体
        if (barChartBean.getTextTitleFont() != null) {
            // The font is replaced only when one is given; otherwise the title keeps the theme's
            // font.
            TextTitle textTitle = chart.getTitle();
            textTitle.setFont(barChartBean.getTextTitleFont());
        }
        
        // 设置图例字体
        LegendTitle legend = chart.getLegend();
        // The legend exists only when the bean asked for one, so it is null otherwise.
        if (legend != null) {
            legend.setItemFont(barChartBean.getLegendItemFont());
        }
        
        CategoryPlot plot = chart.getCategoryPlot();
        
        CategoryAxis categoryAxis = plot.getDomainAxis();
        
        // A ratio of 1.0 lets each category label use the full width of its category slot before
        // wrapping.
        categoryAxis.setMaximumCategoryLabelWidthRatio(1.0f);
        
        // These fonts apply whether or not a renderer is supplied. When one is, the branch below
        // overrides the domain axis fonts again.
        categoryAxis.setLabelFont(new Font("宋体", Font.BOLD, 12));
        categoryAxis.setTickLabelFont(new Font("宋体", Font.BOLD, 12));
        plot.getRangeAxis().setLabelFont(new Font("宋体", Font.BOLD, 12));
        BarRenderer renderer = barChartBean.getBarRenderer();
        
        // Without a renderer from the bean, all the value-label, bar-width and colour settings
        // below are skipped, and the plot keeps the renderer ChartFactory gave it.
        if (renderer != null) {
            
            renderer.setBaseItemLabelsVisible(true);
            
            renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
            // Positive value labels sit centred above the top of each bar and are pushed 10 units
            // further out by the anchor offset.
            renderer.setBasePositiveItemLabelPosition(
                    new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER));
            renderer.setItemLabelAnchorOffset(10D);
            
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setLabelFont(new Font("黑体", Font.BOLD, 14));
            domainAxis.setTickLabelFont(new Font("宋体", Font.BOLD, 12));
            domainAxis.setLowerMargin(0.01);// 左边距 边框距离第一个柱形图的宽度
            domainAxis.setUpperMargin(0.01);// 右边距 边框距离最后一个柱形图
            
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            
            // Leaves 10% headroom above the tallest bar so that its label stays inside the plot.
            rangeAxis.setUpperMargin(0.10D);// 上边距，防止最大的一个柱形图超出上边框
            DecimalFormat formatter = new DecimalFormat();
            formatter.setMaximumFractionDigits(2);
            rangeAxis.setNumberFormatOverride(formatter);// 坐标轴数字格式
            // Forces the value axis to span at least 1.0, so a data set of equal or zero values
            // still gets a usable scale.
            rangeAxis.setAutoRangeMinimumSize(1.0);// 最小跨度
            rangeAxis.setLabelFont(new Font("黑体", Font.BOLD, 15));// 设置坐标轴标准内容字体
            
            // The count taken from it below covers every bar, categories times series: 3
            // categories with 2 series give 6.
            DefaultCategoryDataset dataset = barChartBean.getDataset();
            
            // 每个序列(柱类型)图形的个数
            int columnCount = dataset.getColumnCount() * dataset.getRowCount();
            
            domainAxis.setMaximumCategoryLabelLines(10);
            
            if (barChartBean.isVerticalCategoryLabel()) {
                domainAxis.setMaximumCategoryLabelWidthRatio(0.5f);
                
                // 设置柱形图的宽度
                double width = (1.0 / columnCount) / 3.0 * 2 - 0.005;
                
                // Each bar gets two thirds of its equal share of the axis, minus a small gap. With
                // 6 bars: 1/6 is 0.1667, times 2/3 is 0.1111, minus 0.005 is 0.1061, which this
                // cap cuts to 0.1. With 12 bars the width is 0.0506 and the item margin is half of
                // that, 0.0253. With 0 bars the double division gives infinity, and the cap turns
                // it into 0.1.
                width = width > 0.1 ? 0.1 : width;
                
                renderer.setMaximumBarWidth(width);
                renderer.setItemMargin(width / 2);
                
                // More than 10 bars get smaller 12pt value labels so that neighbouring labels
                // crowd less.
                if (columnCount > 10) {
                    renderer.setBaseItemLabelFont(new Font("Arial Narrow", Font.PLAIN, 12));
                } else {
                    renderer.setBaseItemLabelFont(new Font("Arial Narrow", Font.PLAIN, 14));
                }
                
            } else {
                // Horizontal labels use a fixed bar width and item margin of 10% of the axis,
                // whatever the bar count.
                renderer.setBaseItemLabelFont(new Font("Arial Narrow", Font.BOLD, 15));
                
                renderer.setMaximumBarWidth(0.1);
                renderer.setItemMargin(0.1);
            }
            
            // Keeps zero inside the value axis range, so bars are measured from their base rather
            // than from the smallest value.
            renderer.setIncludeBaseInRange(true);
            
            renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
            renderer.setBaseItemLabelsVisible(true);
            
            // 设置第一个柱形的颜色
            renderer.setSeriesPaint(0,Color.decode("#007FFF"));
            
            // Installs the styled renderer. Only series 0 gets the fixed blue colour set above;
            // the other series keep the theme's colours.
            plot.setRenderer(renderer);
        }
        
        return chart;
    }
    
    /**
     * 创建3D柱图表
     * @param barChartBean 柱图表数据模型对象
     * @return 柱图表对象JFreeChart
     */
    public static JFreeChart createBarChart3D(BarChartBean barChartBean) {
        return createBarChart(barChartBean, true);
    }
    
    /**
     * 创建平面柱图表
     * @param barChartBean 柱图表数据模型对象
     * @return 柱图表对象JFreeChart
     */
    public static JFreeChart createBarChart(BarChartBean barChartBean) {
        return createBarChart(barChartBean, false);
    }
    
    /**
     * 时间序列图形的创建
     * @param seriesChartBean 图表数据模型对象
     * @return 时间序列JFreeChart对象
     */
    public static JFreeChart createTimeSeriesChart(SeriesChartBean seriesChartBean) {
        String title = seriesChartBean.getTitle();
        TimeSeriesCollection dataset = seriesChartBean.getDataset();

        JFreeChart chart = ChartFactory.createTimeSeriesChart(title,
                                  seriesChartBean.getTimeAxisLabel(),
                                  seriesChartBean.getValueAxisLabel(),
                                  dataset,
                                  seriesChartBean.isLegend(),
                                  false,
                                  false);
        
        String subtitleStr = seriesChartBean.getSubtitle();
        // A null or blank subtitle adds nothing.
        if(StringUtils.isNotBlank(subtitleStr)){
            TextTitle subtitle = new TextTitle(subtitleStr, new Font("黑体", Font.PLAIN, 12));
            chart.addSubtitle(subtitle);
        }
        XYPlot plot = chart.getXYPlot();
        DateAxis axis1 = (DateAxis) plot.getDomainAxis();
        // Ticks are fixed at one per month and labelled with the SimpleDateFormat pattern from the
        // bean; an invalid pattern throws here.
        axis1.setTickUnit(new DateTickUnit(DateTickUnitType.MONTH, 1, new SimpleDateFormat(seriesChartBean.getFormat())));

        // Leaves 4% of the time span empty at each end of the date axis.
        axis1.setLowerMargin(0.04);
        axis1.setUpperMargin(0.04);
        //设置标题
        chart.setTitle(new TextTitle(title, new Font("黑体", Font.PLAIN, 22)));

        //设置背景色
        chart.setBackgroundPaint(new GradientPaint(0, 0, Color.decode("#9bcbcb"), 0, 1000, Color.decode("#0c6261")));
        
        // The chart area behind the plot has a vertical gradient running from y 0 to y 1000, while
        // the plot itself is white.
        plot.setBackgroundPaint(Color.WHITE); //折线图主体背景色
        
        plot.setDomainGridlinePaint(Color.LIGHT_GRAY);
        plot.setRangeGridlinePaint(Color.LIGHT_GRAY);

        //设置坐标轴与面板之间的距离
        plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
        plot.setOutlineStroke(new BasicStroke(1.5f));

        //获得数字轴
        NumberAxis vaxis = (NumberAxis) plot.getRangeAxis();
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMaximumFractionDigits(2);
        vaxis.setNumberFormatOverride(formatter);
        // The value axis is inverted, so larger values are drawn lower and the smallest value sits
        // at the top.
        vaxis.setInverted(true);
        vaxis.setAxisLineStroke(new BasicStroke(1.5f));
        vaxis.setAxisLinePaint(new Color(215, 215, 215));
        //Y轴上的标签的颜色
        vaxis.setLabelPaint(new Color(10, 10, 10));
        //Y轴上标示文字字体，颜色等设置
        vaxis.setTickLabelPaint(new Color(102, 102, 102));
        // Adds 5% padding above and below the data range.
        vaxis.setLowerMargin(0.05);
        vaxis.setUpperMargin(0.05);

        plot.setNoDataMessage(seriesChartBean.getNoDataMessage());

        // The cast depends on ChartFactory giving time-series charts an XYLineAndShapeRenderer.
        XYLineAndShapeRenderer xyRenderer = (XYLineAndShapeRenderer) plot.getRenderer();
        xyRenderer.setBaseItemLabelsVisible(true);

        //添加序列背景色
        xyRenderer.setSeriesFillPaint(0, Color.decode("#369c9b"));
        //改变颜色
        xyRenderer.setSeriesPaint(0, Color.decode("#369c9b"));
        //设置折线形状是否显示
        xyRenderer.setSeriesShapesVisible(0, true);
        // Point markers are switched on for the first five series only; series at index 5 and
        // above use the renderer's default.
        xyRenderer.setSeriesShapesVisible(1, true);
        xyRenderer.setSeriesShapesVisible(2, true);
        xyRenderer.setSeriesShapesVisible(3, true);
        xyRenderer.setSeriesShapesVisible(4, true);

        // 添加鼠标悬停提示
        StandardXYToolTipGenerator xytool = new StandardXYToolTipGenerator();
        xyRenderer.setBaseToolTipGenerator(xytool);
        //设置线的粗细
        xyRenderer.setBaseStroke(new BasicStroke(1.5f));
        //显示每个系列线上的点的数据标签
        xyRenderer.setBaseItemLabelsVisible(true);
        // Labels for positive values sit centred above each point and show the values produced by
        // StandardXYItemLabelGenerator.
        xyRenderer.setBasePositiveItemLabelPosition(
                new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER));
        xyRenderer.setBaseItemLabelGenerator(new StandardXYItemLabelGenerator());
        xyRenderer.setBaseItemLabelPaint(new Color(102, 102, 102));

        vaxis.setLabelFont(new Font("黑体", Font.BOLD, 14));
        axis1.setLabelFont(new Font("黑体", Font.BOLD, 14));
        axis1.setTickLabelFont(new Font("宋体", Font.BOLD, 12));
        // Null when the bean turned the legend off.
        LegendTitle legend = chart.getLegend();
        if (legend != null) {
            legend.setItemFont(new Font("黑体", Font.BOLD, 15));
        }

        //设置标示区
        if (seriesChartBean.isAreaText()) {
            // Shades the value band from start to end in green behind the lines, labelled with the
            // bean's area text.
            IntervalMarker intermarker = new IntervalMarker(seriesChartBean.getStart(),seriesChartBean.getEnd());
            intermarker.setPaint(new Color(153, 204, 0));
            intermarker.setLabelFont(new Font("宋体", Font.BOLD, 14));
            intermarker.setLabelPaint(Color.white);
            intermarker.setLabel(seriesChartBean.getAreaText());

            // The marker is built whenever area text is enabled, but it is only added to the plot
            // when a data set is present.
            if (dataset != null) {
                plot.addRangeMarker(intermarker, Layer.BACKGROUND);
            }
        }
        return chart;
    }
    
    
    /**
     * 创建饼状图表
     * @param pieChartBean 饼状图表数据模型
     * @return 饼状图表对象JFreeChart
     */
    public static JFreeChart createPieChart(PieChartBean pieChartBean) {
        String title = pieChartBean.getTitle();
        PieDataset piedataset = pieChartBean.getDataset();
        // Tooltips and URLs are off; whether a legend is shown follows the bean.
        JFreeChart chart = ChartFactory.createPieChart(title, piedataset, pieChartBean.isLegend(), false, false );
        
        
        //开启文字抗锯齿
        chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
 
        //该饼状图对应的饼状图块儿
        PiePlot plot = (PiePlot) chart.getPlot();
        
        Map<String, Color> colorMap = pieChartBean.getColorMap(); 
        // Each map key is used as a section key, so it colours the section with the same key in
        // the data set.
        for (String s : colorMap.keySet()) { 
            plot.setSectionPaint(s, colorMap.get(s));
        } 
        
        plot.setNoDataMessage(pieChartBean.getNoDataMessage());
        // Both ends of the gradient are the same colour, so the plot background is a flat light
        // blue.
        plot.setBackgroundPaint(new GradientPaint(0, 0, Color.decode("#e4f9ff"), 0, 1000, Color.decode("#e4f9ff") ));
        
        //饼状图的label的显示形式
        if (StringUtils.isNotEmpty(pieChartBean.getLabelGenerator())) {
            // The string is a StandardPieSectionLabelGenerator pattern such as {0} = {1} ({2}),
            // where {0} is the section key, {1} the value and {2} the percentage. When the string
            // is empty, the default labels are kept.
            plot.setLabelGenerator(new StandardPieSectionLabelGenerator(pieChartBean.getLabelGenerator()));
        }
        plot.setLabelBackgroundPaint(new Color(220, 220, 220));
        // Simple labels are drawn on the pie sections themselves rather than outside with link
        // lines.
        plot.setSimpleLabels(true);
 
        //设置图例
        LegendTitle legend = chart.getLegend();
        if (legend != null) {
            legend.setPosition(pieChartBean.getLegendPosition());
            // Sets the legend margins to top 10, left 0, bottom 20 and right 0.
            legend.setMargin(10D, 0.0D, 20D, 0D);
            legend.setItemFont(new Font("黑体", Font.PLAIN, 22));
            // This replaces the 22pt legend font just set.
            legend.setItemFont(new Font("黑体", Font.PLAIN , 24));
        }
 
        //饼图与边框的间距
        plot.setInteriorGap(0.01D);
        //此值越大，横线上下浮动的高就越大
        plot.setLabelLinkMargin(0.3D);
        //label的字体
        plot.setLabelFont(new Font("黑体", Font.PLAIN, 22));
        
        // Replaces the title ChartFactory created with a 26pt one that has the same text.
        chart.setTitle(new TextTitle(title, new Font("黑体", Font.PLAIN, 26)));
 
        //是否是圆的
        plot.setCircular(false);
        // With circular turned off, the pie may stretch into an ellipse to fill the plot. Labels
        // sit 2% of the plot width away from the pie.
        plot.setLabelGap(0.02);
        
        return chart;
    }
    
}
