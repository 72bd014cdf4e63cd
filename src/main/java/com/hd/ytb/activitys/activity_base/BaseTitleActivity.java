package com.hd.ytb.activitys.activity_base;

import android.os.Bundle;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.views.TitleBarView;

/**
 * Screen with the common title bar (a TitleBarView with id view_title_background). initTitleView
 * runs after initView, initEvent and initValue, so it may use what they set up.
 */
public abstract class BaseTitleActivity extends BaseActivity implements View.OnClickListener {
    protected TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarView = (TitleBarView) findViewById(R.id.view_title_background);
        initTitleView();
    }

    protected abstract void initTitleView();
}
