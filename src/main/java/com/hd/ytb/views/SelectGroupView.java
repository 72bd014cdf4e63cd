/*
 * Shows a searchable list of groups and albums that the user taps to check or uncheck, with a
 * horizontal strip of the checked items and a label counting chosen items and customers. Views and
 * lists are created in onFinishInflate, so the public setters must be called only after inflation.
 * Checking a group copies its customers into the shared SelectCustomerMapManageUtils singleton,
 * and unchecking removes them. Every count refresh reads the customer total back from that
 * singleton. A second strip shows items passed in from the previous screen.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_atlases.AtlasesGroupSelectAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.manage_utils.SelectCustomerMapManageUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description ：群组选择
 */
public class SelectGroupView extends RelativeLayout {
    private LinearLayout viewAlreadyChoose;
    private LinearLayout viewLastAlreadyChoose;
    private RecyclerView recyclerViewSelect;
    private RecyclerView recyclerViewLastChoose;
    private EditText editSearch;
    private Button btnBackAtlases;
    private ListView listSelect;
    private AtlasesGroupSelectAdapter selectAdapter;
    private CommonAdapter<AtlasesSelectBean> alreadyAdapter;
    private CommonAdapter<AtlasesSelectBean> lastAlreadyAdapter;
    /**
     * Full backing list that selectAdapter was built on; the setters clear and refill this same
     * instance so the adapter keeps seeing it.
     */
    private List<AtlasesSelectBean> selectDataList;
    /**
     * Filtered subset rebuilt by search while the search box has text; list click positions index
     * into it then.
     */
    private List<AtlasesSelectBean> selectSearchDataList;
    /**
     * Items checked on this screen, in the order they were checked; it is the backing list of the
     * chosen-image strip, alreadyAdapter.
     */
    private List<AtlasesSelectBean> alreadyChoose;
    /**
     * Items chosen on the previous screen, shown read-only in the second strip; may be null or
     * empty, which hides that strip.
     */
    private List<AtlasesSelectBean> lastAlreadyChoose;

    private LinearLayout viewChooseNumber;
    private Button btnBackGroup;
    private TextView textChooseNumber;

    public SelectGroupView(Context context) {
        super(context);
    }

    public SelectGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *
     * @param selectDataList 所有的群组列表数据
     * @param lastAlreadyChoose 上次已经选择的列表数据
     */
    public void setSelectDataList(List<AtlasesSelectBean> selectDataList, List<AtlasesSelectBean> lastAlreadyChoose) {
        if (selectDataList != null) {
            this.selectDataList.clear();
            this.selectDataList.addAll(selectDataList);
            selectAdapter.notifyDataSetChanged();
            this.lastAlreadyChoose = lastAlreadyChoose;
            if (this.lastAlreadyChoose == null || this.lastAlreadyChoose.size() == 0) {
                viewLastAlreadyChoose.setVisibility(GONE);
            } else {
                Lg.d("上个界面已经选择的长度：" + this.lastAlreadyChoose.size());
                viewLastAlreadyChoose.setVisibility(VISIBLE);

                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false);
                recyclerViewLastChoose.setLayoutManager(linearLayoutManager2);

                // A new adapter is built on every call instead of refreshing the old one, so the
                // strip always reads the list just passed in.
                lastAlreadyAdapter = new CommonAdapter<AtlasesSelectBean>(getContext(),
                        R.layout.item_atlases_select_image, lastAlreadyChoose) {

                    @Override
                    protected void convert(ViewHolder holder, AtlasesSelectBean atlasesSelectBean, int position) {
                        List<AtlasesSelectBean> last = SelectGroupView.this.lastAlreadyChoose;
                        AtlasesSelectBean bean = last.get(position);
                        // With more than five items the strip shows only the last five: for 8
                        // items, position 0 maps to index 8 - 5 + 0 = 3, so indices 3 to 7 are
                        // drawn.
                        if (last.size() > 5) {
                            bean = last.get(last.size() - 5 + position);
                        }
                        if (MyStringUtils.isNotEmpty(bean.getIconUrl())) {
                            ImageUtils.loadImage(getContext(), bean.getIconUrl(), (ImageView) holder.getView(R.id.image_product_icon));
                        } else {
                            ImageUtils.loadImage(getContext(), R.drawable.ic_launcher, (ImageView) holder.getView(R.id.image_product_icon));
                        }
                    }

                    @Override
                    public int getItemCount() {
                        // Caps the row count at 5 to match the offset used in convert; smaller
                        // lists show all their items and a null list shows none.
                        int i = 5;
                        List<AtlasesSelectBean> last = SelectGroupView.this.lastAlreadyChoose;
                        if (last == null) {
                            i = 0;
                        } else if (last.size() <= 5) {
                            i = last.size();
                        }
                        return i;
                    }
                };
                recyclerViewLastChoose.setAdapter(lastAlreadyAdapter);
            }
        }
    }

    /**
     * 上一个界面已经选择的列表数据
     * @param lastAlreadyChoose
     */
    public void setAlreadyChooseList(List<AtlasesSelectBean> lastAlreadyChoose) {
        if (lastAlreadyChoose != null && lastAlreadyChoose.size() != 0) {
            this.lastAlreadyChoose = lastAlreadyChoose;
            viewLastAlreadyChoose.setVisibility(VISIBLE);

            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerViewLastChoose.setLayoutManager(linearLayoutManager2);

            lastAlreadyAdapter = new CommonAdapter<AtlasesSelectBean>(getContext(),
                    R.layout.item_atlases_select_image, lastAlreadyChoose) {

                @Override
                protected void convert(ViewHolder holder, AtlasesSelectBean atlasesSelectBean, int position) {
                    AtlasesSelectBean bean = SelectGroupView.this.lastAlreadyChoose.get(position);
                    if (MyStringUtils.isNotEmpty(bean.getIconUrl())) {
                        ImageUtils.loadImage(getContext(), bean.getIconUrl(), (ImageView) holder.getView(R.id.image_product_icon));
                    } else {
                        ImageUtils.loadImage(getContext(), R.drawable.ic_launcher, (ImageView) holder.getView(R.id.image_product_icon));
                    }
                }
            };
            recyclerViewLastChoose.setAdapter(lastAlreadyAdapter);
        } else {
            viewLastAlreadyChoose.setVisibility(GONE);
        }
    }

    /**
     * 更新数据
     *
     * @param selectDataList
     */
    public void updateSelectDataList(List<AtlasesSelectBean> selectDataList) {
        this.selectDataList.clear();
        this.selectDataList.addAll(selectDataList);
        selectAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFinishInflate() {
        // Every view must exist in the inflated layout; later code dereferences these fields
        // without null checks.
        viewAlreadyChoose = (LinearLayout) findViewById(R.id.view_already_choose);
        recyclerViewSelect = (RecyclerView) findViewById(R.id.recyclerView_select);
        editSearch = (EditText) findViewById(R.id.edit_search);

        viewChooseNumber = (LinearLayout) findViewById(R.id.view_choose_number);
        btnBackGroup = (Button) findViewById(R.id.btn_back_group);
        textChooseNumber = (TextView) findViewById(R.id.text_choose_number);

        viewLastAlreadyChoose = (LinearLayout) findViewById(R.id.view_last_already_choose);
        recyclerViewLastChoose = (RecyclerView) findViewById(R.id.recyclerView_last_select);
        btnBackAtlases = (Button) findViewById(R.id.btn_back_atlases);
        listSelect = (ListView) findViewById(R.id.list_select);

        selectDataList = new ArrayList<>();
        selectAdapter = new AtlasesGroupSelectAdapter(getContext(), selectDataList);
        listSelect.setAdapter(selectAdapter);
        viewAlreadyChoose.setVisibility(GONE);
        // Starts the counter label at 0 groups and 0 customers. The call is safe before
        // alreadyChoose exists because only the two ints are read.
        setGroupNum(0, 0);
        alreadyChoose = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSelect.setLayoutManager(linearLayoutManager);

        alreadyAdapter = new CommonAdapter<AtlasesSelectBean>(getContext(),
                R.layout.item_atlases_select_image, alreadyChoose) {

            @Override
            protected void convert(ViewHolder holder, AtlasesSelectBean atlasesSelectBean, int position) {
                AtlasesSelectBean bean = alreadyChoose.get(position);
                if (MyStringUtils.isNotEmpty(bean.getIconUrl())) {
                    ImageUtils.loadImage(getContext(), bean.getIconUrl(), (ImageView) holder.getView(R.id.image_product_icon));
                } else {
                    ImageUtils.loadImage(getContext(), R.drawable.ic_launcher, (ImageView) holder.getView(R.id.image_product_icon));
                }
            }
        };
        recyclerViewSelect.setAdapter(alreadyAdapter);

        // Listeners are attached last, because they need selectAdapter, alreadyAdapter and both
        // lists to exist already.
        initEvent();

        // The superclass call comes at the end of this method, after the views have been looked
        // up.
        super.onFinishInflate();
    }

    private void initEvent() {
        listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (alreadyChoose == null)
                    alreadyChoose = new ArrayList<>();
                AtlasesSelectBean selectBean;
                // The adapter shows the filtered list whenever the search box has text, so the
                // clicked position must be looked up in the same list.
                if (MyStringUtils.isNotEmpty(editSearch.getText().toString())) {
                    selectBean = selectSearchDataList.get(position);
                } else {
                    selectBean = selectDataList.get(position);
                }

                // Items whose isSelect flag is set cannot be toggled here. Other items are added
                // or removed based on their current check state, and the flag is flipped only
                // after that.
                if (!selectBean.isSelect()) {
                    if (selectBean.isCheck()) {
                        removeBean(selectBean);
                    } else {
                        addNewBean(selectBean);
                    }
                    selectBean.setIsCheck(!selectBean.isCheck());
                    // Both the list checkmarks and the chosen strip are refreshed, since one click
                    // changes both.
                    selectAdapter.notifyDataSetChanged();
                    alreadyAdapter.notifyDataSetChanged();
                }
            }
        });

        alreadyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Tapping an image in the chosen strip unchecks the item and removes it (and its
                // customers) from the selection, so it works like unchecking it in the list.
                AtlasesSelectBean item = alreadyChoose.get(position);
                item.setIsCheck(false);
                removeBean(item);
                alreadyAdapter.notifyDataSetChanged();
                selectAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text rebuilds the filtered list and highlights the search text.
                // Clearing the box puts the full list back and resets the highlight to "".
                String content = s.toString();
                if (MyStringUtils.isNotEmpty(content)) {
                    search(content);
                    selectAdapter.setSearchContent(content);
                    selectAdapter.updateList(selectSearchDataList);
                } else {
                    selectAdapter.setSearchContent("");
                    selectAdapter.updateList(selectDataList);
                }
            }
        });
    }

    private void addNewBean(AtlasesSelectBean selectBean) {
        // An item with a non-empty atlasesId is treated as an album and only logged. Otherwise it
        // is a group, and each of its customers goes into the shared customer map under the group
        // id.
        alreadyChoose.add(selectBean);
        String atlasesId = selectBean.getAtlasesId();
        if(MyStringUtils.isNotEmpty(atlasesId)){
            Lg.d("选中图册：" + selectBean.getTitle());
        }else{
            Lg.d("选中群组：" + selectBean.getTitle());
            List<Customer> customers = selectBean.getCustomers();
            if (customers != null && customers.size() > 0) {
                for (Customer customer : customers) {
                    SelectCustomerMapManageUtils.getInstance().insertCustomer(customer, selectBean.getId());
                }
                // The group's checked-customer count is set to its full member count, e.g. a group
                // with 3 customers shows 3 checked.
                selectBean.setCheckCustomerNum(customers.size());
                selectAdapter.notifyDataSetChanged();
            }
        }
        setGroupNum(alreadyChoose.size(), SelectCustomerMapManageUtils.getInstance().getCustomerNum());
    }

    /**
     * Removes the item's customers from the shared map under its id, whether or not it is an
     * album, then refreshes the counter.
     */
    private void removeBean(AtlasesSelectBean selectBean) {
        alreadyChoose.remove(selectBean);
        List<Customer> customers = selectBean.getCustomers();
        if (customers != null && customers.size() > 0) {
            for (Customer customer : customers) {
                SelectCustomerMapManageUtils.getInstance().removeCustomer(customer, selectBean.getId());
            }
        }
        setGroupNum(alreadyChoose.size(), SelectCustomerMapManageUtils.getInstance().getCustomerNum());
    }

    /**
     * Always makes the counter visible and writes the number of chosen items followed by the
     * number of customers. The two branches build identical text.
     */
    public void setGroupNum(int groupNum, int customerNum) {
        if (groupNum == 0 && customerNum == 0) {
            viewChooseNumber.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append("已选").append(groupNum).append("分组")
                    .append(customerNum).append("客户");
            textChooseNumber.setText(sb.toString());
        } else {
            viewChooseNumber.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append("已选").append(groupNum).append("分组")
                    .append(customerNum).append("客户");
            textChooseNumber.setText(sb.toString());
        }
    }

    /**
     * 按标题或描述过滤列表
     *
     * @param content
     */
    private void search(String content) {
        // The same list instance is reused between searches, so the adapter that already holds it
        // sees the new contents after updateList.
        if (selectSearchDataList == null) {
            selectSearchDataList = new ArrayList<>();
        } else {
            selectSearchDataList.clear();
        }
        if (selectDataList != null) {
            for (AtlasesSelectBean item : selectDataList) {
                // Plain case-sensitive substring match on title or description: searching "ab"
                // matches the title "Grab" but not "AB". A null title or description would throw
                // here.
                if (item.getTitle().contains(content) || item.getDesc().contains(content)) {
                    selectSearchDataList.add(item);
                }
            }
        }
    }

    public int getGroupNum() {
        return alreadyChoose == null ? 0 : alreadyChoose.size();
    }

    /**
     * The count comes from the shared singleton, so it also includes customers inserted under
     * group id 0 by setSelectCustomerNum.
     */
    public int getMemberNum() {
        return alreadyChoose == null ? 0 : SelectCustomerMapManageUtils.getInstance().getCustomerNum();
    }

    public void setBtnBackText(String text) {
        btnBackAtlases.setText(text);
    }

    public void setBtnBackGroupText(String text) {
        btnBackGroup.setText(text);
    }

    public void setBtnBackAtlasesListener(OnClickListener onClickListener) {
        btnBackAtlases.setOnClickListener(onClickListener);
    }

    public void setBtnBackGroupListener(OnClickListener onClickListener) {
        btnBackGroup.setOnClickListener(onClickListener);
    }

    /**
     * Returns the field itself, which is also the chosen strip's backing list, so changes made by
     * callers show up in the strip after the next refresh.
     */
    public List<AtlasesSelectBean> getAlreadyChoose() {
        return alreadyChoose;
    }

    /**
     * 重新设置指定分组中选中的客户
     *
     * @param groupId
     * @param customers
     */
    public void setCheckGroup(int groupId, List<Customer> customers) {
        // Id 0 is skipped; setSelectCustomerNum uses 0 as the group id for customers chosen
        // individually.
        if (groupId == 0 || selectDataList == null) {
            return;
        }
        for (int i = 0; i < selectDataList.size(); i++) {
            AtlasesSelectBean bean = selectDataList.get(i);
            if (bean.getId() == groupId) {
                // The group's full member list is removed from the shared map first, then only the
                // customers passed in are inserted. This replaces the group's selection instead of
                // adding to it.
                List<Customer> groupCustomer = bean.getCustomers();
                if (groupCustomer != null) {
                    for (int j = 0; j < groupCustomer.size(); j++) {
                        SelectCustomerMapManageUtils.getInstance().removeCustomer(groupCustomer.get(j), groupId);
                    }
                }
                if (customers != null && customers.size() > 0) {
                    for (Customer customer : customers) {
                        Lg.d(GsonUtils.gsonToString(customer));
                        SelectCustomerMapManageUtils.getInstance().insertCustomer(customer, groupId);
                    }
                    bean.setCheckCustomerNum(customers.size());
                } else {
                    Lg.d("组内成员为空");
                    bean.setCheckCustomerNum(0);
                }
                // Only the first bean with a matching id is updated; the return stops the search
                // there. The bean's presence in alreadyChoose is not changed.
                setGroupNum(alreadyChoose.size(),
                        SelectCustomerMapManageUtils.getInstance().getCustomerNum());
                selectAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Converts each BatchCustomerInfo into a Customer by copying its id, names, pinyin forms,
     * remark, company and icon, then inserts it under group id 0. The counter is refreshed even
     * when the list is null or empty.
     */
    public void setSelectCustomerNum(ArrayList<BatchCustomerInfo> customerList) {
        if (customerList != null && customerList.size() > 0) {
            for (BatchCustomerInfo customerInfo : customerList) {
                Customer customer = new Customer();
                customer.setId(customerInfo.getId());
                customer.setName(customerInfo.getName());
                customer.setNameJianpin(customerInfo.getNameJianpin());
                customer.setNamePinyin(customerInfo.getNamePinyin());
                customer.setRemarkName(customerInfo.getRemarkName());
                customer.setRemarkNameJianpin(customerInfo.getRemarkNameJianpin());
                customer.setCompanyName(customerInfo.getCompanyName());
                customer.setHeadIcon(customerInfo.getHeadIcon());
                SelectCustomerMapManageUtils.getInstance().insertCustomer(customer, 0);
            }
        }
        setGroupNum(alreadyChoose.size(), SelectCustomerMapManageUtils.getInstance().getCustomerNum());
    }
}
