/*
 * Hosts the dynamic and supplier tabs in one container and switches between them with hide and
 * show, so both child fragments stay alive once added. initView finds or creates the two children,
 * initValue shows the dynamic tab first, and the title buttons switch tabs, open the scanner or
 * open the search screen. The position field records the visible tab and drives both the title
 * backgrounds and the page the search screen opens on. The parent can also toggle the two remind
 * badges and ask both children to reload their data.
 */
package com.hd.ytb.fragments.fragment_offline_partner;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_search.OffLinePartnerSearchActivity;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.zxing.CaptureActivity;

public class OffLinePartnerManageFragment extends BaseFragment implements View.OnClickListener {

    public static final int PAGE_DYNAMIC = 0;
    public static final int PAGE_SUPPLIER = 1;
    private FragmentManager fragmentManager;
    private OffLinePartnerDynamicFragment offLinePartnerDynamicFragment;
    private OffLinePartnerSupplierFragment offLinePartnerSupplierFragment;
    private ImageView title_add;
    private ImageView title_search;
    private ImageView dynamic_remind;
    private ImageView supplier_remind;
    private LinearLayout switch_dynamic;
    private LinearLayout switch_customer;

    /**
     * Holds PAGE_DYNAMIC or PAGE_SUPPLIER; switchTitleBackground reads it and search passes it on.
     */
    private int position;

    @Override
    protected int getLayoutResId() {
        return R.layout.offline_partner_main;
    }

    @Override
    public void initView() {
        switch_dynamic = (LinearLayout) parentView.findViewById(R.id.offline_partner_title_dynamic);
        switch_customer = (LinearLayout) parentView.findViewById(R.id.offline_partner_title_customer);
        title_add = (ImageView) parentView.findViewById(R.id.offline_partner_title_add);
        title_search = (ImageView) parentView.findViewById(R.id.offline_partner_title_search);
        dynamic_remind = (ImageView) parentView.findViewById(R.id.offline_partner_title_dynamic_remind);
        supplier_remind = (ImageView) parentView.findViewById(R.id.offline_partner_title_supplier_remind);
        // Looking the children up by tag first lets a recreated parent reuse fragments the manager
        // already holds instead of adding a second copy under the same tag.
        fragmentManager = getFragmentManager();
        offLinePartnerDynamicFragment = (OffLinePartnerDynamicFragment) fragmentManager.findFragmentByTag("dynamic");
        if (offLinePartnerDynamicFragment == null) {
            offLinePartnerDynamicFragment = new OffLinePartnerDynamicFragment();
        }
        offLinePartnerSupplierFragment = (OffLinePartnerSupplierFragment) fragmentManager.findFragmentByTag("customer");
        if (offLinePartnerSupplierFragment == null) {
            offLinePartnerSupplierFragment = new OffLinePartnerSupplierFragment();
        }
    }

    @Override
    public void initEvent() {
        switch_dynamic.setOnClickListener(this);
        switch_customer.setOnClickListener(this);
        title_add.setOnClickListener(this);
        title_search.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Runs after initView, which must already have set fragmentManager and both children.
        switchDynamicCustomer(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.offline_partner_title_add:
                CaptureActivity.actionStartToSearchSupplier(getActivity());
                break;
            case R.id.offline_partner_title_search:
                search();
                break;
            case R.id.offline_partner_title_dynamic:
                switchDynamicCustomer(0);
                break;
            case R.id.offline_partner_title_customer:
                switchDynamicCustomer(1);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 动态/联系人切换
     * @param id
     */
    private void switchDynamicCustomer(int id) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each child is added at most once, under the tag initView searches for; after that, tabs
        // switch by hide and show only, so neither child is recreated and both keep their loaded
        // lists.
        if (!offLinePartnerDynamicFragment.isAdded()) {
            fragmentTransaction.add(R.id.partner_main_fragment, offLinePartnerDynamicFragment, "dynamic");
        }
        if (!offLinePartnerSupplierFragment.isAdded()) {
            fragmentTransaction.add(R.id.partner_main_fragment, offLinePartnerSupplierFragment, "customer");
        }
        // An id other than 0 or 1 still commits any pending adds but leaves position, and so the
        // title backgrounds, unchanged.
        if(id == 0) {
            fragmentTransaction.hide(offLinePartnerSupplierFragment);
            fragmentTransaction.show(offLinePartnerDynamicFragment);
            position = PAGE_DYNAMIC;
        } else if (id == 1) {
            fragmentTransaction.hide(offLinePartnerDynamicFragment);
            fragmentTransaction.show(offLinePartnerSupplierFragment);
            position = PAGE_SUPPLIER;
        }
        // Hiding and showing makes the fragment manager call onHiddenChanged on the children,
        // which is what makes the newly shown tab reload its data.
        fragmentTransaction.commit();
        switchTitleBackground();
    }

    /**
     * 切换标题背景
     */
    private void switchTitleBackground() {
        // Selecting a tab also clears that tab's remind badge; the selected side gets the deep red
        // background and the other side the light one.
        if(position == 0) {
            hideDynamicRemind();
            switch_dynamic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_title_left_red_deep));
            switch_customer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_title_right_red_light));
        } else if (position == 1) {
            hideSupplierRemind();
            switch_dynamic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_title_left_red_light));
            switch_customer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_title_right_red_deep));
        }
    }

    /**
     * 搜索页面
     */
    private void search() {
        // Passes both children's live lists, so the search screen works on whatever each tab last
        // loaded and opens on the current tab.
        OffLinePartnerSearchActivity.actionStart(getActivity(), position,
                offLinePartnerDynamicFragment.getDataList(),
                offLinePartnerSupplierFragment.getDataList());
    }

    private void showDynamicRemind() {
        dynamic_remind.setVisibility(View.VISIBLE);
    }

    private void hideDynamicRemind() {
        if (dynamic_remind.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the badge's space in the title bar, so the layout does not shift.
            dynamic_remind.setVisibility(View.INVISIBLE);
        }
    }

    private void showSupplierRemind() {
        supplier_remind.setVisibility(View.VISIBLE);
    }

    private void hideSupplierRemind() {
        if (supplier_remind.getVisibility() == View.VISIBLE) {
            supplier_remind.setVisibility(View.INVISIBLE);
        }
    }

    public void setDynamicNotice(boolean isShow) {
        // The badge views exist only after initView has run; calls that arrive earlier are
        // ignored.
        if(dynamic_remind != null) {
            if(isShow) {
                showDynamicRemind();
            } else {
                hideDynamicRemind();
            }
        }
    }

    public void setPartnerNotice(boolean isShow) {
        if (supplier_remind != null) {
            if (isShow) {
                showSupplierRemind();
            } else {
                hideSupplierRemind();
            }
        }
    }

    /**
     * Both children's request methods use lists, adapters and views set up in their own init
     * steps, so this should only be called after the children have been added and built.
     */
    public void requestPartnerData() {
        offLinePartnerDynamicFragment.requestGetDynamicReceptionRecords();
        offLinePartnerSupplierFragment.requestSupplier();
    }
}
