/*
 * Shows search results in four ViewPager tabs, each a FragmentAtlasesSupplierStyle bound to one
 * EnumAtlases ranking, with a header row of tab labels kept in step with the pager through the
 * shared enumAtlases field. Changing page, resuming, tapping search and confirming the filter
 * popup all go through requestDictOrFragment. That method first makes sure the filter dictionary
 * is cached in the AtlasesSelectManagerUtils singleton, fetching it from the server when missing.
 * It then asks only the visible fragment to query with the popup's conditions and the search text.
 * A non-empty search is also written to search history.
 */
package com.hd.ytb.activitys.activity_atlases_supplier;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_atlases.DressStyle;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_search.SearchHistoryBean;
import com.hd.ytb.bean_dao.bean_base_dao.SearchHistoryDao;
import com.hd.ytb.enum_define.STATUS;
import com.hd.ytb.fragments.fragment_atlases.EnumAtlases;
import com.hd.ytb.fragments.fragment_atlases_supplier.FragmentAtlasesSupplierStyle;
import com.hd.ytb.manage_utils.AtlasesSelectManagerUtils;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.popupwindow.AtlasesSelectPopup;
import com.hd.ytb.popupwindow.SearchSelectPopup;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchSupplierStyleActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout viewSearchTitle;
    private RelativeLayout viewSearchEditBg;

    private TextView textCancel;
    private TextView textSelectSearch;
    private ImageView imageSearch;
    private EditText editSearch;

    private TextView textNewProduct;
    private TextView textCollect;
    private TextView textComment;
    private TextView textPublish;

    private LinearLayout viewSelect;
    private TextView textSelect;
    private ImageView imageSelect;

    private ViewPager viewPager;

    /**
     * One fragment per tab, kept as fields so requestFragment and the search button can reach them
     * directly without looking them up through the adapter.
     */
    private FragmentAtlasesSupplierStyle fragmentOne;
    private FragmentAtlasesSupplierStyle fragmentTwo;
    private FragmentAtlasesSupplierStyle fragmentThree;
    private FragmentAtlasesSupplierStyle fragmentFour;

    private List<Fragment> fragments;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private List<String> titles;

    private SearchSelectPopup popupSelect;
    /**
     * Picks the header caption and the popup's alternate caption in updateTitleText, and the
     * history type saved on search (0 for STYLE, 1 otherwise); nothing shown here changes it after
     * initialisation.
     */
    private STATUS status = STATUS.STYLE;//不是看款：就是供应商

    /**
     * Current tab; every tab click and page change updates it, and it must match the pager item
     * because requestFragment uses it to choose which fragment to query.
     */
    private EnumAtlases enumAtlases = EnumAtlases.NEW_PRODUCT;
    private AtlasesSelectPopup selectPopup;
    /**
     * Underline shown beneath the selected tab label, created lazily on the first initTitle call
     * and then reused.
     */
    private Drawable drawableBottom;
    /**
     * Given in dp and converted to pixels in initTitle; at 0 the underline sits directly under the
     * label text.
     */
    private float bottomPadding = 0;


    /**
     * Opens the search for a result, passing the text to prefill under the "searchContent" extra
     * that initView reads back.
     */
    public static void actionStart(Activity activity, String searchContent, int requestCode) {
        Intent intent = new Intent(activity, SearchSupplierStyleActivity.class);
        intent.putExtra("searchContent", searchContent);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the search without a prefilled text or a result request.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SearchSupplierStyleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_supplier_style;
    }

    /**
     * Builds the views, the two popups and the four tab fragments. The fragments, titles and pager
     * order line up by index: 0 new product, 1 collect, 2 comment, 3 publish.
     */
    @Override
    public void initView() {
        viewSearchTitle = (RelativeLayout) findViewById(R.id.view_search_title);
        viewSearchEditBg = (RelativeLayout) findViewById(R.id.view_search);
        // Only when this check is false does the title bar get the title-bar colour and the
        // bordered search background.
        if (!UserUtils.isUnderLine()) {
            viewSearchTitle.setBackgroundColor(getResources().getColor(R.color.titlebar_background));
            viewSearchEditBg.setBackgroundResource(R.drawable.shape_black_r15_border);
        }

        textCancel = (TextView) findViewById(R.id.text_cancel);
        textSelectSearch = (TextView) findViewById(R.id.text_condition);
        imageSearch = (ImageView) findViewById(R.id.image_search);
        // Created before initEvent runs, because initEvent attaches the popup's text listener.
        popupSelect = new SearchSelectPopup(SearchSupplierStyleActivity.this);
        editSearch = (EditText) findViewById(R.id.edit_content);
        String searchContent = getIntent().getStringExtra("searchContent");
        // Prefills the box only when the caller supplied text, so a plain actionStart leaves the
        // edit empty.
        if (MyStringUtils.isNotEmpty(searchContent)) {
            editSearch.setText(searchContent);
        }

        textNewProduct = (TextView) findViewById(R.id.text_new_product);
        textCollect = (TextView) findViewById(R.id.text_collect);
        textComment = (TextView) findViewById(R.id.text_comment);
        textPublish = (TextView) findViewById(R.id.text_publish);

        viewSelect = (LinearLayout) findViewById(R.id.view_select);
        textSelect = (TextView) findViewById(R.id.text_select);
        imageSelect = (ImageView) findViewById(R.id.image_select);
        selectPopup = new AtlasesSelectPopup(SearchSupplierStyleActivity.this);
        // The popup's confirm button reports to this activity's onClick under R.id.btn_sure.
        selectPopup.setBtnSureOnClick(this);
        // Clears any label selection left in the shared singleton from an earlier screen, so the
        // filter popup starts fresh.
        AtlasesSelectManagerUtils.getInstance().resetLabel();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        fragmentOne = new FragmentAtlasesSupplierStyle();
        fragmentOne.setEnumAtlases(EnumAtlases.NEW_PRODUCT);
        fragmentTwo = new FragmentAtlasesSupplierStyle();
        fragmentTwo.setEnumAtlases(EnumAtlases.COLLECT);
        fragmentThree = new FragmentAtlasesSupplierStyle();
        fragmentThree.setEnumAtlases(EnumAtlases.COMMENT);
        fragmentFour = new FragmentAtlasesSupplierStyle();
        fragmentFour.setEnumAtlases(EnumAtlases.PUBLISH);

        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        fragments.add(fragmentOne);
        titles.add("按新品");
        fragments.add(fragmentTwo);
        titles.add("月收藏");
        fragments.add(fragmentThree);
        titles.add("月评论");
        fragments.add(fragmentFour);
        titles.add("月转载");

        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentViewPagerAdapter);

        // A limit of 4 covers the three pages besides the visible one, so all four fragments stay
        // alive and keep their results when the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        // Page 0 matches the default enumAtlases of NEW_PRODUCT, so the header and the pager agree
        // from the start.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initEvent() {
        textCancel.setOnClickListener(this);
        textSelectSearch.setOnClickListener(this);
        imageSearch.setOnClickListener(this);
        // Choosing the alternate option in the condition popup ends this screen with RESULT_OK,
        // letting a caller that used the request-code actionStart react.
        popupSelect.setTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelect.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        textNewProduct.setOnClickListener(this);
        textCollect.setOnClickListener(this);
        textComment.setOnClickListener(this);
        textPublish.setOnClickListener(this);
        viewSelect.setOnClickListener(this);

        //页面切换
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping and tab clicks both arrive here. A tab click already sets enumAtlases
                // before calling setCurrentItem, and ViewPager calls onPageSelected when the item
                // changes, so the data request for a clicked tab is made here.
                switch (position) {
                    case 0:
                        enumAtlases = EnumAtlases.NEW_PRODUCT;
                        initTitle();
                        requestDictOrFragment();
                        break;
                    case 1:
                        enumAtlases = EnumAtlases.COLLECT;
                        initTitle();
                        requestDictOrFragment();
                        break;
                    case 2:
                        enumAtlases = EnumAtlases.COMMENT;
                        initTitle();
                        requestDictOrFragment();
                        break;
                    case 3:
                        enumAtlases = EnumAtlases.PUBLISH;
                        initTitle();
                        requestDictOrFragment();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initValue() {
        // Draws the underline for the default tab; the first data request waits for onResume.
        initTitle();
    }

    /**
     * Puts one caption on the header button and the other on the popup, so the popup always offers
     * the option that is not current.
     */
    private void updateTitleText() {
        if (status == STATUS.STYLE) {
            textSelectSearch.setText("看    款");
            popupSelect.setTextContent("供应商");
        } else {
            textSelectSearch.setText("供应商");
            popupSelect.setTextContent("看    款");
        }
    }

    /**
     * 设置title状态
     */
    private void initTitle() {
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set once from its
        // minimum size; without them the underline would not show.
        if (drawableBottom == null) {
            drawableBottom = getResources().getDrawable(R.drawable.shape_red_bottom);
            drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
        }
        //默认
        textNewProduct.setCompoundDrawables(null, null, null, null);
        textCollect.setCompoundDrawables(null, null, null, null);
        textComment.setCompoundDrawables(null, null, null, null);
        textPublish.setCompoundDrawables(null, null, null, null);

        // Also resets the filter entry's icon and drawable to the unselected look on every tab
        // change.
        textSelect.setCompoundDrawables(null, null, null, null);
        imageSelect.setImageResource(R.drawable.sort_gray_down);

        //选中
        if (enumAtlases == EnumAtlases.NEW_PRODUCT) {
            textNewProduct.setCompoundDrawables(null, null, null, drawableBottom);
            textNewProduct.setCompoundDrawablePadding(DensityUtils.dp2px(this, bottomPadding));
        } else if (enumAtlases == EnumAtlases.COLLECT) {
            textCollect.setCompoundDrawables(null, null, null, drawableBottom);
            textCollect.setCompoundDrawablePadding(DensityUtils.dp2px(this, bottomPadding));
        } else if (enumAtlases == EnumAtlases.COMMENT) {
            textComment.setCompoundDrawables(null, null, null, drawableBottom);
            textComment.setCompoundDrawablePadding(DensityUtils.dp2px(this, bottomPadding));
        } else if (enumAtlases == EnumAtlases.PUBLISH) {
            textPublish.setCompoundDrawables(null, null, null, drawableBottom);
            textPublish.setCompoundDrawablePadding(DensityUtils.dp2px(this, bottomPadding));
        }
    }

    /**
     * Sends the query to the fragment of the current tab only, with the filter popup's selected
     * conditions and the search text.
     */
    private void requestFragment() {
        String searchValue = editSearch.getText().toString();
        // Search text containing "全部" anywhere is sent as an empty string. For example, both "全部"
        // and "全部款" become "".
        if (searchValue.contains("全部")) {
            searchValue = "";
        }
        if (enumAtlases == EnumAtlases.NEW_PRODUCT) {
            fragmentOne.requestWithJson(selectPopup.getSelectCondition(), searchValue);
        } else if (enumAtlases == EnumAtlases.COLLECT) {
            fragmentTwo.requestWithJson(selectPopup.getSelectCondition(), searchValue);
        } else if (enumAtlases == EnumAtlases.COMMENT) {
            fragmentThree.requestWithJson(selectPopup.getSelectCondition(), searchValue);
        } else if (enumAtlases == EnumAtlases.PUBLISH) {
            fragmentFour.requestWithJson(selectPopup.getSelectCondition(), searchValue);
        }
    }

    /**
     * The caption is refreshed right away, but the data request is posted 300 ms later on a
     * Handler created on the main thread. The callback returns false, and the message carries no
     * data.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTitleText();
        //延迟300ms后请求数据
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                requestDictOrFragment();
                return false;
            }
        }).sendEmptyMessageDelayed(0, 300);
    }

    /**
     * 请求筛选条件 或者 更新数据
     */
    private void requestDictOrFragment() {
        // The cached dictionary counts as missing when it is null or has a null or empty category
        // list. In that case it is fetched first; otherwise the popup is filled from the cache and
        // the query goes straight out.
        DressStyle dressStyle = AtlasesSelectManagerUtils.getInstance().getDressStyle();
        if (dressStyle == null || dressStyle.getProductCategories() == null || dressStyle.getProductCategories().size() == 0) {
            request();
        } else {
            selectPopup.setDressStyleList(dressStyle);
            requestFragment();
        }
    }

    /**
     * Shows a progress dialog and loads the filter conditions from
     * "api/Products/ScreeningConditions". The fragment query is issued from onFinished, so it runs
     * whether or not the dictionary arrived.
     */
    private void request() {
        DialogUtil.showProgressDialog(this);
        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                // Parses the envelope into BaseRequestBean<DressStyle>. When the envelope or its
                // content is null, nothing is cached, so the next requestDictOrFragment tries the
                // fetch again.
                BaseRequestBean<DressStyle> dressStyleBean =
                        new Gson().fromJson(result, new TypeToken<BaseRequestBean<DressStyle>>() {
                        }.getType());
                if (dressStyleBean != null) {
                    DressStyle dressStyle = dressStyleBean.getContent();
                    if (dressStyle != null) {
                        // Caching in the singleton lets later calls of requestDictOrFragment skip
                        // the network.
                        AtlasesSelectManagerUtils.getInstance().setDressStyle(dressStyle);
                        selectPopup.setDressStyleList(dressStyle);
                    }
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                // Dismisses the dialog before the query so the two steps happen in order on both
                // the success and the error path.
                DialogUtil.dismissDialog();
                requestFragment();
            }
        }, "api/Products/ScreeningConditions", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_condition:
                // The condition popup opens only when isUnderLine is true, the same flag for which
                // initView leaves the title bar's default styling.
                if (UserUtils.isUnderLine()){
                    popupSelect.showPopup(v);
                }
                break;
            case R.id.image_search:
                // A search with empty text skips the history record but still reloads the results.
                String content = editSearch.getText().toString();
                if (MyStringUtils.isNotEmpty(content)) {
                    SearchHistoryBean historyBean = new SearchHistoryBean();
                    historyBean.setName(content);
                    if (status == STATUS.STYLE) {
                        historyBean.setType(0);
                    } else {
                        historyBean.setType(1);
                    }
                    // Sets the history entry's time from DateUtils.getDateByFormat with an empty
                    // format string; insertOrUpdate then saves the entry.
                    historyBean.setTime(DateUtils.getDateByFormat(""));
                    new SearchHistoryDao(SearchSupplierStyleActivity.this).insertOrUpdate(historyBean);
                }
                // All four fragments, not only the visible one, get number 1 before the request,
                // so a tab visited later also starts again from 1 for the new search.
                fragmentOne.setNumber(1);
                fragmentTwo.setNumber(1);
                fragmentThree.setNumber(1);
                fragmentFour.setNumber(1);
                requestDictOrFragment();
                break;
            case R.id.text_new_product:
                //按新品
                if (enumAtlases != EnumAtlases.NEW_PRODUCT) {
                    enumAtlases = EnumAtlases.NEW_PRODUCT;
                    initTitle();
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.text_collect:
                //月收藏
                if (enumAtlases != EnumAtlases.COLLECT) {
                    enumAtlases = EnumAtlases.COLLECT;
                    initTitle();
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.text_comment:
                //月评论
                if (enumAtlases != EnumAtlases.COMMENT) {
                    enumAtlases = EnumAtlases.COMMENT;
                    initTitle();
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.text_publish:
                //月转载
                if (enumAtlases != EnumAtlases.PUBLISH) {
                    enumAtlases = EnumAtlases.PUBLISH;
                    initTitle();
                    viewPager.setCurrentItem(3);
                }
                break;
            case R.id.view_select:
                //筛选列表
                selectPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);//显示pop
                selectPopup.backgroundAlpha(0.5f);
                break;
            // Confirm button of the filter popup, routed here by setBtnSureOnClick in initView.
            // The query is issued before the popup closes and reads the popup's current selection.
            case R.id.btn_sure:
                requestDictOrFragment();
                selectPopup.dismiss();
                break;
            default:
                break;
        }
    }

}
