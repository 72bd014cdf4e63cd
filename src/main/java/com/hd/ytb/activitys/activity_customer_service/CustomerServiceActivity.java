/*
 * Hosts the Unicorn customer-service message screen inside this activity. actionStart launches it.
 * initView binds the title bar views in initTitle, then builds the Unicorn service fragment in
 * initService and hands it the title bar's right-hand container. For that reason the title has to
 * be bound before the fragment is made. The back arrow closes the activity through onClick.
 */
package com.hd.ytb.activitys.activity_customer_service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.Tst;
import com.qiyukf.unicorn.activity.ServiceMessageFragment;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout title_layout;
    private ImageView title_back;
    private TextView title_text;
    private LinearLayout rlayout_right;

    public static void actionStart(Context mContext){
        Intent intent = new Intent(mContext,CustomerServiceActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_customer_service;
    }

    @Override
    public void initView() {
        initTitle();
        // The source is null here and goes straight to Unicorn.newServiceFragment. This call must
        // stay after initTitle because it reads rlayout_right.
        initService(null);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
        }
    }

    /**
     * 头部
     */
    private void initTitle() {
        title_layout = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        rlayout_right = (LinearLayout) findViewById(R.id.rlayout_right);
        UserUtils.getInstance();
        // When UserUtils.isUnderLine is true the title bar gets the offline-partner colour;
        // otherwise it gets the normal title bar colour.
        title_layout.setBackgroundColor(UserUtils.isUnderLine() ?
                getResources().getColor(R.color.color_offline_partner_title_background) : getResources().getColor(R.color.titlebar_background)
        );
        title_text.setText("我的客服");
        title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
    }

    /**
     * 初始化服务消息中心
     *
     * @param source 会话入口参数
     */
    private void initService(ConsultSource source) {
        // Builds the service fragment from a null first argument, the given source and the
        // right-hand title container bound in initTitle.
        ServiceMessageFragment fragment = Unicorn.newServiceFragment(null, source, rlayout_right);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out whatever already sits in customer_service_fragment, so a second
        // initService call leaves one fragment there rather than two.
        transaction.replace(R.id.customer_service_fragment, fragment);
        try {
            // commitAllowingStateLoss lets the commit proceed even after the activity state has
            // been saved. Any exception from the commit is caught and shown as a centred "cannot
            // connect" message, so the activity does not crash.
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            Tst.showCenter(mContext,"无法连接我的客服");
        }
    }
}
