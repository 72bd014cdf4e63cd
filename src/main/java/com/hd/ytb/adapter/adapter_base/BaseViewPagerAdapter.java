/*
 * Base for pagers whose pages are views made from a list; it counts the list and removes pages,
 * and leaves instantiateItem to subclasses.
 */
package com.hd.ytb.adapter.adapter_base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a list whose pages are views; subclasses build them in instantiateItem.
 */
public abstract class BaseViewPagerAdapter extends PagerAdapter {
    protected Context context;
    protected List<?> list;

    public BaseViewPagerAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This match holds only if instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Relies on the same rule: the key is cast back to a View so it can be removed.
        container.removeView((View) object);
    }
}
