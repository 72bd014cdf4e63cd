/*
 * RecyclerView adapter for atlas cards showing a description, favorite, comment and reprint
 * counts, and a main image. showType picks the layout. Mode 1 adds margins and a supplier logo and
 * name. Mode 2 loads images at a fixed size and shows the supplier name. Any other value adds a
 * top margin to the image. Without a main picture URL, the card falls back to a drawable resource
 * whose height getHeight scales to keep its proportions in a half-screen column.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.ScreenUtils;

import java.util.List;

public class AtlasesItemAdapter extends RecyclerView.Adapter<AtlasesViewHolder> {
    private Context context;
    private List<AtlasesItemBean> atlasesItems;
    private OnItemClickListener onItemClickListener;
    /**
     * showType is read on each bind, so set it before items are bound or refresh afterwards. 0 is
     * the default mode.
     */
    private int showType = 0;//图集展示类型页面
    private int imageWidth;
    private int imageHeight;

    public AtlasesItemAdapter(Context context, List<AtlasesItemBean> atlasesItems) {
        this.context = context;
        this.atlasesItems = atlasesItems;
        // Half of the screen width after 20 pixels are taken off. A 1080-wide screen gives (1080 -
        // 20) / 2 = 530, so showType 2 requests "530x500".
        this.imageWidth = (ScreenUtils.getScreenWidth(context) - 20) / 2;
        this.imageHeight = 500;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public AtlasesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_atlases_item, null, false);
        // The listener is handed over when a holder is created. setOnItemClickListener must
        // therefore be called before holders exist for them to see it.
        AtlasesViewHolder viewHolder = new AtlasesViewHolder(view, onItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AtlasesViewHolder holder, int position) {
        AtlasesItemBean atlasesItemBean = atlasesItems.get(position);
        holder.textContent.setText(atlasesItemBean.getRecommendLanguage());// 描述
        holder.textCollect.setText(NumberUtils.string999(atlasesItemBean.getFavoriteCount()));// 收藏
        holder.textComment.setText(NumberUtils.string999(atlasesItemBean.getCommentCount()));// 评论
        holder.textPublish.setText(NumberUtils.string999(atlasesItemBean.getReprintCount()));// 转载/转发

        String imageUrl = atlasesItemBean.getMainPicture();
        int imageResource = atlasesItemBean.getImageResource();
        if (MyStringUtils.isNotEmpty(imageUrl)) {
            if (showType == 2) { // 传入指定的尺寸
                ImageUtils.loadImageScale(context, imageUrl, holder.imageProduct, imageWidth + "x" + imageHeight);
            } else { // 获取url原有的尺寸
                ImageUtils.loadImageGetSize(context, imageUrl, holder.imageProduct);
            }
        } else if (imageResource != 0) {
            ImageUtils.loadImage(context, imageResource, holder.imageProduct);
            // The drawable's own size drives the view height, so the resource keeps its
            // proportions.
            int width = ImageUtils.getImageWidth(imageResource);
            int height = ImageUtils.getImageHeight(imageResource);
            int resultHeight = getHeight(width, height);
            ViewGroup.LayoutParams layoutParams = holder.imageProduct.getLayoutParams();
            // Only the height on the view's current params object is changed, and the width is
            // left as it is.
            layoutParams.height = resultHeight;
        }
        if (showType == 1) {//图集展示
            // The cast expects the item's params to be LinearLayout.LayoutParams. Margins are 3dp
            // at the sides and 4dp on top.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.viewItem.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(context, 3), DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 3), 0);
            holder.viewItem.setLayoutParams(layoutParams);
            holder.imageProduct.setPadding(0, 0, 0, 0);
            holder.viewSpace.setVisibility(View.VISIBLE);
            holder.imageCompanyIcon.setVisibility(View.VISIBLE);
            holder.textCompanyName.setVisibility(View.VISIBLE);
            String logo = atlasesItemBean.getLogoPath();
            if (MyStringUtils.isNotEmpty(logo)) {
                ImageUtils.loadImageScale(context, logo, holder.imageCompanyIcon);
            } else {
                // Cards without a logo pass a fixed default path to the same loader.
                ImageUtils.loadImageScale(context, "/defaults/company/01.png", holder.imageCompanyIcon);
            }
            holder.textCompanyName.setText(atlasesItemBean.getSupplierName());
        } else if (showType == 2) {
            holder.imageProduct.setPadding(0, 0, 0, 0);
            holder.textCompanyName.setVisibility(View.VISIBLE);
            holder.textCompanyName.setText(atlasesItemBean.getSupplierName());
        } else {
            // A new LinearLayout.LayoutParams copies the current size, then gets the common margin
            // on top only.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.imageProduct.getLayoutParams());
            int padding = (int) context.getResources().getDimension(R.dimen.atlases_common_margin);
            layoutParams.setMargins(0, padding, 0, 0);
            holder.imageProduct.setLayoutParams(layoutParams);
        }
    }

    private int getHeight(int width, int height) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The target column width is half the screen less 20 pixels, and the height scales by the
        // same ratio as the width. A 1080 screen gives 520, so a 400x600 drawable gets a rate of
        // 1.3 and a height of 780.
        int realWidth = screenWidth / 2 - (5 + 15);
        float rate = (float) realWidth / width;
        int realHeight = (int) (height * rate);
        return realHeight;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return atlasesItems == null ? 0 : atlasesItems.size();
    }

    /**
     * 更新界面
     */
    public void updateList(List<AtlasesItemBean> atlasesItems) {
        // The reference is stored as given and every row is rebound.
        this.atlasesItems = atlasesItems;
        notifyDataSetChanged();
    }
}
