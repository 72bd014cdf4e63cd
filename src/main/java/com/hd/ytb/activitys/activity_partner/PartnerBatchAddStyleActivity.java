/*
 * Lists products that can be added to a group or customer, lets the user tick several in the body
 * list, shows the ticked ones as thumbnails in a horizontal strip, and on confirm either posts
 * their product ids or hands the selection back to the caller. The "type" extra picks the mode: 0
 * for a group, 1 for a customer, 2 for returning a result. selectList is the single shared
 * selection: the body adapter, the thumbnail adapter, the confirm count and the submit requests
 * all read it, and notifyChanged refreshes every one of them after each change. resultList keeps
 * the last server list, and filterData narrows dataList from it as the search text changes.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerBatchAddStyleAdapter;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.BatchConfidentialStyle;
import com.hd.ytb.bean.bean_partner.GetProducts2AddVisualListBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.PartnerSearchBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerBatchAddStyleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back;
    private TextView title_text;
    private RelativeLayout title_right_click;
    private ImageView title_right_icon;
    private TextView title_right_text;

    private PartnerSearchBar partnerSearchBar;
    private RecyclerView headRecycleView;
    private ListView bodyListView;

    private PartnerBatchAddStyleAdapter mAdapter;
    /**
     * Rows shown in the body list. Each fetch refills it from the server, and each filter pass
     * refills it from resultList, so it may hold only part of resultList.
     */
    private List<BatchConfidentialStyle> dataList = new ArrayList<>();

    /**
     * Request code passed to startActivityForResult by actionStartForResult, so the caller can
     * match the returned selection in its onActivityResult.
     */
    public static final int REQUEST_CODE = 0xff02;
    /**
     * The chosen styles, in the order they were ticked. The same list object is handed to both
     * adapters and counted for the confirm label, so it is changed in place and never reassigned.
     */
    private ArrayList<BatchConfidentialStyle> selectList = new ArrayList<>();

    private CommonAdapter<BatchConfidentialStyle> commonAdapter;

    /**
     * Fixed 220dp-wide params for the thumbnail strip, used once more than five items are
     * selected; layoutParams_o keeps the strip's params from the layout, used otherwise.
     */
    private LinearLayout.LayoutParams layoutParams;
    private ViewGroup.LayoutParams layoutParams_o;

    private GetProducts2AddVisualListBean getProducts2AddVisualListBean;
    /**
     * Unfiltered product list from the last successful fetch. It stays null until then, so
     * filterData does nothing before the first response.
     */
    private List<BatchConfidentialStyle> resultList;

    private int groupId;
    private String customerId;
    /**
     * 0 = group, 1 = customer, 2 = return-selection mode. A missing extra gives -1, and then
     * onResume fetches nothing and confirm does nothing.
     */
    private int type;

    /**
     * Shared by every request here and cleared at the start of each one, so no keys leak from one
     * call into the next.
     */
    private Map<String, Object> reqMap = new HashMap<>();
    /**
     * Product ids sent on submit, rebuilt from selectList by getSelectData just before each
     * request.
     */
    private List<String> visualProductIds = new ArrayList<>();

    public static void actionStartToGroup(Activity mActivity, int groupId) {
        Intent intent = new Intent(mActivity, PartnerBatchAddStyleActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("groupId", groupId);
        mActivity.startActivity(intent);
    }

    public static void actionStartToCustomer(Activity mActivity, String customerId) {
        Intent intent = new Intent(mActivity, PartnerBatchAddStyleActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("customerId", customerId);
        mActivity.startActivity(intent);
    }

    /**
     * Opens the screen with the given styles already selected. On confirm the current selection
     * comes back under the same "selectedList" key with RESULT_OK.
     */
    public static void actionStartForResult(Activity activity, ArrayList<BatchConfidentialStyle> mList) {
        Intent intent = new Intent(activity, PartnerBatchAddStyleActivity.class);
        intent.putExtra("type", 2);
        intent.putParcelableArrayListExtra("selectedList", mList);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_batch_style;
    }

    @Override
    public void initView() {
        // Read first, because getPassData, onResume and onClick all branch on it.
        type = getIntent().getIntExtra("type", -1);

        initTitle();

        partnerSearchBar = (PartnerSearchBar) findViewById(R.id.partner_search_bar);
        headRecycleView = (RecyclerView) findViewById(R.id.partner_batch_style_headList);
        bodyListView = (ListView) findViewById(R.id.partner_batch_style_bodyList);

        // Both adapters are built around selectList, so they must exist before getPassData or a
        // tap changes the selection.
        initBodyList();
        initHeadList();
    }

    @Override
    public void initEvent() {
        // Uses commonAdapter, which initHeadList creates during initView, so initView has to run
        // before this.
        initListEvent();

        partnerSearchBar.setOnClickListener(this);
        partnerSearchBar.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, not only when the search is submitted.
                filterData(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initValue() {
        layoutParams_o = headRecycleView.getLayoutParams();
        // Converts 220dp to pixels with the screen density, e.g. density 2.0 gives 440 px.
        layoutParams = new LinearLayout.LayoutParams((int) (220 * MyApp.getScreenDensity()), LinearLayout.LayoutParams.MATCH_PARENT);

        partnerSearchBar.setHintText("搜索款式");

        // Runs last because in mode 2 it calls notifyChanged, which needs both layout params set
        // just above.
        getPassData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_search_bar:// 点击搜索
                partnerSearchBar.onClickSearch();
                break;
            case R.id.image_title_back:
                finish();
                break;
            // Confirm button: modes 0 and 1 post the selection to the server, while mode 2 returns
            // it to the caller without any network call.
            case R.id.rlayout_right:// 请求网络添加
                if (type == 0) {
                    requestAddVisualProducts4Group();
                } else if (type == 1) {
                    requestAddVisualProducts4Customer();
                } else if (type == 2) {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("selectedList", selectList);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume so the candidate list is current. The existing selection is
        // kept across the refetch. Mode 2 reuses the group request.
        if (type == 0) {
            requestGroupDetailBatchStyle();// 请求数据
        } else if (type == 1) {
            requestCustomerDetailBatchStyle();// 请求数据
        } else if (type == 2) {
            requestGroupDetailBatchStyle();// 请求数据
        }
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_right_click = (RelativeLayout) findViewById(R.id.rlayout_right);
        title_right_icon = (ImageView) findViewById(R.id.image_title_icon);
        title_right_text = (TextView) findViewById(R.id.text_title_right_txt);

        title_back.setOnClickListener(this);

        title_text.setText("批量添加款式");

        title_right_click.setOnClickListener(this);
        title_right_icon.setImageResource(R.drawable.icon_check);
        // Starts at zero; notifyChanged rewrites the count after every change to the selection.
        title_right_text.setText("确认(0)");
    }

    private void initBodyList() {
        mAdapter = new PartnerBatchAddStyleAdapter(mContext, dataList, selectList);
        bodyListView.setAdapter(mAdapter);
    }

    private void initHeadList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        headRecycleView.setLayoutManager(linearLayoutManager);

        // Backed by selectList, so a thumbnail's position equals its index in the selection.
        commonAdapter = new CommonAdapter<BatchConfidentialStyle>(mContext, R.layout.layout_partner_batch_item_image, selectList) {
            @Override
            protected void convert(ViewHolder holder, BatchConfidentialStyle batchBatchConfidentialStyleBean, int position) {
                BatchConfidentialStyle styleBean = selectList.get(position);

                ImageView headIcon = holder.getView(R.id.partner_batch_item_image);
                ImageUtils.loadImageScale(mContext, styleBean.getMainPicture(), headIcon);
            }
        };

        headRecycleView.setAdapter(commonAdapter);
    }

    private void getPassData() {
        if (type == 0) {
            groupId = getIntent().getIntExtra("groupId", -1);
        } else if (type == 1) {
            customerId = getIntent().getStringExtra("customerId");
        } else if (type == 2) {
            // Copied into the existing selectList rather than assigned to it, so the list both
            // adapters already hold is the one that changes.
            ArrayList<BatchConfidentialStyle> passList = getIntent().getParcelableArrayListExtra("selectedList");
            if (passList != null) {
                selectList.addAll(passList);
                notifyChanged();
            }
        }
    }

    /**
     * Central refresh after any change to the selection or to dataList. It redraws both lists,
     * shows or hides the strip and updates the count. With 6 selected the strip takes the fixed
     * 220dp width; with 5 or fewer it gets its original params back. It then scrolls to position
     * size, which is at or past the last thumbnail.
     */
    private void notifyChanged() {
        mAdapter.notifyDataSetChanged();
        commonAdapter.notifyDataSetChanged();
        hideSearchTitle();

        int size = selectList.size();
        title_right_text.setText("确认(" + size + ")");
        if (size > 5) {
            headRecycleView.setLayoutParams(layoutParams);
        } else {
            headRecycleView.setLayoutParams(layoutParams_o);
        }

        headRecycleView.smoothScrollToPosition(size);
    }

    /**
     * A non-empty selection hides the search bar icon and shows the strip; an empty selection does
     * the reverse.
     */
    private void hideSearchTitle() {
        if (selectList.size() > 0) {
            partnerSearchBar.hideIcon();

            headRecycleView.setVisibility(View.VISIBLE);
        } else {
            partnerSearchBar.showIcon();

            headRecycleView.setVisibility(View.GONE);
        }
    }

    private void initListEvent() {
        bodyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataList, which may be a filtered subset, so the tapped row
                // maps to the item actually shown. contains and remove rely on
                // BatchConfidentialStyle equality, so a second tap on the same item unticks it.
                BatchConfidentialStyle styleBean = dataList.get(position);
                if (selectList.contains(styleBean)) {
                    selectList.remove(styleBean);
                } else {
                    selectList.add(styleBean);
                }
                notifyChanged();
            }
        });

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Removes by index; this is valid because the strip's positions match selectList
                // indexes one to one.
                selectList.remove(position);
                notifyChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * 获取分组下的所有款
     */
    private void requestGroupDetailBatchStyle() {
        reqMap.clear();
        reqMap.put("groupId", String.valueOf(groupId));

        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // Cleared only once a response arrives, so the old rows stay visible while the
                // request is running.
                dataList.clear();

                getProducts2AddVisualListBean = GsonUtils.getGson().fromJson(result, GetProducts2AddVisualListBean.class);
                resultList = getProducts2AddVisualListBean.getContent().getProducts();
                if (resultList != null) {
                    dataList.addAll(resultList);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the lists and the count are redrawn either
                // way.
                notifyChanged();
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetProducts2AddVisula4Group", reqMap);
    }

    /**
     * 添加数据
     */
    private void requestAddVisualProducts4Group() {
        reqMap.clear();
        // Must run before productIds is put into the map, so the ids reflect the selection at the
        // moment of confirming.
        getSelectData();

        reqMap.put("groupId", String.valueOf(groupId));
        reqMap.put("productIds", visualProductIds);

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);

                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // State 0 means the add succeeded: show the success mark and close. Any other
                // state shows the failure mark and keeps the screen open.
                if (response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    mContext.finish();
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                // A submit leaves the lists unchanged, so this only dismisses the dialog and does
                // not call notifyChanged.
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/AddVisualProducts4Group", reqMap);
    }

    /**
     * 获取客户下的所有款
     */
    private void requestCustomerDetailBatchStyle() {
        reqMap.clear();
        reqMap.put("customerId", customerId);

        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                dataList.clear();

                getProducts2AddVisualListBean = GsonUtils.getGson().fromJson(result, GetProducts2AddVisualListBean.class);
                resultList = getProducts2AddVisualListBean.getContent().getProducts();
                if (resultList != null) {
                    dataList.addAll(resultList);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                // As in the group fetch, the refresh runs whether the request succeeded or failed.
                notifyChanged();
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetProducts2Add4Customer", reqMap);
    }

    /**
     * 添加数据
     */
    private void requestAddVisualProducts4Customer() {
        reqMap.clear();
        getSelectData();

        reqMap.put("customerId", customerId);
        reqMap.put("productIds", visualProductIds);

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);

                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                if (response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    mContext.finish();
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/AddVisualProducts4Customer", reqMap);
    }

    /**
     * Maps each selected style to its product id in selection order, e.g. three ticked styles give
     * a list of three ids.
     */
    private void getSelectData() {
        visualProductIds.clear();
        for (BatchConfidentialStyle c : selectList) {
            visualProductIds.add(c.getProductId());
        }
    }

    /**
     * Keeps the entries whose product number contains the text as a case-sensitive substring, e.g.
     * "A1" matches "A12" but not "a12". Empty text restores the full list. When filtering, entries
     * with an empty product number are always dropped. Only the body adapter is notified, because
     * the selection does not change.
     */
    private void filterData(String str) {
        if (resultList != null) {
            dataList.clear();

            if (TextUtils.isEmpty(str)) {
                dataList.addAll(resultList);
            } else {
                for (BatchConfidentialStyle temp : resultList) {
                    String name = temp.getProductNumber();
                    if (!TextUtils.isEmpty(name)) {
                        if (name.contains(str)) {
                            dataList.add(temp);
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
