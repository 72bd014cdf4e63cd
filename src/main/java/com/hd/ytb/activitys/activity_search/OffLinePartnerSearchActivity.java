/*
 * Searches lists the caller has already loaded, either dynamic reception records or supplier
 * contacts, chosen by the type extra and switchable through a popup. actionStart parcels both
 * lists into the intent and getPassData reads them back. Each text change clears both filtered
 * lists, refills the one for the current type by substring match, and refreshes both adapters. The
 * RecyclerView shows one adapter at a time, and each adapter is bound to its own filtered list.
 * initView has to run before initEvent and initValue, because they use the adapters, views and
 * popup that it creates.
 */
package com.hd.ytb.activitys.activity_search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.PartnerBaseActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerConversationActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierDetailsActivity;
import com.hd.ytb.bean.bean_offline_partner.GetDynamicReceptionRecordsBean;
import com.hd.ytb.bean.bean_offline_partner.GetSupplierContactsBean;
import com.hd.ytb.utils.ImageUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OffLinePartnerSearchActivity extends PartnerBaseActivity implements View.OnClickListener {

    //搜索类型（0,动态 1,供应商）
    public static final String EXTRA_TYPE = "type";

    //数据源（动态列表、供应商列表）
    public static final String EXTRA_DYNAMIC_SOURCE = "dynamicSource";
    /**
     * Both sources travel as parcelable array lists. Either may be null if the caller passes null,
     * which is why the filter methods check for null.
     */
    public static final String EXTRA_SUPPLIER_SOURCE = "supplierSource";

    //搜索类型（动态、供应商）
    public static final int SEARCH_DYNAMIC = 0;
    /**
     * The only two type values the code acts on; onClick swaps between them.
     */
    public static final int SEARCH_SUPPLIER = 1;

    //界面控件
    private TextView textCancel;
    private EditText editContent;
    private ImageView imageDelete;
    private TextView textSelect;
    private RecyclerView search_list;

    //搜索模式
    private int type;

    //适配器
    private CommonAdapter<GetDynamicReceptionRecordsBean.ContentBean.RecordsBean> dynamicAdapter;
    private CommonAdapter<GetSupplierContactsBean.ContentBean.SuppliersBean> cgAdapter;

    /**
     * Unfiltered data from the intent; only read by the filter methods, never changed.
     */
    private List<GetDynamicReceptionRecordsBean.ContentBean.RecordsBean> dynamicSource;
    private List<GetSupplierContactsBean.ContentBean.SuppliersBean> supplierSource;

    //筛选后的数据
    private List<GetDynamicReceptionRecordsBean.ContentBean.RecordsBean> dynamicList = new ArrayList<>();
    /**
     * These exact list objects are the adapters' data. They are cleared and refilled in place, and
     * never reassigned, so the adapters keep seeing the current results.
     */
    private List<GetSupplierContactsBean.ContentBean.SuppliersBean> supplierList = new ArrayList<>();

    //切换按钮
    private TextView textPopup;
    /**
     * Holds a single option labelled with the other search type; tapping it switches the type.
     */
    private PopupWindow popupSelect;

    /**
     * Both lists are passed even though only one matches the starting type, so switching types
     * later has data to search.
     */
    public static void actionStart(Activity activity,
                                   int type,
                                   ArrayList<GetDynamicReceptionRecordsBean.ContentBean.RecordsBean> dynamicSource,
                                   ArrayList<GetSupplierContactsBean.ContentBean.SuppliersBean> supplierSource) {
        Intent intent = new Intent(activity, OffLinePartnerSearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putParcelableArrayListExtra(EXTRA_DYNAMIC_SOURCE, dynamicSource);
        intent.putParcelableArrayListExtra(EXTRA_SUPPLIER_SOURCE, supplierSource);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.offline_partner_search;
    }

    @Override
    public void initView() {
        textCancel = (TextView) findViewById(R.id.text_cancel);
        editContent = (EditText) findViewById(R.id.edit_content);
        imageDelete = (ImageView) findViewById(R.id.image_search_delete);
        textSelect = (TextView) findViewById(R.id.text_condition);
        search_list = (RecyclerView) findViewById(R.id.partner_search_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        search_list.setLayoutManager(linearLayoutManager);
        initPopup();
        initDynamicList();
        initCustomerAndGroupList();
    }

    @Override
    public void initEvent() {
        textCancel.setOnClickListener(this);
        textSelect.setOnClickListener(this);
        imageDelete.setOnClickListener(this);

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both result lists are emptied on every change, so an empty query shows no rows
                // rather than the full list. For example, typing "a" and then deleting it leaves
                // both lists empty.
                String str = String.valueOf(s);
                dynamicList.clear();
                supplierList.clear();
                if (!TextUtils.isEmpty(str)) {
                    // The right-hand icon becomes a close icon while there is text and goes back
                    // to the search icon when the field is empty.
                    imageDelete.setImageResource(R.drawable.icon_red_closed);
                    if (type == SEARCH_DYNAMIC) {
                        filterDynamicData(str);
                    } else if (type == SEARCH_SUPPLIER) {
                        filterCgData(str);
                    }
                } else {
                    imageDelete.setImageResource(R.drawable.title_bar_search);
                }
                // Both adapters are notified because both lists were just cleared, even though
                // only one is on screen.
                dynamicAdapter.notifyDataSetChanged();
                cgAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dynamicAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // The position indexes the filtered list, which is the adapter's own data, so it
                // matches the row that was tapped.
                GetDynamicReceptionRecordsBean.ContentBean.RecordsBean info = dynamicList.get(position);
                OffLinePartnerConversationActivity.actionStart(mContext, info.getSendId(), info.getSendName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

        cgAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                GetSupplierContactsBean.ContentBean.SuppliersBean info = supplierList.get(position);
                OffLinePartnerSupplierDetailsActivity.actionStart(mContext, info.getId(), info.getName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }

    @Override
    public void initValue() {
        getPassData();
        updateSearchText();
        switchSearchType();
    }

    /**
     * 数据传递
     */
    private void getPassData() {
        // A missing extra gives -1, which matches neither constant. In that case no adapter is
        // attached, the labels stay unset and typing filters nothing.
        type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        dynamicSource = getIntent().getParcelableArrayListExtra(EXTRA_DYNAMIC_SOURCE);
        supplierSource = getIntent().getParcelableArrayListExtra(EXTRA_SUPPLIER_SOURCE);
    }

    /**
     * 动态列表
     */
    private void initDynamicList() {
        dynamicAdapter = new CommonAdapter<GetDynamicReceptionRecordsBean.ContentBean.RecordsBean>(this, R.layout.layout_partner_dynamic_item, dynamicList) {
            @Override
            protected void convert(ViewHolder holder, GetDynamicReceptionRecordsBean.ContentBean.RecordsBean recordsBean, int position) {
                // Reads the row from dynamicList by position; this is the same list the adapter
                // was built with.
                GetDynamicReceptionRecordsBean.ContentBean.RecordsBean info = dynamicList.get(position);

                ImageView partner_img = holder.getView(R.id.partner_dynamic_item_image);
                // Type 0 loads the icon as a circle; any other type loads it with rounded corners.
                if (info.getType() == 0) {
                    ImageUtils.loadImageCircle(mContext, info.getIcon(), partner_img);
                } else {
                    ImageUtils.loadImageRound(mContext, info.getIcon(), partner_img);
                }

                holder.setText(R.id.partner_dynamic_item_name, info.getSendName());
                holder.setText(R.id.partner_dynamic_item_content, info.getTitle());
                holder.setText(R.id.partner_dynamic_item_time, info.getCreateTime());
            }
        };
    }

    /**
     * 供应商列表
     */
    private void initCustomerAndGroupList() {
        cgAdapter = new CommonAdapter<GetSupplierContactsBean.ContentBean.SuppliersBean>(
                this, R.layout.layout_partner_customer_grouping_item, supplierList) {
            @Override
            protected void convert(ViewHolder holder, GetSupplierContactsBean.ContentBean.SuppliersBean suppliersBean, int position) {
                GetSupplierContactsBean.ContentBean.SuppliersBean info = supplierList.get(position);
                ImageView partner_img = holder.getView(R.id.partner_customer_grouping_item_image);
                TextView content = holder.getView(R.id.partner_customer_grouping_item_name);
                TextView message = holder.getView(R.id.partner_customer_grouping_item_number);
                loadImageCircle(mContext, partner_img, info.getHeadIcon());
                combineNameAndCompany(content, info.getName(), info.getRemarkName(), info.getCompanyName());
                // The count text is cleared explicitly so a recycled row never shows text left
                // over from an earlier item.
                message.setText("");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_condition:
                // Tapping the condition label toggles the popup, which opens 15 pixels below it.
                if (!popupSelect.isShowing()) {
                    popupSelect.showAsDropDown(v, 0, 15);
                } else {
                    popupSelect.dismiss();
                }
                break;
            case R.id.image_search_delete:
                // Setting empty text fires onTextChanged, which clears both result lists and
                // restores the search icon before the labels are refreshed.
                editContent.setText("");
                updateSearchText();
                break;
            case R.id.text_select_item:
                // Flips between the two known types; any other value is left unchanged.
                if (type == SEARCH_DYNAMIC) {
                    type = SEARCH_SUPPLIER;
                } else if (type == SEARCH_SUPPLIER) {
                    type = SEARCH_DYNAMIC;
                }
                // The adapter is swapped before the labels are updated, so the list and its label
                // change together.
                switchSearchType();
                popupSelect.dismiss();
                updateSearchText();
                break;
        }
    }

    /**
     * 初始化弹窗
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_select_search_type, null);
        // The constructor's final true and setFocusable make the popup take focus. Outside-touch
        // dismissal is enabled together with a background drawable, which PopupWindow needs on
        // older Android versions to close on outside touches or the back key.
        popupSelect = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupSelect.setFocusable(true);
        popupSelect.setOutsideTouchable(true);
        popupSelect.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        textPopup = (TextView) view.findViewById(R.id.text_select_item);
        textPopup.setBackgroundDrawable(getResources().getDrawable(R.color.offline_search_switch_color));
        // The popup item shares this activity's onClick, where the text_select_item case switches
        // the type.
        textPopup.setOnClickListener(this);
    }

    /**
     * 更新条件
     */
    private void updateSearchText() {
        // The condition label shows the current type and the popup item shows the other one, so
        // after a switch the two texts trade places.
        if (type == SEARCH_DYNAMIC) {
            textSelect.setText("搜动态");
            textPopup.setText("搜供应商");
        } else if (type == SEARCH_SUPPLIER) {
            textPopup.setText("搜动态");
            textSelect.setText("搜供应商");
        }
    }

    /**
     * 切换列表
     */
    private void switchSearchType() {
        // Only the adapter for the current type is attached; the other keeps its list but stays
        // off screen.
        if (type == SEARCH_DYNAMIC) {
            search_list.setAdapter(dynamicAdapter);
        } else if (type == SEARCH_SUPPLIER) {
            search_list.setAdapter(cgAdapter);
        }
    }

    /**
     * 筛选动态
     */
    private void filterDynamicData(String str) {
        // Matching is a case-sensitive substring test on sender name, then title. Because of the
        // else-if, a record is added at most once: a query "Li" against sender "Li Wei" with title
        // "Li order" adds the record only once.
        if (dynamicSource != null) {
            for (GetDynamicReceptionRecordsBean.ContentBean.RecordsBean d : dynamicSource) {
                String name = d.getSendName();
                String content = d.getTitle();
                if (!TextUtils.isEmpty(name) && name.contains(str)) {
                    dynamicList.add(d);
                } else if (!TextUtils.isEmpty(content) && content.contains(str)) {
                    dynamicList.add(d);
                }
            }
        }
    }

    /**
     * 筛选供应商
     */
    private void filterCgData(String str) {
        if (supplierSource != null) {
            // Each supplier is checked against six fields in a fixed order: name, namePinyin,
            // nameJianpin, remarkName, remarkNamePinyin and remarkNameJianpin.
            for (GetSupplierContactsBean.ContentBean.SuppliersBean temp : supplierSource) {
                String name = temp.getName();
                String namePinyin = temp.getNamePinyin();
                String nameJianpin = temp.getNameJianpin();
                String remarkName = temp.getRemarkName();
                String remarkNamePinyin = temp.getRemarkNamePinyin();
                String remarkNameJianpin = temp.getRemarkNameJianpin();
                // The first field that contains the query adds the supplier and skips the rest, so
                // a supplier matching several fields still appears once. Null or empty fields are
                // skipped rather than matched.
                if (!TextUtils.isEmpty(name) && name.contains(str)) {
                    supplierList.add(temp);
                } else if (!TextUtils.isEmpty(namePinyin) && namePinyin.contains(str)) {
                    supplierList.add(temp);
                } else if (!TextUtils.isEmpty(nameJianpin) && nameJianpin.contains(str)) {
                    supplierList.add(temp);
                } else if (!TextUtils.isEmpty(remarkName) && remarkName.contains(str)) {
                    supplierList.add(temp);
                } else if (!TextUtils.isEmpty(remarkNamePinyin) && remarkNamePinyin.contains(str)) {
                    supplierList.add(temp);
                } else if (!TextUtils.isEmpty(remarkNameJianpin) && remarkNameJianpin.contains(str)) {
                    supplierList.add(temp);
                }
            }
        }
    }
}
