package com.hd.ytb.activitys.activity_base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hd.ytb.utils.SPUtils;

/**
 * Screen with a help overlay for the item getHelpItenName(). A message 0 to handler shows the
 * overlay once per item (the first visit); a tap on the overlay closes it.
 */
public abstract class BaseHelpActivity extends BaseActivity {
    private static final String HELP_SHOWN_KEY = "help_shown_";
    private View helpView;

    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && !SPUtils.getBoolean(HELP_SHOWN_KEY + getHelpItenName(), false)) {
                SPUtils.setBoolean(HELP_SHOWN_KEY + getHelpItenName(), true);
                toggleHelpView();
            }
            return true;
        }
    });

    /**
     * Key of the help item this screen shows.
     */
    public abstract String getHelpItenName();

    /**
     * Shows the help overlay, or hides it when it is showing.
     */
    public void toggleHelpView() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (helpView != null && helpView.getParent() != null) {
            content.removeView(helpView);
            return;
        }
        if (helpView == null) {
            TextView textView = new TextView(this);
            textView.setText("帮助：" + getHelpItenName() + "\n点击任意处关闭");
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(0xB3000000);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleHelpView();
                }
            });
            helpView = textView;
        }
        content.addView(helpView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the help page of this screen's item at the given entry.
     */
    public void go2HelpInfoActivity(Activity activity, int index) {
        WebActivity.actionStart(activity, "file:///android_asset/help/" + getHelpItenName() + ".html#" + index, "帮助", true);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
