/*
 * Shows a drop-down list with three entries: add a new product, recommend new products and
 * recommend an album. Each click opens the matching screen and then closes the popup. The add
 * entry is gated by the AddProduct permission in two places: it is shown disabled when the list is
 * built, and it is refused again when clicked.
 */
package com.hd.ytb.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases.AddCollectionActivity;
import com.hd.ytb.activitys.activity_publish.SelectAtlasesActivity;
import com.hd.ytb.adapter.adapter_atlases.PopupSelectStyleAdapter;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.PublishAtlasesType;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.utils.Tst;

public class AtlasesMenuPopup extends BasePopup {

    private ListView listView;
    private PopupSelectStyleAdapter styleAdapter;

    public AtlasesMenuPopup(Context context) {
        super(context);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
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
        // The icon array and the text array are parallel, and their indexes are the positions the
        // click handler switches on, so both arrays and the switch must be reordered together.
        int[] ids = {R.drawable.title_add_white,R.drawable.menu_push_single,R.drawable.menu_push_store};
        String[] menus = {"添加新款","推荐新款","推荐图册"};
        styleAdapter = new PopupSelectStyleAdapter(context, ids,menus);

        // Disabling position 0 only changes how the adapter shows the entry; the click handler
        // repeats the permission check before it opens anything.
        if(!StaffPermissionUtil.hasAuthority(PermissionStatus.AddProduct)){
            styleAdapter.setUnableByPosition(0);
        }

        listView.setAdapter(styleAdapter);
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // A denied click shows a toast and returns early, so the popup stays open
                        // instead of reaching dismiss.
                        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.AddProduct)){
                            Tst.showCenter(context, context.getString(R.string.permission_no_addproduct));

                            return;
                        }

                        AddCollectionActivity.actionStart(context);
                        break;
                    case 1:
                        SelectAtlasesActivity.actionStartWithAtlases(context, PublishAtlasesType.PUBLISH_NEW_PRODUCT);
                        break;
                    case 2:
                        SelectAtlasesActivity.actionStartWithAtlases(context, PublishAtlasesType.PUBLISH_ATLASES);
                        break;
                }

                // Every entry that is allowed closes the popup after starting its activity.
                dismiss();
            }
        });
    }
}
