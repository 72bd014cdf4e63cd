/*
 * Drives the management screen: a title that opens the store picker, a scan button, a notice
 * banner, a sales summary panel, an ad image and a paged module view. request starts the refresh
 * indicator and fires separate calls for stores, notices and ads. The store call, when it
 * finishes, chains into requestManagement, which fetches the summary for the selected store and
 * redraws it through initValue. Store lists are cached locally through StoreDao. Pull-to-refresh
 * reruns only the store-and-summary chain, and picking a store updates the pager and requests that
 * store's summary.
 */
package com.hd.ytb.fragments.fragment_base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.WebActivity;
import com.hd.ytb.activitys.activity_situation.SituationActivity;
import com.hd.ytb.adapter.adapter_manager.ModulePagerAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_manage.Ad;
import com.hd.ytb.bean.bean_manage.ManagementPreview;
import com.hd.ytb.bean.bean_manage.Notices;
import com.hd.ytb.bean.bean_manage.Stores;
import com.hd.ytb.bean_dao.bean_base_dao.StoreDao;
import com.hd.ytb.request.ActionManage;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomViewPager;
import com.hd.ytb.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "经营"模块
 *
 */
public class FragmentManagement extends CustomSwipeSideFragment implements  View.OnClickListener {
    private TextView textTitle;
    private ImageView imageSelectStore;

    private RelativeLayout viewNotice;
    private TextView textNotice;
    private CustomViewPager viewPager;
    private LinearLayout viewSales;


    private TextView textSalesMoney, textSalesNumber, textIncome, textOwe, textStock;

    private StoreDao storeDao;

    /**
     * Last parsed summary response. It stays null until requestManagement parses a reply, and
     * initValue shows dashes whenever it is null or its state is not 0.
     */
    private BaseRequestBean<ManagementPreview> managementPreview;


    private ImageView img_ad;

    private ModulePagerAdapter pagerAdapter;


    /**
     * 广告
     */
    private Ad ad;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manage;
    }

    @Override
    public void initView() {
        textTitle = (TextView) parentView.findViewById(R.id.text_product_title);
        textTitle.setText("经  营");
        textTitle.setOnClickListener(this);
        imageSelectStore = (ImageView) parentView.findViewById(R.id.image_switch_icon);
        imageSelectStore.setImageResource(R.drawable.icon_scan);
        imageSelectStore.setOnClickListener(this);
        viewNotice = (RelativeLayout) parentView.findViewById(R.id.view_notice);
        viewNotice.setOnClickListener(this);
        viewSales = (LinearLayout) parentView.findViewById(R.id.view_sales);
        viewSales.setOnClickListener(this);

        viewPager = (CustomViewPager) parentView.findViewById(R.id.view_pager);

        pagerAdapter = new ModulePagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);

        // While a finger drags on the pager, the parent's swipe refresh is disabled so the drag is
        // not taken as pull-to-refresh. It is enabled again at ACTION_UP or ACTION_CANCEL.
        // Returning false leaves the event for the pager to handle normally.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        textNotice = (TextView) parentView.findViewById(R.id.text_notice_content);
        textNotice.requestFocusFromTouch();
        textSalesMoney = (TextView) parentView.findViewById(R.id.text_manage_sales_money);
        textSalesNumber = (TextView) parentView.findViewById(R.id.text_manage_sales_number);
        textIncome = (TextView) parentView.findViewById(R.id.text_manage_income);
        textOwe = (TextView) parentView.findViewById(R.id.text_manage_owe);
        textStock = (TextView) parentView.findViewById(R.id.text_manage_stock);

        img_ad = (ImageView) parentView.findViewById(R.id.img_ad);
        img_ad.setOnClickListener(this);
    }

    @Override
    public void initEvent() {


    }

    @Override
    public void initValue() {
        // A response with state 0 fills the five figures, with the three money values prefixed by
        // ¥. A null response or one with any other state resets all five to dashes, so such a
        // reply also clears figures shown earlier.
        if(managementPreview != null && managementPreview.getState() == 0) {
            textSalesMoney.setText("¥" + NumberUtils.string3Dot(managementPreview.getContent().getDaySalesAmount()));
            textSalesNumber.setText(String.valueOf(managementPreview.getContent().getDaySalesVolume()));
            textIncome.setText("¥" + NumberUtils.string3Dot(managementPreview.getContent().getDayIncome()));
            textOwe.setText("¥" + NumberUtils.string3Dot(managementPreview.getContent().getAccountsReceivable()));
            textStock.setText(String.valueOf(managementPreview.getContent().getInventoryQuantity()));
        } else {
            textSalesMoney.setText("----");
            textSalesNumber.setText("----");
            textIncome.setText("----");
            textOwe.setText("----");
            textStock.setText("----");
        }

        // storeDao is created here, so the success path of requestStore, which writes through it,
        // depends on initValue having already run. Each call builds a fresh instance.
        storeDao = new StoreDao(getActivity());
    }



    /**
     * Entry point for a full reload. It shows the refresh indicator and starts the store, notice
     * and ad requests; only the store request leads on to the summary request.
     */
    public void request() {
        swipeRefreshLayout.autoRefresh();
        requestStore();
        requestAllNotices();
        requestAD();
    }

    private void requestStore() {

        // The store list call sends an empty body map.
        Map<String, Object> map = new HashMap<>();
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);

                List<Store> stores = null;

                BaseRequestBean<Stores> catchStores = new Gson().fromJson(result, new TypeToken<BaseRequestBean<Stores>>(){}.getType());

                if(catchStores != null && catchStores.getContent() != null) {
                    List<Stores.Store> jsonStores = catchStores.getContent().getStores();
                    // When the reply has no stores list, stores stays null and the cached table is
                    // left as it is. An empty list instead yields an empty stores list, which
                    // clears the table and inserts nothing.
                    if (jsonStores != null) {
                        stores = new ArrayList<Store>();
                        for (int i = 0; i < jsonStores.size(); i++) {
                            Stores.Store item = jsonStores.get(i);

                            // Each server store is copied into the local Store type with only its
                            // name, id and store type.
                            Store store = new Store();
                            store.setStoreName(item.getName());
                            store.setStoreId(item.getId());
                            store.setStoreType(item.getStoreType());

                            Lg.d("门店" + item.getName() + "的类型是：" + item.getStoreType());
                            stores.add(store);
                        }
                    }
                }

                if(stores != null){
                    // The table is wiped before inserting, so stores removed on the server also
                    // disappear locally. For example, a cache of three stores and a reply with two
                    // leaves exactly those two.
                    storeDao.deleteTable();
                    for(Store store : stores){
                        storeDao.insertOrUpdate(store);
                    }
                }
                // These run even when parsing produced no stores, and they pass on the currently
                // selected store.
                refresh();
                setSelectStore(store);
            }

            @Override
            public void onError(String result) {
                Lg.d("请求错误：" + result);
            }

            @Override
            public void onFinished() {
                // Chaining from onFinished rather than onSuccess means the summary request does
                // not depend on the store call having succeeded.
                refreshFinish();

                requestManagement();
            }
        }, ActionManage.GetStore, map);
    }

    private void requestManagement(){

        Map<String, String> map = new HashMap<>();
        // With no store selected, the summary is requested with an empty storeId.
        if(store != null) {
            map.put("storeId", store.getStoreId());
        } else {
            map.put("storeId", "");
        }

        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                managementPreview = new Gson().fromJson(result, new TypeToken<BaseRequestBean<ManagementPreview>>(){}.getType());
                // initValue redraws the summary from the new response and also replaces storeDao.
                initValue();
            }

            @Override
            public void onError(String result) {
                Lg.d("请求错误：" + result);
            }

            @Override
            public void onFinished() {
                refreshFinish();

            }
        }, ActionManage.GetManagementPreview, map);
    }



    /**
     * 消息模块
     */
    private Notices notices;

    /**
     * 获取所有公告
     */
    private void requestAllNotices() {
        // Notices are fetched with an empty query map.
        Map<String, String> map = new HashMap<>();
        XAPIServiceUtils.get(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveNoticeRequest(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // A failed notice request hides the banner.
                viewNotice.setVisibility(View.GONE);

            }

            @Override
            public void onFinished() {
            }
        }, ActionManage.GetAllNotices, map);
    }

    /**
     * 解析得到的消息
     * @param result
     */
    private void resolveNoticeRequest(String result) {
        // The parsed notices are kept in a field so onClick can open the same first notice that is
        // displayed here.
        notices = GsonUtils.getGson().fromJson(result, Notices.class);

            // Only the first notice is shown. A successful reply with an empty or missing list
            // leaves the banner's visibility unchanged, while a null or unsuccessful reply hides
            // it.
            if (notices != null && notices.isIsSucceeded()) {
                if (notices.getContent() != null && notices.getContent().getNotices() != null && notices.getContent().getNotices().size() > 0) {
                    viewNotice.setVisibility(View.VISIBLE);
                    textNotice.setText(notices.getContent().getNotices().get(0).getContent());

                }
            } else {
                viewNotice.setVisibility(View.GONE);
                Lg.e("managerfragment", "公告获取失败");
            }
    }

    /**
     * 广告
     */

    private void requestAD() {
        Map<String, String> map = new HashMap<>();
        XAPIServiceUtils.get(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                resolveADRequest(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                // A failed ad request hides the ad image.
                img_ad.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
            }
        }, ActionManage.GetAllAdvertisements, map);
    }

    /**
     * 解析得到的广告
     * @param result
     */
    private void resolveADRequest(String result) {
        // The parsed ad is kept in a field so onClick opens the same first advertisement whose
        // picture is loaded here.
        ad = GsonUtils.getGson().fromJson(result, Ad.class);

            // A successful reply with no advertisements leaves the image's visibility unchanged,
            // while a null or unsuccessful reply hides it.
            if (ad != null && ad.isIsSucceeded()) {
                if (ad.getContent() != null && ad.getContent().getAdvertisements() != null && ad.getContent().getAdvertisements().size() > 0) {
                    img_ad.setVisibility(View.VISIBLE);
                    ImageUtils.loadImageUrl(getActivity(), ad.getContent().getAdvertisements().get(0).getPicPath(), img_ad);
                }
            } else {
                img_ad.setVisibility(View.GONE);
                Lg.e("managerfragment", "广告获取失败");
            }

    }






    @Override
    public void onClick(View v) {
        // The ad and notice branches repeat the full null and size checks because a tap can come
        // before the matching response arrives or after a failed one. With no data, the tap does
        // nothing.
        switch (v.getId()){
            case R.id.img_ad:
                if (ad != null && ad.isIsSucceeded() && ad.getContent() != null && ad.getContent().getAdvertisements() != null && ad.getContent().getAdvertisements().size() >0) {
                    WebActivity.actionStart(getActivity(), ad.getContent().getAdvertisements().get(0).getUrlPath(), ad.getContent().getAdvertisements().get(0).getContent(), true);
                }
                break;
            case R.id.view_notice:
                if(notices != null && notices.isIsSucceeded() && notices.getContent() != null && notices.getContent().getNotices() != null && notices.getContent().getNotices().size() >0) {
                    WebActivity.actionStart(getActivity(), notices.getContent().getNotices().get(0).getUrlPath(), notices.getContent().getNotices().get(0).getContent(), true);
                }
                break;
            case R.id.view_sales://查看销售概况
                //销售概况无法在iPad上查看
                Tst.showNoIPad(getContext());
                // The activity is started right after the notice is shown, for the currently
                // selected store.
                SituationActivity.actionStart(getActivity(), store);
                break;
            case R.id.text_product_title://选择门店
                showSideBar_Shop();
                break;
            case R.id.image_switch_icon://扫一扫查询商品库存
                CaptureActivity.actionStartToSearch(getActivity());
                break;
        }
    }

    /**
     * Pull-to-refresh reloads only the stores and, through requestStore's onFinished, the summary.
     * Notices and ads are not fetched again.
     */
    @Override
    public void refreshing() {
        requestStore();
    }

    @Override
    public void onStoreSelect(Store store) {
        // The selection is stored first because requestManagement reads store to build its storeId
        // parameter.
        this.store = store;
        setSelectStore(store);
        // The pager adapter gets the new store so its modules work with the same selection as the
        // summary.
        pagerAdapter.setStore(store);
        requestManagement();
    }
}
