/*
 * Supplies a pager with one text page per SMS template item. Each page is a TextView inflated from
 * a layout and filled with the item's content, with black text when the adapter is enabled and
 * gray text when it is not. A page is added to the container when it is instantiated and removed
 * when it is destroyed. The view itself serves as the key that identifies the page.
 */
package com.hd.ytb.adapter.adapter_sms;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_sms.SmsTemp;

import java.util.List;

public class SmsTempAdapter extends PagerAdapter{
    private Activity context;
    private List<SmsTemp.ContentItemsBean> list;
    /**
     * Read only inside instantiateItem, so a change affects pages created afterwards; pages
     * already on screen keep their colour until they are rebuilt.
     */
    private boolean isEnable=true;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public SmsTempAdapter(Activity context, List<SmsTemp.ContentItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of throwing.
        return list==null?0:list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view it added, making identity comparison
        // enough to match a page to its key.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout's root must be a TextView, otherwise this cast throws ClassCastException.
        TextView txt_sms_temp = (TextView) View.inflate(context,R.layout.item_sms_temp,null);
        String content = list.get(position).getContent();
        txt_sms_temp.setText(content);
        txt_sms_temp.setBackgroundResource(R.drawable.shape_white_r2_border);
        if(isEnable){
            txt_sms_temp.setTextColor(Color.BLACK);
        }else{
            txt_sms_temp.setTextColor(Color.GRAY);
        }
        container.addView(txt_sms_temp);

        return txt_sms_temp;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
