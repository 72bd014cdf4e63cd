/*
 * Binds ColorModel rows for a colour list grouped by sort letters, and draws each row in one of
 * four modes picked by its colour type: a deletable custom colour, an input box with an add
 * button, a gray "add colour" prompt, or a system colour with an RGB swatch. A group header
 * appears only on the first row of each sort-letter group. The add and delete actions call the
 * server and show a progress dialog until the call finishes. On success they change the shared
 * list or model and call notifyDataSetChanged, so every row is rebound.
 */
package com.hd.ytb.sortlist.sort_color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.BaseListAdapter;
import com.hd.ytb.bean.bean_atlases_request.AddOrganizationColor;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.AddColorType;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the inherited context and list, whose ColorModel items are edited in place by addColor
 * and removed by the delete and empty-input paths.
 */
public class ColorModelAdapter extends BaseListAdapter<ColorModel> {

    public ColorModelAdapter(Context context, List<ColorModel> mlist) {
        super(context, mlist);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Child views are looked up only for a newly inflated row; recycled rows reuse the
        // ViewHolder from the tag, so every branch below must set each visibility and content it
        // depends on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_sort_color_item, null);
            viewHolder = new ViewHolder();
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.imageIsCheck = (ImageView) convertView.findViewById(R.id.image_is_check);
            viewHolder.imageColorIcon = (CircleImageView) convertView.findViewById(R.id.image_color_icon);
            viewHolder.textColorName = (TextView) convertView.findViewById(R.id.text_color_name);
            // The layout's default text colours are captured once per inflated row so they can be
            // put back when a recycled row was last used by the add-colour prompt, which paints
            // its text gray.
            viewHolder.nameTextColors = viewHolder.textColorName.getTextColors();
            viewHolder.imageDelete = (ImageView) convertView.findViewById(R.id.image_delete);
            viewHolder.editColor = (EditText) convertView.findViewById(R.id.edit_add_color);
            viewHolder.btnAddColor = (Button) convertView.findViewById(R.id.btn_add_color);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The header shows only when this row is the first with its sort letters; for letters [白,
        // 白, 灰], position 1 maps to 0 and hides its header, while position 2 maps to itself and
        // shows it.
        int selection = getFirstPosition(position);
        final ColorModel colorModel = list.get(position);

        if (selection == position) {
            viewHolder.catalog.setText(colorModel.getSortLetters());
            viewHolder.catalog.setVisibility(View.VISIBLE);
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }

        if (colorModel.isCheck()) {
            viewHolder.imageIsCheck.setImageResource(R.drawable.radio_checked);
        } else {
            viewHolder.imageIsCheck.setImageResource(R.drawable.radio_unchecked);
        }
        // Restores the default text colour before the switch, since only the add-colour branch
        // sets a different one and recycled views would otherwise keep the gray.
        viewHolder.textColorName.setTextColor(viewHolder.nameTextColors);
        switch (colorModel.getColorType().getType()) {
            //自定义颜色
            case 1:
                viewHolder.editColor.setVisibility(View.GONE);
                viewHolder.btnAddColor.setVisibility(View.GONE);
                viewHolder.textColorName.setVisibility(View.VISIBLE);
                viewHolder.imageDelete.setVisibility(View.VISIBLE);
                viewHolder.imageColorIcon.setImageResource(R.drawable.custom_color_icon);
                viewHolder.textColorName.setText(colorModel.getName());
                // The listener captures this row's position, so deleteColor acts on whichever item
                // sits at that index when the dialog is confirmed.
                viewHolder.imageDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteColor(position);
                    }
                });
                break;
            //输入框显示
            case 2:
                viewHolder.editColor.setVisibility(View.VISIBLE);
                viewHolder.btnAddColor.setVisibility(View.VISIBLE);
                viewHolder.textColorName.setVisibility(View.GONE);
                viewHolder.imageDelete.setVisibility(View.GONE);
                // Focuses and enables the input so the name can be typed at once; any name already
                // on the model is shown as the starting text.
                viewHolder.editColor.requestFocus();
                viewHolder.editColor.setFocusable(true);
                viewHolder.editColor.setEnabled(true);
                viewHolder.editColor.setFocusableInTouchMode(true);
                viewHolder.editColor.setText(colorModel.getName());
                viewHolder.imageColorIcon.setImageResource(R.drawable.custom_color_icon);
                viewHolder.btnAddColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-empty name is written into the model and sent to the server; an
                        // empty one drops this input row from the list and redraws.
                        String colorName = viewHolder.editColor.getText().toString();
                        if (MyStringUtils.isNotEmpty(colorName)) {
                            colorModel.setName(colorName);
                            addColor(colorModel);
                        } else {
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
            //添加颜色文字显示
            case 3:
                // Prompt row: no click handler is attached here, and the gray text colour set
                // below is undone by the reset before the switch when the view is reused.
                viewHolder.editColor.setVisibility(View.GONE);
                viewHolder.btnAddColor.setVisibility(View.GONE);
                viewHolder.textColorName.setVisibility(View.VISIBLE);
                viewHolder.imageDelete.setVisibility(View.GONE);
                viewHolder.imageColorIcon.setImageResource(R.drawable.icon_customer_empty);
                viewHolder.textColorName.setText("添加颜色");
                viewHolder.textColorName.setTextColor(context.getResources().getColor(R.color.gray_common_button));
                break;
            //系统提供颜色
            default:
                viewHolder.editColor.setVisibility(View.GONE);
                viewHolder.btnAddColor.setVisibility(View.GONE);
                viewHolder.textColorName.setVisibility(View.VISIBLE);
                viewHolder.imageDelete.setVisibility(View.GONE);
                // System colours build their swatch bitmap from the model's red, green and blue
                // components instead of a fixed drawable.
                int colorR = colorModel.getColorR();
                int colorG = colorModel.getColorG();
                int colorB = colorModel.getColorB();
                viewHolder.imageColorIcon.setImageBitmap(ImageUtils.getBitmapByRGB(colorR, colorG, colorB));
                viewHolder.textColorName.setText(colorModel.getName());
                break;
        }
        return convertView;
    }

    /**
     * Holds a row's child views plus its original text colours so getView skips repeated
     * findViewById calls.
     */
    static class ViewHolder {
        TextView catalog;
        ImageView imageIsCheck;
        CircleImageView imageColorIcon;
        TextView textColorName;
        ColorStateList nameTextColors;
        ImageView imageDelete;
        EditText editColor;
        Button btnAddColor;
    }

    /**
     * Returns the index of the first item whose sort letters equal those at position, scanning
     * from the start, so any match is at most position; -1 is returned when the list is null.
     */
    private int getFirstPosition(int position) {
        if (list != null) {
            ColorModel colorModel0 = list.get(position);
            for (int i = 0; i < list.size(); i++) {
                ColorModel colorModel1 = list.get(i);
                if (colorModel1.getSortLetters().equals(colorModel0.getSortLetters())) {
                    return i;
                }
            }
            return position;
        } else {
            return -1;
        }
    }

    /**
     * Returns the first item whose sort letters contain s, or -1 when none do; unlike
     * getFirstPosition it uses contains rather than equality.
     */
    public int getFirstPositionBySide(String s) {
        for (int i = 0; i < list.size(); i++) {
            ColorModel colorModel = list.get(i);
            if (colorModel.getSortLetters().contains(s)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Posts the model's name and colour category to AddOrganizationColor; the progress dialog
     * shown here is dismissed in onFinished whatever the outcome.
     */
    private void addColor(final ColorModel colorModel) {
        if (colorModel != null) {
            DialogUtil.showProgressDialog(context);
            Map<String, Object> map = new HashMap<>();
            map.put("name", colorModel.getName());
            map.put("colorCategory", colorModel.getColorCategory());
            XAPIServiceUtils.postObject(new XAPIServiceListener() {
                @Override
                public void onSuccess(String result) {
                    Lg.d("result:" + result);
                    BaseRequestBean<AddOrganizationColor> itemBeanBaseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<AddOrganizationColor>>() {
                    }.getType());

                    // The reply is read at two levels. With a non-zero outer state, content state
                    // 0 shows the success mark without updating the model, 1 means the colour
                    // already exists, and any other state or missing content shows failure.
                    if (itemBeanBaseRequestBean.getState() != 0) {
                        if (itemBeanBaseRequestBean.getContent() != null) {
                            int state = itemBeanBaseRequestBean.getContent().getState();
                            if (state == 0) {
                                CheckMarDialogUtils.showCheck(context, true);
                            } else if (state == 1) {
                                Tst.showShort(context, "该颜色已存在");
                            } else {
                                CheckMarDialogUtils.showCheck(context, false);
                            }
                        } else {
                            CheckMarDialogUtils.showCheck(context, false);
                        }
                    } else {
                        // With outer state 0, only present content with state 0 counts as success;
                        // everything else shows the failure mark.
                        AddOrganizationColor addColor = itemBeanBaseRequestBean.getContent();
                        if (addColor == null) {
                            CheckMarDialogUtils.showCheck(context, false);
                        } else {
                            if (addColor.getState() != 0) {
                                CheckMarDialogUtils.showCheck(context, false);
                            } else {
                                CheckMarDialogUtils.showCheck(context, true);
                                // Stores the server id, which deleteColor later sends, and changes
                                // the colour type; the refresh then rebinds the row in that type's
                                // mode.
                                colorModel.setId(addColor.getId());
                                colorModel.setColorType(AddColorType.CUSTOMER_COLOR);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(String result) {
                    Lg.d("result:" + result);
                    CheckMarDialogUtils.showCheck(context, false);
                }

                @Override
                public void onFinished() {
                    DialogUtil.dismissDialog();
                }
            }, "api/Products/AddOrganizationColor", map);
        }
    }

    /**
     * Asks for confirmation first, and cancelling does nothing. On confirm, the id of the item at
     * position is posted to DeleteOrganizationColor. Only a reply with state 0 removes that item
     * and refreshes; any other state or a request error shows the failure mark.
     */
    private void deleteColor(final int position) {
        FilletWarnDialog dialog = new FilletWarnDialog(context);
        dialog.setTitle("确定删除该颜色？");
        dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void negativeClick() {
            }

            @Override
            public void positiveClick() {
                DialogUtil.showProgressDialog(context);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", list.get(position).getId());
                XAPIServiceUtils.postObject(new XAPIServiceListener() {
                    @Override
                    public void onSuccess(String result) {
                        Lg.d("result:" + result);
                        BaseRequestBean<EditRequestBaseBean> itemBeanBaseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<EditRequestBaseBean>>() {
                        }.getType());
                        if (itemBeanBaseRequestBean.getState() != 0) {
                            CheckMarDialogUtils.showCheck(context, false);
                        } else {
                            CheckMarDialogUtils.showCheck(context, true);
                            list.remove(position);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        Lg.d("result:" + result);
                        CheckMarDialogUtils.showCheck(context, false);
                    }

                    @Override
                    public void onFinished() {
                        DialogUtil.dismissDialog();
                    }
                }, "api/Products/DeleteOrganizationColor", map);
            }
        });
        dialog.show();
    }
}
