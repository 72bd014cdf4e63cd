/*
 * Searches, in memory, either the dynamic records or the customers and groups handed to this
 * screen, and shows the matches in one RecyclerView. actionStart packs the search type and two
 * lists into the Intent, and getPassData reads them back. initValue then sets the labels and the
 * adapter for that type and asks the server for groups. When that request ends, whether it
 * succeeded or failed, combineData merges customers and groups into cgSoucre. Each edit clears
 * both result lists, refills the one for the current type by substring match, and notifies both
 * adapters. The popup item toggles the type and filters the same query again.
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

import com.google.gson.Gson;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.PartnerBaseActivity;
import com.hd.ytb.activitys.activity_partner.PartnerConversationActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerDetailsActivity;
import com.hd.ytb.activitys.activity_partner.PartnerGroupDetailActivity;
import com.hd.ytb.bean.bean_partner.GetCustomerContactsBean;
import com.hd.ytb.bean.bean_partner.GetDynamicSendRecordsBean;
import com.hd.ytb.bean.bean_partner.GetGroupsBean;
import com.hd.ytb.bean.bean_search.PartnerSearchBean;
import com.hd.ytb.enum_define.DynamicSendTypes;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.ImageUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerSearchActivity extends PartnerBaseActivity implements View.OnClickListener {

    /**
     * Intent keys shared by actionStart and getPassData; both sides must use the same string for a
     * value to arrive.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DYNAMIC_SOURCE = "dynamicSource";
    public static final String EXTRA_CUSTOMER_SOURCE = "customerSource";
    private TextView textCancel, textSelect, textPopup;
    private EditText editContent;
    private ImageView imageDelete;
    private RecyclerView search_list;

    /**
     * Any value other than 0 or 1, such as the -1 default from getPassData, matches no branch
     * below: no adapter is attached, typing filters nothing and the popup toggle leaves it
     * unchanged.
     */
    private int type;//0-搜动态，1-搜客户

    private PopupWindow popupSelect;

    /**
     * Each adapter is bound to its own result list (dynamicList or cgList), so filling or clearing
     * that list and then calling notifyDataSetChanged is how results reach the screen.
     */
    private CommonAdapter<GetDynamicSendRecordsBean.ContentBean.RecordsBean> dynamicAdapter;//动态适配器
    private CommonAdapter<PartnerSearchBean> cgAdapter;//客户&&分组的适配器
    private List<GetDynamicSendRecordsBean.ContentBean.RecordsBean> dynamicSource;//动态的源数据
    private List<GetDynamicSendRecordsBean.ContentBean.RecordsBean> dynamicList = new ArrayList<>();//动态的适配器数据
    /**
     * customerSource and groupSource stay raw; they are searched only after combineData copies
     * them into cgSoucre.
     */
    private List<GetCustomerContactsBean.ContentBean.CustomersBean> customerSource;//客户的源数据
    private List<GetGroupsBean.ContentBean.GroupsBean> groupSource;//分组的源数据
    private List<PartnerSearchBean> cgList = new ArrayList<>();//客户&&分组的适配器数据
    /**
     * Stays empty until the group request finishes, so a customer query typed before then matches
     * nothing, not even customers that were passed in.
     */
    private List<PartnerSearchBean> cgSoucre = new ArrayList<>();//客户&&分组的源数据

    /**
     * Both lists go in as Parcelable extras, and either may be null; the filters check for null
     * before reading them.
     */
    public static void actionStart(Activity activity, int type, ArrayList<GetDynamicSendRecordsBean.ContentBean.RecordsBean>
            dynamicSource, ArrayList<GetCustomerContactsBean.ContentBean.CustomersBean> customerSource) {
        Intent intent = new Intent(activity, PartnerSearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putParcelableArrayListExtra(EXTRA_DYNAMIC_SOURCE, dynamicSource);
        intent.putParcelableArrayListExtra(EXTRA_CUSTOMER_SOURCE, customerSource);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_search;
    }

    @Override
    public void initView() {
        // initEvent attaches listeners to the adapters built here, so this method has to run
        // before initEvent.
        textCancel = (TextView) findViewById(R.id.text_cancel);
        editContent = (EditText) findViewById(R.id.edit_content);
        imageDelete = (ImageView) findViewById(R.id.image_search_delete);
        textSelect = (TextView) findViewById(R.id.text_condition);
        search_list = (RecyclerView) findViewById(R.id.partner_search_list);
        //设置RecyclerView的ListView风格
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        search_list.setLayoutManager(linearLayoutManager);
        // The popup is built before the adapters so that textPopup exists when updateSearchText
        // later writes its label.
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
                //输入时，适配器数据先清空
                String str = String.valueOf(s);
                // Both lists are cleared on every change, including when the query becomes empty,
                // so clearing the box empties the results instead of showing everything.
                dynamicList.clear();
                cgList.clear();
                if (!TextUtils.isEmpty(str)) {
                    imageDelete.setImageResource(R.drawable.icon_search_delete);
                    // The type is read on every keystroke, so after a toggle new input goes to the
                    // other source.
                    if (type == 0) {
                        filterDynamicData(str);
                    } else if (type == 1) {
                        filterCgData(str);
                    }
                } else {
                    imageDelete.setImageResource(R.drawable.friend_search_icon);
                }
                // Both lists were just cleared, so both adapters are notified, even though only
                // one of them is attached to the RecyclerView.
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
                // position indexes the filtered dynamicList, not dynamicSource.
                GetDynamicSendRecordsBean.ContentBean.RecordsBean info = dynamicList.get(position);
                PartnerConversationActivity.actionStart(mContext, DynamicSendTypes.typeOf(info.getType()),
                        info.getTagId(), info.getTagName());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        cgAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                PartnerSearchBean info = cgList.get(position);
                // Only customer entries get an sId in combineData, so an empty sId marks a group,
                // and a group is opened by its id.
                if (TextUtils.isEmpty(info.getsId())) {//跳转到分组详情
                    PartnerGroupDetailActivity.actionStart(mContext, info.getId());
                } else {//跳转到客户详情
                    PartnerCustomerDetailsActivity.actionStart(mContext, info.getsId(), info.getName());
                }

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
        requestGroup();
    }

    private void getPassData() {
        // -1 is the fallback when no type was passed; see the note on the type field.
        type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        dynamicSource = getIntent().getParcelableArrayListExtra(EXTRA_DYNAMIC_SOURCE);
        customerSource = getIntent().getParcelableArrayListExtra(EXTRA_CUSTOMER_SOURCE);
    }

    /**
     * 动态的适配器
     */
    private void initDynamicList() {
        dynamicAdapter = new CommonAdapter<GetDynamicSendRecordsBean.ContentBean.RecordsBean>(this, R.layout.layout_partner_dynamic_item, dynamicList) {
            @Override
            protected void convert(ViewHolder holder, GetDynamicSendRecordsBean.ContentBean.RecordsBean recordsBean, int position) {
                // The row is read from dynamicList by position, the same list this adapter was
                // built on.
                GetDynamicSendRecordsBean.ContentBean.RecordsBean info = dynamicList.get(position);
                ImageView partner_img = holder.getView(R.id.partner_dynamic_item_image);
                // Records with type 0 get a circular icon; every other type gets a rounded one.
                if(info.getType() == 0){
                    ImageUtils.loadImageCircle(mContext, info.getIcon(), partner_img);
                }else{
                    ImageUtils.loadImageRound(mContext, info.getIcon(), partner_img);
                }
                holder.setText(R.id.partner_dynamic_item_name, info.getTagName());
                holder.setText(R.id.partner_dynamic_item_content, info.getTitle());
                holder.setText(R.id.partner_dynamic_item_time, DateUtils.getTimeForPartner(info.getCreateTime()));
            }
        };
    }

    /**
     * 客户&&分组的适配器
     */
    private void initCustomerAndGroupList() {
        cgAdapter = new CommonAdapter<PartnerSearchBean>(this, R.layout.layout_partner_customer_grouping_item, cgList) {
            @Override
            protected void convert(ViewHolder holder, PartnerSearchBean partnerSearchBean, int position) {
                PartnerSearchBean info = cgList.get(position);
                ImageView partner_img = holder.getView(R.id.partner_customer_grouping_item_image);
                TextView content = holder.getView(R.id.partner_customer_grouping_item_name);
                TextView message = holder.getView(R.id.partner_customer_grouping_item_number);
                // A non-empty sId means a customer row: circular avatar, a combined name line, and
                // the green matched label only when matchFlag is set. An empty sId means a group
                // row: rounded image with a placeholder, the group name and its member count.
                if (!TextUtils.isEmpty(info.getsId())) {
                    loadImageCircle(mContext, partner_img, info.getHeadIcon());
                    combineNameAndCompany(content, info.getName(), info.getRemarkName(), info.getCompany());
                    if (info.isMatchFlag()) {
                        message.setText("已匹配");
                        message.setTextColor(getResources().getColor(R.color.code_hint_green));
                    } else {
                        // The text is blanked because ViewHolder views are recycled, and a row
                        // could otherwise keep the label of a matched customer it showed earlier.
                        message.setText("");
                    }
                } else {
                    loadImageRound(mContext, partner_img, info.getHeadIcon(), R.drawable.icon_group_empty);
                    content.setText(info.getName());
                    message.setText(info.getCount() + "人");
                    message.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel://取消
                finish();
                break;
            case R.id.text_condition://条件
                if (!popupSelect.isShowing()) {
                    // Drops the popup 15 px below the condition label; a second tap on the label
                    // dismisses it.
                    popupSelect.showAsDropDown(v, 0, 15);
                } else {
                    popupSelect.dismiss();
                }
                break;
            case R.id.image_search_delete://删除
                // Setting empty text fires onTextChanged, which clears both result lists and
                // switches the icon back to the search icon.
                editContent.setText("");
                //此时为了切换PopupWindow.的文本
                updateSearchText();
                break;
            case R.id.text_select_item://PopupWindow的条目点击事件
                //切换搜索类型
                if (type == 0) {
                    type = 1;
                } else if (type == 1) {
                    type = 0;
                }
                // The current query is run again against the other source, so the visible results
                // switch at once without any new typing.
                String query = editContent.getText().toString();
                dynamicList.clear();
                cgList.clear();
                if (!TextUtils.isEmpty(query)) {
                    if (type == 0) {
                        filterDynamicData(query);
                    } else if (type == 1) {
                        filterCgData(query);
                    }
                }
                dynamicAdapter.notifyDataSetChanged();
                cgAdapter.notifyDataSetChanged();
                // The adapter is swapped after both lists are refilled and notified, so the newly
                // attached adapter already holds the right rows.
                switchSearchType();
                popupSelect.dismiss();
                //此时为了切换PopupWindow.的文本
                updateSearchText();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_select_search_type, null);
        popupSelect = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        // Focusable, outside-touchable and given a background drawable, so a tap outside the popup
        // can dismiss it.
        popupSelect.setFocusable(true);
        popupSelect.setOutsideTouchable(true);
        popupSelect.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        textPopup = (TextView) view.findViewById(R.id.text_select_item);
        textPopup.setOnClickListener(this);
    }

    private void updateSearchText() {
        if (type == 0) {
            // The two labels always name opposite types: the condition label shows the active
            // search and the popup item offers the alternative.
            textSelect.setText("搜动态");
            textPopup.setText("搜客户");
        } else if (type == 1) {
            textPopup.setText("搜动态");
            textSelect.setText("搜客户");
        }
    }

    private void switchSearchType() {
        if (type == 0) {
            // Each type has its own adapter, and only the one for the current type is attached;
            // the other keeps its list but is not shown.
            search_list.setAdapter(dynamicAdapter);
        } else if (type == 1) {
            search_list.setAdapter(cgAdapter);
        }
    }

    /**
     * 获取分组的接口
     */
    private void requestGroup() {
        // The group endpoint is posted with an empty parameter map.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.clear();
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                GetGroupsBean getGroupsBean = new Gson().fromJson(result, GetGroupsBean.class);
                // onError leaves groupSource as it was, null unless an earlier success set it, so
                // only customers are merged on failure.
                groupSource = getGroupsBean.getContent().getGroups();
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
                // combineData runs in onFinished rather than onSuccess, so customers become
                // searchable even when the group request fails.
                combineData();
            }
        }, "api/Customer/GetGroups", reqMap);
    }

    /**
     * 将客户数据和分组数据进行组装
     */
    private void combineData() {
        // Each customer is copied with its id as sId, which marks it as a customer for display and
        // navigation, and with its pinyin and initials fields for filterCgData.
        if (customerSource != null) {
            for (GetCustomerContactsBean.ContentBean.CustomersBean c : customerSource) {
                PartnerSearchBean bean = new PartnerSearchBean();
                bean.setsId(c.getId());
                bean.setHeadIcon(c.getHeadIcon());
                bean.setName(c.getName());
                bean.setNamePinyin(c.getNamePinyin());
                bean.setNameJianpin(c.getNameJianpin());
                bean.setRemarkName(c.getRemarkName());
                bean.setRemarkPinyin(c.getRemarkNamePinyin());
                bean.setRemarkJianpin(c.getRemarkNameJianpin());
                bean.setCompany(c.getCompanyName());
                bean.setMatchFlag(c.isMatchFlag());
                // Entries are appended to cgSoucre, not swapped in, and customers are added before
                // groups, so customers come first in the results.
                cgSoucre.add(bean);
            }
        }
        if (groupSource != null) {
            for (GetGroupsBean.ContentBean.GroupsBean g : groupSource) {
                PartnerSearchBean bean = new PartnerSearchBean();
                // Groups set id but no sId and no pinyin fields, so only their name can match a
                // query.
                bean.setId(g.getId());
                bean.setHeadIcon(g.getImage());
                bean.setName(g.getName());
                bean.setCount(g.getCustomerCount());
                cgSoucre.add(bean);
            }
        }
    }

    /**
     * 过滤动态的数据
     */
    private void filterDynamicData(String str) {
        // Plain case-sensitive contains() on the tag name, then on the title; the else-if adds a
        // record once even when both fields match.
        if (dynamicSource != null) {
            for (GetDynamicSendRecordsBean.ContentBean.RecordsBean d : dynamicSource) {
                String name = d.getTagName();
                String content = d.getTitle();
                // Null or empty fields are skipped before calling contains().
                if (!TextUtils.isEmpty(name) && name.contains(str)) {
                    dynamicList.add(d);
                } else if (!TextUtils.isEmpty(content) && content.contains(str)) {
                    dynamicList.add(d);
                }
            }
        }
    }

    /**
     * 过滤客户和分组的数据
     */
    private void filterCgData(String str) {
        if (cgSoucre != null) {
            // Fields are tried in order: name, name pinyin, name initials, remark name, remark
            // pinyin, remark initials. The first match adds the entry and ends the chain, so no
            // entry is added twice. Example: name "张三", pinyin "zhangsan", initials "zs" and query
            // "zs": the name and pinyin fail, the initials match, and the entry is added once.
            for (PartnerSearchBean temp : cgSoucre) {
                String name = temp.getName();
                String namePinyin = temp.getNamePinyin();
                String nameJianpin = temp.getNameJianpin();
                String remarkName = temp.getRemarkName();
                String remarkNamePinyin = temp.getRemarkPinyin();
                String remarkNameJianpin = temp.getRemarkJianpin();
                // contains() is case-sensitive, so a query has to match the stored pinyin's case
                // exactly.
                if (!TextUtils.isEmpty(name) && name.contains(str)) {
                    cgList.add(temp);
                } else if (!TextUtils.isEmpty(namePinyin) && namePinyin.contains(str)) {
                    cgList.add(temp);
                } else if (!TextUtils.isEmpty(nameJianpin) && nameJianpin.contains(str)) {
                    cgList.add(temp);
                } else if (!TextUtils.isEmpty(remarkName) && remarkName.contains(str)) {
                    cgList.add(temp);
                } else if (!TextUtils.isEmpty(remarkNamePinyin) && remarkNamePinyin.contains(str)) {
                    cgList.add(temp);
                } else if (!TextUtils.isEmpty(remarkNameJianpin) && remarkNameJianpin.contains(str)) {
                    cgList.add(temp);
                }
            }
        }
    }
}
