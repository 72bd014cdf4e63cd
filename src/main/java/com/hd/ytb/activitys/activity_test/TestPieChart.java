/*
 * Draws a pie chart from seven hard-coded values labelled Test0 to Test6. The activity registers
 * itself as the chart's selection listener, but both selection callbacks are empty. The static
 * actionStart lets another activity open this screen by passing itself as the context.
 */
package com.hd.ytb.activitys.activity_test;

import android.app.Activity;
import android.content.Intent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.CustomPieChart;

import java.util.ArrayList;
import java.util.List;

public class TestPieChart extends BaseActivity implements OnChartValueSelectedListener {

    private CustomPieChart mChart;

    /**
     * These are not fractions of a whole: the last value alone is 1.204, and all seven add up to
     * 2.195.
     */
    private double[] data = new double[]{0.753, 0.143, 0.043, 0.029, 0.022, 0.001, 1.204};

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, TestPieChart.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_pie_chart;
    }

    @Override
    public void initView() {
        mChart = (CustomPieChart) findViewById(R.id.chart1);
        // The listener is registered before setChartData runs, so it is already in place when the
        // chart first receives data.
        mChart.setOnChartValueSelectedListener(this);

        List<String> xList = new ArrayList<String>();
        List<Float> yList = new ArrayList<Float>();
        // Each double is narrowed to a float for the chart and logged with its index first, for
        // example "position:0" followed by a tab and 0.753.
        for (int i = 0; i < data.length; i++) {
            Lg.e("test chart", "position:" + i + "\t" + data[i]);
            xList.add("Test" + i);
            yList.add((float) data[i]);
        }
        mChart.setChartData(xList, yList);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {
    }


    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
