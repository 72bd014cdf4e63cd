/*
 * Shows a page in a WebView built at runtime: actionStart packs url, title and a history flag into
 * the intent, initView creates the WebView with the application context and inserts it into
 * flayout_main, and initEvent reads the extras, enables JavaScript and loads the url.
 * MyWebChromeClient drives the progress bar and, on the first full load, may clear history so back
 * navigation starts from the loaded page. Back steps through page history before closing, and
 * onDestroy tears the WebView down.
 */
package com.hd.ytb.activitys.activity_base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.manage_utils.UserUtils;

/**
 * 加载网页的Activity
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout view_title;
    private ImageView image_title_back;
    private TextView text_title;
    private WebView wv_main;
    private String url;
    //title中的标题,通过传值获取的
    private String webTitle;

    private RelativeLayout rlayout_right;

    private ProgressBar pb_web;

    /**
     * When true, history is cleared once after the first load reaches 100 percent.
     */
    private boolean isClearHistroy = true;
    private FrameLayout flayout_main;
    /**
     * Guards that history clear so it runs only once per activity.
     */
    private boolean isFirstLoad = true;


    public static void actionStart(Context context, String url, String title, Boolean isClearHistroy) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isClearHistroy", isClearHistroy);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    public void initEvent() {
        Intent intent = getIntent();
        webTitle = intent.getStringExtra("title");
        text_title.setText(webTitle);
        // Defaults to true when the extra is absent.
        isClearHistroy = intent.getBooleanExtra("isClearHistroy", true);
        url = intent.getStringExtra("url");
        // Relies on initView having created wv_main and found text_title first.
        wv_main.clearHistory();
        wv_main.getSettings().setJavaScriptEnabled(true);
        wv_main.setWebChromeClient(new MyWebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        wv_main.setWebViewClient(new WebViewClient());
        wv_main.loadUrl(url);


        image_title_back.setOnClickListener(this);
    }

    @Override
    public void initValue() {
    }


    @Override
    public void initView() {
        isFirstLoad = true;
        view_title = (RelativeLayout) findViewById(R.id.view_title);

        image_title_back = ((ImageView) findViewById(R.id.image_title_back));
        text_title = ((TextView) findViewById(R.id.text_product_title));
        rlayout_right = ((RelativeLayout) findViewById(R.id.rlayout_right));
        pb_web = ((ProgressBar) findViewById(R.id.pb_web));
        flayout_main = ((FrameLayout) findViewById(R.id.flayout_main));

        // Built in code with the application context and added to the frame instead of being
        // declared in the layout.
        wv_main = new WebView(getApplicationContext());
        flayout_main.addView(wv_main);

        rlayout_right.setVisibility(View.GONE);
        // When UserUtils.isUnderLine() is true the title bar takes the
        // color_offline_partner_title_background color.
        if (UserUtils.isUnderLine()) {

            view_title.setBackgroundColor(getResources().getColor(R.color.color_offline_partner_title_background));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        webViewGoBack();
    }

    /**
     * Back goes to the previous page while one exists; only with no history does it finish.
     */
    private void webViewGoBack() {
        if (wv_main.canGoBack()) {
            wv_main.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Child views and history are cleared before destroy, and the field is nulled, all before
        // the base onDestroy.
        wv_main.removeAllViews();
        wv_main.clearHistory();
        wv_main.destroy();
        wv_main = null;
        super.onDestroy();
    }


    private class MyWebChromeClient extends WebChromeClient {
        //加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Any value below 100 shows and advances the bar; reaching 100 hides it.
            if (newProgress != 100) {
                pb_web.setVisibility(View.VISIBLE);
                pb_web.setProgress(newProgress);
            } else {
                // 首次加载完成后清除历史记录
                if (isClearHistroy && isFirstLoad) {
                    // Clearing at 100 percent drops entries before the loaded page, so back from
                    // it finishes the activity.
                    wv_main.clearHistory();
                    isFirstLoad = false;
                }
                pb_web.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
