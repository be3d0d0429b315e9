/*
 * Sets up a single-line weekly chart with MPAndroidChart. Call initChart once on a LineChart to
 * apply its look, axis settings and touch settings. Then call setChartData with the entries to
 * draw them against seven weekday labels. setOneData adds a vertical marker at x 0 and caps the
 * left axis, for charts that need that extra.
 */
package com.alvonia.watch.timo.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.TntApplication;

import java.util.ArrayList;

public class MPAndroidChartUtil {
	public static void initChart(LineChart linechart) {
		linechart.setDescription("");
		// Loads the background drawable through the application context, so it does not depend on
		// the Activity that hosts the chart.
		linechart.setBackgroundDrawable(TntApplication.getContext().getResources().getDrawable(R.drawable.sport_chart_bg));
        linechart.setDrawGridBackground(false);
        linechart.setNoDataText("");
        
        
        linechart.getAxisRight().setEnabled(false);
        linechart.getXAxis().setDrawGridLines(false);
        linechart.getAxisLeft().setDrawGridLines(false);
        linechart.getAxisRight().setDrawGridLines(false);
        linechart.setExtraBottomOffset(20f);  
        linechart.setExtraRightOffset(30f); 

		//小球上的数值
		YAxis yAxis = linechart.getAxisLeft();
		yAxis.setDrawAxisLine(false);  
		yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		yAxis.setDrawGridLines(false); 
		// Left-axis labels are still laid out but drawn transparent, so the values never show.
		yAxis.setTextColor(Color.TRANSPARENT);  
		yAxis.setTextSize(10f);  
		yAxis.setXOffset(10f);
		yAxis.setYOffset(10f);
		//底下的星期
		XAxis x = linechart.getXAxis();
		x.setPosition(XAxis.XAxisPosition.BOTTOM);  
		x.setTextColor(Color.BLACK);  
		x.setTextSize(10f);  
		x.setAxisLineColor(Color.parseColor("#30FFFFFF"));  
		x.setGridColor(Color.parseColor("#30FFFFFF"));
		x.setYOffset(10f);
		x.setXOffset(10f);
		
		linechart.setDragEnabled(false);
		linechart.setScaleEnabled(false);
		
		Legend l = linechart.getLegend();  
		l.setEnabled(false); 
		
		// Plays a 2000 ms vertical entry animation when the chart is first drawn.
		linechart.animateY(2000);
	}

	public static void setOneData(XAxis xAxis, YAxis leftAxis, int iMax) {
		// A white vertical line at x index 0 with an empty label.
		LimitLine linevertical = new LimitLine(0f, "");
		linevertical.setLineWidth(2f);
		linevertical.setLineColor(Color.WHITE);
		linevertical.setTextColor(Color.WHITE);
		xAxis.addLimitLine(linevertical);
		// Fixes the top of the left axis at iMax instead of deriving it from the data.
		leftAxis.setAxisMaxValue(iMax);
	}

	public static void setChartData(LineChart linechart, ArrayList<Entry> yVals) {
		// Seven labels, Monday to Sunday; an Entry with x index 0 falls under Monday, and index 6
		// under Sunday.
		ArrayList<String> xVals = new ArrayList<String>();
		xVals.add("星期一");
		xVals.add("二");
		xVals.add("三");
		xVals.add("四");
		xVals.add("五");
		xVals.add("六");
		xVals.add("日");

		LineDataSet set1;
		
		set1 = new LineDataSet(yVals, "");
        set1.setCubicIntensity(0.2f);
        set1.setLineWidth(4f);
        set1.setCircleSize(3f);
        set1.setColor(Color.parseColor("#FFFFFF"));  
        set1.setDrawCircleHole(true); 
        set1.setDrawValues(false);  
        set1.setHighLightColor(Color.TRANSPARENT);
        set1.setCircleColor(Color.parseColor("#FFFFFF"));  
        // Fills the area under the line with an opaque solid colour, since the fill alpha below is
        // 255.
        set1.setDrawFilled(true);  
        set1.setFillColor(Color.parseColor("#F26D7D"));
        set1.setFillAlpha(255);

		// create a data object with the datasets
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		
		// Pairs the label list with the single dataset; the entries' x indexes select their
		// labels.
		LineData data = new LineData(xVals, dataSets);

		linechart.setData(data);

		// Forces a redraw so the new data shows at once.
		linechart.invalidate();
	}
}
