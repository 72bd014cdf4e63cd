package com.hd.ytb.activitys.activity_base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.interfaces.InitInterface;
import com.hd.ytb.receivers.ConfirmTakeOverReceiver;
import com.hd.ytb.utils.AppManager;

/**
 * Base for the app's screens. onCreate sets getLayoutResId() as the content and then calls
 * initView, initEvent and initValue in that order. Every screen is registered with AppManager
 * while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity implements InitInterface {
    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutResId());
        initView();
        initEvent();
        initValue();
    }

    /**
     * 设置布局文件
     */
    protected abstract int getLayoutResId();

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * A ConfirmTakeOverReceiver registered here closes this screen when it fires.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver instanceof ConfirmTakeOverReceiver) {
            ((ConfirmTakeOverReceiver) receiver).setOwner(this);
        }
        return super.registerReceiver(receiver, filter);
    }

    /**
     * Shows or hides the empty-data text: the view textId, or R.id.text_no_data for 0. Does
     * nothing when the layout has no such view.
     */
    public void showNullDataView(boolean isShow, int strRes, int textId) {
        TextView textView = (TextView) findViewById(textId == 0 ? R.id.text_no_data : textId);
        if (textView != null) {
            if (isShow) {
                textView.setText(strRes);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
