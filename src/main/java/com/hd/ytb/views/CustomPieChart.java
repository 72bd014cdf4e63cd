/*
 * An MPAndroidChart donut chart with a preset look. The constructors style the chart, load the
 * colour palette from a resource array, and show a one-slice placeholder with "----" in the
 * centre. setChartData sends empty or all-zero input to a one-slice placeholder in the palette's
 * last colour, with "0" in the centre. Any other input is drawn as absolute values using the
 * current colors list. setCustomColor rebuilds that list, so it affects only later setChartData
 * calls. animationTime is static and shared by all instances.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.hd.ytb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义饼形图表
 */

public class CustomPieChart extends PieChart {

    /**
     * Static: shared by every CustomPieChart instance.
     */
    public static int animationTime = 1500;//动画播放时间
    /**
     * The palette for real data. setChartNoData builds its own local list and does not read this
     * one.
     */
    private ArrayList<Integer> colors = new ArrayList<>();

    public CustomPieChart(Context context) {
        super(context);
        initStyle();
    }

    public CustomPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public CustomPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    //初始化图表样式
    private void initStyle() {
        // initCustomStyle fills colors before setDefaultChart draws with them.
        initOriginalStyle();
        initCustomStyle();
        setDefaultChart();

        setLogEnabled(true);
    }

    /**
     * 设置默认显示的图表
     */
    public void setDefaultChart() {
        // The placeholder is one slice of value 1. That is nonzero, so setChartData draws a full
        // ring in the first colour of colors.
        List<String> xList = new ArrayList<>();
        List<Float> yList = new ArrayList<>();
        xList.add("default");
        yList.add(1f);
        // The centre text is set here because the nonzero path of setChartData never touches it.
        setCenterText("----");
        setChartData(xList, yList);
    }

    /**
     * 设置无数据时显示的图表
     */
    public void setNoDataChart( String centerText) {
        // Draws the single-slice ring in the palette's last colour, then shows the given centre
        // text.
        List<String> xList = new ArrayList<>();
        List<Float> yList = new ArrayList<>();
        xList.add("default");
        yList.add(1f);
        setChartNoData(xList, yList);
        setCenterText(centerText);
    }

    /**
     * 自定义个性化样式
     */
    private void initCustomStyle() {
        Legend l = getLegend();
        l.setEnabled(false);//不显示图例

        setDrawSliceText(false);

        // Fills colors with the whole palette from the resource array.
        int[] colorArray = getResources().getIntArray(R.array.pie_chart_color);//设置扇区的颜色数组
        colors.clear();
        for (int color : colorArray
                ) {
            colors.add(color);
        }
    }

    /**
     * 自定义饼形图表颜色 少数颜色不同
     * @param isSpecial
     * @param size
     */
    public void setCustomColor(boolean isSpecial, int size) {
        // When isSpecial is true, the first size-1 palette colours are kept and the special colour
        // is appended. For example, size 4 with a 6-colour palette gives palette[0..2] plus the
        // special colour, so the fourth slice is special. With size 0 or 1, only the special
        // colour remains.
        colors.clear();
        int[] colorArray = getResources().getIntArray(R.array.pie_chart_color);//设置扇区的默认颜色数组
        if (isSpecial) {
            int specialColor = ContextCompat.getColor(getContext(), R.color.piechart_special_color);
            for (int i = 0; i < colorArray.length; i++) {
                if (i < size - 1) {
                    colors.add(colorArray[i]);
                }
            }
            colors.add(specialColor);
        } else {
            for (int color : colorArray
                    ) {
                colors.add(color);
            }
        }
    }

    /**
     * 初始化原始样式
     */
    private void initOriginalStyle() {
        setUsePercentValues(true);
        setDescription("");
        setExtraOffsets(5, 5, 5, 5);

        setDragDecelerationFrictionCoef(0.95f);

        // Replaced straight away by setDefaultChart's "----" during construction.
        setCenterText("衣通宝控件默认标题");

        setDrawHoleEnabled(true);
        setHoleColor(getResources().getColor(R.color.chart_bg));//饼形图内圆的背景色

        setTransparentCircleColor(Color.WHITE);//设置饼形外圆的颜色
        // Alpha 0 makes the transparent circle invisible, so only the 58 percent hole shows.
        setTransparentCircleAlpha(0);//设置饼形外圆透明度

        setHoleRadius(58f);
        setTransparentCircleRadius(58f);

        setDrawCenterText(true);

        setRotationAngle(0);
        // enable rotation of the chart by touch
        setRotationEnabled(true);
        setHighlightPerTapEnabled(true);

        //动画播放时间
        animateY(animationTime, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * 设置图表数据
     *
     * @param xVals
     * @param yVals
     */
    public void setChartData(List<String> xVals, List<Float> yVals) {
        // Empty, null or all-zero input cannot form slices, so it shows the no-data ring with "0"
        // in the centre.
        if (isListAllZero(yVals)) {
            setNoDataChart("0");
        } else {
            ArrayList<Entry> yVals1 = new ArrayList<>();
            int count = yVals.size();
            for (int i = 0; i < count; i++) {
                //绝对值
                float value = Math.abs(yVals.get(i));
                // Negative values are drawn as their absolute values. For example, [-3, 1] gives
                // slices of 3 and 1, which are 75 and 25 percent.
                yVals1.add(new Entry(value, i));
            }

            PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
            dataSet.setDrawValues(false);
            dataSet.setSliceSpace(0f);//各个扇区间的间隙
            dataSet.setSelectionShift(5f);//点击扇区的偏移值
            //自定义扇区的颜色
            dataSet.setColors(colors);

            PieData data = new PieData(xVals, dataSet);

            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);//扇区文字大小
            data.setValueTextColor(Color.WHITE);//扇区文字颜色


            setData(data);
            // Clears any slice selected on the previous data.
            highlightValues(null);
            invalidate();
            // The background matches the hole colour set in initOriginalStyle.
            setBackgroundColor(getResources().getColor(R.color.chart_bg));
            //动画播放时间
            animateXY(animationTime, animationTime);
        }
    }

    /**
     * 判断列表里的值是否全为0
     *
     * @param list
     * @return
     */
    private boolean isListAllZero(List<Float> list) {
        // NaN and zero both count as zero. For example, [0, NaN] returns true, and [0, -2] returns
        // false because abs(-2) is 2.
        if (list == null || list.size() == 0) {
            return true;
        } else {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                float value = Math.abs(list.get(i));
                if (value != 0 && !Float.isNaN(value)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 设置当饼形图表没有数据时的默认颜色
     *
     * @param xVals
     * @param yVals
     */
    public void setChartNoData(List<String> xVals, List<Float> yVals) {
        // Unlike setChartData, values are used as given, with no absolute value and no zero check.
        ArrayList<Entry> yVals1 = new ArrayList<>();
        int count = yVals.size();
        for (int i = 0; i < count; i++) {
            yVals1.add(new Entry(yVals.get(i), i));
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "Election Results");
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(0f);//各个扇区间的间隙
        dataSet.setSelectionShift(5f);//点击扇区的偏移值

        //自定义扇区的颜色
        ArrayList<Integer> colors = new ArrayList<>();
        int[] colorArray = getResources().getIntArray(R.array.pie_chart_color);//设置扇区的默认颜色数组
        // Each no-data slice gets only the palette's last colour.
        colors.add(colorArray[colorArray.length-1]);
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);//扇区文字大小
        data.setValueTextColor(Color.WHITE);//扇区文字颜色

        setData(data);
        highlightValues(null);
        invalidate();
        setBackgroundColor(getResources().getColor(R.color.chart_bg));
        //动画播放时间
        animateXY(animationTime, animationTime);
    }

    @Override
    public void setCenterText(CharSequence text) {
        // Text longer than five characters gets size 16, otherwise 18. For example, "----" (4
        // characters) gets 18, and the nine-character default title gets 16.
        if (text.toString().length() > 5) {
            setCenterTextSize(16);
        } else {
            setCenterTextSize(18);
        }
        super.setCenterText(text);
    }

    /**
     * This is an instance method, but it writes the static field, so all pie charts are affected.
     */
    public void setAnimationTime(int animationTime) {
        CustomPieChart.animationTime = animationTime;
    }
}
