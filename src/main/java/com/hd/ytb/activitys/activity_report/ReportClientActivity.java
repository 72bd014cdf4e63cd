/*
 * Shows one client's purchase details for a given date, fetched page by page from
 * api/BusinessProfile/GetCustomerReport. The client object and date arrive as Intent extras in
 * initValue. onResume and pull-to-refresh restart from page 1, and reaching the bottom of the
 * scroll view asks for the next page. Each response either replaces the stored report (page 1) or
 * has its details appended to it, and updateView then redraws the totals and list from that stored
 * report. A request counter ensures that only the newest request's response is applied and that
 * only its completion ends the refresh indicator.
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
import com.hd.ytb.adapter.adapter_report.ReportClientDetailAdapter;
import com.hd.ytb.adapter.adapter_report.ReportClientVo;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_report.ClientDetailReportJson;
import com.hd.ytb.bean.bean_report.CustomerReport;
import com.hd.ytb.interfaces.PullUpListViewCallBack;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.CustomScrollView;
import com.hd.ytb.views.ExpandListView;

import java.util.ArrayList;
import java.util.List;

public class ReportClientActivity extends CustomSwipeSideBarActivity implements View.OnClickListener{

    /**
     * Page number sent with the next request. onResume and refreshing reset it to 1, and it
     * advances after each applied response, so the bottom-scroll callback asks for the page after
     * the last one received.
     */
    private int number = 1;
    /**
     * Incremented for each request. Each response keeps the value its request was sent with and is
     * dropped if that value no longer matches.
     */
    private int requestSeq;
    private ImageView imageBack;
    private ImageView imageSelectStore;
    private ImageView imageSearch;
    private TextView textTitle;
    private TextView textClient;
    private TextView textClientPrice;
    private TextView textClientNumber;
    private TextView textClientSum;
    private ExpandListView listClient;
    private ReportClientVo clientVo;
    private String date;
    private List<CustomerReport.Detail> clients;
    private ReportClientDetailAdapter adapter;
    private CustomScrollView scrollView;
    /**
     * Report accumulated from every page loaded since the last reset to page 1; null until the
     * first response arrives.
     */
    private BaseRequestBean<CustomerReport> customerReport;

    @Override protected int getLayoutResId() {
        return R.layout.activity_report_client;
    }

    @Override public void initView() {
        imageBack = (ImageView) findViewById(R.id.image_title_back);
        textTitle = (TextView) findViewById(R.id.text_product_title);
        textTitle.setText("日报客户详情");
        imageSelectStore = (ImageView) findViewById(R.id.image_title_select);
        imageSelectStore.setVisibility(View.GONE);
        imageSearch = (ImageView) findViewById(R.id.image_title_serch);
        imageSearch.setVisibility(View.GONE);
        textClient = (TextView) findViewById(R.id.text_client);
        textClientPrice = (TextView) findViewById(R.id.text_client_price);
        textClientNumber = (TextView) findViewById(R.id.text_client_number);
        textClientSum = (TextView) findViewById(R.id.text_client_sum);
        listClient = (ExpandListView) findViewById(R.id.list_report);
        scrollView = (CustomScrollView) findViewById(R.id.scrollView);
        // Scrolling to the bottom fetches the page held in number, which is 2 once page 1 has
        // loaded.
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
        // The "client" extra must be present, since its name and id are used without a null check.
        clientVo = (ReportClientVo) intent.getSerializableExtra("client");
        textClient.setText(clientVo.getName() + " 的采购详情");
        date = intent.getStringExtra("date");
        updateView();
    }

    /**
     * Rebuilds the header and list from customerReport. The adapter is made once, and later calls
     * only swap its list; with no report or no details it is given an empty list.
     */
    private void updateView(){
        clients = new ArrayList<>();
        if ( adapter == null ) {
            adapter  = new ReportClientDetailAdapter(this, clients);
            listClient.setAdapter(adapter);
        }
        // Price gets the placeholder in every case; only the count and the total come from the
        // report.
        textClientPrice.setText("----");
        if ( customerReport == null || customerReport.getContent() == null ) {
            textClientNumber.setText("----");
            textClientSum.setText("----");

        } else {
            CustomerReport report = customerReport.getContent();
            textClientNumber.setText(String.valueOf(report.getTotalCount()));
            textClientSum.setText(NumberUtils.string3Dot(report.getTotalAmount()));
            List<CustomerReport.Detail> details = report.getDetails();
            if ( details != null ) {
                clients = details;
            }
        }
        adapter.updateList(clients);
    }

    @Override public void onStoreSelect(Store store) {

    }

    @Override protected void onResume() {
        super.onResume();
        swipeRefreshLayout.autoRefresh();
        // Resets paging so that returning to the screen reloads from the first page.
        number = 1;
        requestReport();
    }

    @Override
    public void refreshing() {
        number = 1;
        requestReport();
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

        // Example: a refresh starts request 2 while request 1 is still running. When request 1
        // answers, 1 != 2 and its data is ignored.
        final int requestNo = ++requestSeq;

        ClientDetailReportJson requestJson = new ClientDetailReportJson();

        // With no store selected, an empty store id is sent.
        if ( store != null ) {
            requestJson.setStoreId(store.getStoreId());
        } else {
            requestJson.setStoreId("");
        }

        requestJson.setCustomerId(clientVo.getId());
        requestJson.setDate(date);
        requestJson.setPaging(Paging.getDefaultPaging(number, "name"));

        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                if ( requestNo != requestSeq ) {
                    return;
                }
                BaseRequestBean<CustomerReport> currentCustomerReport = new Gson().fromJson(result, new TypeToken<BaseRequestBean<CustomerReport>>(){}.getType());
                // Page 1 replaces everything and later pages append. Example: 20 details on page 1
                // and 20 on page 2 give a list of 40, and number becomes 3.
                if ( number == 1 ) {
                    customerReport = currentCustomerReport;
                } else {
                    // 合并分页数据
                    CustomerReport content = customerReport.getContent();
                    List<CustomerReport.Detail> details = content == null ? null : content.getDetails();
                    CustomerReport currentContent = currentCustomerReport.getContent();
                    List<CustomerReport.Detail> currentDetails = currentContent == null ? null : currentContent.getDetails();
                    // If either page has no detail list, nothing is merged, yet number still
                    // advances below.
                    if ( details != null && currentDetails != null ) {
                        details.addAll(currentDetails);
                        content.setDetails(details);
                        customerReport.setContent(content);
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
                // Only the latest request ends the refresh indicator, so an outdated request
                // finishing does not stop the spinner while a newer one is still loading.
                if ( requestNo == requestSeq ) {
                    refreshFinish();
                }
            }
        }, "api/BusinessProfile/GetCustomerReport", requestJson);

    }
}
