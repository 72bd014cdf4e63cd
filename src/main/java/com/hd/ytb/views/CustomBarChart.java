/*
 * An MPAndroidChart bar chart with a fixed look. Each constructor applies the library styling,
 * then hides the legend and right axis, then draws an empty chart. setChartData copies the labels
 * and values into the view's own lists and builds one grey bar set with a bar for each value. It
 * then replays the Y animation. animationTime is static, so setAnimationTime on any instance
 * changes the duration for all bar charts from then on.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义柱形图表
 */

public class CustomBarChart extends BarChart {

    /**
     * Static: shared by every CustomBarChart instance.
     */
    public static int animationTime = 1500;//动画播放时间

    /**
     * The view's own copies of the last data. setChartData clears and refills them, so later
     * changes to the caller's lists do not reach these.
     */
    private List<String> xList = new ArrayList<>();
    private List<Float> yList = new ArrayList<>();

    public CustomBarChart(Context context) {
        super(context);
        initStyle();
    }

    public CustomBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public CustomBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    //初始化图表样式
    private void initStyle() {
        // The order matters: initCustomStyle runs after initOriginalStyle, so its disabling of the
        // legend and right axis wins over the settings made there.
        initOriginalStyle();
        initCustomStyle();
        setDefaultChart();
    }

    /**
     * 设置默认显示的图表
     */
    public void setDefaultChart(){
        // Clears both lists and draws a chart with no bars.
        xList.clear();
        yList.clear();
        setChartData(xList,yList);
    }

    /**
     * 自定义个性化样式
     */
    private void initCustomStyle() {
        Legend l = getLegend();
        l.setEnabled(false);//不显示图例

        YAxis leftAxis = getAxisLeft();
        leftAxis.removeAllLimitLines();

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);//不显示右边轴
    }

    /**
     * 初始化原始样式
     */
    private void initOriginalStyle() {
        // This animation runs before any data exists; setChartData plays it again after each data
        // change.
        animateY(animationTime);//动画时长

        setDrawBarShadow(false);//不显示柱的背景色
        setDrawValueAboveBar(false);

        setDescription("");

        // if more than 100 entries are displayed in the chart, no values will be
        // drawn
        setMaxVisibleValueCount(100);

        // scaling can now only be done on x- and y-axis separately
        setPinchZoom(false);

        setDrawGridBackground(false);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = getAxisLeft();
        // Up to 8 labels, count not forced. The axis starts at 0, with 30 percent headroom above
        // the tallest bar.
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(30f);
        leftAxis.setAxisMinValue(0f);

        // These right-axis and legend settings show nothing while initCustomStyle keeps both
        // disabled.
        YAxis rightAxis = getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinValue(0f);

        Legend l = getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
    }

    /**
     * 设置图表数据
     * @param xVals
     * @param yVals
     */
    public void setChartData(List<String> xVals, List<Float> yVals){
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        xList.clear();
        xList.addAll(xVals);
        yList.clear();
        yList.addAll(yVals);

        // One BarEntry per value, with x index i matching the label at position i. For example,
        // labels [Mon, Tue] with values [3, 5] give a bar of 3 at index 0 and a bar of 5 at index
        // 1.
        int count = yList.size();
        for (int i = 0; i < count; i++) {
            yVals1.add(new BarEntry(yList.get(i), i));
        }

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "DataSet");
        set1.setDrawValues(false);
        // The gap between bars takes 35 percent of each bar's slot.
        set1.setBarSpacePercent(35f);
        set1.setColor(Color.parseColor("#C7CADA"));//设置柱类颜色

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        // Every call builds a new BarData rather than updating the old set, so the styling above
        // is applied again each time.
        BarData data = new BarData(xList, dataSets);
        data.setValueTextSize(10f);

        setData(data);
        // Recomputes the axis ranges for the new data before the animation redraws it.
        notifyDataSetChanged();
        animateY(animationTime);
    }

    /**
     * This is an instance method, but it writes the static field, so all bar charts are affected.
     */
    public void setAnimationTime(int animationTime) {
        CustomBarChart.animationTime = animationTime;
    }
}
