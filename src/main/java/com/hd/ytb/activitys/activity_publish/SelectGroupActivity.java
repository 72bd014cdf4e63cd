/*
 * Lets the user pick customer groups and single customers, and keeps the picks in the shared
 * SelectGroupAndAtlasesUtils singleton. The confirm button then either hands the picks back to the
 * calling fragment or moves on to publishing atlases. The static starters set the singleton's
 * recommend type and put intent extras, which initValue reads back to choose what to show and
 * which path publish later takes. Group rows come from the server and are pre-checked from the
 * singleton. Taps on the list, and results with request codes 1001 and 65281, change the singleton
 * and then refresh the count text and the rows.
 */
package com.hd.ytb.activitys.activity_publish;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.activitys.activity_partner.PartnerBatchAddCustomerActivity;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_atlases_request.GetGroupsAndCustomers2Choice;
import com.hd.ytb.bean.bean_atlases_request.Group;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.bean.bean_publish.PublishAtlases;
import com.hd.ytb.bean.bean_publish.PublishGroup;
import com.hd.ytb.bean.bean_publish.PublishJson;
import com.hd.ytb.bean.bean_sms.RequestAddMessagesBean;
import com.hd.ytb.bean.bean_sms.RequestAddMessagesGroup;
import com.hd.ytb.bean.bean_sms.RequestAddMessagesRecord;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.PublishAtlasesType;
import com.hd.ytb.enum_define.RecommendTypes;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择推广的分组/客户
 */
public class SelectGroupActivity extends BaseTitleActivity {


    private ListView listGroup;
    private TextView textGroupNum;
    private Button btnMoreCustomer;
    private Button btnBackAtlases;

    private SelectGroupAdapter adapter;
    /**
     * Rows behind the group list; the adapter holds this same list, so requestGroup fills it in
     * place and only calls notifyDataSetChanged.
     */
    private List<AtlasesSelectBean> groups;

    private RecyclerView recyclerViewLastChoose;
    private LinearLayout viewAtlases;
    /**
     * Set from the "atlasesList" extra; publish and initValue check it before the single-atlas
     * path, so it wins when both extras are present.
     */
    private List<PublishAtlases> atlasesList;
    private PublishAtlases atlases;
    private String title;
    /**
     * True only when started through actionStartWithNew; publish then opens PublishAtlasesActivity
     * straight away.
     */
    private boolean isFromShow = false;
    /**
     * True only when started through actionStartForSelect; publish then returns a result instead
     * of going on to publish anything.
     */
    private boolean isFromSelect = false;
    /**
     * The singleton's atlas list, read after any passed atlases are stored, so the strip shows the
     * latest state.
     */
    private List<AtlasesSelectBean> selectAtlasesList;
    /**
     * Extra key under which publish returns the RequestAddMessagesBean to the caller in select
     * mode.
     */
    public static final String RESULT_CODE = "select_customer_list";
    private CommonAdapter<AtlasesSelectBean> lastAlreadyAdapter;

    /**
     * Starts with no extras and leaves the singleton's recommend type and selection as they
     * already are.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SelectGroupActivity.class);
        context.startActivity(intent);
    }

    public static void actionStartWithNew(Context context) {
        Intent intent = new Intent(context, SelectGroupActivity.class);
        intent.putExtra("isFromShow", true);
        context.startActivity(intent);
    }
    /**
     * Only the atlas publish type needs Store authority; without it a toast is shown and nothing
     * is started.
     */
    public static void actionStartWithGroup(Context context, PublishAtlasesType atlasesType) {
        Intent intent = new Intent(context, SelectGroupActivity.class);
        if (atlasesType == PublishAtlasesType.PUBLISH_ATLASES) {
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                Tst.showCenter(context, context.getString(R.string.permission_no_all_store));
                return;
            }
            SelectGroupAndAtlasesUtils.getInstance().setCurrentRecommendType(RecommendTypes.RecommendAtlas2Group);
        } else {
            SelectGroupAndAtlasesUtils.getInstance().setCurrentRecommendType(RecommendTypes.RecommendNew2Group);
        }
        context.startActivity(intent);
    }

    /**
     * Stores one atlas as a Parcelable extra with no permission check; initValue wraps it in a
     * one-item list for the singleton.
     */
    public static void actionStartForProduct(Context context, PublishAtlases atlases, String title) {
        Intent intent = new Intent(context, SelectGroupActivity.class);
        SelectGroupAndAtlasesUtils.getInstance().setCurrentRecommendType(RecommendTypes.RecommendNew);
        intent.putExtra("atlases", atlases);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The permission check comes first, so the recommend type is left unchanged when access is
     * refused. The cast only works if the caller passes an ArrayList.
     */
    public static void actionStartForAtlases(Context context, List<PublishAtlases> atlasesList, String title) {
        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
            Tst.showCenter(context, context.getString(R.string.permission_no_all_store));
            return;
        }
        Intent intent = new Intent(context, SelectGroupActivity.class);
        SelectGroupAndAtlasesUtils.getInstance().setCurrentRecommendType(RecommendTypes.RecommendAtlas);
        intent.putParcelableArrayListExtra("atlasesList", (ArrayList) atlasesList);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Clears the singleton and rebuilds it from a previous result, so reopening the screen shows
     * the earlier picks. A null bean starts with an empty selection. The activity is started for a
     * result on the fragment with the "isFromSelect" flag.
     */
    public static void actionStartForSelect(Fragment fragment, RequestAddMessagesBean bean, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectGroupActivity.class);
        SelectGroupAndAtlasesUtils.getInstance().clear();
        if (bean != null) {
            List<RequestAddMessagesRecord> customersTemp = bean.getCustomers();
            if (customersTemp != null) {
                for (RequestAddMessagesRecord temp : customersTemp) {
                    Customer customer = new Customer();
                    customer.setId(temp.getCustomerId());
                    customer.setPhoneNumber(temp.getPhoneNumber());
                    customer.setCompanyId(temp.getCompanyId());
                    // Loose customers are stored both as full records, for later lookup by
                    // getCustomerById, and as ids with 0 as the second argument. The 65281 result
                    // later clears that same 0 through removeCustomerByGroupId(0).
                    SelectGroupAndAtlasesUtils.getInstance().addSelectCustomer(customer);
                    SelectGroupAndAtlasesUtils.getInstance().addCustomer(temp.getCustomerId(), 0);
                }
            }

            List<RequestAddMessagesGroup> groupTemp = bean.getItems();
            if (groupTemp != null) {
                for (RequestAddMessagesGroup temp : groupTemp) {
                    int groupId = temp.getGroupId();
                    List<RequestAddMessagesRecord> grouCustomer = temp.getCustomers();
                    // Groups that have no customer list are skipped entirely. Group customers
                    // carry only an id; phone and company are found later from the loaded groups.
                    if (grouCustomer != null) {
                        List<Customer> customerList = new ArrayList<Customer>();
                        for (RequestAddMessagesRecord customerTemp : grouCustomer) {
                            Customer customer = new Customer();
                            customer.setId(customerTemp.getCustomerId());
                            customerList.add(customer);
                        }
                        SelectGroupAndAtlasesUtils.getInstance().addGroupWithCustomer(groupId, customerList);
                    }
                }
            }
        }
        intent.putExtra("isFromSelect", true);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initTitleView() {
        // The confirm listener is this activity, so a tap arrives in onClick as view_title_sure.
        titleBarView.setTitle("选择分组/客户");
        titleBarView.setBackImage(R.drawable.view_title_delect);
        titleBarView.setOnConfirmWithTextClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_group_publish;
    }

    /**
     * Binds the adapter to the still-empty groups list before any data arrives.
     */
    @Override
    public void initView() {
        viewAtlases = (LinearLayout) findViewById(R.id.view_last_already_choose);
        recyclerViewLastChoose = (RecyclerView) findViewById(R.id.recyclerView_last_select);
        listGroup = (ListView) findViewById(R.id.list_select);
        groups = new ArrayList<AtlasesSelectBean>();
        adapter = new SelectGroupAdapter(this, groups);
        listGroup.setAdapter(adapter);
        textGroupNum = (TextView)findViewById(R.id.text_choose_number);
        // Must come after textGroupNum is looked up above, or the call to setText would fail on a
        // null view.
        updateGroupNum();
        // btnMoreCustomer is the btn_back_group view, which onClick handles by opening the batch
        // customer screen.
        btnMoreCustomer = (Button)findViewById(R.id.btn_back_group);
        btnBackAtlases = (Button) findViewById(R.id.btn_back_atlases);
    }

    @Override
    public void initEvent() {
        // Flips a row's check mark and changes the singleton in step. Checking a group selects all
        // of its customers; unchecking it selects none.
        listGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AtlasesSelectBean bean = groups.get(position);
                if (bean.isCheck()) {
                    bean.setIsCheck(false);
                    removeGroup(bean);
                } else {
                    bean.setIsCheck(true);
                    addGroup(bean);
                }
                adapter.notifyDataSetChanged();
                updateGroupNum();
            }
        });

        btnMoreCustomer.setOnClickListener(this);
        btnBackAtlases.setOnClickListener(this);
    }


    private void addGroup(AtlasesSelectBean bean) {
        // Marks every customer of the group as picked, for example 12 of 12, before the group goes
        // into the singleton.
        bean.setCheckCustomerNum(bean.getAllCustomerNum());
        SelectGroupAndAtlasesUtils.getInstance().addGroup(bean);
    }

    private void removeGroup(AtlasesSelectBean bean) {
        bean.setCheckCustomerNum(0);
        SelectGroupAndAtlasesUtils.getInstance().removeGroup(bean);
    }

    /**
     * Recomputes each row's picked count from the singleton after a sub-screen returns. Any count
     * above zero sets the check mark; a zero count leaves the mark as it was.
     */
    private void updateGroupList() {
        if (groups != null) {
            int groupId;
            int selectNum;
            for (AtlasesSelectBean group : groups) {
                groupId = group.getId();
                selectNum = SelectGroupAndAtlasesUtils.getInstance().getCustomerNumByGroupId(groupId, false, group.getCustomers());
                group.setCheckCustomerNum(selectNum);
                if (selectNum > 0) {
                    group.setIsCheck(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void updateGroupNum() {
        textGroupNum.setText(SelectGroupAndAtlasesUtils.getInstance().getGroupAndCustomerText());
    }

    /**
     * Reads the extras, stores any passed atlases in the singleton, and sets up the strip of
     * recent atlases. It then loads the groups, or skips straight to customer picking when Store
     * authority is missing.
     */
    @Override
    public void initValue() {
        // 获得意图对象
        Intent intent = getIntent();
        // 从意图中获得传入的数据
        atlases = (PublishAtlases)intent.getParcelableExtra("atlases");
        atlasesList = intent.getParcelableArrayListExtra("atlasesList");
        title = intent.getStringExtra("title");
        isFromShow = intent.getBooleanExtra("isFromShow", false);
        isFromSelect = intent.getBooleanExtra("isFromSelect", false);

        // An empty atlasesList falls through to the single atlas; when neither extra is present,
        // the singleton keeps its earlier atlases.
        if (atlasesList != null && atlasesList.size() > 0) {
            SelectGroupAndAtlasesUtils.getInstance().setPublishAtlaseList(atlasesList);
        } else if (atlases != null) {
            List<PublishAtlases> temp = new ArrayList<PublishAtlases>();
            temp.add(atlases);
            SelectGroupAndAtlasesUtils.getInstance().setPublishAtlaseList(temp);
        }
        selectAtlasesList = SelectGroupAndAtlasesUtils.getInstance().getAtlases();
        // With no atlases chosen, the recent-atlases strip is hidden and no adapter is set.
        if (selectAtlasesList.size() == 0) {
            viewAtlases.setVisibility(View.GONE);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewLastChoose.setLayoutManager(linearLayoutManager);
            lastAlreadyAdapter = new CommonAdapter<AtlasesSelectBean>(this, R.layout.item_atlases_select_image, selectAtlasesList) {
                @Override
                protected void convert(ViewHolder holder, AtlasesSelectBean atlases, int position) {
                    // 只显示最后选择的5个图集
                    AtlasesSelectBean bean = selectAtlasesList.get(position);
                    // Shows only the last five atlases by offsetting the position. For example,
                    // with 8 atlases, position 0 reads index 3 and position 4 reads index 7.
                    if (selectAtlasesList.size() > 5) {
                        bean = selectAtlasesList.get(selectAtlasesList.size() - 5 + position);
                    }
                    if (MyStringUtils.isNotEmpty(bean.getIconUrl())) {
                        ImageUtils.loadImage(SelectGroupActivity.this, bean.getIconUrl(), (ImageView)holder.getView(R.id.image_product_icon));
                    } else {
                        ImageUtils.loadImage(SelectGroupActivity.this, R.drawable.ic_launcher, (ImageView)holder.getView(R.id.image_product_icon));
                    }
                }

                @Override
                public int getItemCount() {
                    // Caps the count at five so that the offset above never goes past the end of
                    // the list.
                    return selectAtlasesList == null ? 0 : selectAtlasesList.size() > 5 ? 5 : selectAtlasesList.size();
                }
            };
            recyclerViewLastChoose.setAdapter(lastAlreadyAdapter);
        }
        // Any start that passed extras hides the strip, even when atlases exist. It stays visible
        // only after actionStart or actionStartWithGroup.
        if (atlases != null || atlasesList != null || isFromShow || isFromSelect) {
            viewAtlases.setVisibility(View.GONE);
        }

        // Without Store authority no group list is loaded; the all-customer screen opens at once,
        // and its result later publishes or closes this screen.
        if(StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
            requestGroup();
        } else {
            PartnerBatchAddCustomerActivity.actionStartForResultForPublish(this);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_group:
                // Opens the all-customer picker; its result comes back under request code 65281 in
                // onActivityResult.
                PartnerBatchAddCustomerActivity.actionStartForResultForPublish(this);
                break;

            case R.id.btn_back_atlases:
                // Replaces this screen with the atlas picker instead of stacking on top of it.
                SelectAtlasesActivity.actionStart(this);
                finish();
                break;
            case R.id.view_title_sure:
                // A checked group with no customers adds nothing to the count, which is why the
                // message points to empty groups.
                if (SelectGroupAndAtlasesUtils.getInstance().getCustomerNum() == 0) {
                    if (isFromSelect) {
                        Tst.showShort(this, "请选择客户（请注意是否选择了空分组）");
                    } else {
                        Tst.showShort(this, "请选择需要推广的客户（请注意是否选择了空分组）");
                    }

                } else {
                    publish();
                }

                break;
        }
    }

    /**
     * Posts with no parameters and turns each returned Group into a row. A row is pre-checked with
     * its picked count when the singleton already holds customers for that group. The progress
     * dialog is closed in onFinished.
     */
    private void requestGroup() {
        DialogUtil.showProgressDialog(this);

        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                BaseRequestBean<GetGroupsAndCustomers2Choice> getGroupsBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<GetGroupsAndCustomers2Choice>>() {}.getType());
                if (getGroupsBean != null && getGroupsBean.getContent() != null) {
                    List<Group> groupsTemp = getGroupsBean.getContent().getGroups();
                    if (groupsTemp != null && groupsTemp.size() > 0) {
                        for (Group groupsBean : groupsTemp) {
                            AtlasesSelectBean atlasesSelectBean = new AtlasesSelectBean();
                            atlasesSelectBean.setId(groupsBean.getId());
                            atlasesSelectBean.setIsSelect(false);
                            atlasesSelectBean.setIconUrl(groupsBean.getImage());
                            atlasesSelectBean.setTitle(groupsBean.getName());
                            List<Customer> customers = groupsBean.getCustomers();
                            // A null customer list leaves allCustomerNum unset, so checking that
                            // group picks no customers.
                            if (customers != null) {
                                atlasesSelectBean.setAllCustomerNum(customers.size());
                            }
                            atlasesSelectBean.setCustomers(customers);
                            // The false flag and the group's customers are passed so the singleton
                            // can count that group's picked customers. A result of zero leaves the
                            // row unchecked.
                            int customerNum = SelectGroupAndAtlasesUtils.getInstance().getCustomerNumByGroupId(groupsBean.getId(), false, customers);
                            if (customerNum > 0) {
                                atlasesSelectBean.setIsCheck(true);
                                atlasesSelectBean.setCheckCustomerNum(customerNum);
                            }
                            // Rows are appended to the existing list, so a group appears once per
                            // call.
                            groups.add(atlasesSelectBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Tst.showShort(SelectGroupActivity.this, "群组列表为空");
                    }
                } else {
                    Tst.showShort(SelectGroupActivity.this, "后台返回数据为空");
                }

            }

            @Override
            public void onError(String result) {
                Tst.showShort(SelectGroupActivity.this, "获取群组列表失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        },
                "api/Customer/GetGroupsAndCustomers2Choice",
                null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only RESULT_OK results change the selection. A cancelled 65281 result is handled in the
        // else branch below.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 1001://从分组跳转回来
                    List<Customer> customerList = (List<Customer>)data.getSerializableExtra("name");
                    int groupId = data.getIntExtra("groupId", 0);
                    // The group's earlier picks are removed before the returned list is added, so
                    // the result replaces them rather than merging.
                    SelectGroupAndAtlasesUtils.getInstance().removeCustomerByGroupId(groupId);
                    SelectGroupAndAtlasesUtils.getInstance().addGroupWithCustomer(groupId, customerList);
                    updateGroupNum();
                    updateGroupList();
                    break;
                case 65281: //从全部客户跳转回来
                    ArrayList<BatchCustomerInfo> allCustomerList = data.getParcelableArrayListExtra("selectedList");
                    // Loose customers are kept under 0, so clearing 0 replaces the earlier loose
                    // picks with the returned list.
                    SelectGroupAndAtlasesUtils.getInstance().removeCustomerByGroupId(0);
                    SelectGroupAndAtlasesUtils.getInstance().addCustomerBySelect(allCustomerList);
                    // In select mode full customer records are kept, so that publish can find
                    // phone and company for customers who belong to no loaded group.
                    if (isFromSelect && allCustomerList != null) {
                        for (BatchCustomerInfo temp : allCustomerList) {
                            Customer customer = new Customer();
                            customer.setId(temp.getId());
                            customer.setName(temp.getName());
                            customer.setCompanyId(temp.getCompanyId());
                            customer.setCompanyName(temp.getCompanyName());
                            customer.setPhoneNumber(temp.getPhoneNumber());
                            SelectGroupAndAtlasesUtils.getInstance().addSelectCustomer(customer);
                        }
                    }
                    updateGroupNum();
                    updateGroupList();

                    // Without Store authority this screen has no group list of its own. It
                    // publishes at once, or closes when nothing was chosen.
                    if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                        if (allCustomerList == null || allCustomerList.size() == 0) {
                           finish();
                        } else {
                            publish();
                        }
                    }
                    break;
            }
        } else if (65281 == requestCode){
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                finish();
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Returns the first customer with this id found in the loaded groups, or otherwise the one
     * from the singleton's stored records. A null or empty id never matches a group member. Null
     * is returned only while groups is still null.
     */
    private Customer getCustomerById(String customerId) {
        if (groups != null) {
            List<Customer> customerList;
            for (AtlasesSelectBean item : groups) {
                customerList = item.getCustomers();
                if (customerList != null) {
                    for (Customer customer : customerList) {
                        if (MyStringUtils.isNotEmpty(customerId) && customerId.equals(customer.getId())) {
                            return customer;
                        }
                    }
                }
            }
            return SelectGroupAndAtlasesUtils.getInstance().getSelectCustomerById(customerId);
        }
        return null;
    }

    /*发布图集*/
    private void publish() {
        // In select mode, builds the result bean from the singleton's group-and-customer JSON and
        // finishes. Otherwise the branch follows which extras started the screen, checking the
        // single atlas first, then the list, then the flag.
        if (isFromSelect) {
            RequestAddMessagesBean bean = new RequestAddMessagesBean();
            List<RequestAddMessagesRecord> customers = new ArrayList<RequestAddMessagesRecord>();
            List<RequestAddMessagesGroup> groups = new ArrayList<RequestAddMessagesGroup>();
            // Turns the stored ids into records with company and phone, resolving each id through
            // getCustomerById.
            PublishJson json = SelectGroupAndAtlasesUtils.getInstance().getGroupAndCustomerJson();
            List<String> customerIds = json.getCustomerIds();
            if (customerIds != null) {
                for (String customerId : customerIds) {
                    Customer customer = getCustomerById(customerId);
                    // Ids that cannot be resolved are logged and dropped, so the returned bean can
                    // hold fewer customers than the count shown on screen.
                    if (customer == null) {
                        Lg.d("没有找到客户：" + customerId);
                        continue;
                    }
                    RequestAddMessagesRecord record = new RequestAddMessagesRecord();
                    record.setCompanyId(customer.getCompanyId());
                    record.setCustomerId(customer.getId());
                    record.setPhoneNumber(customer.getPhoneNumber());
                    customers.add(record);
                }
            }
            // Each group becomes one item carrying its own customer records. This local list
            // shadows the groups field.
            List<PublishGroup> publishGroups = json.getGroupCustomeresItems();
            int groupId;
            List<String> groupCustomerIds;
            if (publishGroups != null) {
                for (PublishGroup item : publishGroups) {
                    groupId = item.getGroupId();
                    RequestAddMessagesGroup group = new RequestAddMessagesGroup();
                    group.setGroupId(groupId);
                    groupCustomerIds = item.getCustomerIds();
                    // A group whose id list is null is still added, with no customers set.
                    if (groupCustomerIds != null) {
                        List<RequestAddMessagesRecord> groupCustomerRecord = new ArrayList<RequestAddMessagesRecord>();
                        for (String customerId : groupCustomerIds) {
                            Customer customer = getCustomerById(customerId);
                            if (customer == null) {
                                Lg.d("没有找到客户：" + customerId);
                                continue;
                            }
                            RequestAddMessagesRecord record = new RequestAddMessagesRecord();
                            record.setCompanyId(customer.getCompanyId());
                            record.setCustomerId(customer.getId());
                            record.setPhoneNumber(customer.getPhoneNumber());
                            groupCustomerRecord.add(record);
                        }
                        group.setCustomers(groupCustomerRecord);
                    }
                    groups.add(group);
                }
            }
            bean.setCustomers(customers);
            bean.setItems(groups);
            Intent data = new Intent();
            // The bean goes back as an extra under RESULT_CODE; finish then delivers it to the
            // fragment's onActivityResult.
            data.putExtra(RESULT_CODE, bean);


            setResult(RESULT_OK, data);
            finish();

        } else {
            // The single atlas is added to the singleton only now, at publish time, and
            // PublishAtlasesActivity then takes over.
            if (atlases != null) {   //来自自己的一张图集
                AtlasesSelectBean atlasesSelectBean = new AtlasesSelectBean();
                atlasesSelectBean.setAtlasesId(atlases.getId());
                atlasesSelectBean.setIconUrl(atlases.getImage());
                atlasesSelectBean.setTitle(atlases.getNumber());
                atlasesSelectBean.setDesc(atlases.getRecommendLanguage());
                SelectGroupAndAtlasesUtils.getInstance().addAtlases(atlasesSelectBean);
                PublishAtlasesActivity.actionStart(this);
                finish();
            } else if (atlasesList != null) {  //推荐多个图集
                // The title is set in the singleton before the atlases are added and
                // publishProduct runs; this branch does not call finish.
                SelectGroupAndAtlasesUtils.getInstance().setTitle(title);
                for (PublishAtlases item : atlasesList) {
                    AtlasesSelectBean atlasesSelectBean = new AtlasesSelectBean();
                    atlasesSelectBean.setAtlasesId(item.getId());
                    atlasesSelectBean.setIconUrl(item.getImage());
                    atlasesSelectBean.setTitle(item.getNumber());
                    atlasesSelectBean.setDesc(item.getRecommendLanguage());
                    SelectGroupAndAtlasesUtils.getInstance().addAtlases(atlasesSelectBean);
                }
                SelectGroupAndAtlasesUtils.getInstance().publishProduct(this);
            } else if (isFromShow) {
                PublishAtlasesActivity.actionStart(this);
                finish();
            } else {
                //来自原来的或者第一次的
                if (selectAtlasesList == null || selectAtlasesList.size() == 0) {
                    // With no atlases chosen yet, the flow goes on to the atlas picker. If atlases
                    // were chosen earlier, it publishes from the singleton instead.
                    SelectAtlasesActivity.actionStart(this);
                    finish();
                } else {
                    //从群组发布
                    SelectGroupAndAtlasesUtils.getInstance().publishProduct(this);
                }
            }
        }

    }
}
