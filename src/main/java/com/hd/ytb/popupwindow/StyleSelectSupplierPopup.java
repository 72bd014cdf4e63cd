/*
 * Shows a two-row menu for a supplier product: repost it, and add it to or remove it from the
 * favorites. The caller passes the product together with an outside text view and image view, and
 * initMenu builds the rows from the product's favorite flag and mirrors that flag onto those
 * views. Choosing repost opens the supplier publish screen. Choosing the favorite row posts to the
 * add or remove endpoint; a successful reply flips the flag locally and relabels the row and the
 * outside views without rebuilding the adapter.
 */
package com.hd.ytb.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesSupplierPublishActivity;
import com.hd.ytb.adapter.adapter_atlases.PopupSelectStyleAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:款号选择
 */

public class StyleSelectSupplierPopup extends BasePopup {

    private LinearLayout viewBg;

    private PopupSelectStyleAdapter styleAdapter;

    private ListView listView;

    /**
     * Product the menu acts on; null is treated as "not a favorite" and disables both actions.
     */
    private AtlasesItemBean atlasesItemBean;

    // 是否收藏 View
    private TextView textIsCollect;

    /**
     * Outside icon kept in step with the favorite flag; when it is null, updates to it are
     * skipped.
     */
    private ImageView imageIsCollect;


    public StyleSelectSupplierPopup(Context context) {
        super(context);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is fixed at 80 dp for the two rows, while the width follows the content.
        setHeight(DensityUtils.dp2px(context, 80.0F));



    }

    /**
     * Rebuilds the menu at once, so it needs initView to have found listView first; either outside
     * view may be null.
     */
    public void setAtlasesItemBean(AtlasesItemBean atlasesItemBean, TextView textIsCollect, ImageView imageIsCollect) {
        this.atlasesItemBean = atlasesItemBean;
        this.textIsCollect = textIsCollect;
        this.imageIsCollect = imageIsCollect;

        initMenu();
    }

    @Override
    protected int getViewId() {
        return R.layout.layout_style_select_popup;
    }

    @Override
    protected void initView() {
        viewBg = (LinearLayout) view.findViewById(R.id.view_select_popup_bg);
        viewBg.setBackgroundResource(R.drawable.atlases_detail_menu_backgroud);
        listView = (ListView) view.findViewById(R.id.list_select_style);

    }

    @Override
    protected void initValue() {
        initMenu();

    }

    /**
     * Called from both initValue and setAtlasesItemBean. Each call creates a new adapter, so rows
     * disabled earlier through setUnableByPosition are enabled again, and only the permission rule
     * below is reapplied.
     */
    private void initMenu() {
        if (atlasesItemBean != null && atlasesItemBean.isFavorite()) {
            String[] menus = new String[]{"转载该款", "取消收藏"};
            styleAdapter = new PopupSelectStyleAdapter(context,
                    new int[]{R.drawable.menu_push_single, R.drawable.icon_edit_text}, menus
            );

            listView.setAdapter(styleAdapter);

            if (textIsCollect != null) textIsCollect.setText("已收藏");
            if (imageIsCollect != null) imageIsCollect.setImageResource(R.drawable.view_my_collect_icon);
        } else {
            String[] menus = new String[]{"转载该款", "收藏该款"};
            styleAdapter = new PopupSelectStyleAdapter(context,
                    new int[]{R.drawable.menu_push_single, R.drawable.icon_edit_text}, menus
            );

            listView.setAdapter(styleAdapter);

            if (textIsCollect != null) textIsCollect.setText("收藏");
            if (imageIsCollect != null) imageIsCollect.setImageResource(R.drawable.atlases_page_collect);
        }

        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.AddProduct)) {
            styleAdapter.setUnableByPosition(0);
        }

    }

    /**
     * Changes only the label of row 1 on the existing adapter, so disabled rows stay disabled; it
     * requires styleAdapter to have been built.
     */
    private void setMenuByIsCollect() {
        if (atlasesItemBean != null && atlasesItemBean.isFavorite()) {
            styleAdapter.setMenu(1, "取消收藏");

            if (textIsCollect != null) textIsCollect.setText("已收藏");
            if (imageIsCollect != null) imageIsCollect.setImageResource(R.drawable.view_my_collect_icon);
        } else {
            styleAdapter.setMenu(1, "收藏该款");

            if (textIsCollect != null) textIsCollect.setText("收藏");
            if (imageIsCollect != null) imageIsCollect.setImageResource(R.drawable.atlases_page_collect);
        }
    }

    /**
     * Does nothing before the adapter exists, and its effect is lost the next time initMenu
     * replaces the adapter.
     */
    public void setUnableByPosition(int position) {
        if (styleAdapter != null) {
            styleAdapter.setUnableByPosition(position);
        }
    }

    @Override
    protected void initEvent() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    // 转载该款
                    case 0:
                        // Without permission the handler returns before the dismiss at the end, so
                        // the popup stays open behind the toast.
                        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.AddProduct)) {
                            Tst.showCenter(context, context.getString(R.string.permission_no_addproduct));
                            return;
                        }

                        // Repost also requires the row to be enabled in the adapter, so a row
                        // disabled through setUnableByPosition ignores clicks.
                        if (atlasesItemBean != null && styleAdapter.isAble(position)) {
                            AtlasesSupplierPublishActivity.actionStart(context, atlasesItemBean);

                        }
                        break;
                    // 收藏该款
                    case 1:
                        if (atlasesItemBean != null) {
                            editFavorite();

                        }

                        break;
                }

                // Reached by both rows unless the permission check returned early. A favorite
                // request that was started keeps running after the popup closes.
                dismiss();
            }
        });

    }

    /**
     * The endpoint follows the current flag: a favorite product is removed, any other is added.
     * For example, isFavorite true calls DeleteProductFavorite; on success the flag becomes false,
     * row 1 reads "收藏该款" and the outside text reads "收藏".
     */
    public void editFavorite() {
        String action = "api/Products/AddProductFavorite";
        if (atlasesItemBean != null && atlasesItemBean.isFavorite()) {
            action = "api/Products/DeleteProductFavorite";
        }

        Map<String, String> map = new HashMap<>();
        // atlasesItemBean must be non-null here. The click handler checks this before calling, and
        // any other caller has to do the same.
        map.put("productId", atlasesItemBean.getId());

        DialogUtil.showProgressDialog(context);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {

                // Only a reply accepted by isEditOk flips the local flag. On failure or error, the
                // flag and all labels stay as they were.
                if (EditRequestBaseBean.isEditOk(result)) {
                    CheckMarDialogUtils.showCheck(context, true);
                    atlasesItemBean.setIsFavorite(!atlasesItemBean.isFavorite());

                    setMenuByIsCollect();
                } else {
                    CheckMarDialogUtils.showCheck(context, false);
                }

            }

            @Override
            public void onError(String result) {
                Lg.d(result);

                CheckMarDialogUtils.showCheck(context, false);
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog opened before the request.
                DialogUtil.dismissDialog();
            }
        }, action, map);

    }

}
