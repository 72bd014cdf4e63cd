/*
 * Shows one product's sales details for a given date, fetched page by page from
 * api/BusinessProfile/GetProductReport. The product object and date come from Intent extras. The
 * header first shows the name and total from that object, then the values from the report once one
 * arrives. onResume and pull-to-refresh start from page 1, and reaching the bottom of the scroll
 * view requests the next page. Each response either replaces productReport or appends its details
 * to it, and updateView then redraws.
 */
package com.hd.ytb.activitys.activity_report;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.CustomSwipeSideBarActivity;
import com.hd.ytb.adapter.adapter_report.ReportGriradDetailAdapter;
import com.hd.ytb.adapter.adapter_report.ReportGriradVo;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_report.GirardDetailReportJson;
import com.hd.ytb.bean.bean_report.ProductReport;
import com.hd.ytb.interfaces.PullUpListViewCallBack;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.CustomScrollView;
import com.hd.ytb.views.ExpandListView;

import java.util.ArrayList;
import java.util.List;

public class ReportGirardActivity extends CustomSwipeSideBarActivity implements View.OnClickListener{

    private ImageView imageBack;
    private ImageView imageSelectStore;
    private ImageView imageSearch;
    private TextView textTitle;
    private TextView textStyle;
    private TextView textSum;
    private ExpandListView listClient;
    private ReportGriradVo griradVo;
    private String date;
    /**
     * Report built from every page loaded since the last reset to page 1; null until the first
     * response.
     */
    private BaseRequestBean<ProductReport> productReport;
    private List<ProductReport.Detail> grirads;
    private ReportGriradDetailAdapter adapter;
    private CustomScrollView scrollView;
    /**
     * The page to request. At 1, the next response replaces productReport; any other value appends
     * its details. Both onResume and refreshing reset it to 1, and each successful response
     * advances it.
     */
    private int number = 1;
    /** Counts requests; only the response to the latest one is applied. */
    private int requestSerial;

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen starts over at page 1, with the refresh indicator shown.
        swipeRefreshLayout.autoRefresh();
        number = 1;
        requestReport();
    }

    @Override
    public void refreshing() {
        number = 1;
        requestReport();
    }

    @Override public void onStoreSelect(Store store) {

    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_report_girard;
    }

    @Override public void initView() {
        imageBack = (ImageView) findViewById(R.id.image_title_back);
        textTitle = (TextView) findViewById(R.id.text_product_title);
        textTitle.setText("日报款号详情");
        imageSelectStore = (ImageView) findViewById(R.id.image_title_select);
        imageSelectStore.setVisibility(View.GONE);
        imageSearch = (ImageView) findViewById(R.id.image_title_serch);
        imageSearch.setVisibility(View.GONE);

        textStyle = (TextView) findViewById(R.id.text_style);
        textSum = (TextView) findViewById(R.id.text_sales_sum);

        listClient = (ExpandListView) findViewById(R.id.list_girard);
        scrollView = (CustomScrollView) findViewById(R.id.scrollView);
        // Bottom-of-scroll loads the page held in number, which is the one after the last applied
        // response.
        scrollView.setCallBack(new PullUpListViewCallBack() {
            @Override
            public void scrollBottomState() {
                requestReport();
            }
        });
    }

    @Override public void initEvent() {
        imageBack.setOnClickListener(this);
    }

    @Override public void initValue() {
        Intent intent = getIntent();
        // The "grirad" extra must be present; its name, number and id are read without a null
        // check.
        griradVo = (ReportGriradVo) intent.getSerializableExtra("grirad");
        textStyle.setText(String.valueOf(griradVo.getName()));
        // Header values from the extra are shown until a report arrives.
        textSum.setText("总销量：" + griradVo.getNumber());
        date = intent.getStringExtra("date");
        updateView();
    }

    /**
     * Rebuilds the header and list from productReport; the header keeps its previous text when
     * there is no report or no content. The adapter is created once and receives an empty list
     * when there are no details.
     */
    private void updateView() {
        grirads = new ArrayList<>();
        if ( adapter == null ) {
            adapter = new ReportGriradDetailAdapter(this, grirads);
            listClient.setAdapter(adapter);
        }

        if ( productReport != null ) {
            ProductReport content = productReport.getContent();
            if ( content != null ) {
                // Replaces the name taken from the extra with the report's number field.
                textStyle.setText(content.getNumber());
                textSum.setText("总销量：" + content.getTotalCount());
                List<ProductReport.Detail> details = content.getDetails();
                if ( details != null ) {
                    grirads = details;
                }
            }
        }

        adapter.updateList(grirads);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                finish();
                break;
        }
    }

    private void requestReport() {

        if ( !swipeRefreshLayout.isRefreshing() )
            swipeRefreshLayout.autoRefresh();

        GirardDetailReportJson requestJson = new GirardDetailReportJson();

        // With no store selected, an empty store id is sent.
        if ( store != null ) {
            requestJson.setStoreId(store.getStoreId());
        } else {
            requestJson.setStoreId("");
        }

        requestJson.setProductId(griradVo.getId());
        requestJson.setDate(date);
        requestJson.setPaging(Paging.getDefaultPaging(number, "name"));

        Lg.d("日报请求第" + number + "页");
        // Captured before the call so that onSuccess can tell whether a newer request has been
        // made since. For example, a refresh during a page load makes the page load's serial
        // stale, and its data is dropped.
        final int serial = ++requestSerial;
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                if ( serial != requestSerial ) {
                    return;
                }
                BaseRequestBean<ProductReport> currentProductReport = new Gson().fromJson(result, new TypeToken<BaseRequestBean<ProductReport>>(){}.getType());
                // Page 1 replaces the report, and later pages append their details to the stored
                // list. Example: 15 details and then 15 more show 30 rows, and number ends at 3.
                if ( number == 1 ) {
                    productReport = currentProductReport;
                } else {
                    // 合并分页数据
                    ProductReport content = productReport.getContent();
                    List<ProductReport.Detail> details = content == null ? null : content.getDetails();
                    ProductReport currentContent = currentProductReport.getContent();
                    List<ProductReport.Detail> currentDetails = currentContent == null ? null : currentContent.getDetails();
                    // If either side lacks a detail list, nothing is appended, but number still
                    // advances.
                    if ( details != null && currentDetails != null ) {
                        details.addAll(currentDetails);
                        content.setDetails(details);
                        productReport.setContent(content);
                    }
                }
                updateView();
                number++;
            }

            @Override
            public void onError(String result) {
                Lg.d("请求错误：" + result);
            }

            @Override
            public void onFinished() {
                // Ends the refresh indicator whenever any request finishes, whether or not its
                // serial is still current.
                refreshFinish();
            }
        }, "api/BusinessProfile/GetProductReport", requestJson);

    }
}
