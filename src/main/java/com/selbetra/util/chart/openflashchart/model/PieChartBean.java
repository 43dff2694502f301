/*
 * Holds pie chart settings: the PieDataset, the legend edge, the start angle and an animation
 * flag. The constructor calls init, which writes fixed defaults for font size, background colour,
 * title style and tooltip into AbstractChart. Calling init again resets those four settings,
 * overwriting any changes a caller made.
 */
package com.selbetra.util.chart.openflashchart.model;

import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;

/**
 *<pre>
 * 饼图
 *</pre>
 */

public class PieChartBean  extends AbstractChart{


    private PieDataset dataset;

    private RectangleEdge legendPosition=RectangleEdge.RIGHT;

    private int startAngle=100;
    
    /**
     * Public and also exposed through isAnimate and setAnimate, so it can be changed either way.
     */
    public boolean animate=true;
    private int FONTSIZE=15;
    private String TOOLTIP="#val# / #total#<br> 占百分之 #percent#";
    private String TITLESTYLE="{font-size:20px; color: #000000; margin: 5px; background-color: #FFFFFF; padding:5px; padding-left: 20px; padding-right: 20px;}";
    private String BACKGROUNDCOLOUR="#FFFFFF";

    public PieChartBean(){
    	init();
    }
    public void init(){
    	
    	super.setFontSize(FONTSIZE);
    	super.setBackGroundColour(BACKGROUNDCOLOUR);
    	super.setTitleStyle(TITLESTYLE);
    	super.setToolTip(TOOLTIP);
    	
    	
    }
	public void setDataset(PieDataset dataset) {
		this.dataset = dataset;
	}

	public PieDataset getDataset() {
		return dataset;
	}

	public RectangleEdge getLegendPosition() {
		return legendPosition;
	}

	public void setLegendPosition(RectangleEdge legendPosition) {
		this.legendPosition = legendPosition;
	}
	
	public int getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}
	
	public boolean isAnimate() {
		return animate;
	}

	public void setAnimate(boolean animate) {
		this.animate = animate;
	}
}
