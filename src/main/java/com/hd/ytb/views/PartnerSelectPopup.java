/*
 * A dropdown menu popup whose rows (an icon plus a label) come from one of four fixed pairs of
 * parallel arrays: customer, group, customer detail and group detail. Each select method refills
 * the shared mData list through loadData, which notifies the SimpleAdapter, then anchors the popup
 * below a view. Item clicks reach the caller through setOnItemClickListener. The click position
 * indexes whichever set was loaded last, so the caller must track which select method it called.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.hd.ytb.R;
import com.hd.ytb.app.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerSelectPopup extends PopupWindow {
    /**
     * The SimpleAdapter keeps a reference to this exact list, so loadData clears and refills it in
     * place instead of assigning a new list.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * These two keys are used both when loadData builds each row map and as the adapter's
     * from-array, so they must stay identical in both places.
     */
    private String img = "image";
    private String text = "text";
    /**
     * Each icon array pairs by index with the matching text array. loadData loops over the icon
     * array's length and indexes the text array with it, so the text array must be at least as
     * long.
     */
    private int[] id_customer = {R.drawable.menu_qr_code,
            R.drawable.menu_add_customer, R.drawable.menu_push_single,
            R.drawable.menu_push_store};
    private int[] id_group = {R.drawable.menu_qr_code,
            R.drawable.menu_add_group, R.drawable.menu_push_single,
            R.drawable.menu_push_store};
    private int[] id_detail_group = {R.drawable.menu_push_single,
            R.drawable.menu_push_store, R.drawable.menu_delete};
    private int[] id_detail_customer = {R.drawable.menu_push_single,
            R.drawable.menu_push_store, R.drawable.menu_delete};

    private String[] text_customer = {"扫  一  扫", "添加客户", "推荐新款", "推荐图册"};
    private String[] text_group = {"扫  一  扫", "添加分组", "推荐新款", "推荐图册"};
    private String[] text_detail_group = {"推荐新款", "推荐图册", "删除分组"};
    private String[] text_detail_customer = {"推荐新款", "推荐图册", "删除客户"};
    /**
     * The density is read once and used to turn dp into pixels, e.g. 130 dp at density 2.0 becomes
     * 260 px.
     */
    private float density = MyApp.getScreenDensity();

    private SimpleAdapter mAdapter;

    private Context context;
    private View parentView;

    private ListView mListView;

    @SuppressWarnings("deprecation")
    public PartnerSelectPopup(Context context) {
        super();
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        parentView = inflater.inflate(R.layout.layout_partner_select_popup, null);
        setContentView(parentView);
        setWidth((int) (130 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus together with outside touch lets a tap outside the popup dismiss it.
        setFocusable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

        mListView = (ListView) parentView.findViewById(R.id.partner_select_popup);

        // SimpleAdapter binds the Integer under the img key as an image resource and the String
        // under the text key as label text, in the order of the two view ids.
        mAdapter = new SimpleAdapter(context, mData,
                R.layout.layout_partner_select_popup_item, new String[]{img, text},
                new int[]{R.id.partner_select_popup_img, R.id.partner_select_popup_text});
        mListView.setAdapter(mAdapter);
    }

    /**
     * This forwards to the inner ListView, so the listener persists across every menu set. Its
     * position argument counts rows of the currently loaded set.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Rows are rebuilt from scratch on each call. notifyDataSetChanged makes the list redraw
     * before the popup is shown.
     */
    private void loadData(int[] id_arr, String[] text_arr) {
        mData.clear();
        for (int i = 0; i < id_arr.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(img, id_arr[i]);
            map.put(text, text_arr[i]);
            mData.add(map);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void selectCustomer(View parent) {
        loadData(id_customer, text_customer);
        showAsDropDown(parent, 0, 0);
    }

    /**
     * The offsets are in dp and scaled by density, then truncated toward zero by the int cast,
     * e.g. yoff 5 at density 1.5 gives 7 px.
     */
    public void selectCustomer(View parent, int xoff, int yoff) {
        loadData(id_customer, text_customer);
        showAsDropDown(parent, (int) (xoff * density), (int) (yoff * density));
    }

    /**
     * The group set differs from the customer set only in its second row.
     */
    public void selectGroup(View parent) {
        loadData(id_group, text_group);
        showAsDropDown(parent, 0, 0);
    }

    public void selectGroup(View parent, int xoff, int yoff) {
        loadData(id_group, text_group);
        showAsDropDown(parent, (int) (xoff * density), (int) (yoff * density));
    }

    /**
     * The detail sets have three rows, so positions run 0 to 2 here, unlike 0 to 3 in the
     * top-level menus.
     */
    public void selectDetailCustomer(View parent) {
        loadData(id_detail_customer, text_detail_customer);
        showAsDropDown(parent, 0, 0);
    }

    public void selectDetailCustomer(View parent, int xoff, int yoff) {
        loadData(id_detail_customer, text_detail_customer);
        showAsDropDown(parent, (int) (xoff * density), (int) (yoff * density));
    }

    public void selectDetailGroup(View parent) {
        loadData(id_detail_group, text_detail_group);
        showAsDropDown(parent, 0, 0);
    }

    public void selectDetailGroup(View parent, int xoff, int yoff) {
        loadData(id_detail_group, text_detail_group);
        showAsDropDown(parent, (int) (xoff * density), (int) (yoff * density));
    }
}
