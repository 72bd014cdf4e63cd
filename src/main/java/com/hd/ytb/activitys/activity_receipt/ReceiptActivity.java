/*
 * Hosts the receipt list as four tabbed pages, plus a drop-down menu for starting a new
 * reconciliation. initView creates ReceiptFragment pages 0 to 3, adds their titles in the same
 * order and ties the TabLayout to the pager. The add icon toggles a PopupWindow that is built on
 * first use. One click listener serves both the title icons and the popup rows, switching on the
 * view id. While the popup is showing, the back key and any touch that reaches the activity close
 * it instead of doing their usual work.
 */
package com.hd.ytb.activitys.activity_receipt;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.fragments.fragment_receipt.ReceiptFragment;
import com.hd.ytb.fragments.fragment_sale.CustomerProportionFragment;
import com.hd.ytb.utils.ScreenUtils;
import com.hd.ytb.views.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ReceiptActivity extends BaseActivity implements View.OnClickListener {
    private ImageView image_title_back;
    private ImageView image_title_select;
    private ImageView image_title_serch;
    private TextView text_title;
    private TabLayout tabs;
    private NoScrollViewPager vp_main;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private Fragment all_ReceiptFragment;
    private Fragment not_receipt_ReceiptFragment;
    private Fragment reject_ReceiptFragment;
    private Fragment receipted_ReceiptFragment;

    private PopupWindow selectPopupWindow;
    /**
     * Sizes are in dp and are converted to pixels with the screen density when the popup is built;
     * at density 2.0 the popup is 240 by 280 px.
     */
    public static final int pop_width = 120;    //pop的宽(dp)
    public static final int pop_height = 140;   //pop的高(dp)
    /**
     * Vertical gap below the add icon, in dp; 15 dp becomes 30 px at density 2.0.
     */
    public static final int pop_off_y = 15;    //pop的Y偏移量

    private LinearLayout llayout_main;
    private View popupWindowView;

    private RelativeLayout rlayout_invoice;
    private RelativeLayout rlayout_statement;
    private RelativeLayout rlayout_customize;

    public final static int REQUEST_CODE_NEW_CUSTOMIZE = 0;


    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, ReceiptActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_receipt;
    }

    @Override
    public void initView() {
        llayout_main = (LinearLayout) findViewById(R.id.llayout_main);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        tabs = (TabLayout) findViewById(R.id.tabs);
        vp_main = (NoScrollViewPager) findViewById(R.id.vp_main);
        image_title_select.setImageResource(R.drawable.icon_write_add);

        // The int argument selects each page's filter; fragments and titles are added in matching
        // order, so tab i shows fragment i.
        all_ReceiptFragment = ReceiptFragment.newInstance(0);
        not_receipt_ReceiptFragment = ReceiptFragment.newInstance(1);
        reject_ReceiptFragment = ReceiptFragment.newInstance(2);
        receipted_ReceiptFragment = ReceiptFragment.newInstance(3);

        fragments.add(all_ReceiptFragment);
        fragments.add(not_receipt_ReceiptFragment);
        fragments.add(reject_ReceiptFragment);
        fragments.add(receipted_ReceiptFragment);

        titles.add(getString(R.string.all));
        titles.add(getString(R.string.not_receipt));
        titles.add(getString(R.string.rejected));
        titles.add(getString(R.string.receipted));
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp_main.setAdapter(fragmentViewPagerAdapter);
        // The limit of 5 exceeds the four pages, so every page stays in memory once created and
        // keeps its state when the user switches tabs.
        vp_main.setOffscreenPageLimit(5);
        tabs.setupWithViewPager(vp_main);

        text_title.setText(R.string.receipt);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        image_title_select.setOnClickListener(this);
        image_title_serch.setOnClickListener(this);

        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initValue() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.image_title_select:
                // The add icon toggles the popup: a second tap closes an open menu.
                if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
                    dissPopWindow();
                } else{
                    showSelectPop();
                }
                break;
            case R.id.image_title_serch:
                ReceiptSearchActivity.actionStart(mContext);
                break;
            // Each of the three popup rows closes the popup first, then calls showNoIpadWarnMsg
            // and opens its screen; these ids only receive clicks once initPopViewAndEvent has
            // registered them.
            case R.id.rlayout_invoice:
                dissPopWindow();
                CustomerProportionFragment.showNoIpadWarnMsg(mContext, null);
                SelectInvoiceActivity.actionStart(mContext);
                break;
            case R.id.rlayout_statement:
                dissPopWindow();
                CustomerProportionFragment.showNoIpadWarnMsg(mContext, null);
                StatementReceiptSendActivity.actionStartForResult(mContext, "");
                break;
            case R.id.rlayout_customize:
                dissPopWindow();
                CustomerProportionFragment.showNoIpadWarnMsg(mContext, null);
                CustomizeReceiptSendActivity.actionStart(mContext,false, "", 0);
                break;
        }
    }

    private void initSelectPopupWindow() {
        // Width and height are converted from dp to pixels here; the content view given to the
        // constructor is replaced by the inflated menu on the next line.
        selectPopupWindow = new PopupWindow(llayout_main, (int) (pop_width * ScreenUtils.getSceenDensity(mContext)), (int) (pop_height * ScreenUtils.getSceenDensity(mContext)), true);
        popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.pop_receipt_sponsored_reconciliation, null);
        selectPopupWindow.setContentView(popupWindowView);
        initPopViewAndEvent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup is showing, a touch that reaches the activity only dismisses it and is
        // consumed, so the view underneath does not react to that same touch.
        boolean response = false;
        if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
            selectPopupWindow.dismiss();
            response = true;
        } else {
            response = super.dispatchTouchEvent(ev);
        }
        return response;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup before it can leave the screen.
        if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
            dissPopWindow();
        } else {
            super.onBackPressed();
        }
    }

    private void dissPopWindow() {
        if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
            selectPopupWindow.dismiss();
        }
    }

    private void initPopViewAndEvent() {
        rlayout_invoice = (RelativeLayout) popupWindowView.findViewById(R.id.rlayout_invoice);
        rlayout_statement = (RelativeLayout) popupWindowView.findViewById(R.id.rlayout_statement);
        rlayout_customize = (RelativeLayout) popupWindowView.findViewById(R.id.rlayout_customize);
        rlayout_invoice.setOnClickListener(this);
        rlayout_statement.setOnClickListener(this);
        rlayout_customize.setOnClickListener(this);

        // This later setFocusable(false) overrides the true passed to the constructor.
        selectPopupWindow.setFocusable(false);
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    private void showSelectPop() {
        // The popup is built lazily on the first tap and reused afterwards, so its row listeners
        // are registered only once.
        if (selectPopupWindow == null) {
            initSelectPopupWindow();
        }
        selectPopupWindow.showAsDropDown(image_title_select, 0, (int) (pop_off_y * ScreenUtils.getSceenDensity(mContext)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
