/*
 * Fills a custom pie chart with seven fixed slices as soon as the content view is set. The radio
 * group and the two title views are looked up from the layout, but only the chart is given data.
 */
package com.hd.ytb.activitys.activity_test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.views.CustomPieChart;

import java.util.ArrayList;
import java.util.List;

public class ScrollingActivity extends AppCompatActivity {

    private CustomPieChart piechart;
    private TextView txt_piechart_center_title;
    private TextView txt_date_select_title;
    private RadioGroup rg_left_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        initView();
    }

    private void initView() {
        rg_left_label = (RadioGroup) findViewById(R.id.rg_left_label);
        txt_piechart_center_title = (TextView) findViewById(R.id.txt_piechart_center_title);
        txt_date_select_title = (TextView) findViewById(R.id.txt_date_select_title);
        piechart = (CustomPieChart) findViewById(R.id.piechart);
        //设置数据
        List<String> xList = new ArrayList<String>();
        List<Float> yList = new ArrayList<Float>();
        // The loop runs i from 1 to 7, so the chart gets labels Test1 to Test7 with weights 1 to
        // 7, and Test7 carries seven times the weight of Test1.
        for (int i = 1; i < 8; i++) {
            xList.add("Test" + i);
            yList.add((float) i);
        }
        piechart.setChartData(xList, yList);
    }

}
