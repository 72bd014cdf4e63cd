/*
 * Lets the user pick one product category and returns it to the calling activity. Categories are
 * loaded from api/Products/GetCategories into productClassList on every onResume, and that list
 * backs the adapter. Tapping a row puts that category in the result intent under NAME with
 * RESULT_OK and finishes the activity. Leaving by the title back arrow or the system back key goes
 * through onBackPressed, which sets RESULT_CANCELED.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;
import com.hd.ytb.bean.bean_atlases_request.GetCategories;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectProductClassActivity extends BaseActivity implements View.OnClickListener {

    private ImageView image_title_back;
    private ImageView image_title_select;
    private ImageView image_title_serch;
    private TextView text_title;

    private RecyclerView recycleview;
    private HightLightCommonAdapter<DressCategoryItemBean> adapter;
    private List<DressCategoryItemBean> productClassList = new ArrayList<>();
    /**
     * Result extra key; the caller reads the picked DressCategoryItemBean back under it.
     */
    public static final String NAME = "name";

    /**
     * The caller receives the pick in its onActivityResult under the request code passed here.
     */
    public static void actionStartForResult(Activity activity, int requstCode) {
        Intent intent = new Intent(activity, SelectProductClassActivity.class);
        activity.startActivityForResult(intent, requstCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_product_class;
    }

    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        image_title_select = (ImageView) findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
        text_title = (TextView) findViewById(R.id.text_product_title);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);

        text_title.setText("选择类别");
        // Hides the title bar's select and search icons; only the back arrow is wired up.
        image_title_select.setVisibility(View.GONE);
        image_title_serch.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Each row shows just the category name. The adapter is built on productClassList, which
        // request later changes in place.
        adapter = new HightLightCommonAdapter<DressCategoryItemBean>(mContext, R.layout.item_one_text,
                productClassList) {
            @Override
            protected void convertView(ViewHolder holder,
                                       DressCategoryItemBean itemBean, int position) {
                holder.setText(R.id.txt_title, itemBean.getName());
            }
        };
        adapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                Intent intent = new Intent();
                // position indexes productClassList directly, and the bean must be Serializable at
                // runtime or the cast throws.
                intent.putExtra(NAME, (Serializable) productClassList.get(position));
                setResult(RESULT_OK, intent);
                SelectProductClassActivity.this.finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        recycleview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the categories on every resume, not only the first.
        request();
    }

    private void request() {
        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                BaseRequestBean<GetCategories> requestBean = new Gson().fromJson(result, new
                        TypeToken<BaseRequestBean<GetCategories>>() {
                        }.getType());
                // Without content, the current list is kept. Otherwise it is cleared before
                // refilling, so repeated resumes don't duplicate rows.
                if (requestBean != null && requestBean.getContent() != null) {
                    productClassList.clear();
                    productClassList.addAll(requestBean.getContent().getProductCategorys());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
            }
        }, "api/Products/GetCategories", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                // Goes through onBackPressed so the back arrow also reports RESULT_CANCELED.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super finishes the activity, so the caller's onActivityResult gets
        // RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
