/*
 * A 3D bar renderer that can give one column a fixed orange paint in every series, while all other
 * bars keep the paint their series would get.
 */
package com.selbetra.util.chart.model;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer3D;

/**
 * 这里显示TD柱图
 */
public class TDRenderer extends BarRenderer3D {

    private static final long serialVersionUID = 1L;

    private Paint             paint;

    /**
     * Column to highlight. It matters only when paint is set, which the two constructors taking an
     * index do.
     */
    private int               index;

    /**
     * Here paint stays null, so no column is highlighted and every bar keeps its series paint.
     */
    public TDRenderer() {
        super();
    }

    public TDRenderer(int index) {
        super();
        paint = Color.ORANGE;
        this.index = index;
    }

    public TDRenderer(double xOffset, double yOffset, int index) {
        super(xOffset, yOffset);
        paint = Color.ORANGE;
        this.index = index;
    }

    @Override
    public Paint getItemPaint(int row, int column) {
        // With index 2, column 2 of each row is orange.
        if (paint != null && index == column) {
            return paint;
        } else {
            return super.getItemPaint(row, column);
        }
    }

}
