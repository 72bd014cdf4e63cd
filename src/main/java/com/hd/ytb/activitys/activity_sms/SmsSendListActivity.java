/*
 * Lets the user choose which active customers get an SMS and hands the choice back to the calling
 * screen. The caller passes a customer list and a position-to-Boolean selection map through
 * actionStartForResult, and initView reads both back from the intent. initValue builds the list
 * adapter and sets the select-all control from the map. Tapping a row toggles one entry, and the
 * select-all control sets every position true or false; both paths refresh the list and the
 * control. Confirm returns the map under SELECTMAP with RESULT_OK, while back leaves through
 * onBackPressed without setting a result here.
 */
package com.hd.ytb.activitys.activity_sms;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_sms.GetActiveCustomers;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.ImageUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsSendListActivity extends BaseActivity implements View.OnClickListener {

    public static final String CUSTOMERLIST = "customerList";

    /**
     * Key for the selection map, used both for the incoming extra and for the returned result.
     */
    public static final String SELECTMAP = "selectMap";

    private RelativeLayout view_title;

    private ImageView image_title_back;

    private TextView text_product_title;

    private RecyclerView recyclerview;

    private CommonAdapter<GetActiveCustomers.ContentBean.ItemsBean> customerAdapter;

    private RelativeLayout rlayout_right;

    /**
     * The empty list and map set here are replaced in initView by the intent extras.
     */
    private List<GetActiveCustomers.ContentBean.ItemsBean> customerList = new ArrayList<>();

    /**
     * Selection keyed by row position; convert and isSelectAll unbox the values directly, so it
     * needs an entry for every index from 0 to customerList.size() - 1.
     */
    private HashMap<Integer, Boolean> selectPositionMap = new HashMap<>();

    private ImageView image_title_icon;

    private TextView text_title_right_txt;

    private LinearLayout llayout_select_all;

    private ImageView img_select_all;

    private TextView txt_select_all;

    /**
     * Whether the select-all control currently shows the all-selected state; onClick uses it to
     * choose between selectAll and selectNone.
     */
    private boolean selectAll = false;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List such as
     * ArrayList; HashMap is serializable as it is.
     */
    public static void actionStartForResult(Activity activity, List<GetActiveCustomers.ContentBean.ItemsBean> customerList, HashMap<Integer, Boolean> selectmap, int requestCode) {
        Intent intent = new Intent(activity, SmsSendListActivity.class);
        intent.putExtra(CUSTOMERLIST, (Serializable) customerList);
        intent.putExtra(SELECTMAP, selectmap);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_send_list;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        // Unchecked casts of both extras; they overwrite the field initializers, so both extras
        // are expected to be present.
        customerList = (List<GetActiveCustomers.ContentBean.ItemsBean>) intent.getSerializableExtra(CUSTOMERLIST);
        selectPositionMap = (HashMap<Integer, Boolean>) intent.getSerializableExtra(SELECTMAP);
        view_title = (RelativeLayout) findViewById(R.id.view_title);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        llayout_select_all = (LinearLayout) findViewById(R.id.llayout_select_all);
        img_select_all = (ImageView) findViewById(R.id.img_select_all);
        txt_select_all = (TextView) findViewById(R.id.txt_select_all);

        text_product_title.setText(R.string.send_customer_list);
        image_title_icon.setImageResource(R.drawable.icon_check);
        text_title_right_txt.setText(R.string.confirm);
        if (UserUtils.isUnderLine()) {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_offline_partner_title_background));
        } else {
            view_title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.titlebar_background));
        }

    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
        llayout_select_all.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // The control state comes from the incoming map, so an all-true map opens with the
        // cancel-select-all text.
        initCustomerAdapter();
        if (isSelectAll()) {
            selectAll2Show();
        } else {
            selectNone2Show();
        }
    }

    private void initCustomerAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        customerAdapter = new CommonAdapter<GetActiveCustomers.ContentBean.ItemsBean>(
                mContext, R.layout.item_sms_send_list, customerList) {
            @Override
            protected void convert(ViewHolder holder, GetActiveCustomers.ContentBean.ItemsBean itemsBean, int position) {
                // Each row shows the name and the company name joined by a hyphen.
                holder.setText(R.id.txt_content, itemsBean.getName() + "-" + itemsBean.getCompanyName());
                ImageView img_customer_logo = (ImageView) holder.getView(R.id.img_customer_logo);
                TextView txt_state = (TextView) holder.getView(R.id.txt_state);
                ImageUtils.loadImage(mContext, itemsBean.getHeadIcon(), img_customer_logo);
                // The selection icon follows the map entry for this position, while the status
                // label below follows the bean's own isSelected flag, a separate value.
                if (selectPositionMap.get(position)) {
                    holder.setImageResource(R.id.img_select, R.drawable.icon_selected);
                } else {
                    holder.setImageResource(R.id.img_select, R.drawable.icon_unselected);
                }
                if (itemsBean.isSelected()) {
                    // Shows a fixed status label only when the bean's isSelected is true.
                    txt_state.setText("今日已发");
                } else {
                    txt_state.setText("");
                }
            }
        };
        customerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Flips this position, for example from false to true, then recomputes the
                // select-all state, since one tap can complete a full selection or break it.
                selectPositionMap.put(position, !selectPositionMap.get(position));
                if (isSelectAll()) {
                    selectAll2Show();
                } else {
                    selectNone2Show();
                }
                recyclerview.getAdapter().notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        recyclerview.setAdapter(customerAdapter);
    }

    /**
     * Returns true only when the map is non-empty and the keys 0 to size - 1 are all true. It
     * counts by map size, so the keys are assumed to run from 0 without gaps. For example {0:
     * true, 1: false} returns false at i = 1, and an empty map returns false.
     */
    private boolean isSelectAll() {
        if (selectPositionMap.size() != 0) {
            for (int i = 0; i < selectPositionMap.size(); i++) {
                if (!selectPositionMap.get(i)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_select_all:
                // Toggles according to the control's current state, not by scanning the map.
                if (selectAll) {
                    selectNone();
                } else {
                    selectAll();
                }
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.rlayout_right:
                // Returns the edited map under SELECTMAP with RESULT_OK; the caller receives it in
                // onActivityResult for its request code.
                Intent intent = new Intent();
                intent.putExtra(SELECTMAP, selectPositionMap);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }

    }

    /**
     * Marks every list position true, overwriting any earlier entries, then refreshes the rows and
     * the control.
     */
    private void selectAll() {
        for (int i = 0; i < customerList.size(); i++) {
            selectPositionMap.put(i, true);
        }
        recyclerview.getAdapter().notifyDataSetChanged();

        selectAll2Show();
    }

    /**
     * Updates only the flag and the control, not the map; it is used when the map is already known
     * to be all true.
     */
    private void selectAll2Show() {
        selectAll = true;
        txt_select_all.setText(R.string.cacel_select_all);
        img_select_all.setImageResource(R.drawable.icon_selected);
    }

    /**
     * Clears every list position, then refreshes the rows and resets the control to the select-all
     * state.
     */
    private void selectNone() {
        for (int i = 0; i < customerList.size(); i++) {
            selectPositionMap.put(i, false);
        }
        recyclerview.getAdapter().notifyDataSetChanged();

        selectAll = false;
        selectNone2Show();
    }

    /**
     * Like selectAll2Show, this changes only the flag and the control, leaving the map untouched.
     */
    private void selectNone2Show() {
        selectAll = false;
        txt_select_all.setText(R.string.select_all);
        img_select_all.setImageResource(R.drawable.icon_unselected);
    }
}
