/*
 * Order-entry search screen. `initView` fills two tag groups, recent and advice, inside the
 * `llayout_tag` container, and tapping any tag opens `SmartOrderWithIdActivity`. Pressing the
 * keyboard search action with non-empty text calls `searchProduct`. That hides the tag container,
 * shows the result list, and rebuilds the list and its adapter on every search. Tapping a result
 * row also opens `SmartOrderWithIdActivity`.
 */
package com.hd.ytb.activitys.activity_remind;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.Tst;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 下单页面
 */
public class SmartOrderActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout view_title;
    private RelativeLayout view_search;
    private ImageView image_title_back;
    private EditText edit_content;
    private ImageView image_search;
    private TagFlowLayout tag_recent_sale;
    private TagFlowLayout tag_advice_add;
    /**
     * Backing list of the recent-tags adapter, filled once in `initTagAdapter`.
     */
    private List<String> recentList = new ArrayList<>();
    /**
     * Backing list of the advice-tags adapter, filled once in `initTagAdapter`.
     */
    private List<String> adviceList = new ArrayList<>();
    private TagAdapter recentAdapter;
    private TagAdapter adviceAdapter;
    private RecyclerView recyclerview;
    private HightLightCommonAdapter searchRecyclerAdapter;
    /**
     * Result list for the search recycler. `initSearchRecyclerViewData` clears and refills it on
     * each search, then wraps it in a new adapter.
     */
    private List<String> searchList = new ArrayList<>();
    /**
     * Holds both tag groups. Its visibility tells `searchProduct` whether the screen has already
     * switched to results.
     */
    private LinearLayout llayout_tag;


    public static void actionStart(Activity mContext){
        Intent intent = new Intent(mContext,SmartOrderActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_order;
    }

    @Override
    public  void initView() {
        view_title = (RelativeLayout)findViewById(R.id.view_title);
        view_search = (RelativeLayout)findViewById(R.id.view_search);
        image_title_back = (ImageView)findViewById(R.id.image_title_back);
        edit_content = (EditText)findViewById(R.id.edit_content);
        image_search = (ImageView)findViewById(R.id.image_search);
        tag_recent_sale = (TagFlowLayout)findViewById(R.id.tag_recent_sale);
        tag_advice_add = (TagFlowLayout)findViewById(R.id.tag_advice_add);
        llayout_tag = (LinearLayout)findViewById(R.id.llayout_tag);
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview);

        edit_content.setHint("请输入下单的款号或关键字");
        // Must follow the `findViewById` calls, because it sets adapters and listeners on both tag
        // layouts.
        initTagAdapter();

        if(UserUtils.isUnderLine()){
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
            // In offline mode the search box also gets the bordered background shape, matching the
            // title colour change.
            view_search.setBackgroundResource(R.drawable.shape_red_r15_border);
        }
    }

    /**
     * Builds both tag groups. Each loop adds four entries, appending the index to one of two
     * prefixes by parity: indexes 0 and 2 use one prefix, 1 and 3 the other.
     */
    private void initTagAdapter() {
        for (int i = 0; i <4; i++) {
            if(i%2==0){
                recentList.add("Fs215"+i);
            }else{
                recentList.add("Fs21215155215"+i);
            }

        }
        recentAdapter = new TagAdapter<String>(recentList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with attachToRoot false. The parent only supplies layout params, and
                // the FlowLayout adds the returned view itself.
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_tag_smart_orderl, tag_recent_sale, false);
                TextView text_product_title = (TextView)v.findViewById(R.id.text_product_title);
                TextView text_product_content = (TextView)v.findViewById(R.id.text_product_content);

                text_product_title.setText(s.toString());
                return v;
            }
        };
        tag_recent_sale.setAdapter(recentAdapter);
        tag_recent_sale.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                SmartOrderWithIdActivity.actionStart(mContext);
                // Returns true to mark the tap as handled. The position is not used, so every tag
                // opens the same screen with no extras.
                return true;
            }
        });

        for (int i = 0; i <4; i++) {
            if(i%2==0){
                adviceList.add("Fs21215155215"+i);
            }else{
                adviceList.add("Fs21215"+i);
            }

        }
        adviceAdapter = new TagAdapter<String>(adviceList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Same item layout and binding as the recent tags, so both groups look alike.
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_tag_smart_orderl, tag_recent_sale, false);
                TextView text_product_title = (TextView)v.findViewById(R.id.text_product_title);
                TextView text_product_content = (TextView)v.findViewById(R.id.text_product_content);

                text_product_title.setText(s.toString());
                return v;
            }
        };
        tag_advice_add.setAdapter(adviceAdapter);
        tag_advice_add.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                SmartOrderWithIdActivity.actionStart(mContext);
                return true;
            }
        });
    }

    /**
     * Each call replaces the adapter rather than notifying the old one, then hides the tags and
     * shows the list.
     */
    private void initSearchRecyclerViewData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        searchList.clear();
        for(int i=0;i<4;i++){
            searchList.add("Hello Test:"+i);
        }
        searchRecyclerAdapter = new HightLightCommonAdapter<String>(mContext,R.layout.item_remind_search,searchList) {
            @Override
            protected void convertView(ViewHolder holder, String s, int position) {
                holder.setText(R.id.text_product_title,s);
            }
        };
        // Result clicks go through the adapter's own listener. Long clicks return false, so they
        // are not consumed.
        searchRecyclerAdapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                SmartOrderWithIdActivity.actionStart(mContext);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });
        recyclerview.setAdapter(searchRecyclerAdapter);
        llayout_tag.setVisibility(View.GONE);
        recyclerview.setVisibility(View.VISIBLE);

    }

    @Override
    public  void initEvent() {
        image_title_back.setOnClickListener(this);
        edit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is handled and consumed with true. Any other editor
                // action returns false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input shows a toast and leaves the current view unchanged.
                    if(TextUtils.isEmpty(edit_content.getText().toString())){
                        Tst.showShort(mContext,"请输入要搜索的款号");
                    }else{
                        searchProduct();
                    }
                    return true;
                }
                return false;
            }

        });
    }

    @Override
    public  void initValue() {

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has a click listener here, so this is the only case.
        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

    // Shows the search result list in place of the tag view
    private void searchProduct() {
        // A search while results are showing runs the search again.
        if(llayout_tag.getVisibility() == View.GONE){
            initSearchRecyclerViewData();
        }else{
            // Both branches end in the same state, because `initSearchRecyclerViewData` also hides
            // the tags and shows the list.
            llayout_tag.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            initSearchRecyclerViewData();
        }
    }
}
