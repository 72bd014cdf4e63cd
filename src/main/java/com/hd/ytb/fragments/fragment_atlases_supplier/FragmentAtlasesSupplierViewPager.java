/*
 * Supplier-side style-browsing screen with four list fragments in a ViewPager, one for each sort
 * mode (new, collect, comment, publish). Each mode has a tab label, and the active tab is
 * underlined. The field enumAtlases tracks the active mode, and every method reads it. Tab clicks
 * switch pages. Page selection and the filter popup's confirm button both lead to
 * requestDictOrFragment. That method first makes sure the screening-condition dictionary is cached
 * in the AtlasesSelectManagerUtils singleton. Then it asks the current tab's fragment to load with
 * the popup's conditions.
 */
package com.hd.ytb.fragments.fragment_atlases_supplier;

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
import com.hd.ytb.activitys.activity_atlases_supplier.SearchSupplierActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_atlases.DressStyle;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.fragments.fragment_atlases.EnumAtlases;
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
 * 功能描述：款式图册（供应链端）
 */

public class FragmentAtlasesSupplierViewPager extends BaseFragment implements View.OnClickListener{

    private ImageView imageBack, imageAdd, imageSearch;
    private TextView textTitle, textNewProduct, textCollect, textComment, textPublish;
    private TextView textSelect;
    private ImageView imageSelect;
    private LinearLayout viewSelect;

    private ViewPager viewPager;

    /**
     * These are indexed 0 to 3 in the same order as titles, onPageSelected and the tab clicks.
     */
    private FragmentAtlasesSupplierList fragmentOne, fragmentTwo, fragmentThree, fragmentFour;
    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private AtlasesSelectPopup selectPopup;
    private AtlasesMenuPopup atlasesMenuPopup;

    /**
     * Starts at NEW_PRODUCT to match page 0. initTitle and requestFragment both read it to pick
     * the tab and fragment.
     */
    private EnumAtlases enumAtlases = EnumAtlases.NEW_PRODUCT;
    /**
     * Loaded lazily in initTitle and reused for whichever tab is active.
     */
    private Drawable drawableBottom;
    /**距离底部的高度*/
    private float bottomPadding = 0.0f;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_atlases_supplier_view_pager;
    }

    @Override
    public void initView() {
        imageBack = (ImageView) parentView.findViewById(R.id.image_title_back);
        imageAdd = (ImageView) parentView.findViewById(R.id.image_title_select);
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
        AtlasesSelectManagerUtils.getInstance().resetLabel();
        // The popup reports its confirm button to this fragment's onClick, handled under btn_sure.
        selectPopup.setBtnSureOnClick(this);

        atlasesMenuPopup = new AtlasesMenuPopup(getActivity());

        viewPager = (ViewPager) parentView.findViewById(R.id.view_pager);

        // Each fragment gets its sort mode before it is added to the adapter.
        fragmentOne = new FragmentAtlasesSupplierList();
        fragmentOne.setEnumAtlases(EnumAtlases.NEW_PRODUCT);
        fragmentTwo = new FragmentAtlasesSupplierList();
        fragmentTwo.setEnumAtlases(EnumAtlases.COLLECT);
        fragmentThree = new FragmentAtlasesSupplierList();
        fragmentThree.setEnumAtlases(EnumAtlases.COMMENT);
        fragmentFour = new FragmentAtlasesSupplierList();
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
        fragmentViewPagerAdapter= new FragmentViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentViewPagerAdapter);
        //保留所有页面的Fragment，翻页时不被销毁
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initEvent() {
        imageBack.setOnClickListener(this);
        imageAdd.setOnClickListener(this);
        imageSearch.setOnClickListener(this);

        textNewProduct.setOnClickListener(this);
        textCollect.setOnClickListener(this);
        textComment.setOnClickListener(this);
        textPublish.setOnClickListener(this);
        viewSelect.setOnClickListener(this);

        // Selecting a page, by swipe or by tab click, sets the mode, restyles the tabs and reloads
        // that tab's list with the current conditions.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 3 change nothing.
                switch (position){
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
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initValue() {
        // The title is fixed, and the back and add icons are hidden on this screen.
        textTitle.setText("看款");
        imageBack.setVisibility(View.GONE);
        imageAdd.setVisibility(View.GONE);
        initTitle();
    }

    /**
     * Clears the underline from all four tabs and from the select label and resets the select
     * arrow to gray. Then only the tab matching enumAtlases is underlined. setBounds is needed
     * once because setCompoundDrawables draws with the drawable's own bounds.
     */
    private void initTitle(){
        if(drawableBottom == null){
            drawableBottom = getResources().getDrawable(R.drawable.shape_red_bottom);
            drawableBottom.setBounds(0,0, drawableBottom.getMinimumWidth(),drawableBottom.getMinimumHeight());
        }
        textNewProduct.setCompoundDrawables(null, null, null, null);
        textCollect.setCompoundDrawables(null, null, null, null);
        textComment.setCompoundDrawables(null, null, null, null);
        textPublish.setCompoundDrawables(null, null, null, null);

        textSelect.setCompoundDrawables(null, null, null, null);
        imageSelect.setImageResource(R.drawable.sort_gray_down);
        if(enumAtlases == EnumAtlases.NEW_PRODUCT){
            textNewProduct.setCompoundDrawables(null, null, null, drawableBottom);
            // bottomPadding is 0, so the gap between text and underline is 0 px.
            textNewProduct.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), bottomPadding));
        }else if(enumAtlases == EnumAtlases.COLLECT){
            textCollect.setCompoundDrawables(null, null, null, drawableBottom);
            textCollect.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), bottomPadding));
        }else if(enumAtlases == EnumAtlases.COMMENT){
            textComment.setCompoundDrawables(null, null, null, drawableBottom);
            textComment.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), bottomPadding));
        }else if(enumAtlases == EnumAtlases.PUBLISH){
            textPublish.setCompoundDrawables(null, null, null, drawableBottom);
            textPublish.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), bottomPadding));
        }
    }

    /**
     * Only the fragment for the active mode reloads. The others keep their data until their page
     * is selected.
     */
    private void requestFragment(){
        if(enumAtlases == EnumAtlases.NEW_PRODUCT){
            fragmentOne.requestWithJson(selectPopup.getSelectCondition());
        }else if(enumAtlases == EnumAtlases.COLLECT){
            fragmentTwo.requestWithJson(selectPopup.getSelectCondition());
        }else if(enumAtlases == EnumAtlases.COMMENT){
            fragmentThree.requestWithJson(selectPopup.getSelectCondition());
        }else if(enumAtlases == EnumAtlases.PUBLISH){
            fragmentFour.requestWithJson(selectPopup.getSelectCondition());
        }
    }

    /**
     * A cached dictionary with at least one product category skips the fetch. Otherwise the
     * dictionary is fetched first, and the list is loaded after that.
     */
    public void requestDictOrFragment(){
        DressStyle dressStyle = AtlasesSelectManagerUtils.getInstance().getDressStyle();
        if(dressStyle == null || dressStyle.getProductCategories() == null || dressStyle.getProductCategories().size() == 0){
            request();
        }else {
            requestFragment();
        }
    }

    /**
     * Shows a progress dialog and GETs the screening conditions. The result is cached in the
     * singleton and passed to the filter popup.
     */
    private void request(){
        DialogUtil.showProgressDialog(getContext());
        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);

                BaseRequestBean<DressStyle> dressStyleBean =  new Gson().fromJson(result, new TypeToken<BaseRequestBean<DressStyle>>(){}.getType());
                if(dressStyleBean != null){
                    DressStyle dressStyle = dressStyleBean.getContent();
                    if(dressStyle != null){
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
                // Runs in onFinished, so the list still loads after a failed fetch. Without cached
                // categories, the next page change fetches again.
                requestFragment();
            }
        }, "api/Products/ScreeningConditions", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_new_product:
                // Tapping the active tab does nothing. Otherwise setCurrentItem fires
                // onPageSelected, which does the load.
                if(enumAtlases != EnumAtlases.NEW_PRODUCT) {
                    enumAtlases = EnumAtlases.NEW_PRODUCT;
                    initTitle();
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.text_collect:
                if(enumAtlases != EnumAtlases.COLLECT) {
                    enumAtlases = EnumAtlases.COLLECT;
                    initTitle();
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.text_comment:
                if(enumAtlases != EnumAtlases.COMMENT) {
                    enumAtlases = EnumAtlases.COMMENT;
                    initTitle();
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.text_publish:
                if(enumAtlases != EnumAtlases.PUBLISH) {
                    enumAtlases = EnumAtlases.PUBLISH;
                    initTitle();
                    viewPager.setCurrentItem(3);
                }
                break;
            case R.id.view_select:
                // Opens the filter popup at the right edge over the whole view.
                selectPopup.showAtLocation(parentView, Gravity.RIGHT, 0, 0);
                selectPopup.backgroundAlpha(0.5f);
                break;
            // The popup's confirm button reloads the current tab with the new conditions, then
            // closes the popup.
            case R.id.btn_sure:
                requestDictOrFragment();
                selectPopup.dismiss();
                break;
            case R.id.image_title_add:
                // Shows the menu 13 px below the tapped view.
                atlasesMenuPopup.showAsDropDown(v,0, 13);
                break;
            case R.id.image_title_search:
                SearchSupplierActivity.actionStart(getContext());
                break;
        }
    }
}
