/*
 * Provides the module pager: one page holding a GridView of the first four modules from
 * ModuleUtil, where tapping a cell opens a feature screen. The constructor builds the page up
 * front and keeps it in viewList. instantiateItem and destroyItem only add and remove those
 * prebuilt views, so getCount is the number of pages built there. Badge changes go through
 * setShowDotByPosition, which updates the shared ModuleVo through ModuleUtil and refreshes the
 * grids only when something changed. setStore has to be called before the second cell is tapped
 * for the store to reach its screen.
 */
package com.hd.ytb.adapter.adapter_manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_receipt_customer.ReceiptActivity;
import com.hd.ytb.activitys.activity_sms.SmsHomeActivity;
import com.hd.ytb.activitys.activity_unsent_reserve.UnsentReserveActivity;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.Tst;

import java.util.ArrayList;
import java.util.List;

public class ModulePagerAdapter extends PagerAdapter {

    /**
     * This is also the number of modules copied into the single page, so ModuleUtil must provide
     * at least this many, which it does with its four modules.
     */
    private int max = 4; // 每页最多显示Grid格式数量
    private List<View> viewList = new ArrayList<>();
    private Store store;

    public ModulePagerAdapter(final Context context) {
        List<ModuleVo> moduleVoList = ModuleUtil.getInstance().getModuleVoList();
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.view_switcher, null);
        // The page list holds the same ModuleVo objects as ModuleUtil, so badge changes made
        // through ModuleUtil reach this grid once it is refreshed.
        List<ModuleVo> pageList = new ArrayList<>();
        for (int j = 0; j < max; j++) {
            pageList.add(moduleVoList.get(j));
        }
        ModuleGridAdapter gridAdapter = new ModuleGridAdapter(context, pageList);
        gridView.setAdapter(gridAdapter);
        viewList.add(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped cell has its badge cleared before navigating. Positions 0 and 2 cast
                // the context to Activity, so the adapter has to be built with an Activity
                // context.
                setShowDotByPosition(position, false, 0);
                if (position == 0) {
                    // UserUtils.isUnderLine() decides which of the two ReceiptActivity classes is
                    // started.
                    if (UserUtils.isUnderLine())
                        ReceiptActivity.actionStart((Activity) context);
                    else
                        com.hd.ytb.activitys.activity_receipt.ReceiptActivity.actionStart((Activity) context);
                } else if (position == 1) //汇总
                {
                    Tst.showNoIPad(context);
                    Intent intent = new Intent(context, UnsentReserveActivity.class);
                    // The store given through setStore travels as the "store" extra, and it is
                    // null if setStore was never called.
                    intent.putExtra("store", store);
                    context.startActivity(intent);
                } else if (position == 2)//短信
                {
                    SmsHomeActivity.actionStart((Activity) context);
                } else {
                    // Any other position, here the fourth cell, opens the empty page screen with
                    // the code 99 and a fixed message.
                    EmptyPageActivity.actionStart(context, 99, "功能即将完工", null, null);
                }
            }
        });
    }

    /**
     * 以计数的方式设置第n个item 是否显示红点 可设置dot未读消息的数量
     *
     * @param count
     */
    public void setShowDotByPosition(int position, boolean isShow, int count) {
        // ModuleUtil reports whether the visibility or the shown count changed. Refreshing only in
        // that case avoids redrawing the grids when a cell whose badge was already hidden is
        // tapped.
        boolean isUpdate = ModuleUtil.getInstance().setShowDotByPosition(position, isShow, count);
        if (viewList != null && isUpdate) {
            for (View view : viewList) {
                if (view instanceof GridView) {
                    GridView gridView = (GridView) view;
                    ListAdapter listAdapter = gridView.getAdapter();
                    if (listAdapter instanceof ModuleGridAdapter) {
                        ModuleGridAdapter moduleGridAdapter = (ModuleGridAdapter) listAdapter;
                        moduleGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public void setStore(Store store) {
        this.store = store;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check matches a page to its
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are only detached here and stay in viewList, so instantiateItem can add the same
        // view again later.
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }
}
