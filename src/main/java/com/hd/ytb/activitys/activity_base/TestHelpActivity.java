/*
 * Test screen for the help base: one button toggles the help view and another opens the help info
 * screen at index 0, both through inherited BaseHelpActivity methods.
 */
package com.hd.ytb.activitys.activity_base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.hd.ytb.R;

/**
 * 测试Help页面跳转
 */

public class TestHelpActivity extends BaseHelpActivity {

    private Button btn_help;
    private Button btn_show_help;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, TestHelpActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test_help;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {

    }

    @Override
    public String getHelpItenName() {
        // Returned to the help base as this screen's help item name.
        return "ItemListDetail";
    }

    @Override
    public void initView() {
        btn_help = ((Button) findViewById(R.id.btn_help));
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleHelpView();
            }
        });
        btn_show_help = ((Button) findViewById(R.id.btn_show_help));
        btn_show_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2HelpInfoActivity(TestHelpActivity.this, 0);
            }
        });
        // Sends message 0 to the inherited handler once both buttons are wired.
        handler.sendEmptyMessage(0);
    }
}
