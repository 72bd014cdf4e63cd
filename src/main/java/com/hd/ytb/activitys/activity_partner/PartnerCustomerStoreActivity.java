/*
 * Lets the user pick stores from the list the store request returns and hands the chosen store ids
 * back to the caller. The store list and the chosen ids are both given to the adapter. Item taps
 * toggle one id, the select-all row toggles every id, and notifyDataChanged keeps the select-all
 * icon and isSelectAll in step with the two list sizes. The store list is fetched again on each
 * resume, while the selection is kept. The Done text in the title returns the ids under
 * RESULT_LIST with RESULT_OK, and the back arrow returns RESULT_CANCELED.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerCustomerStoreAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_manage.Stores;
import com.hd.ytb.request.ActionManage;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户对应店铺
 */
public class PartnerCustomerStoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed by actionStartForResult. RESULT_LIST is the extra key of the returned
     * ArrayList<String> of store ids.
     */
    public static final int REQUEST_CODE = 35218;
    public static final String RESULT_LIST = "selectList";

    private ImageView title_back;
    private TextView title_text;
    private RelativeLayout title_right_click;
    private ImageView title_right_icon;
    private TextView title_right_text;
    private ListView mListView;
    private PartnerCustomerStoreAdapter mAdapter;

    private LinearLayout selectAll;
    private ImageView selectImage;

    public static void actionStartForResult(Activity activity) {
        Intent intent = new Intent(activity, PartnerCustomerStoreActivity.class);
        activity.startActivityForResult(intent, PartnerCustomerStoreActivity.REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_customer_store;
    }

    @Override
    public void initView() {
        initTitle();
        mListView = findViewById(R.id.partner_customer_store_list);
        mAdapter = new PartnerCustomerStoreAdapter(mContext, dataList, selectList);
        mListView.setAdapter(mAdapter);
        selectAll = findViewById(R.id.partner_customer_store_list_select_all);
        selectImage = findViewById(R.id.partner_customer_store_list_select_image);
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is kept by store id, and the contains check makes a tap either remove
                // or add that id. Repeated taps therefore never add the same id twice.
                Stores.Store info = dataList.get(position);
                if(selectList.contains(info.getId())) {
                    selectList.remove(info.getId());
                } else {
                    selectList.add(info.getId());
                }
                notifyDataChanged();
            }
        });
        selectAll.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_title_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.rlayout_right:
                // Done does nothing while no store is chosen, so an OK result always carries at
                // least one id.
                if(selectList.size() > 0) {
                    Intent data = new Intent();
                    data.putStringArrayListExtra(RESULT_LIST, selectList);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.partner_customer_store_list_select_all:
                selectData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestStoreList();
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        title_back = findViewById(R.id.image_title_back);
        title_text = findViewById(R.id.text_product_title);
        title_right_click = findViewById(R.id.rlayout_right);
        title_right_icon = findViewById(R.id.image_title_icon);
        title_right_text = findViewById(R.id.text_title_right_txt);

        title_back.setOnClickListener(this);

        title_text.setText("客户对应门店");
        title_right_click.setOnClickListener(this);
        title_right_icon.setVisibility(View.GONE);
        title_right_text.setText("完成");
    }

    /**
     * Both lists are passed to the adapter when it is built in initView. Afterwards they are only
     * cleared and refilled, never reassigned.
     */
    private List<Stores.Store> dataList = new ArrayList<>();
    private ArrayList<String> selectList = new ArrayList<>();
    /**
     * Set by notifyDataChanged. selectData reads it to decide between selecting every store and
     * clearing the selection.
     */
    private boolean isSelectAll = false;

    private void notifyDataChanged() {
        // Example: with 3 stores and 2 chosen, the icon shows unselected; with 3 of 3 chosen, it
        // shows selected. With no stores and nothing chosen, 0 < 0 is false, so the icon shows
        // selected.
        if(selectList.size() < dataList.size()) {
            selectImage.setImageResource(R.drawable.icon_unselected);
            isSelectAll = false;
        } else{
            selectImage.setImageResource(R.drawable.icon_selected);
            isSelectAll = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void selectData() {
        // Clears first, then adds every id only when not all were selected, so each press flips
        // the selection between all stores and none.
        selectList.clear();
        if(!isSelectAll) {
            for(Stores.Store s : dataList) {
                selectList.add(s.getId());
            }
        }
        notifyDataChanged();
    }

    private BaseRequestBean<Stores> baseRequestBean;
    private Map<String, Object> reqMap = new HashMap<>();
    /**
     * 请求店铺列表信息
     */
    private void requestStoreList(){
        reqMap.clear();
        reqMap.put("storeType", 0);
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                // dataList is emptied before parsing, so a response with null content or a null
                // store list leaves it empty.
                dataList.clear();
                baseRequestBean = GsonUtils.getGson().fromJson(result,
                        new TypeToken<BaseRequestBean<Stores>>(){}.getType());
                List<Stores.Store> resultList = null;
                if(baseRequestBean != null && baseRequestBean.getContent() != null) {
                    resultList = baseRequestBean.getContent().getStores();
                }
                if(resultList != null) {
                    dataList.addAll(resultList);
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                // The icon state and the adapter refresh run here, after onSuccess has refilled
                // dataList.
                notifyDataChanged();
                DialogUtil.dismissDialog();
            }
        }, ActionManage.GetStore, reqMap);
    }

}
