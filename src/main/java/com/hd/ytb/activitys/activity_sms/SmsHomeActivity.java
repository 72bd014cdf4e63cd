/*
 * Serves as the SMS feature's home screen, with an image banner, a three-column menu grid and a
 * list of news lines under a header. initView reads the menu titles from resources; initValue then
 * builds the menu grid, pairing each title with menuImgResArray by index, fills the news list and
 * hands localImages to the banner. menuItemClick maps a position to a screen, and a successful
 * recharge result opens the history screen. The banner starts turning in onResume and stops in
 * onStop, and isNeedLoop keeps each start paired with a stop.
 */
package com.hd.ytb.activitys.activity_sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.bean.bean_integral.IntegralMenuBean;
import com.hd.ytb.customclass.CustomCommonAdapter;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.views.HeaderOrFooterRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SmsHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Time each banner page is shown before turning, passed to startTurning in milliseconds.
     */
    public static final int BANNER_LOOP_TIME = 2000;
    /**
     * With six menu entries and three columns, the grid shows two rows.
     */
    public static final int GRID_SPAN = 3;
    /**
     * Kept apart from SmsHistroyActivity's code 0 so this screen only reacts to its own recharge
     * launch.
     */
    public static final int REQUEST_CODE_RECHARGE = 5;
    private ImageView image_title_back;
    private TextView text_title_right_txt;
    private TextView text_product_title;
    private ConvenientBanner convenientBanner;
    private RecyclerView recyclerview_menu;
    private HeaderOrFooterRecyclerView recycleview_news;
    private List<Integer> localImages = new ArrayList<>();
    private List<String> newsList = new ArrayList<>();
    private List<IntegralMenuBean> menuBeanList = new ArrayList<>();
    private CommonAdapter menuCommonAdapter;
    private String[] menuTitleArray;
    /**
     * True while the banner is stopped. onResume starts turning only when this is set, and onStop
     * sets it again, so a pause followed by a resume without a stop does not start it a second
     * time.
     */
    private boolean isNeedLoop = true;
    private CustomCommonAdapter newsAdapter;
    private RelativeLayout rlayout_titlebar;
    /**
     * Index order must match the sms_menu_title array and the cases in menuItemClick.
     * initMenuValue indexes this array by the title count, so more than six titles would go past
     * its end.
     */
    public static int[] menuImgResArray = {R.drawable.icon_sms_menu_now_send, R.drawable.icon_sms_menu_active_customer,
            R.drawable.icon_sms_menu_holiday_wishes, R.drawable.icon_sms_menu_birthday_wishes
            ,R.drawable.icon_sms_menu_account_histroy,R.drawable.icon_sms_menu_recharge};

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SmsHomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_home;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedLoop) {
            isNeedLoop = false;
            convenientBanner.startTurning(BANNER_LOOP_TIME);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        convenientBanner.stopTurning();
        isNeedLoop = true;
    }

    @Override
    public void initView() {
        menuTitleArray = getResources().getStringArray(R.array.sms_menu_title);

        rlayout_titlebar = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        recyclerview_menu = (RecyclerView) findViewById(R.id.recyclerview_menu);
        recycleview_news = (HeaderOrFooterRecyclerView) findViewById(R.id.recycleview_news);


        text_product_title.setText(R.string.sms_to_all);
        text_title_right_txt.setVisibility(View.GONE);

        if (UserUtils.isUnderLine()) {
            rlayout_titlebar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        } else {
            rlayout_titlebar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.titlebar_background));
        }

    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        text_title_right_txt.setOnClickListener(this);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        //监听拖动事件
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        initMenuAdapter();
        initNewsAdapter();

        // Each Integer in localImages is a drawable resource id, drawn by a LocalImageHolderView
        // that createHolder makes for each page.
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, localImages);
    }

    private void initMenuAdapter() {
        initMenuValue();
        menuCommonAdapter = new CommonAdapter<IntegralMenuBean>(mContext, R.layout.item_integral_menu, menuBeanList) {
            @Override
            protected void convert(ViewHolder holder, IntegralMenuBean integralMenuBean, int position) {
                holder.setImageResource(R.id.image_module_icon, integralMenuBean.getMenuImgRes());
                holder.setText(R.id.text_module_name, integralMenuBean.getMenuTitle());
            }
        };

        menuCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // The grid has no header, so position is the index into menuBeanList and
                // menuImgResArray.
                menuItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, GRID_SPAN);
        recyclerview_menu.setLayoutManager(gridLayoutManager);

        recyclerview_menu.setAdapter(menuCommonAdapter);
    }

    /**
     * Position follows the order of menuImgResArray: 0 and 1 open SmsSendActivity with different
     * second arguments, 2 and 3 open EmptyPageActivity, 4 opens the history and 5 opens the
     * recharge screen. Any other position does nothing.
     */
    private void menuItemClick(int position) {
        switch (position) {
            case 0:
                SmsSendActivity.actionStart(mContext, 0);
                break;
            case 1:
                SmsSendActivity.actionStart(mContext, 3);
                break;
            case 2:
                //跳转到节日祝福
                EmptyPageActivity.actionStart(mContext,99,"节日祝福",null,null);
                break;
            case 3:
                //跳转到生日问候
                EmptyPageActivity.actionStart(mContext,99,"生日问候",null,null);
                break;
            case 4:
                SmsHistroyActivity.actionStart(mContext);
                break;
            case 5:
                SmsRechargeActivity.actionStartForResult(mContext, REQUEST_CODE_RECHARGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_RECHARGE:
                // Only a completed recharge goes on to the history screen; a cancelled one just
                // returns here.
                if (resultCode == Activity.RESULT_OK) {
                    SmsHistroyActivity.actionStart(mContext);
                }
                break;
        }
    }

    private void initMenuValue() {
        // Clearing first means repeated calls rebuild the list instead of appending duplicate
        // entries.
        menuBeanList.clear();
        for (int i = 0; i < menuTitleArray.length; i++) {
            IntegralMenuBean integralMenuBean = new IntegralMenuBean();
            integralMenuBean.setMenuImgRes(menuImgResArray[i]);
            integralMenuBean.setMenuTitle(menuTitleArray[i]);
            menuBeanList.add(integralMenuBean);
        }
    }

    private void initNewsAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleview_news.setLayoutManager(linearLayoutManager);
        newsAdapter = new CustomCommonAdapter<String>(mContext, R.layout.item_news, newsList) {
            @Override
            protected void convertView(ViewHolder holder, String itemsBean, int position) {
                holder.setText(R.id.txt_content, itemsBean);
            }
        };

        newsAdapter.setCustomOnItemClickListener(new CustomCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // News rows share the menu dispatch, so a row's position selects the same screen
                // as the menu entry with that index; positions above 5 do nothing.
                menuItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        // Filled before setAdapter, so the adapter sees all ten rows without a notify call.
        initNewsValue();
        recycleview_news.setAdapter(newsAdapter);

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_news_title, recycleview_news, false);

        recycleview_news.addHeaderView(headerView);
    }

    private void initNewsValue() {
        // Appends ten rows of the same sentence, numbered 0 to 9. It does not clear first, so each
        // extra call adds ten more rows.
        for (int i = 0; i < 10; i++) {
            newsList.add("今日杭州大雪,要不要问候下大佬们呢?" + i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

    /**
     * An inner class with one instance per banner page. createView must run before UpdateUI,
     * because it is the step that assigns imageView.
     */
    public class LocalImageHolderView implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches each image to the page bounds and does not keep its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }
}
