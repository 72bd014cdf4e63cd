/*
 * Loads layout_test and does nothing else; all of its setup hooks are empty, so the screen shows
 * only what that layout declares.
 */
package com.hd.ytb.activitys.activity_test;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;

public class TestEditTextActivity extends BaseActivity {


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_test;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {


    }

}
