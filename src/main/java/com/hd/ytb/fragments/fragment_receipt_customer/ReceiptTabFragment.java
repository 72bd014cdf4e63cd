/*
 * Receipt screen with a title bar and two tabs that page between an unpaid and a paid
 * ReceiptFragment. initView builds both child fragments and their tab titles in the same order and
 * hands them to a pager adapter tied to the TabLayout. initEvent wires the title icons: back
 * finishes the host activity and the select icon opens the receipt search screen.
 */
package com.hd.ytb.fragments.fragment_receipt_customer;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_receipt_customer.ReceiptSearchActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.views.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 收款单页面
 */

public class ReceiptTabFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout tabs;
    private NoScrollViewPager vp_main;
    private RelativeLayout rlayout_titlebar;
    private ImageView image_title_back;
    private ImageView image_title_select;
    private ImageView image_title_serch;
    private TextView text_title;

    /**
     * titles and fragments are parallel lists, and index i of each describes page i, so they must
     * be added in the same order.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private Fragment not_receipt_ReceiptFragment;
    private Fragment receipted_ReceiptFragment;

    private FragmentViewPagerAdapter fragmentViewPagerAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_receipt_tab;
    }

    @Override
    public void initView() {
        rlayout_titlebar = (RelativeLayout) parentView.findViewById(R.id.rlayout_titlebar);
        image_title_back = (ImageView) parentView.findViewById(R.id.image_title_back);
        image_title_select = (ImageView) parentView.findViewById(R.id.image_title_select);
        image_title_serch = (ImageView) parentView.findViewById(R.id.image_title_serch);
        text_title = (TextView) parentView.findViewById(R.id.text_product_title);
        tabs = (TabLayout) parentView.findViewById(R.id.tabs);
        vp_main = (NoScrollViewPager) parentView.findViewById(R.id.vp_main);

        // The select icon is reused as the search button, and the separate search icon is hidden.
        image_title_select.setImageResource(R.drawable.title_bar_search);
        image_title_serch.setVisibility(View.GONE);
        // The order of these two adds sets the tab order: unpaid first, then paid.
        not_receipt_ReceiptFragment = ReceiptFragment.newInstance(ReceiptFragment.TYPE_NOT_RECEIPT);
        receipted_ReceiptFragment = ReceiptFragment.newInstance(ReceiptFragment.TYPE_RECEIPTED);
        fragments.add(not_receipt_ReceiptFragment);
        fragments.add(receipted_ReceiptFragment);
        titles.add(getString(R.string.not_receipt));
        titles.add(getString(R.string.receipted));
        // The child fragment manager is used because the pages are nested inside this fragment and
        // not the activity.
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        vp_main.setAdapter(fragmentViewPagerAdapter);
        // A limit of 5 is more than the two pages, so both list fragments stay loaded when the
        // user switches tabs.
        vp_main.setOffscreenPageLimit(5);
        // setupWithViewPager builds the tabs from the pager's adapter, so tab labels follow that
        // adapter's page titles.
        tabs.setupWithViewPager(vp_main);
        vp_main.setNoScroll(false);
        text_title.setText(R.string.receipt);
        rlayout_titlebar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_offline_partner_title_background));
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        image_title_select.setOnClickListener(this);
        // image_title_serch gets this listener too, but onClick has no case for its id, so tapping
        // it does nothing.
        image_title_serch.setOnClickListener(this);
        // Every callback here is empty, so page changes cause no extra work.
        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.image_title_select:
                ReceiptSearchActivity.actionStart(getActivity());
                break;
        }
    }


}
