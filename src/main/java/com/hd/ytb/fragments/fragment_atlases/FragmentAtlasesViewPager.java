/*
 * Builds the atlas main screen: a four-page ViewPager of FragmentAtlasesList instances, one per
 * ranking, plus a tab bar made of text views, a filter popup, a title-bar menu and a search entry.
 * Tab taps and swipes both end in onPageSelected, which stores the mode in enumAtlases, redraws
 * the underline in initTitle and asks for data through requestDictOrFragment. That method first
 * makes sure the filter dictionary is cached in the AtlasesSelectManagerUtils singleton,
 * downloading it from api/Products/ScreeningConditions if needed. It then passes the popup's
 * condition to the fragment of the active tab. The order in which fragments are added must match
 * the positions used in onPageSelected and onClick.
 */
package com.hd.ytb.fragments.fragment_atlases;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases_supplier.SearchSupplierStyleActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_atlases.DressStyle;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.manage_utils.AtlasesSelectManagerUtils;
import com.hd.ytb.popupwindow.AtlasesMenuPopup;
import com.hd.ytb.popupwindow.AtlasesSelectPopup;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;

import java.util.ArrayList;
import java.util.List;

/**
 * 　   <pre>
 * 　　【Class】
 * 　　【Main Function】
 * 　   图册主界面
 * 　　【Others】
 * 　　【Error Code/More】
 * 　   </pre>
 */
public class FragmentAtlasesViewPager extends BaseFragment implements View.OnClickListener {

    private ImageView imageBack, imageAdd, imageSearch, imageSelect;
    private TextView textTitle, textNewProduct, textCollect, textComment, textPublish, textSelect;
    private LinearLayout viewSelect;
    private ViewPager viewPager;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    /**
     * One list fragment per page, each given its ranking at creation; requestFragment picks the
     * one matching enumAtlases.
     */
    private FragmentAtlasesList fragmentOne, fragmentTwo, fragmentThree, fragmentFour;
    private AtlasesSelectPopup selectPopup;
    private AtlasesMenuPopup atlasesMenuPopup;
    private List<Fragment> fragments;
    private List<String> titles;
    private Drawable drawableBottom;
    /**
     * Must stay in step with the ViewPager position, since initTitle and requestFragment both read
     * it to choose the underline and the fragment.
     */
    private EnumAtlases enumAtlases = EnumAtlases.NEW_PRODUCT; // 当前状态
    /**
     * A dp value converted with DensityUtils into the gap between a tab's text and its underline
     * drawable.
     */
    private float bottomPadding = 0; // 文字与下划线的间距

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_atlases_view_pager;
    }

    @Override
    public void initView() {
        imageBack = (ImageView) parentView.findViewById(R.id.image_title_back);
        imageAdd = (ImageView) parentView.findViewById(R.id.image_title_add);
        imageSearch = (ImageView) parentView.findViewById(R.id.image_title_search);
        textTitle = (TextView) parentView.findViewById(R.id.text_product_title);
        textNewProduct = (TextView) parentView.findViewById(R.id.text_new_product);
        textCollect = (TextView) parentView.findViewById(R.id.text_collect);
        textComment = (TextView) parentView.findViewById(R.id.text_comment);
        textPublish = (TextView) parentView.findViewById(R.id.text_publish);
        viewSelect = (LinearLayout) parentView.findViewById(R.id.view_select);
        textSelect = (TextView) parentView.findViewById(R.id.text_select);
        imageSelect = (ImageView) parentView.findViewById(R.id.image_select);

        selectPopup = new AtlasesSelectPopup(getActivity());
        // The popup's confirm button uses this fragment as its listener, so its click arrives in
        // onClick as R.id.btn_sure.
        selectPopup.setBtnSureOnClick(this);
        // Labels held by the shared singleton are reset each time this view is built.
        AtlasesSelectManagerUtils.getInstance().resetLabel(); // 初始化标签

        atlasesMenuPopup = new AtlasesMenuPopup(getActivity());

        // 图册视图切换
        viewPager = (ViewPager) parentView.findViewById(R.id.view_pager);
        // Creation order fixes the page index of each ranking: 0 NEW_PRODUCT, 1 COLLECT, 2
        // COMMENT, 3 PUBLISH. onPageSelected and onClick rely on the same mapping.
        fragmentOne = new FragmentAtlasesList();
        fragmentOne.setEnumAtlases(EnumAtlases.NEW_PRODUCT);
        fragmentTwo = new FragmentAtlasesList();
        fragmentTwo.setEnumAtlases(EnumAtlases.COLLECT);
        fragmentThree = new FragmentAtlasesList();
        fragmentThree.setEnumAtlases(EnumAtlases.COMMENT);
        fragmentFour = new FragmentAtlasesList();
        fragmentFour.setEnumAtlases(EnumAtlases.PUBLISH);

        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        fragments.add(fragmentOne);
        titles.add("新品");

        fragments.add(fragmentTwo);
        titles.add("收藏");

        fragments.add(fragmentThree);
        titles.add("评论");

        fragments.add(fragmentFour);
        titles.add("转载");

        // 设置viewPager
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentViewPagerAdapter);
        // With four pages, a limit of four keeps every other page alive off screen, so a page
        // keeps its loaded items and paging state when the user returns to it.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initEvent() {
        // 事件处理
        imageBack.setVisibility(View.GONE);
        imageAdd.setOnClickListener(this);
        imageSearch.setOnClickListener(this);
        textNewProduct.setOnClickListener(this);
        textCollect.setOnClickListener(this);
        textComment.setOnClickListener(this);
        textPublish.setOnClickListener(this);
        viewSelect.setOnClickListener(this);
        // Only onPageSelected acts. Each position sets the matching mode, then redraws the
        // underline, then requests data, in that order, since both later steps read enumAtlases.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        enumAtlases = EnumAtlases.NEW_PRODUCT;
                        initTitle();
                        requestDictOrFragment(); // 请求数据
                        break;
                    case 1:
                        enumAtlases = EnumAtlases.COLLECT;
                        initTitle();
                        requestDictOrFragment(); // 请求数据
                        break;
                    case 2:
                        enumAtlases = EnumAtlases.COMMENT;
                        initTitle();
                        requestDictOrFragment(); // 请求数据
                        break;
                    case 3:
                        enumAtlases = EnumAtlases.PUBLISH;
                        initTitle();
                        requestDictOrFragment(); // 请求数据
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
        textTitle.setText("图册");
        // Draws the underline for the default mode, NEW_PRODUCT, before any page change has fired.
        initTitle();
    }

    /**
     * 根据状态初始化标题
     */
    private void initTitle() {
        // Loaded once and given bounds from its minimum size; setCompoundDrawables draws with the
        // drawable's bounds and shows nothing without them.
        if (drawableBottom == null) {
            drawableBottom = getResources().getDrawable(R.drawable.shape_red_bottom);
            drawableBottom.setBounds(0,0,drawableBottom.getMinimumWidth(),drawableBottom.getMinimumHeight());
        }

        // Every underline, including the filter label's, is cleared and the sort arrow reset
        // before the current tab is marked, so only that tab keeps an underline.
        textNewProduct.setCompoundDrawables(null, null, null, null);
        textCollect.setCompoundDrawables(null, null, null, null);
        textComment.setCompoundDrawables(null, null, null, null);
        textPublish.setCompoundDrawables(null, null, null, null);
        textSelect.setCompoundDrawables(null, null, null, null);
        imageSelect.setImageResource(R.drawable.sort_gray_down); // 还原下拉图标
        if (enumAtlases == EnumAtlases.NEW_PRODUCT) { // 新品
            textNewProduct.setCompoundDrawables(null, null, null, drawableBottom);
            textNewProduct.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), bottomPadding));
        } else if (enumAtlases == EnumAtlases.COLLECT) { // 收藏
            textCollect.setCompoundDrawables(null, null, null, drawableBottom);
            textCollect.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), bottomPadding));
        } else if (enumAtlases == EnumAtlases.COMMENT) { // 评论
            textComment.setCompoundDrawables(null, null, null, drawableBottom);
            textComment.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), bottomPadding));
        } else if (enumAtlases == EnumAtlases.PUBLISH) { // 转载
            textPublish.setCompoundDrawables(null, null, null, drawableBottom);
            textPublish.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), bottomPadding));
        }
    }

    /**
     * 请求当前状态的Fragment
     */
    private void requestFragment() {
        // Each call hands the matching fragment the condition the popup returns now;
        // requestWithJson restarts that fragment at page 1.
        if (enumAtlases == EnumAtlases.NEW_PRODUCT) { // 新品
            fragmentOne.requestWithJson(selectPopup.getSelectCondition());
        } else if (enumAtlases == EnumAtlases.COLLECT) { // 收藏
            fragmentTwo.requestWithJson(selectPopup.getSelectCondition());
        } else if (enumAtlases == EnumAtlases.COMMENT) { // 评论
            fragmentThree.requestWithJson(selectPopup.getSelectCondition());
        } else if (enumAtlases == EnumAtlases.PUBLISH) { // 转载
            fragmentFour.requestWithJson(selectPopup.getSelectCondition());
        }
    }

    /**
     * 根据情况先请求字典或直接请求Fragment
     */
    public void requestDictOrFragment() {
        DressStyle dressStyle = AtlasesSelectManagerUtils.getInstance().getDressStyle(); // 全局字典
        // The dictionary counts as missing when it is null or has no product categories. For
        // example, a downloaded dictionary with an empty category list causes a new download on
        // every page change.
        if (dressStyle == null || dressStyle.getProductCategories() == null || dressStyle.getProductCategories().size() == 0) {
            Lg.d("请求字典");
            request(); // 如果字典没下载，先下载字典再请求
        } else {
            requestFragment();
            Lg.d("请求数据");
        }
    }

    /**
     * 请求所需字典
     */
    private void request() {
        // The progress dialog covers the dictionary download and is dismissed in onFinished.
        DialogUtil.showProgressDialog(getContext());
        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                // 解析结果
                BaseRequestBean<DressStyle> dressStyleBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<DressStyle>>() {}.getType());
                // Only non-null content is cached and given to the popup. Otherwise the cache
                // stays empty and the next requestDictOrFragment downloads again.
                if (dressStyleBean != null) {
                    DressStyle dressStyle = dressStyleBean.getContent();
                    if (dressStyle != null) {
                        // 设置下拉框筛选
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
                DialogUtil.dismissDialog();
                // The list request here does not depend on the dictionary having been parsed, so
                // an empty or unusable dictionary response still leads to the list load.
                requestFragment();
            }
        }, "api/Products/ScreeningConditions", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_new_product:
                // A tap on the current tab does nothing. Otherwise the page change fires
                // onPageSelected, which sets the mode again, redraws the underline and requests
                // data.
                if (enumAtlases != EnumAtlases.NEW_PRODUCT) {
                    enumAtlases = EnumAtlases.NEW_PRODUCT;
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.text_collect:
                if (enumAtlases != EnumAtlases.COLLECT) {
                    enumAtlases = EnumAtlases.COLLECT;
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.text_comment:
                if (enumAtlases != EnumAtlases.COMMENT) {
                    enumAtlases = EnumAtlases.COMMENT;
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.text_publish:
                if (enumAtlases != EnumAtlases.PUBLISH) {
                    enumAtlases = EnumAtlases.PUBLISH;
                    viewPager.setCurrentItem(3);
                }
                break;
            case R.id.view_select: // 图册筛选
                // The filter popup opens at the right edge, and the background is dimmed to half
                // alpha while it shows.
                selectPopup.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
                selectPopup.backgroundAlpha(0.5f);
                break;
            case R.id.btn_sure:
                // Confirming the filter reloads the active tab with the popup's condition, then
                // closes the popup.
                selectPopup.getSelectCondition();
                requestDictOrFragment();
                selectPopup.dismiss();
                break;
            case R.id.image_title_add:
                // The menu drops below the add icon, shifted 13 pixels down.
                atlasesMenuPopup.showAsDropDown(v, 0, 13);
                break;
            case R.id.image_title_search:
                // The search icon leaves this screen for the search activity; nothing here is
                // reloaded.
                SearchSupplierStyleActivity.actionStart(getActivity());
                break;
        }
    }
}
