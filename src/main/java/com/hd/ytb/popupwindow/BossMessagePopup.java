/*
 * Shows a single-row popup menu with one "申请离职" entry, using the same list layout and adapter as
 * the other menu popups. Its click behaviour is left to the caller.
 */
package com.hd.ytb.popupwindow;

import android.content.Context;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_atlases.PopupSelectStyleAdapter;
import com.hd.ytb.utils.DensityUtils;

public class BossMessagePopup extends BasePopup {

    private ListView listView;
    private PopupSelectStyleAdapter styleAdapter;

    public BossMessagePopup(Context context) {
        super(context);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // A fixed 50dp height fits exactly the one row.
        setHeight(DensityUtils.dp2px(context,50));
    }

    @Override
    protected int getViewId() {
        return R.layout.layout_style_select_popup;
    }

    @Override
    protected void initView() {
        listView = (ListView)view.findViewById(R.id.list_select_style);
    }

    @Override
    protected void initValue() {
        int[] ids = {R.drawable.request_quit_icon};
        String[] menus = {"申请离职"};
        styleAdapter = new PopupSelectStyleAdapter(context, ids,menus);

        listView.setAdapter(styleAdapter);
    }

    /**
     * No listener is set here; the caller supplies one through setMenuOnItemClickListener.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * listView exists only after initView has run, so this must be called after the popup is
     * built.
     */
    public void setMenuOnItemClickListener(AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(listener);
    }
}
