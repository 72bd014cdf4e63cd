/*
 * Shows the points mall screen: a header with back and right-side controls, the user's points
 * entry, an exchange-record entry, and a four-column grid of menu tiles. The tiles come from two
 * parallel static arrays that initMenuValue copies into IntegralMenuBean objects, which a
 * CommonAdapter binds to an icon and a name view. Taps on tiles go through menuItemClick by
 * position. Taps on the header and points views go through onClick by view id, which opens
 * MyIntegralActivity or ExchangeRecordingActivity or goes back.
 */
package com.hd.ytb.activitys.activity_integral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_integral.IntegralMenuBean;
import com.hd.ytb.utils.SystemBarTintManager;
import com.hd.ytb.utils.Tst;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城界面
 */
public class IntegralMallActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView image_title_back, img_spinner, img_right;
    private TextView text_product_title, text_title_right_txt, txt_integral_title, txt_integral, txt_exchange_recording;
    private RecyclerView recyclerview_menu, recyclerview_gift;
    /**
     * Column count of the menu grid; with six tiles the first row holds four and the second row
     * two.
     */
    public static final int GRID_SPAN=4;
    /**
     * Backing list of the menu adapter; initMenuValue refills this same list rather than replacing
     * it.
     */
    private List<IntegralMenuBean> menuBeanList = new ArrayList<>();
    private CommonAdapter menuCommonAdapter;

    /**
     * 菜单图片集合
     */
    public static final int []  menuImgResArray = new int[]{ R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,
                                                              R.drawable.ic_launcher,R.drawable.ic_launcher};;
    /**
     * Index i of this array pairs with index i of menuImgResArray. initMenuValue loops over this
     * array's length, so the image array must be at least as long, and the cases 0 to 5 in
     * menuItemClick follow this same order.
     */
    public static final String [] menuTitleArray = new String[]{"实物奖品","免费话费","积分抽奖","收费功能","VIP账号","其他"};

    /**
     * Starts the mall from the given activity with no extras.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, IntegralMallActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_integral_mall;
    }

    @Override
    public void initView()
    {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);

        img_spinner = (ImageView) findViewById(R.id.img_spinner);
        txt_integral_title = (TextView) findViewById(R.id.txt_integral_title);
        txt_integral = (TextView) findViewById(R.id.txt_integral);
        txt_exchange_recording = (TextView) findViewById(R.id.txt_exchange_recording);
        img_right = (ImageView) findViewById(R.id.img_right);

        recyclerview_menu = (RecyclerView) findViewById(R.id.recyclerview_menu);
        recyclerview_gift = (RecyclerView) findViewById(R.id.recyclerview_gift);

        text_product_title.setText(R.string.integral_mall);
        text_title_right_txt.setText(R.string.help);
    }

    @Override
    public void initEvent()
    {
        image_title_back.setOnClickListener(this);
        text_title_right_txt.setOnClickListener(this);

        txt_integral_title.setOnClickListener(this);
        txt_integral.setOnClickListener(this);
        txt_exchange_recording.setOnClickListener(this);
        img_right.setOnClickListener(this);

        new SystemBarTintManager(mContext).setStatusBarTintColor(Color.RED);
    }

    @Override
    public void initValue()
    {
        initMenuAdapter();
    }

    /**
     * Fills the bean list before the adapter is built over it. It then gives the menu RecyclerView
     * a GridLayoutManager with GRID_SPAN columns and attaches the adapter.
     */
    private void initMenuAdapter(){
        initMenuValue();

        menuCommonAdapter = new CommonAdapter<IntegralMenuBean>(mContext,R.layout.item_integral_menu,menuBeanList) {
            @Override
            protected void convert(ViewHolder holder, IntegralMenuBean integralMenuBean, int position) {
                // Each tile shows its bean's drawable resource and title; with the arrays as
                // given, every tile uses the same launcher icon.
                holder.setImageResource(R.id.image_module_icon,integralMenuBean.getMenuImgRes());
                holder.setText(R.id.text_module_name,integralMenuBean.getMenuTitle());
            }
        };
        menuCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                menuItemClick(position);
            }

            // Returning false leaves long presses unconsumed, so only plain taps lead to
            // menuItemClick.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,GRID_SPAN);
        recyclerview_menu.setLayoutManager(gridLayoutManager);
        recyclerview_menu.setAdapter(menuCommonAdapter);
    }

    /**
     * Shows a short toast with the tile's title by position; for example a tap on the third tile
     * gives position 2 and the toast 积分抽奖. Any position outside 0 to 5 does nothing.
     */
    private void menuItemClick(int position){
        switch (position){
            case 0:
                Tst.showShort(mContext,"实物奖品");
                break;
            case 1:
                Tst.showShort(mContext,"免费话费");
                break;
            case 2:
                Tst.showShort(mContext,"积分抽奖");
                break;
            case 3:
                Tst.showShort(mContext,"收费功能");
                break;
            case 4:
                Tst.showShort(mContext,"VIP账号");
                break;
            case 5:
                Tst.showShort(mContext,"其他");
                break;
        }
    }

    private void initMenuValue(){
        // Clearing first keeps a repeat call from doubling the list to twelve tiles.
        menuBeanList.clear();
        for(int i=0;i<menuTitleArray.length;i++){
            IntegralMenuBean bean = new IntegralMenuBean();
            bean.setMenuImgRes(menuImgResArray[i]);
            bean.setMenuTitle(menuTitleArray[i]);
            menuBeanList.add(bean);
        }
    }
    @Override
    public void onClick(View v)
    {
        // The points label and the points value both open MyIntegralActivity, and the right image
        // and the exchange-record text both open ExchangeRecordingActivity. An id with no case,
        // such as the right title text, does nothing here.
        switch (v.getId())
        {
            case R.id.txt_integral_title:
            case R.id.txt_integral:
                MyIntegralActivity.actionStart(mContext);
                break;
            case R.id.img_right:
            case R.id.txt_exchange_recording:
                ExchangeRecordingActivity.actionStart(mContext);
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }
}
