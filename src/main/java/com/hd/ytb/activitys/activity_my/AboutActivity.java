/*
 * Shows the about screen: a fixed version label, a row that opens the bundled open-source license
 * page in WebActivity, and a row that hands the update check to CheckAppUpdateUtils. Views are
 * looked up in initView and both rows send their clicks to onClick with this activity as the
 * listener, so initView has to run before initEvent and initValue.
 */
package com.hd.ytb.activitys.activity_my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.activitys.activity_base.WebActivity;
import com.hd.ytb.utils.CheckAppUpdateUtils;

public class AboutActivity extends BaseTitleActivity{
    private TextView textAppNumber;
    private TextView textHtml;
    private TextView textCheckVersion;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleView() {
        titleBarView.setTitle("关于");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        textAppNumber = (TextView) findViewById(R.id.text_app_number);
        textHtml = (TextView) findViewById(R.id.text_into_html);
        textCheckVersion = (TextView) findViewById(R.id.text_check_version);
    }

    @Override
    public void initEvent() {
        textHtml.setOnClickListener(this);
        textCheckVersion.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // The version label is a literal rather than read from the package, so changing the
        // shipped version does not change this text.
        textAppNumber.setText("1.4.1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_into_html : {
                String licenseUrl = "file:///android_asset/html/LibrariesLicense.html";
                WebActivity.actionStart(this, licenseUrl,"开源组件许可",true);
                break;
            }

            case R.id.text_check_version : {
                CheckAppUpdateUtils.getInstance().checkUpdate(this);
                break;
            }

            default:
                break;
        }
    }
}
