/*
 * Builds a filter popup as four fixed rows, each a grid of checkable options taken from one
 * DressStyle: styles, product categories, product styles and product labels. On construction and
 * in updateListData, addFirstLabel makes sure dressStyle exists and prefixes leading "all" entries
 * when its style list is empty. Each bind wraps the matching list in a grid adapter that toggles
 * check flags on the shared beans. Because of that, the selection lives in dressStyle and survives
 * rebinding. resetLabel puts every group back to "only the first entry checked".
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_atlases.DressLabelItemBean;
import com.hd.ytb.bean.bean_atlases.DressStyle;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;
import com.hd.ytb.bean.bean_atlases.DressTagItemBean;
import com.hd.ytb.manage_utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupRecycleItemAdapter extends RecyclerView.Adapter<PopupRecycleViewHolder> {

    private Context context;
    private DressStyle dressStyle;
    private boolean isUnderLine;// 是否开了线下售货

    public PopupRecycleItemAdapter(Context context, DressStyle dressStyle) {
        this.context = context;
        this.dressStyle = dressStyle;
        // Starts from the user's current setting; setIsUnderLine can override it afterwards.
        isUnderLine = UserUtils.isUnderLine();
        // Runs before any bind, so dressStyle is non-null and the leading entries are in place
        // when rows first bind.
        addFirstLabel();
    }
    /**
     * Does not notify; the new value only takes effect the next time row 0 is bound, e.g. after
     * updateListData or resetLabel.
     */
    public void setIsUnderLine(boolean isUnderLine) {
        this.isUnderLine = isUnderLine;
    }

    @Override
    public PopupRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_atlases_popup, parent, false);
        PopupRecycleViewHolder viewHolder = new PopupRecycleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PopupRecycleViewHolder viewHolder, int position) {
        // Row position picks the group: 0 styles, 1 categories, 2 product styles, 3 labels. A new
        // grid adapter is created on every bind, but it wraps the same bean lists, so check state
        // carries over.
        switch (position) {
            case 0:
                // With isUnderLine true the style row gets an adapter over an empty list and no
                // click listener is set, so its grid shows no options.
                if(!isUnderLine){
                    final PopupGridStyleItemAdapter itemAdapter = new PopupGridStyleItemAdapter(context, dressStyle.getStyleList());
                    // Style choices are exclusive: the grid adapter keeps exactly one checked
                    // after each click.
                    itemAdapter.setIsSingle(true);
                    viewHolder.gridView.setAdapter(itemAdapter);
                    viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            itemAdapter.onItemClick(position);

                        }
                    });
                }else{
                    final PopupGridStyleItemAdapter itemAdapter = new PopupGridStyleItemAdapter(context, new ArrayList<>());
                    itemAdapter.setIsSingle(true);
                    viewHolder.gridView.setAdapter(itemAdapter);
                }
                break;
            case 1:
                final PopupGridItemAdapter itemAdapter2 = new PopupGridItemAdapter(context, dressStyle.getProductCategories());
                // Categories, product styles and labels are all bound with the multi-select flag
                // off single mode.
                itemAdapter2.setIsSingle(false);
                viewHolder.gridView.setAdapter(itemAdapter2);
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        itemAdapter2.onItemClick(position);

                    }
                });
                break;
            case 2:
                final PopupGridItemAdapter itemAdapter3 = new PopupGridItemAdapter(context, dressStyle.getProductStyles());
                itemAdapter3.setIsSingle(false);
                viewHolder.gridView.setAdapter(itemAdapter3);
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        itemAdapter3.onItemClick(position);

                    }
                });
                break;
            case 3:
                final PopupGridLabelItemAdapter itemAdapter4 = new PopupGridLabelItemAdapter(context, dressStyle.getProductLabels());
                itemAdapter4.setIsSingle(false);
                viewHolder.gridView.setAdapter(itemAdapter4);
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        itemAdapter4.onItemClick(position);

                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Fixed at four to match switch cases 0 through 3, so the default branch is not reached.
        return 4;
    }

    /**
     * Leading entries are added only if the new style list is empty; notifying after addFirstLabel
     * makes the rows bind the completed lists.
     */
    public void updateListData(DressStyle dressStyle) {
        this.dressStyle = dressStyle;
        addFirstLabel();
        notifyDataSetChanged();
    }

    /**
     * 增加第一个标签
     */
    private void addFirstLabel() {
        // Guarantees dressStyle is non-null for the bind and reset code that follows.
        if (dressStyle == null) dressStyle = new DressStyle();

        List<DressStyleItemBean> styleList = dressStyle.getStyleList();
        if (styleList == null) {
            styleList = new ArrayList<>();
        }
        // An empty style list is the one trigger for all four groups: if it already has entries,
        // categories, product styles and labels get no leading entry in this call.
        if (styleList.size() <= 0) {
            // Three style entries go in at 0, 1 and 2 with only the first checked, which fits the
            // single-choice rule of row 0.
            DressStyleItemBean firstStyle = new DressStyleItemBean();
            firstStyle.setName("所有款");
            firstStyle.setIsCheck(true);
            styleList.add(0, firstStyle);

            DressStyleItemBean secondStyle = new DressStyleItemBean();
            secondStyle.setName("公开款");
            secondStyle.setIsCheck(false);
            styleList.add(1,secondStyle);

            DressStyleItemBean thirdStyle = new DressStyleItemBean();
            thirdStyle.setName("保密款");
            thirdStyle.setIsCheck(false);
            styleList.add(2,thirdStyle);

            // Needed because styleList may be the new list created above, which dressStyle does
            // not yet hold.
            dressStyle.setStyleList(styleList);

            List<DressTagItemBean> categoryList = dressStyle.getProductCategories();
            // A missing list is created and stored back before the insert, so the new entry lands
            // in the list dressStyle returns; product styles and labels follow the same steps.
            if (categoryList == null) {
                categoryList = new ArrayList<>();
                dressStyle.setProductCategories(categoryList);
            }
            DressTagItemBean firstCategoryList = new DressTagItemBean();
            firstCategoryList.setName("所有类型");
            firstCategoryList.setIsCheck(true);
            // Inserted at 0 so existing entries shift right; e.g. [A, B] becomes [all, A, B] with
            // the new entry checked.
            categoryList.add(0, firstCategoryList);


            List<DressTagItemBean> ProductStyleList = dressStyle.getProductStyles();
            if (ProductStyleList == null) {
                ProductStyleList = new ArrayList<>();
                dressStyle.setProductStyles(ProductStyleList);
            }
            DressTagItemBean firstProductStyle = new DressTagItemBean();
            firstProductStyle.setName("所有风格");
            firstProductStyle.setIsCheck(true);
            ProductStyleList.add(0, firstProductStyle);


            List<DressLabelItemBean> LabelList = dressStyle.getProductLabels();
            if (LabelList == null) {
                LabelList = new ArrayList<>();
                dressStyle.setProductLabels(LabelList);
            }
            DressLabelItemBean firstLabel = new DressLabelItemBean();
            firstLabel.setName("全部标签");
            firstLabel.setIsCheck(true);
            LabelList.add(0, firstLabel);
        }
    }

    /**
     * 重置标签，只选中每组的第一个
     */
    public void resetLabel() {
        // Each group ends with index 0 checked and every other index cleared. Null lists are
        // skipped and empty lists stay empty.
        if (dressStyle != null) {

            List<DressStyleItemBean> styleList = dressStyle.getStyleList();
            if (styleList != null) {
                for (int i = 0; i < styleList.size(); i++) {
                    DressStyleItemBean item = styleList.get(i);
                    if (i == 0) {
                        item.setIsCheck(true);
                    } else {
                        item.setIsCheck(false);
                    }
                }
            }

            List<DressTagItemBean> ProductCategoryList = dressStyle.getProductCategories();
            if (ProductCategoryList != null) {
                for (int i = 0; i < ProductCategoryList.size(); i++) {
                    DressTagItemBean item = ProductCategoryList.get(i);
                    if (i == 0) {
                        item.setIsCheck(true);
                    } else {
                        item.setIsCheck(false);
                    }
                }
            }

            List<DressTagItemBean> ProductStyleList = dressStyle.getProductStyles();
            if (ProductStyleList != null) {
                for (int i = 0; i < ProductStyleList.size(); i++) {
                    DressTagItemBean item = ProductStyleList.get(i);
                    if (i == 0) {
                        item.setIsCheck(true);
                    } else {
                        item.setIsCheck(false);
                    }
                }
            }

            List<DressLabelItemBean> ProductLabelList = dressStyle.getProductLabels();
            if (ProductLabelList != null) {
                for (int i = 0; i < ProductLabelList.size(); i++) {
                    DressLabelItemBean item = ProductLabelList.get(i);
                    if (i == 0) {
                        item.setIsCheck(true);
                    } else {
                        item.setIsCheck(false);
                    }
                }
            }
            // A single notify after all four groups change, so every row rebinds with the reset
            // state.
            notifyDataSetChanged();
        }

    }
}
