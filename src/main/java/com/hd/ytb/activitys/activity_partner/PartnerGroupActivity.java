/*
 * Shows the user's customer groups in a vertical list. Each time the screen resumes, it clears the
 * list, fetches the groups from the server, and parses the JSON with Gson into the shared
 * dataList. The adapter is refreshed when the request finishes. The adapter was built over that
 * same list object, so filling dataList in place is what feeds the rows. Tapping a row opens that
 * group's detail screen by its id, the title's back button closes the screen, and its add button
 * opens the new-group screen.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_partner.GetGroupsBean;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerGroupActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycleView;

    private ImageView title_back, title_add, title_search;
    private TextView title_text;

    /**
     * The adapter keeps a reference to this exact list, so it must be changed in place with clear
     * and addAll, never reassigned, or the rows would stop updating.
     */
    private List<GetGroupsBean.ContentBean.GroupsBean> dataList = new ArrayList<GetGroupsBean.ContentBean.GroupsBean>();
    private CommonAdapter<GetGroupsBean.ContentBean.GroupsBean> commonAdapter;
    /**
     * Request parameters for the group fetch; cleared before every request and sent with no
     * entries.
     */
    private Map<String, String> reqMap = new HashMap<>();
    private GetGroupsBean getGroupsBean;

    public static void actionStart(Activity mContext) {
        Intent intent = new Intent(mContext, PartnerGroupActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_customer_grouping;
    }

    @Override
    public void initView() {
        initTitle();
        mRecycleView = (RecyclerView) findViewById(R.id.partner_customer_grouping_list);
        initRecycleView();


    }

    @Override
    public void initEvent() {
        // Relies on commonAdapter having already been created by initRecycleView; otherwise
        // setting the listener would hit a null adapter.
        initRecycleViewClickEvent();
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
            case R.id.image_title_add:
                PartnerGroupNewActivity.actionStart(mContext);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once means the list reloads after returning from the new-group
        // or detail screens, so changes made there show up.
        requestGroup();
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);

        title_back.setOnClickListener(this);
        title_add.setOnClickListener(this);

        title_text.setText("客户分组");
        // Only back and add get click listeners; search is hidden and never wired.
        title_search.setVisibility(View.GONE);
    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(linearLayoutManager);


        commonAdapter = new CommonAdapter<GetGroupsBean.ContentBean.GroupsBean>(this, R.layout.layout_partner_customer_grouping_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, GetGroupsBean.ContentBean.GroupsBean groupsBean, int position) {
                // Reads the row item from dataList by position, the same list the adapter was
                // given.
                GetGroupsBean.ContentBean.GroupsBean info = dataList.get(position);
                ImageView headIcon = (ImageView) holder.getView(R.id.partner_customer_grouping_item_image);
                ImageUtils.loadImageRound(mContext, headIcon,
                        info.getImage(), R.drawable.icon_group_empty);
                holder.setText(R.id.partner_customer_grouping_item_name, info.getName());
                // Appends the character for people to the count, so a group of 5 shows as "5人".
                holder.setText(R.id.partner_customer_grouping_item_number, info.getCustomerCount() + "人");
            }
        };
        mRecycleView.setAdapter(commonAdapter);
    }

    private void initRecycleViewClickEvent() {
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // The position indexes dataList directly, matching the adapter's rows, and only
                // the group's id is passed on.
                PartnerGroupDetailActivity.actionStart(mContext, dataList.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    private void requestGroup() {
        reqMap.clear();
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // Clearing before parsing drops old rows even when the response holds a null or
                // empty groups list, leaving the list empty.
                dataList.clear();
                getGroupsBean = new Gson().fromJson(result, GetGroupsBean.class);
                List<GetGroupsBean.ContentBean.GroupsBean> resultList = getGroupsBean.getContent().getGroups();
                if (resultList != null && !resultList.isEmpty()) {
                    dataList.addAll(resultList);
                }
            }

            // Nothing is changed on error, so any rows from an earlier load stay in dataList.
            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                // Refreshing here rather than in onSuccess ties the redraw to the end of the
                // request, alongside closing the fetch dialog opened in requestGroup.
                commonAdapter.notifyDataSetChanged();
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetGroups", reqMap);
    }
}
