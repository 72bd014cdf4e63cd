/*
 * Lets the user pick products to recommend, either as new products or as an atlas, and hands the
 * choice to the shared SelectGroupAndAtlasesUtils singleton for publishing. The static launchers
 * set the singleton's recommend type and pass an optional group id, customer id or flag; initValue
 * reads these, picks single or multiple selection with a limit, and loads candidate products for
 * the customers already chosen. Taps on the list toggle a bean in both the local chosen list and
 * the singleton, a horizontal strip shows the latest five choices, and the search box filters the
 * list. The confirm button checks the count and then publishes, opens group selection or looks up
 * a group's customers first.
 */
package com.hd.ytb.activitys.activity_publish;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_atlases_request.GetAllSecrecyProducts;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_partner.GetGroupedCustomersBean;
import com.hd.ytb.bean.bean_publish.GetProducts2RecommendResult;
import com.hd.ytb.bean.bean_publish.GetProducts2RecommendResultItem;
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
import com.hd.ytb.views.SelectAtlasesView;
import com.hd.ytb.views.ViewUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAtlasesActivity extends BaseTitleActivity {
    private LinearLayout viewHint;
    private ImageView imageDeleteHint;
    private TextView textPublishHint;
    private EditText editDressTitle;
    private ImageView imageEditAble;
    private LinearLayout viewChooseNumber;
    private TextView textGroupNum;
    private Button btnBackEdit;
    private ListView listViewAtlases;
    private RecyclerView recyclerViewSelect;
    private EditText editSearch;
    /**
     * Zero, the default when the extra is absent, means no target group; onClick and initValue
     * test against zero.
     */
    private int groupId;
    /**
     * Null when not launched for a customer; checked with isNotEmpty before use.
     */
    private String customerId;
    /**
     * Local mirror of the beans chosen on this screen; every add or remove goes through addNewBean
     * or removeBean so the singleton stays in step, and the strip adapter is bound to this same
     * list instance.
     */
    private List<AtlasesSelectBean> alreadyChoose;
    /**
     * Full candidate list; the same instance is handed to the list adapter, so the request
     * callbacks only append to it and notify.
     */
    private List<AtlasesSelectBean> atlasesList;
    /**
     * Filtered subset rebuilt by search and reused across searches, so its contents are only
     * meaningful while the search box is non-empty.
     */
    private List<AtlasesSelectBean> selectSearchDataList;
    private CommonAdapter<AtlasesSelectBean> alreadyAdapter;
    private SelectAtlasesAdapter adapter;
    /**
     * A value of -1 means no limit, because the click handler only enforces it when positive.
     */
    private int maxSelect;
    private SelectAtlasesView.SelectType multipleType;

    /**
     * Starts the screen without setting a recommend type, so the singleton keeps whatever type an
     * earlier launcher stored.
     */
    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, SelectAtlasesActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Only the atlas type is gated by the Store authority check; without it a toast is shown and
     * the activity is not started. The flag hides the group-count bar even when no group or
     * customer is given.
     */
    public static void actionStartWithAtlases(Context mContext, PublishAtlasesType type) {
        Intent intent = new Intent(mContext, SelectAtlasesActivity.class);
        if (type == PublishAtlasesType.PUBLISH_ATLASES) {
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                Tst.showCenter(mContext, mContext.getString(R.string.permission_no_all_store));
                return;
            }
            SelectGroupAndAtlasesUtils.getInstance().setCurrentRecommendType(RecommendTypes.RecommendAtlas);
        }else{
            SelectGroupAndAtlasesUtils.getInstance().setCurrentRecommendType(RecommendTypes.RecommendNew);
        }
        intent.putExtra("isShowGroupNum",false);
        mContext.startActivity(intent);
    }
    /**
     * Same gate as above, but stores the to-group recommend types and passes the group id, which
     * later makes confirm fetch that group's customers before publishing.
     */
    public static void actionStartForGroup(Context mContext, int groupId, PublishAtlasesType type) {
        Intent intent = new Intent(mContext, SelectAtlasesActivity.class);
        if (type == PublishAtlasesType.PUBLISH_ATLASES) {
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                Tst.showCenter(mContext, mContext.getString(R.string.permission_no_all_store));
                return;
            }
            SelectGroupAndAtlasesUtils.getInstance().setCurrentRecommendType(RecommendTypes.RecommendAtlas2Group);
        }else{
            SelectGroupAndAtlasesUtils.getInstance().setCurrentRecommendType(RecommendTypes.RecommendNew2Group);
        }
        intent.putExtra("groupId", groupId);
        mContext.startActivity(intent);
    }

    /**
     * Same gate again, storing the to-customer types; the customer id is added to the singleton on
     * confirm rather than here.
     */
    public static void actionStartForCustomer(Context mContext, String customerId, PublishAtlasesType type) {
        Intent intent = new Intent(mContext, SelectAtlasesActivity.class);
        if (type == PublishAtlasesType.PUBLISH_ATLASES) {
            if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                Tst.showCenter(mContext, mContext.getString(R.string.permission_no_all_store));
                return;
            }
            SelectGroupAndAtlasesUtils.getInstance().setCurrentRecommendType(RecommendTypes.RecommendAtlas2Customer);
        }else{
            SelectGroupAndAtlasesUtils.getInstance().setCurrentRecommendType(RecommendTypes.RecommendNew2Customer);
        }
        intent.putExtra("customerId", customerId);
        mContext.startActivity(intent);
    }

    @Override
    protected void initTitleView() {
        titleBarView.setBackImage(R.drawable.view_title_delect);
        titleBarView.setOnConfirmWithTextClickListener(this);
        if(SelectGroupAndAtlasesUtils.getInstance().isRecommendNew()){
            titleBarView.setTitle("推荐新品");
        }else{
            titleBarView.setTitle("推荐图册");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_atlases_publish;
    }

    @Override
    public void initView() {
        viewHint = (LinearLayout) findViewById(R.id.view_hint);
        imageDeleteHint = (ImageView) findViewById(R.id.image_delete_hint);
        textPublishHint = (TextView) findViewById(R.id.text_publish_hint);
        editDressTitle = (EditText) findViewById(R.id.edit_dress_title);
        imageEditAble = (ImageView) findViewById(R.id.image_edit_able);
        viewChooseNumber = (LinearLayout) findViewById(R.id.view_choose_number);
        textGroupNum = (TextView) findViewById(R.id.text_choose_number);
        btnBackEdit = (Button) findViewById(R.id.btn_back_group);
        listViewAtlases = (ListView) findViewById(R.id.list_select);
        recyclerViewSelect = (RecyclerView) findViewById(R.id.recyclerView_select);
        editSearch = (EditText) findViewById(R.id.edit_search);
    }

    @Override
    public void initEvent() {

        imageDeleteHint.setOnClickListener(this);
        imageEditAble.setOnClickListener(this);
        btnBackEdit.setOnClickListener(this);
        // The index i refers to whichever list the adapter is showing, so the bean is taken from
        // the filtered list whenever the search box has text; this must match what
        // afterTextChanged passed to the adapter.
        listViewAtlases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (alreadyChoose == null) {
                    alreadyChoose = new ArrayList<>();
                }
                AtlasesSelectBean selectBean;
                if (MyStringUtils.isNotEmpty(editSearch.getText().toString())) {
                    selectBean = selectSearchDataList.get(i);
                } else {
                    selectBean = atlasesList.get(i);
                }
                // Beans whose isSelect() is true ignore taps entirely, and no toggle or notify
                // happens for them.
                if (!selectBean.isSelect()) {
                    // A tap on a checked bean unchecks it, and in both modes the isCheck flip
                    // happens only after the lists are updated, below.
                    if (multipleType == SelectAtlasesView.SelectType.SELECT_SINGLE) {
                        if (selectBean.isCheck()) {
                            removeBean(selectBean);
                        } else {
                            if(alreadyChoose!=null&&alreadyChoose.size()>0){
                                for (AtlasesSelectBean item:alreadyChoose) {
                                    item.setIsCheck(false);
                                    SelectGroupAndAtlasesUtils.getInstance().removeAtlases(item);
                                }
                            }
                            // In single mode the earlier items are unchecked and dropped from both
                            // the local list and the shared selection before adding, so each holds
                            // at most the one new bean.
                            alreadyChoose.clear();
                            addNewBean(selectBean);
                        }
                    } else {
                        if (selectBean.isCheck()) {
                            removeBean(selectBean);
                        } else {
                            // Example with maxSelect 3 and three chosen: a fourth tap shows a
                            // toast and returns before the flag flip, so the bean stays unchecked.
                            // With maxSelect -1 this check is skipped.
                            if (maxSelect > 0 && alreadyChoose.size() >= maxSelect) {
                                Tst.showShort(SelectAtlasesActivity.this, "已经超过最大限制");
                                return;
                            }
                            addNewBean(selectBean);
                        }
                    }
                    // Flipping last keeps the bean's flag consistent with the add or remove just
                    // done; both adapters are refreshed so the list check marks and the strip
                    // update together.
                    selectBean.setIsCheck(!selectBean.isCheck());
                    adapter.notifyDataSetChanged();
                    alreadyAdapter.notifyDataSetChanged();
                }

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
                String content = s.toString();
                if (MyStringUtils.isNotEmpty(content)) {
                    search(content);
                    adapter.setSearchContent(content);
                    adapter.updateList(selectSearchDataList);
                } else {
                    adapter.setSearchContent("");
                    adapter.updateList(atlasesList);
                }
            }
        });
    }

    /**
     * Case-sensitive substring match on the title, or on the description when it is not null;
     * matching beans are the same objects as in atlasesList, so check state carries over between
     * views. With no loaded list the result is empty.
     */
    private void search(String content) {
        if (selectSearchDataList == null) {
            selectSearchDataList = new ArrayList<>();
        } else {
            selectSearchDataList.clear();
        }
        if (atlasesList != null) {
            for (AtlasesSelectBean item : atlasesList) {
                if (item.getTitle().contains(content) || (item.getDesc() != null && item.getDesc().contains(content))) {
                    selectSearchDataList.add(item);
                }
            }
        }

    }

    /**
     * Keeps the local list and the singleton selection in step; callers flip the bean's check flag
     * themselves.
     */
    private void addNewBean(AtlasesSelectBean selectBean) {
        alreadyChoose.add(selectBean);
        SelectGroupAndAtlasesUtils.getInstance().addAtlases(selectBean);
    }

    /**
     * Counterpart of addNewBean; both removals rely on the bean's equality as defined by its own
     * class.
     */
    private void removeBean(AtlasesSelectBean selectBean) {
        alreadyChoose.remove(selectBean);
        SelectGroupAndAtlasesUtils.getInstance().removeAtlases(selectBean);
    }

    @Override
    public void initValue() {
        Intent intent = getIntent();
        groupId = intent.getIntExtra("groupId", 0);
        customerId = intent.getStringExtra("customerId");
        // Defaults to true, so only actionStartWithAtlases, which passes false, hides the count
        // bar through this flag.
        boolean isShowGroupNum = intent.getBooleanExtra("isShowGroupNum",true);
        if(SelectGroupAndAtlasesUtils.getInstance().isRecommendNew()) {
            if(StaffPermissionUtil.hasAuthority(PermissionStatus.Store)){
                multipleType = SelectAtlasesView.SelectType.SELECT_MULTIPLE;
                maxSelect = -1;
            }else {
                multipleType = SelectAtlasesView.SelectType.SELECT_SINGLE;
                maxSelect = 1;
            }


            textPublishHint.setText(R.string.publish_product_hint);
            editDressTitle.setText(R.string.publish_product_language);
        }else {
            multipleType = SelectAtlasesView.SelectType.SELECT_MULTIPLE;
            maxSelect = 3;
        }

        atlasesList = new ArrayList<>();
        // The adapter holds atlasesList itself, so later appends followed by notifyDataSetChanged
        // are enough to show new rows.
        adapter = new SelectAtlasesAdapter(this, atlasesList, multipleType);
        listViewAtlases.setAdapter(adapter);
        textGroupNum.setText(SelectGroupAndAtlasesUtils.getInstance().getGroupAndCustomerText());
        alreadyChoose = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSelect.setLayoutManager(linearLayoutManager);
        // The strip is bound to alreadyChoose and shows at most five items, as getItemCount caps
        // below.
        alreadyAdapter = new CommonAdapter<AtlasesSelectBean>(this, R.layout.item_atlases_select_image, alreadyChoose) {
            @Override
            protected void convert(ViewHolder holder, AtlasesSelectBean atlasesSelectBean, int position) {
                // Only the last five selected items are shown
                AtlasesSelectBean bean = alreadyChoose.get(position);
                if (alreadyChoose.size() > 5) {
                    // Example with seven chosen: positions 0 to 4 map to indexes 2 to 6, the five
                    // most recent.
                    bean = alreadyChoose.get(alreadyChoose.size() - 5 + position);
                }
                // Falls back to the launcher icon when the bean has no icon URL.
                if (MyStringUtils.isNotEmpty(bean.getIconUrl())) {
                    ImageUtils.loadImage(SelectAtlasesActivity.this, bean.getIconUrl(), (ImageView) holder.getView(R.id.image_product_icon));
                } else {
                    ImageUtils.loadImage(SelectAtlasesActivity.this, R.drawable.ic_launcher, (ImageView) holder.getView(R.id.image_product_icon));
                }
            }

            @Override
            public int getItemCount() {
                int i = 0;
                if (alreadyChoose == null) {
                    i = 0;
                } else if (alreadyChoose.size() > 5) {
                    i = 5;
                } else {
                    i = alreadyChoose.size();
                }
                return i;
            }
        };
        recyclerViewSelect.setAdapter(alreadyAdapter);
        alreadyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                int index = position;
                if (alreadyChoose.size() > 5) {
                    index = alreadyChoose.size() - 5 + position;
                }
                AtlasesSelectBean item = alreadyChoose.get(index);
                item.setIsCheck(false);
                removeBean(item);
                alreadyAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        // The count bar is hidden when a specific customer or group is the target or the launcher
        // asked for it.
        if (MyStringUtils.isNotEmpty(customerId) || groupId != 0 || !isShowGroupNum) {
            viewChooseNumber.setVisibility(View.GONE);
        }
        // Loading starts after both adapters exist, since the callback adds to both lists and
        // notifies both adapters.
        requestAtlasesWithCustomerIds();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_delete_hint:
                viewHint.setVisibility(View.GONE);
                break;

            case R.id.image_edit_able:
                ViewUtils.setEditAble(editDressTitle, true);
                break;
            case R.id.btn_back_group:
                SelectGroupActivity.actionStart(this);
                finish();
                break;
            case R.id.view_title_sure:
                int num = SelectGroupAndAtlasesUtils.getInstance().getAtlases().size();
                if (num == 0) {
                    Tst.showShort(this, "请选择需要推广的产品");
                } else if (!SelectGroupAndAtlasesUtils.getInstance().isRecommendNew() && num < 3) {
                    Tst.showShort(this, "您需要选择三款产品才能推荐图册");
                } else {
                    // The title from the edit box is stored before any publish path so every path
                    // below uses it.
                    SelectGroupAndAtlasesUtils.getInstance().setTitle(editDressTitle.getText().toString());
                    if (MyStringUtils.isNotEmpty(customerId)) {
                        // A customer target is added to the singleton and published at once; the
                        // second argument is passed as zero.
                        SelectGroupAndAtlasesUtils.getInstance().addCustomer(customerId, 0);
                        SelectGroupAndAtlasesUtils.getInstance().publishProduct(this);
                    } else if (groupId != 0) {
                        // A group target publishes only after its customers are fetched, inside
                        // that request's success callback.
                        requestCustomerByGroupId(groupId);
                    } else if(SelectGroupAndAtlasesUtils.getInstance().getCustomerNum()==0){
                        SelectGroupActivity.actionStart(this);
                        finish();
                    } else {
                        SelectGroupAndAtlasesUtils.getInstance().publishProduct(this);
                    }
                }

                break;
        }
    }

    /**
     * Loads all products from GetAllSecrecyProducts and maps each to a bean, pre-checking and
     * adding to alreadyChoose those the singleton already holds. Only the list adapter is notified
     * here, not the strip.
     */
    private void requestAtlases() {
        DialogUtil.showProgressDialog(this);
        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                Gson gson = new Gson();
                BaseRequestBean<GetAllSecrecyProducts> allProducts = gson.fromJson(result, new TypeToken<BaseRequestBean<GetAllSecrecyProducts>>() {
                }.getType());
                if (allProducts != null && allProducts.getContent() != null) {
                    List<GetAllSecrecyProducts.Product> products = allProducts.getContent().getProducts();
                    if (products != null && products.size() > 0) {

                        for (GetAllSecrecyProducts.Product product : products) {
                            AtlasesSelectBean atlasesSelectBean = new AtlasesSelectBean();
                            atlasesSelectBean.setAtlasesId(product.getId());
                            atlasesSelectBean.setIconUrl(product.getMainPicture());
                            atlasesSelectBean.setTitle(product.getNumber());
                            atlasesSelectBean.setDesc(product.getRecommendLanguage());
                            // A non-negative result from isAtlasesSelect is treated as already
                            // selected.
                            if (SelectGroupAndAtlasesUtils.getInstance().isAtlasesSelect(atlasesSelectBean) >= 0) {
                                atlasesSelectBean.setIsCheck(true);
                                alreadyChoose.add(atlasesSelectBean);
                            }
                            atlasesList.add(atlasesSelectBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Tst.showShort(SelectAtlasesActivity.this, "款号列表为空");
                    }
                } else {
                    Tst.showShort(SelectAtlasesActivity.this, "后台返回数据为空");
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Products/GetAllSecrecyProducts", null);
    }

    /**
     * Posts the singleton's selected customer ids and fills the list with the products returned
     * for them, so the candidates depend on the customers chosen before this screen opened.
     */
    private void requestAtlasesWithCustomerIds() {
        DialogUtil.showProgressDialog(this);

        Map<String, List<String>> map = new HashMap<>();
        List<String> customerIds = SelectGroupAndAtlasesUtils.getInstance().getSelectCustomer();
        map.put("customerIds", customerIds);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                Gson gson = new Gson();
                BaseRequestBean<GetProducts2RecommendResult> allProducts = gson.fromJson(result, new TypeToken<BaseRequestBean<GetProducts2RecommendResult>>() {
                }.getType());
                if (allProducts != null && allProducts.getContent() != null) {
                    List<GetProducts2RecommendResultItem> products = allProducts.getContent().getProducts();
                    if (products != null && products.size() > 0) {

                        for (GetProducts2RecommendResultItem product : products) {
                            AtlasesSelectBean atlasesSelectBean = new AtlasesSelectBean();
                            atlasesSelectBean.setAtlasesId(product.getProductId());
                            atlasesSelectBean.setIconUrl(product.getMainPicture());
                            atlasesSelectBean.setTitle(product.getProductNumber());
                            atlasesSelectBean.setDesc(product.getRecommendedWords());
                            // Beans restored from the singleton are checked and added to
                            // alreadyChoose without calling addNewBean, since the singleton
                            // already holds them.
                            if (SelectGroupAndAtlasesUtils.getInstance().isAtlasesSelect(atlasesSelectBean) >= 0) {
                                atlasesSelectBean.setIsCheck(true);
                                alreadyChoose.add(atlasesSelectBean);
                            }
                            atlasesList.add(atlasesSelectBean);
                        }
                        adapter.notifyDataSetChanged();
                        // Both adapters are refreshed because pre-checked beans were added to the
                        // strip's list as well.
                        alreadyAdapter.notifyDataSetChanged();
                    } else {
                        Tst.showShort(SelectAtlasesActivity.this, "款号列表为空");
                    }
                } else {
                    Tst.showShort(SelectAtlasesActivity.this, "后台返回数据为空");
                }
            }

            @Override
            public void onError(String result) {
                // The progress dialog is still closed by onFinished after this toast.
                Tst.showShort(SelectAtlasesActivity.this, "获取款号列表失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetProducts2Recommend", map);
    }

    /**
     * Fetches the customers of the group and records the group, with those customers, in the
     * singleton before publishing.
     */
    private void requestCustomerByGroupId(int groupId) {
        Map<String, Integer> map = new HashMap<>();
        map.put("groupId", groupId);
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {

            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                GetGroupedCustomersBean getGroupedCustomersBean = new Gson().fromJson(result, GetGroupedCustomersBean.class);
                // A null response or null content yields a null list, in which case the group bean
                // is added with no customers set.
                List<GetGroupedCustomersBean.ContentBean.CustomersBean> resultList = (getGroupedCustomersBean == null || getGroupedCustomersBean.getContent() == null) ? null : getGroupedCustomersBean.getContent().getCustomers();
                AtlasesSelectBean groupBean = new AtlasesSelectBean();
                // The group id is stored on the bean's id; the customer list is copied into new
                // Customer objects carrying only id and name.
                groupBean.setId(groupId);
                if (resultList != null) {
                    List<Customer> customers = new ArrayList<>();
                    for (GetGroupedCustomersBean.ContentBean.CustomersBean bean : resultList) {
                        Customer customer = new Customer();
                        customer.setId(bean.getId());
                        customer.setName(bean.getName());
                        customers.add(customer);
                    }

                    groupBean.setCustomers(customers);
                }
                SelectGroupAndAtlasesUtils.getInstance().addGroup(groupBean);
                // Publishing runs on every successful response, including the case where no
                // customer list came back.
                SelectGroupAndAtlasesUtils.getInstance().publishProduct(SelectAtlasesActivity.this);
            }

            @Override
            public void onError(String result) {
                // On failure nothing is added or published, and the user stays on this screen.
                Tst.showShort(SelectAtlasesActivity.this, "获取分组客户失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetGroupedCustomers", map);
    }
}
