/*
 * Shows a small menu for one product with three actions (promote, edit and delete) and carries out
 * the one chosen. The caller hands over the product with setAtlasesItemBean. initView finds the
 * list, initValue fills it and greys out edit and delete for staff without the AddProduct
 * permission, and initEvent routes each click by its position. Promote and edit dismiss the popup
 * and open another screen. Delete asks for confirmation, posts the product id to the server and
 * closes the hosting Activity when the server reports success.
 */
package com.hd.ytb.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases.AddCollectionActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupActivity;
import com.hd.ytb.adapter.adapter_atlases.PopupSelectStyleAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_atlases.AtlasesPicture;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_publish.PublishAtlases;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:款号选择
 */

public class StyleSelectPopup extends BasePopup {

    /**
     * Background container of the popup layout; initView gives it the menu background drawable.
     */
    private LinearLayout viewBg;

    /**
     * Adapter for the three menu rows; positions 0, 1 and 2 match the cases of the click switch in
     * initEvent.
     */
    private PopupSelectStyleAdapter styleAdapter;

    private ListView listView;

    /**
     * Product the actions apply to. It is read only at click time, so it may be set before or
     * after the menu is built; while it is null, the promote, edit and delete branches skip their
     * work.
     */
    private AtlasesItemBean atlasesItemBean;

    public StyleSelectPopup(Context context) {
        super(context);

        // Both dimensions wrap the content, so the popup is sized by its list rows.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Only stores the reference and does not rebuild the menu, because the menu entries do not
     * depend on the product.
     */
    public void setAtlasesItemBean(AtlasesItemBean atlasesItemBean) {
        this.atlasesItemBean = atlasesItemBean;

    }

    @Override
    protected int getViewId() {
        return R.layout.layout_style_select_popup;
    }

    @Override
    protected void initView() {
        // view and context here are inherited from BasePopup.
        viewBg = (LinearLayout) view.findViewById(R.id.view_select_popup_bg);
        viewBg.setBackgroundResource(R.drawable.atlases_detail_menu_backgroud);

        listView = (ListView) view.findViewById(R.id.list_select_style);

    }

    @Override
    protected void initValue() {
        // The icon and label arrays are parallel: index i of each forms row i. Reordering one
        // array without the other, or without the switch in initEvent, pairs icons, labels and
        // actions wrongly.
        int[] ids = new int[]{R.drawable.menu_push_single, R.drawable.icon_edit_text, R.drawable.menu_delete};
        String[] menus = new String[]{"推广该款", "编辑该款", "删除该款"};
        styleAdapter = new PopupSelectStyleAdapter(context, ids, menus);

        // Only edit (1) and delete (2) are disabled without permission; promote (0) stays enabled
        // for everyone.
        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.AddProduct)) {
            styleAdapter.setUnableByPosition(1);
            styleAdapter.setUnableByPosition(2);
        }

        // Needs listView to have been found by initView first, otherwise this call fails on null.
        listView.setAdapter(styleAdapter);
    }

    @Override
    protected void initEvent() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    // 推广该款
                    case 0:
                        if (atlasesItemBean != null) {
                            // Builds the publish payload from the product: its id, number and
                            // recommendation text, plus the first picture's path as the image.
                            // With a null or empty picture list the image stays unset.
                            PublishAtlases atlases = new PublishAtlases();
                            atlases.setId(atlasesItemBean.getId());
                            atlases.setNumber(atlasesItemBean.getNumber());
                            atlases.setRecommendLanguage(atlasesItemBean.getRecommendLanguage());

                            List<AtlasesPicture> pictures = atlasesItemBean.getPictures();
                            if (pictures != null && pictures.size() > 0) {
                                atlases.setImage(pictures.get(0).getPath());
                            }

                            // The popup closes before the next screen starts, so it does not
                            // linger over it.
                            dismiss();
                            SelectGroupActivity.actionStartForProduct(context, atlases, "");
                        }

                        break;
                    // 编辑该款
                    case 1:
                        // Permission is checked again at click time rather than relying only on
                        // the adapter's disabled row. Without permission a centered toast is shown
                        // and the popup stays open.
                        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.AddProduct)) {
                            Tst.showCenter(context, context.getString(R.string.permission_no_addproduct));
                            break;
                        }

                        if (atlasesItemBean != null) {
                            dismiss();
                            AddCollectionActivity.actionStartEdit(context, atlasesItemBean);
                        }

                        break;
                    // 删除该款
                    case 2:
                        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.AddProduct)) {
                            Tst.showCenter(context, context.getString(R.string.permission_no_addproduct));
                            break;
                        }

                        if (atlasesItemBean != null) {
                            // The popup closes before the confirmation dialog appears. The dialog
                            // title joins "确认删除" with the product number.
                            dismiss();

                            FilletWarnDialog dialog = new FilletWarnDialog(context);
                            dialog.setTitle("确认删除" + atlasesItemBean.getNumber());
                            dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
                                @Override
                                public void positiveClick() {
                                    // Only the positive button triggers deletion; the negative
                                    // handler leaves everything unchanged.
                                    deleteProduct();
                                }

                                @Override
                                public void negativeClick() {
                                }
                            });
                            dialog.show();
                        }

                        break;
                }
            }
        });

    }


    private void deleteProduct() {
        // With no product there is nothing to delete, so the failure mark is shown and no request
        // is sent.
        if (atlasesItemBean == null) {
            Lg.d("货品为空");
            CheckMarDialogUtils.showCheck(context, false);
            return;
        }

        // The progress dialog opened here is closed in onFinished.
        DialogUtil.showProgressDialog(context);

        Map<String, String> map = new HashMap<>();
        // The server identifies the product by its id alone.
        map.put("productId", atlasesItemBean.getId());

        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                BaseRequestBean<EditRequestBaseBean> itemBeanBaseRequestBean;

                Gson gson = new Gson();
                Type type = new TypeToken<BaseRequestBean<EditRequestBaseBean>>() {
                }.getType();

                itemBeanBaseRequestBean = gson.fromJson(result, type);

                // A state of 0 means success: it shows the success mark, sets RESULT_OK on the
                // hosting screen and finishes that screen, which requires context to be an
                // Activity or the cast throws. Any other state shows the failure mark and keeps
                // the screen open.
                if (itemBeanBaseRequestBean.getState() != 0) {
                    // 删除失败
                    CheckMarDialogUtils.showCheck(context, false);

                } else {
                    // 删除成功
                    CheckMarDialogUtils.showCheck(context, true);

                    ((Activity) context).setResult(Activity.RESULT_OK);
                    ((Activity) context).finish();
                }

            }

            // A request error shows the failure mark and leaves the screen as it is.
            @Override
            public void onError(String result) {
                // 删除失败
                CheckMarDialogUtils.showCheck(context, false);

            }

            @Override
            public void onFinished() {
                // Closes the progress dialog shown at the start of deleteProduct.
                DialogUtil.dismissDialog();
            }
        }, "api/Products/DeleteProductByProductId", map);


    }


}
