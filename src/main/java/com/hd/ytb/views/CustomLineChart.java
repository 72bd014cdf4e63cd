/*
 * An MPAndroidChart line chart with preset styling. The constructors apply touch, zoom and
 * animation settings, then axis and legend settings, then load an empty chart. setChartData
 * updates the first data set in place when data already exists; otherwise it builds one styled,
 * filled line set. Unlike the bar and pie charts, animationTime here belongs to each instance.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.hd.ytb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义线形统计图
 */
public class CustomLineChart extends LineChart {
    //动画播放时间
    private int animationTime = 1500;

    public CustomLineChart(Context context) {
        super(context);
        initStyle();
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    //初始化图表样式
    private void initStyle() {
        // setDefaultChart runs last, after the style methods, and creates the styled empty set
        // that later setChartData calls update.
        initOriginalStyle();
        initCustomStyle();
        setDefaultChart();
    }

    /**
     * 自定义个性化样式
     */
    private void initCustomStyle() {
        Legend l = getLegend();
        l.setEnabled(false);//不显示图例

        YAxis leftAxis = getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setTextColor(getResources().getColor(R.color.linechart_y));//Y轴字体颜色
        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);//不显示右边轴

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    /**
     * 初始化原始样式
     */
    private void initOriginalStyle() {
        setDescription("");
        setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        setTouchEnabled(true);

        // enable scaling and dragging
        setDragEnabled(true);
        setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        setPinchZoom(true);

        //动画时长
        animateX(animationTime, Easing.EasingOption.EaseInOutQuart);
    }

    /**
     * 设置图表数据
     */
    public void setChartData(List<String> xVals, List<Float> yVals) {
        //动画时长
        animateXY(animationTime, animationTime);

        // Each value becomes an Entry at x index i, the same position as its label in xVals.
        ArrayList<Entry> yValEntrys = new ArrayList<Entry>();

        for (int i = 0; i < yVals.size(); i++) {
            yValEntrys.add(new Entry(yVals.get(i), i));
        }

        // The constructor's setDefaultChart already created one empty set, so later calls normally
        // take this branch. They replace only the values and labels, and keep the colour, fill and
        // dash styling from the first build.
        if (getData() != null && ((LineData) getData()).getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) ((LineData) getData()).getDataSetByIndex(0);
            set1.setYVals(yValEntrys);
            set1.setDrawValues(false);
            ((LineData) getData()).setXVals(xVals);
            ((LineData) getData()).notifyDataChanged();
            // The chart must be told its data changed so it recomputes ranges for the new entries.
            notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yValEntrys, "");

            set1.setDrawValues(false);
            // Dashed highlight line: 10 for each dash, 5 for each gap, phase 0.
            set1.enableDashedHighlightLine(10, 5, 0);
            set1.setColor(getContext().getResources().getColor(R.color.linechart_line));//设置线条颜色
            set1.setCircleColor(getContext().getResources().getColor(R.color.linechart_line));//设置圆点的颜色
            set1.setLineWidth(2f);
            set1.setCircleRadius(4f);
            set1.setDrawCircleHole(true);
            set1.setValueTextSize(9f);
            // Fills the area between the line and the x axis.
            set1.setDrawFilled(true);
            set1.setFillColor(getContext().getResources().getColor(R.color.linechart_fillcolor));//线性统计图和x轴的填充区域

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(xVals, dataSets);

            // set data
            setData(data);
        }
    }

    /**
     * 设置默认图表
     */
    public void setDefaultChart(){
        // The empty lists send the first call into the else branch, which creates the styled set
        // with no entries.
        List<String> xList = new ArrayList<>();
        List<Float> yList = new ArrayList<>();
        setChartData(xList,yList);
    }

    /**
     * Only later animations use the new value; the constructor has already animated with the old
     * one.
     */
    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }
}
