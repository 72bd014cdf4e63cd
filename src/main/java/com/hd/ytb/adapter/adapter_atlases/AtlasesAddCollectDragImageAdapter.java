/*
 * Drag-to-reorder grid of picked images that ends with one placeholder tile drawn from a drawable
 * resource. addNewImage appends that placeholder in the constructor and in updateList, and
 * onItemMove keeps it pinned to the last index. Each bound tile loads from a URL, then a file
 * path, then a resource. Tapping the placeholder opens the multi-photo picker with the count of
 * free slots. The delete button removes a real image and refreshes the whole list.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.ImageBean;
import com.hd.ytb.customclass.DragRecyclerListAdapter;
import com.hd.ytb.customclass.drag_helper.OnStartDragListener;
import com.hd.ytb.dialog.TakePhotoDialogUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class AtlasesAddCollectDragImageAdapter extends DragRecyclerListAdapter<ImageBean> {
    private Context context;
    private List<ImageBean> imageBeans;
    /**
     * Cap on real images. Counting the placeholder, the list can hold up to max + 1 entries.
     */
    private int max = 15;

    public AtlasesAddCollectDragImageAdapter(Context context, int layout, List<ImageBean> items,
                                             OnStartDragListener dragStartListener) {
        super(context, layout, items, dragStartListener);
        this.context = context;
        this.imageBeans = items;
        addNewImage();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Dragging the placeholder reports success without moving anything, so it stays last.
        if (fromPosition == imageBeans.size() - 1) {
            return true;
        } else if (toPosition == imageBeans.size() - 1) {
            // A real image cannot take the placeholder's last slot.
            return false;
        } else {
            return super.onItemMove(fromPosition, toPosition);
        }
    }

    @Override
    public void convertView(DragItemViewHolder holder, final int position) {
        SquareImageView img_order = (SquareImageView) holder.getViewById(R.id.img_order);
        TextView txt_bottom_msg = (TextView) holder.getViewById(R.id.txt_bottom_msg);
        ImageView img_del = (ImageView) holder.getViewById(R.id.img_del);
        ImageBean imageBean = imageBeans.get(position);

        // Source priority is remote URL, then local file path, then drawable resource. The
        // placeholder has only a resource.
        if (MyStringUtils.isNotEmpty(imageBean.getImgUrl())) {
            ImageUtils.loadImage(context, imageBean.getImgUrl(), img_order);
        } else if (MyStringUtils.isNotEmpty(imageBean.getImgPath())) {
            ImageUtils.loadImageFile(context, imageBean.getImgPath(), img_order);
        } else if (imageBean.getImgRes() != 0) {
            ImageUtils.loadImage(context, imageBean.getImgRes(), img_order);
        }
        // The first tile's caption appears only when a real image sits at index 0, which means the
        // size is above 1 because the placeholder is last.
        if (position == 0 && imageBeans.size() > 1) {
            txt_bottom_msg.setVisibility(View.VISIBLE);
        } else {
            txt_bottom_msg.setVisibility(View.GONE);
        }

        if (position == imageBeans.size() - 1) {
            img_del.setVisibility(View.GONE);
        } else {
            img_del.setVisibility(View.VISIBLE);
        }
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. notifyDataSetChanged rebinds every
                // tile, so later listeners get the shifted positions.
                imageBeans.remove(position);
                notifyDataSetChanged();
            }
        });

        img_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With max at 15, a size of 16 means 15 real images plus the placeholder, so
                // nothing more may be added.
                if (imageBeans.size() >= max + 1) {
                    Tst.showShort(context, "最多只能添加" + max + "张图片");
                } else {
                    if (position == imageBeans.size() - 1) {
                        // Free slots are max minus the real images. For example, 3 real images
                        // plus the placeholder give size 4, so 15 - 4 + 1 = 12 more may be picked.
                        // The context must be an Activity for this cast.
                        TakePhotoDialogUtils.showTakePictureFromMultiple((Activity) context, max - imageBeans.size() + 1);
                    }
                }
            }
        });
    }

    /**
     * 更新界面
     */
    public void updateList(List<ImageBean> list) {
        // The placeholder is appended into the list passed in, so the caller's own list gains that
        // entry too.
        this.imageBeans = list;
        addNewImage();
        notifyDataSetChanged();
    }

    /**
     * 增加默认空图片
     */
    public void addNewImage() {
        // A null list is replaced with an empty one so the placeholder still has somewhere to go.
        if (imageBeans == null) {
            imageBeans = new ArrayList<>();
        }
        ImageBean imageBean = new ImageBean();
        imageBean.setImgRes(R.drawable.icon_group_empty);
        imageBeans.add(imageBean);
    }
}
