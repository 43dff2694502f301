/*
 * Turns JFreeChart datasets held in chart beans into jofc2 Chart objects: bar, stacked bar, pie
 * and line charts. Each method first copies the title, axis legends and background from the bean.
 * It then walks the dataset in key order, building one chart element per row or series and asking
 * the bean for the next colour each time. The bar and line methods also track the largest value
 * seen and use it to size the value axis in ten steps.
 */
package com.selbetra.util.chart.openflashchart;

import com.selbetra.util.chart.openflashchart.model.BarChartBean;
import com.selbetra.util.chart.openflashchart.model.PieChartBean;
import com.selbetra.util.chart.openflashchart.model.SeriesChartBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

import ro.nextreports.jofc2.model.Chart;
import ro.nextreports.jofc2.model.Text;
import ro.nextreports.jofc2.model.axis.XAxis;
import ro.nextreports.jofc2.model.axis.YAxis;
import ro.nextreports.jofc2.model.elements.BarChart;
import ro.nextreports.jofc2.model.elements.Element;
import ro.nextreports.jofc2.model.elements.HorizontalBarChart;
import ro.nextreports.jofc2.model.elements.LineChart;
import ro.nextreports.jofc2.model.elements.PieChart;
import ro.nextreports.jofc2.model.elements.StackedBarChart;

public class OpenFlashChartUtil {
    
    /**
     * Vertical: one stacked bar element with a stack per column, each holding one value per row in
     * that row's colour. jofc2 has no horizontal stacked bar, so the horizontal case builds one bar
     * element per row as createBarChart does.
     */
    public static Chart createStackedBarChart(BarChartBean chartBean){

        DefaultCategoryDataset dataset=chartBean.getDataset();
        
        Chart chart = new Chart();
        chart.setYLegend(new Text(chartBean.getValueAxisLabel(),chartBean.getyLegendStyle()));
        chart.setXLegend(new Text(chartBean.getCategoryAxisLabel(), chartBean.getxLegendStyle()));
        chart.setTitle(new Text(chartBean.getTitle(),chartBean.getTitleStyle()));
        chart.setBackgroundColour(chartBean.getBackGroundColour());

        boolean isHorizontal=chartBean.isHorizontal();
        // Largest value seen. It starts at 0, so negative values never raise it. The value axis
        // then runs to max+1 in steps of max/10, e.g. max 45 gives an axis to 46 with steps of
        // 4.5.
        double max = 0;
        
        if(isHorizontal){
            for (int j=0;j<dataset.getRowCount();j++)
            {
                // Keys are cast to String, so a dataset with other key types throws
                // ClassCastException here.
                String rowKey=(String) dataset.getRowKey(j);
                HorizontalBarChart hBarChart = new HorizontalBarChart();
                hBarChart.setColour(chartBean.getNextColor());
                hBarChart.setText(rowKey);
                for(int i=0;i<dataset.getColumnCount();i++){
                    String columnKey=(String) dataset.getColumnKey(i);
                    // Every cell must hold a value: a missing cell comes back null, and
                    // doubleValue then throws NullPointerException.
                    Number number=dataset.getValue(rowKey, columnKey);
                    if (number.doubleValue() > max) max = number.doubleValue();
                    HorizontalBarChart.Bar bar = new HorizontalBarChart.Bar(number);
                    hBarChart.addBars(bar);
                }
                chart.addElements(hBarChart);
            }
            
            // Horizontal bars put the column keys as labels on the Y axis and the values on the X
            // axis, the reverse of the vertical branch.
            YAxis y = new YAxis();
            List<String> labels = new ArrayList<String>();
            for(int i=0;i<dataset.getColumnCount();i++){
                String columnKey=(String) dataset.getColumnKey(i);
                labels.add(columnKey);
            }
            y.setLabels(labels);
            y.setOffset(true);
            chart.setYAxis(y);
            
            XAxis x = new XAxis();
            x.setMax(max+1);
            x.setSteps(max/10);
            chart.setXAxis(x);
        }
        else{
            StackedBarChart stackedBarChart = new StackedBarChart();
            // Colours are taken once per row and kept by row index, so row j has the same colour
            // in its legend key and in every stack.
            List<String> colours = new ArrayList<String>();
            for (int j=0;j<dataset.getRowCount();j++)
            {
                String rowKey=(String) dataset.getRowKey(j);
                String colour = chartBean.getNextColor();
                colours.add(colour);
                stackedBarChart.addKeys(new StackedBarChart.Key(colour, rowKey, chartBean.getFontSize()));
            }
            for(int i=0;i<dataset.getColumnCount();i++){
                String columnKey=(String) dataset.getColumnKey(i);
                StackedBarChart.Stack stack = stackedBarChart.newStack();
                // The axis is sized on the tallest stack, the sum of a column.
                double sum = 0;
                for (int j=0;j<dataset.getRowCount();j++){
                    String rowKey=(String) dataset.getRowKey(j);
                    Number number=dataset.getValue(rowKey, columnKey);
                    sum += number.doubleValue();
                    stack.addStackValues(new StackedBarChart.StackValue(number, colours.get(j)));
                }
                // Example: a column with values 3 and 5 stacks to 8, so if that is the tallest
                // stack the Y axis runs to 9.
                if (sum > max) max = sum;
            }
            chart.addElements(stackedBarChart);
            
            // X labels follow column order, so label i sits under stack i.
            XAxis x = new XAxis();
            for(int i=0;i<dataset.getColumnCount();i++){
                String columnKey=(String) dataset.getColumnKey(i);
                x.addLabels(columnKey);
            }
            chart.setXAxis(x);
            
            YAxis y = new YAxis();
            y.setMax(max+1);
            y.setSteps(max/10);
            chart.setYAxis(y);
        }

        return chart;
    }
    
      /**
       * Builds plain grouped bars: one element per row, holding one bar per column, so bars of the
       * same column from different rows stand side by side. The horizontal branch matches
       * createStackedBarChart's. The vertical branch also gives each element the bean's style and
       * each bar a tooltip of its value.
       */
      public static Chart createBarChart(BarChartBean chartBean){

        DefaultCategoryDataset dataset=chartBean.getDataset();
        
        Chart chart = new Chart();
        chart.setYLegend(new Text(chartBean.getValueAxisLabel(),chartBean.getyLegendStyle()));
        chart.setXLegend(new Text(chartBean.getCategoryAxisLabel(), chartBean.getxLegendStyle()));
        chart.setTitle(new Text(chartBean.getTitle(),chartBean.getTitleStyle()));
        chart.setBackgroundColour(chartBean.getBackGroundColour());

        boolean isHorizontal=chartBean.isHorizontal();
        double max = 0;
        
        if(isHorizontal){
            for (int j=0;j<dataset.getRowCount();j++)
            {
                String rowKey=(String) dataset.getRowKey(j);
                HorizontalBarChart hBarChart = new HorizontalBarChart();
                hBarChart.setColour(chartBean.getNextColor());
                hBarChart.setText(rowKey);
                for(int i=0;i<dataset.getColumnCount();i++){
                    String columnKey=(String) dataset.getColumnKey(i);
                    Number number=dataset.getValue(rowKey, columnKey);
                    if (number.doubleValue() > max) max = number.doubleValue();
                    HorizontalBarChart.Bar bar = new HorizontalBarChart.Bar(number);
                    hBarChart.addBars(bar);
                }
                chart.addElements(hBarChart);
            }
            
            YAxis y = new YAxis();
            List<String> labels = new ArrayList<String>();
            for(int i=0;i<dataset.getColumnCount();i++){
                String columnKey=(String) dataset.getColumnKey(i);
                labels.add(columnKey);
            }
            y.setLabels(labels);
            y.setOffset(true);
            chart.setYAxis(y);
            
            XAxis x = new XAxis();
            x.setMax(max+1);
            x.setSteps(max/10);
            chart.setXAxis(x);
        }
        else{
            for (int j=0;j<dataset.getRowCount();j++)
            {
                String rowKey=(String) dataset.getRowKey(j);
                BarChart barChart = new BarChart(chartBean.getStyle());
                barChart.setColour(chartBean.getNextColor());
                barChart.setText(rowKey);
                for(int i=0;i<dataset.getColumnCount();i++){
                    String columnKey=(String) dataset.getColumnKey(i);
                    Number number=dataset.getValue(rowKey, columnKey);
                    // Here max is the single tallest bar, not a column sum as in the stacked
                    // chart.
                    if (number.doubleValue() > max) max = number.doubleValue();
                    BarChart.Bar bar = new BarChart.Bar(number);
                    // The tooltip is the value's string form, e.g. 12.5 shows as "12.5".
                    bar.setTooltip(dataset.getValue(rowKey, columnKey)+"");
                    barChart.addBars(bar);
                }
                chart.addElements(barChart);
            }
            
            XAxis x = new XAxis();
            for(int i=0;i<dataset.getColumnCount();i++){
                String columnKey=(String) dataset.getColumnKey(i);
                x.addLabels(columnKey);
            }
            chart.setXAxis(x);
            
            YAxis y = new YAxis();
            y.setMax(max+1);
            y.setSteps(max/10);
            chart.setYAxis(y);
        }

        return chart;
    }
    /**
     * Builds one pie element with a slice per dataset key, labelled by that key, and applies the
     * bean's font size, tooltip, animation, start angle and alpha. No axes are set.
     */
    public static Chart createPieChart(PieChartBean chartBean){
        
        PieDataset dataset=chartBean.getDataset();
        
        Chart chart = new Chart();
        chart.setTitle(new Text(chartBean.getTitle(),chartBean.getTitleStyle()));
        chart.setBackgroundColour(chartBean.getBackGroundColour());
        
        PieChart pieChart = new PieChart();
        pieChart.setFontSize(chartBean.getFontSize());
        pieChart.setTooltip(chartBean.getToolTip());
        pieChart.setAnimate(chartBean.isAnimate());
        pieChart.setStartAngle(chartBean.getStartAngle());
        pieChart.setAlpha(chartBean.getAlpha());
        
        // Keys are read as Strings. The colour list is filled in step with the slices, so colour i
        // goes to slice i; e.g. three keys take the next three colours in key order.
        List<String> keys = dataset.getKeys();
        List<String> colors=new ArrayList<String>();
        for(int i=0;i<keys.size();i++){
            String key=keys.get(i);
            
            colors.add(chartBean.getNextColor());
            Number number=dataset.getValue(key);
            PieChart.Slice slice = new PieChart.Slice(number, key);
            pieChart.addSlices(slice);
        }
        pieChart.setColours(colors);
        
        chart.addElements(pieChart);
            
        return chart;
    }
    
    /**
     * Builds one line per time series, labelled by series key, and shares one X axis of month
     * labels across all the series: one label for each period of any series, in time order. A
     * series with no value for a period gets an empty dot there, so each dot stands under its own
     * month.
     */
    public static Chart createLineChart(SeriesChartBean chartBean){
        
        Chart chart = new Chart();
        chart.setTitle(new Text(chartBean.getTitle(),chartBean.getTitleStyle()));
        chart.setBackgroundColour(chartBean.getBackGroundColour());
        chart.setYLegend(new Text(chartBean.getValueAxisLabel(),chartBean.getyLegendStyle()));
        chart.setXLegend(new Text(chartBean.getTimeAxisLabel(), chartBean.getxLegendStyle()));
        List<String> labels=new ArrayList<String>();
        // Largest value over all series. Unlike in the bar charts, the Y axis ends exactly at it,
        // with no +1.
        double max=0;
        TimeSeriesCollection dataset=chartBean.getDataset();
        // A TreeSet sorts the periods by time and drops duplicates, so a month shared by several
        // series appears once.
        TreeSet<RegularTimePeriod> periods=new TreeSet<RegularTimePeriod>();
        // Gathers every series' periods into one sorted set before any line is built, since each
        // line needs the full list to place its gaps.
        for (int i=0;i<dataset.getSeriesCount();i++) periods.addAll(dataset.getSeries(i).getTimePeriods());
        // Date.getMonth() is zero-based
        for (RegularTimePeriod period : periods) labels.add((period.getStart().getMonth()+1)+"月");
        for (int i=0;i<dataset.getSeriesCount();i++){
            TimeSeries timeSeries=dataset.getSeries(i);
            
            LineChart lineChart = new LineChart();
            lineChart.setFontSize(chartBean.getFontSize());
            lineChart.setTooltip(chartBean.getToolTip());
            lineChart.setColour(chartBean.getNextColor());
            // The series key's toString names the line in the legend.
            lineChart.setText(timeSeries.getKey().toString());
            
            // Example: series A has January and February, and B has February and March. The
            // periods are then January to March, so A gets dots v, v, empty and B gets empty, v,
            // v.
            for(RegularTimePeriod period : periods){
                TimeSeriesDataItem item=timeSeries.getDataItem(period);
                // getDataItem returns null when the series has no item for that period.
                if(item==null){
                    lineChart.addDots((LineChart.Dot) null);
                    continue;
                }
                
                // An item whose value is null throws NullPointerException here.
                if(max<item.getValue().doubleValue()) max = item.getValue().doubleValue();
                LineChart.Dot dot = new LineChart.Dot(item.getValue());
                lineChart.addDots(dot);
            }
            chart.addElements(lineChart);
        }

        //设置X轴
        XAxis x = new XAxis();
        // Labels show only the month number and 月, so periods in different years with the same
        // month get the same label.
        x.setLabels(labels);
        chart.setXAxis(x);
        //设置Y轴
        YAxis y = new YAxis();
        y.setMax(max);
        // Steps are a tenth of max, e.g. max 200 gives steps of 20.
        y.setSteps(max/10);
        chart.setYAxis(y);
        
        return chart;
    }

}
