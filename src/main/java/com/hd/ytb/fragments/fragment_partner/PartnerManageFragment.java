/*
 * Hosts two child pages, a dynamic feed and a customer list, in one container and switches between
 * them with two title tabs. initView finds or creates both child fragments, initEvent wires the
 * title clicks, and initValue shows the dynamic page; initView must run before the other two
 * because they use its views and fragments. The position field records which page is visible and
 * drives the add menu, the search launch, the tab styling and whether a reminder dot may appear.
 * The add popups launch scan, customer, group or publish screens, and some items require store
 * permission. Outside callers can toggle the reminder dots and reload both children's data.
 */
package com.hd.ytb.fragments.fragment_partner;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerAddActivity;
import com.hd.ytb.activitys.activity_partner.PartnerGroupNewActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupActivity;
import com.hd.ytb.activitys.activity_search.PartnerSearchActivity;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.PublishAtlasesType;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.PartnerSelectPopup;
import com.hd.ytb.zxing.CaptureActivity;

public class PartnerManageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page ids kept in position and passed to PartnerSearchActivity; PAGE_DYNAMIC is the page
     * shown by initValue.
     */
    public static final int PAGE_DYNAMIC = 0;

    public static final int PAGE_CUSTOMER = 1;


    private LinearLayout switch_customer;
    private LinearLayout switch_dynamic;
    private ImageView title_add;
    private ImageView title_search;
    private ImageView dynamic_remind;
    private ImageView customer_remind;

    private PartnerDynamicFragment partnerDynamicFragment;
    private PartnerCustomerFragment partnerCustomerFragment;

    private FragmentManager fragmentManager;

    /**
     * Index of the visible page, PAGE_DYNAMIC or PAGE_CUSTOMER; it starts at 0, which equals
     * PAGE_DYNAMIC, before any switch.
     */
    private int position;


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_main;
    }

    @Override
    public void initView() {
        switch_dynamic = (LinearLayout) parentView.findViewById(R.id.partner_title_dynamic);
        switch_customer = (LinearLayout) parentView.findViewById(R.id.partner_title_customer);
        title_add = (ImageView) parentView.findViewById(R.id.partner_title_add);
        title_search = (ImageView) parentView.findViewById(R.id.partner_title_search);
        dynamic_remind = (ImageView) parentView.findViewById(R.id.partner_title_dynamic_remind);
        customer_remind = (ImageView) parentView.findViewById(R.id.partner_title_customer_remind);

        // getFragmentManager is the manager this fragment itself belongs to, so the two children
        // are added there and their tags are looked up in that manager.
        fragmentManager = getFragmentManager();
        // Both child fragments are found by tag after a restore, or created once here, and reused
        // by every switch. Replacing them later would lose the ones already added.
        partnerDynamicFragment = (PartnerDynamicFragment) fragmentManager.findFragmentByTag("dynamic");
        if (partnerDynamicFragment == null) {
            partnerDynamicFragment = new PartnerDynamicFragment();
        }
        partnerCustomerFragment = (PartnerCustomerFragment) fragmentManager.findFragmentByTag("customer");
        if (partnerCustomerFragment == null) {
            partnerCustomerFragment = new PartnerCustomerFragment();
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
        switchDynamicCustomer(PAGE_DYNAMIC);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The same add icon opens the customer popup on the dynamic page and the group popup
            // on the customer page.
            case R.id.partner_title_add:
                if (position == PAGE_DYNAMIC) {
                    showPopupMenuCustomer();
                } else {
                    showPopupMenuGroup();
                }
                break;
            case R.id.partner_title_search:
                search();
                break;
            case R.id.partner_title_dynamic:
                switchDynamicCustomer(PAGE_DYNAMIC);
                break;
            case R.id.partner_title_customer:
                switchDynamicCustomer(PAGE_CUSTOMER);
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 切换动态和客户
     */
    private void switchDynamicCustomer(int id) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The isAdded checks mean each child is added, with its tag, only by the first switch;
        // later switches only hide and show.
        if (!partnerDynamicFragment.isAdded())
            fragmentTransaction.add(R.id.partner_main_fragment, partnerDynamicFragment, "dynamic");
        if (!partnerCustomerFragment.isAdded())
            fragmentTransaction.add(R.id.partner_main_fragment, partnerCustomerFragment, "customer");

        // Example: tapping the customer tab passes 1, hides the dynamic page, shows the customer
        // page and sets position to 1. Any other id changes neither visibility nor position, but
        // still commits any pending adds and restyles the tabs.
        if (id == PAGE_DYNAMIC) {
            fragmentTransaction.hide(partnerCustomerFragment);
            fragmentTransaction.show(partnerDynamicFragment);
            position = PAGE_DYNAMIC;
        } else if (id == PAGE_CUSTOMER) {
            fragmentTransaction.hide(partnerDynamicFragment);
            fragmentTransaction.show(partnerCustomerFragment);
            position = PAGE_CUSTOMER;
        }

        // Hiding instead of replacing keeps both children alive with their loaded data, which
        // search later reads from both.
        fragmentTransaction.commit();

        // Must run after position is set, since the styling and reminder clearing read it.
        switchTitleBackground();
    }

    private void switchTitleBackground() {
        // The selected tab gets the black shape and the other the gray one, and the reminder dot
        // of the page now visible is cleared.
        if (position == PAGE_DYNAMIC) {
            hideDynamicRemind();
            switch_dynamic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_title_left_black));
            switch_customer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_title_right_gray));
        } else if (position == PAGE_CUSTOMER) {
            hideCustomerRemind();
            switch_dynamic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_title_left_gray));
            switch_customer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_title_right_black));
        }
    }

    private void showPopupMenuCustomer() {
        final PartnerSelectPopup popup = new PartnerSelectPopup(getActivity());
        popup.selectCustomer(title_add, -100, 10);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the clicked row of the popup, not the page field. Rows 0 to 3
                // open the scanner, add a customer, publish a new product, or publish atlases; the
                // last needs store permission, otherwise a centered toast is shown.
                switch (position) {
                    case 0:
                        CaptureActivity.actionStartToSearch(getActivity());
                        break;
                    case 1:
                        PartnerCustomerAddActivity.actionStart(getActivity());
                        break;
                    case 2:
                        SelectGroupActivity.actionStartWithGroup(getActivity(), PublishAtlasesType.PUBLISH_NEW_PRODUCT);
                        break;
                    case 3:
                        if (StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                            SelectGroupActivity.actionStartWithGroup(getActivity(), PublishAtlasesType.PUBLISH_ATLASES);
                        } else {
                            Tst.showCenter(getActivity(), getString(R.string.permission_no_all_store));
                        }
                        break;
                }
                // The popup closes after any row, including a row with no matching case.
                popup.dismiss();
            }
        });
    }

    private void showPopupMenuGroup() {
        final PartnerSelectPopup popup = new PartnerSelectPopup(getActivity());
        popup.selectGroup(title_add, -90, 10);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rows as the customer menu except row 1, which creates a group and also
                // needs store permission.
                switch (position) {
                    case 0:
                        CaptureActivity.actionStartToSearch(getActivity());
                        break;
                    case 1:
                        if (StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                            PartnerGroupNewActivity.actionStart(getActivity());
                        } else {
                            Tst.showCenter(getActivity(), getString(R.string.permission_no_all_store));
                        }
                        break;
                    case 2:
                        SelectGroupActivity.actionStartWithGroup(getActivity(), PublishAtlasesType.PUBLISH_NEW_PRODUCT);
                        break;
                    case 3:
                        if (StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                            SelectGroupActivity.actionStartWithGroup(getActivity(), PublishAtlasesType.PUBLISH_ATLASES);
                        } else {
                            Tst.showCenter(getActivity(), getString(R.string.permission_no_all_store));
                        }
                        break;
                }
                // Dismissed for every row, whether or not permission was granted.
                popup.dismiss();
            }
        });
    }

    /**
     * 搜索
     */
    private void search() {
        // Passes the current page plus both children's data lists, so the search screen gets both
        // sets whichever tab is active.
        PartnerSearchActivity.actionStart(getActivity(), position,partnerDynamicFragment.getDataList(),partnerCustomerFragment.getDataList());
    }

    /**
     * 显示动态提醒
     */
    private void showDynamicRemind() {
        dynamic_remind.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏动态提醒
     */
    private void hideDynamicRemind() {
        // INVISIBLE, not GONE, so the dot keeps its layout space and the tab does not shift.
        if (dynamic_remind.getVisibility() == View.VISIBLE)
            dynamic_remind.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示客户提醒
     */
    private void showCustomerRemind() {
        customer_remind.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏客户提醒
     */
    private void hideCustomerRemind() {
        if (customer_remind.getVisibility() == View.VISIBLE)
            customer_remind.setVisibility(View.INVISIBLE);
    }


    /**
     * The null check ignores calls made before initView has found the views. A dot is shown only
     * when its page is not visible, because switching to that page clears it; hiding is always
     * allowed.
     */
    public void setDynamicNotice(boolean isShow) {
        if (dynamic_remind != null) {
            if (isShow) {
                if (position != PAGE_DYNAMIC)
                    showDynamicRemind();
            } else
                hideDynamicRemind();
        }
    }

    /**
     * Same rule as setDynamicNotice, applied to the customer dot and PAGE_CUSTOMER.
     */
    public void setPartnerNotice(boolean isShow) {
        if (customer_remind != null) {
            if (isShow) {
                if (position != PAGE_CUSTOMER)
                    showCustomerRemind();
            } else
                hideCustomerRemind();
        }
    }

    /**
     * Relies on initView having created both child fragments; it asks each child to fetch its own
     * data.
     */
    public void requestPartnerData() {
        partnerDynamicFragment.requestGetDynamicSendRecords();   //请求动态数据
        partnerCustomerFragment.requestCustomer();  //请求客户数据

    }


}
