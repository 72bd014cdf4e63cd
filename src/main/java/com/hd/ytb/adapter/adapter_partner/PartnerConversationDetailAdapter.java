/*
 * Renders a conversation's sent-recommendation records, one row per DynamicRecommendsBean. getView
 * inflates or reuses a row, and loadData picks a layout by recommendType: a single-product card
 * (types 0 and 1), a three-slot multi-product card (2 and 3) or a plain text message (4). After
 * the card is filled, types 0 and 2 check recipients with verifyCustomer and types 1 and 3 with
 * verifyGroup, either of which may show a notice in the message view. A tap on a card opens the
 * product or finishes the host Activity; a long press shows a PartnerForwardPopup that starts
 * SelectGroupActivity with PublishAtlases built from the row's items.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases.AtlasesDetailActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerApplyActivity;
import com.hd.ytb.activitys.activity_publish.SelectGroupActivity;
import com.hd.ytb.bean.bean_partner.SeeDynamicSendDetailBean;
import com.hd.ytb.bean.bean_publish.PublishAtlases;
import com.hd.ytb.enum_define.PartnerSources;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.views.ExpandListView;
import com.hd.ytb.views.PartnerForwardPopup;

import java.util.ArrayList;
import java.util.List;

public class PartnerConversationDetailAdapter extends PartnerBaseAdapter {
    private Context mContext;
    /**
     * Only the reference is kept, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean> data;
    /**
     * Passed to PartnerCustomerApplyActivity.actionStart from the link in showNoFriendNotice; the
     * same value is used for every row.
     */
    private String id;
    public PartnerConversationDetailAdapter(Context context, List<SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean> list,String id) {
        this.mContext = context;
        this.data = list;
        this.id=id;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView, which index data directly, are only
        // called for positions below this count.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_partner_conversation_item, null);
            viewHolder = new ViewHolder();
            // Views are looked up once per inflated row and kept in the tag, so a reused row skips
            // these lookups.
            viewHolder.time = (TextView) convertView.findViewById(R.id.partner_communication_item_time);

            viewHolder.single_group = (LinearLayout) convertView.findViewById(R.id.partner_communication_item_single);
            viewHolder.singleTitle = (TextView) convertView.findViewById(R.id.partner_communication_item_single_title);
            viewHolder.singleImage = (ImageView) convertView.findViewById(R.id.partner_communication_item_single_image);
            viewHolder.singleText1 = (TextView) convertView.findViewById(R.id.partner_communication_item_single_text1);
            viewHolder.singleText2 = (TextView) convertView.findViewById(R.id.partner_communication_item_single_text2);

            viewHolder.store_group = (LinearLayout) convertView.findViewById(R.id.partner_communication_item_store);
            viewHolder.storeTitle = (TextView) convertView.findViewById(R.id.partner_communication_item_store_title);
            viewHolder.storeImage1 = (ImageView) convertView.findViewById(R.id.partner_communication_item_store_image1);
            viewHolder.storeImage2 = (ImageView) convertView.findViewById(R.id.partner_communication_item_store_image2);
            viewHolder.storeImage3 = (ImageView) convertView.findViewById(R.id.partner_communication_item_store_image3);
            viewHolder.storeText1 = (TextView) convertView.findViewById(R.id.partner_communication_item_store_text1);
            viewHolder.storeText2 = (TextView) convertView.findViewById(R.id.partner_communication_item_store_text2);
            viewHolder.storeText3 = (TextView) convertView.findViewById(R.id.partner_communication_item_store_text3);

            viewHolder.message = (TextView) convertView.findViewById(R.id.partner_communication_item_message);
            viewHolder.messageList = (ExpandListView) convertView.findViewById(R.id.partner_communication_item_message_list);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding must reset whatever it shows, because a reused row still carries the visibility,
        // text and listeners of the row bound before it.
        loadData(viewHolder, data.get(position));
        return convertView;
    }

    private void loadData(ViewHolder viewHolder, SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean info) {
        if (info != null) {
            // The show step runs before the verify step because it hides message, which the verify
            // step may then make visible again. Types 0 and 2 pair with verifyCustomer, which
            // checks only the first recipient; types 1 and 3 pair with verifyGroup, which checks
            // all.
            switch (info.getRecommendType()) {
                case 0:
                    showItemSingle(viewHolder, info);
                    verifyCustomer(viewHolder, info);
                    break;
                case 1:
                    showItemSingle(viewHolder, info);
                    verifyGroup(viewHolder, info);
                    break;
                case 2:
                    showItemStore(viewHolder, info);
                    verifyCustomer(viewHolder, info);
                    break;
                case 3:
                    showItemStore(viewHolder, info);
                    verifyGroup(viewHolder, info);
                    break;
                // Text-only row: both cards are hidden and the title goes into message.
                case 4:
                    viewHolder.message.setVisibility(View.VISIBLE);

                    viewHolder.single_group.setVisibility(View.GONE);
                    viewHolder.store_group.setVisibility(View.GONE);
                    viewHolder.time.setText(DateUtils.getTimeForPartnerDetail(info.getCreateTime()));
                    loadString(viewHolder.message,info.getTitle());
                    break;
                // Any other type hides all three blocks, leaving only the time view.
                default:
                    viewHolder.message.setVisibility(View.GONE);
                    viewHolder.single_group.setVisibility(View.GONE);
                    viewHolder.store_group.setVisibility(View.GONE);
                    break;
            }
        }
    }
    /**
     * Only the first item in the list is shown; further items are ignored. With a null or empty
     * list nothing in the row is changed.
     */
    private void showItemSingle(ViewHolder viewHolder, SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean info) {
        List<SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendItemsBean> itemList = info.getRecommendItems();
        if (itemList != null && !itemList.isEmpty()) {
            viewHolder.message.setVisibility(View.GONE);
            viewHolder.single_group.setVisibility(View.VISIBLE);
            viewHolder.store_group.setVisibility(View.GONE);

            final SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendItemsBean item = itemList.get(0);
            viewHolder.time.setText(DateUtils.getTimeForPartnerDetail(info.getCreateTime()));
            loadString(viewHolder.singleTitle, info.getTitle());
            ImageUtils.loadImage(mContext, item.getProductMainPic(), viewHolder.singleImage);
            loadString(viewHolder.singleText1, item.getProductNumber());
            loadString(viewHolder.singleText2, item.getRecommendWords());
            // Copies the item's id, picture, number and words into the PublishAtlases that the
            // forward menu hands to SelectGroupActivity.actionStartForProduct.
            final PublishAtlases pTemp_s = new PublishAtlases();
            pTemp_s.setId(item.getProductId());
            pTemp_s.setImage(item.getProductMainPic());
            pTemp_s.setNumber(item.getProductNumber());
            pTemp_s.setRecommendLanguage(item.getRecommendWords());
            // Listeners are set on every bind, so a reused row opens the product of the item it
            // now shows.
            viewHolder.single_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AtlasesDetailActivity.actionStart(mContext,item.getProductId());
                }
            });
            // Returning true consumes the long press, so the click listener above does not also
            // fire.
            viewHolder.single_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showForwardSingleMenu(viewHolder.single_group,pTemp_s,info.getTitle());
                    return true;
                }
            });
        }
    }

    /**
     * Up to three items fill the fixed picture slots, but every item goes into atlasesList for
     * forwarding. Example: with five items, slots 1 to 3 show items 0 to 2 and atlasesList holds
     * all five.
     */
    private void showItemStore(ViewHolder viewHolder, SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean info) {
        List<SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendItemsBean> itemList = info.getRecommendItems();
        if (itemList != null && !itemList.isEmpty()) {
            viewHolder.message.setVisibility(View.GONE);
            viewHolder.single_group.setVisibility(View.GONE);
            viewHolder.store_group.setVisibility(View.VISIBLE);

            List<PublishAtlases> atlasesList=new ArrayList<>();
            viewHolder.time.setText(DateUtils.getTimeForPartnerDetail(info.getCreateTime()));
            loadString(viewHolder.storeTitle, info.getTitle());
            // Slots 2 and 3 are cleared first so a reused row with one item does not keep pictures
            // or numbers from an earlier row; slot 1 is always overwritten because the list is
            // non-empty here.
            viewHolder.storeImage2.setImageDrawable(null);
            viewHolder.storeImage3.setImageDrawable(null);
            viewHolder.storeText2.setText("");
            viewHolder.storeText3.setText("");
            for (int i=0;i<itemList.size();i++){
                SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendItemsBean temp=itemList.get(i);
                if (i==0){
                    ImageUtils.loadImage(mContext,temp.getProductMainPic(),viewHolder.storeImage1);
                    loadString(viewHolder.storeText1,temp.getProductNumber());
                }
                else if (i==1){
                    ImageUtils.loadImage(mContext,temp.getProductMainPic(),viewHolder.storeImage2);
                    loadString(viewHolder.storeText2,temp.getProductNumber());
                }
                else if (i==2){
                    ImageUtils.loadImage(mContext,temp.getProductMainPic(),viewHolder.storeImage3);
                    loadString(viewHolder.storeText3,temp.getProductNumber());
                }
                PublishAtlases pTemp=new PublishAtlases();
                pTemp.setId(temp.getProductId());
                pTemp.setImage(temp.getProductMainPic());
                pTemp.setNumber(temp.getProductNumber());
                pTemp.setRecommendLanguage(temp.getRecommendWords());
                atlasesList.add(pTemp);
            }
            // A tap closes the host screen with RESULT_OK instead of opening a product; mContext
            // must be an Activity or these casts throw ClassCastException.
            viewHolder.store_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)mContext).setResult(Activity.RESULT_OK);
                    ((Activity)mContext).finish();
                }
            });
            viewHolder.store_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showForwardStoreMenu(viewHolder.store_group,atlasesList,info.getTitle());
                    return true;
                }
            });
        }
    }
    /**
     * Shows the notice only when the first recipient has status 1; any other status, a null list
     * or an empty list leaves message as the show step set it.
     */
    private void verifyCustomer(ViewHolder viewHolder, SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean info) {
        List<SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendCustomerItemsBean> messageList = info.getRecommendCustomerItems();
        if (messageList != null && !messageList.isEmpty()) {
            SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendCustomerItemsBean tempMessage = messageList.get(0);
            if (tempMessage.getStatus() == 1) {
                showNoFriendNotice(viewHolder);
            }
        }
    }
    /**
     * Joins the names of all recipients with status 1. Example: A and B give "A,B,", the trailing
     * comma is cut and the message reads "A,B 发送不成功". With no such recipient, message is left as
     * the show step set it.
     */
    private void verifyGroup(ViewHolder viewHolder, SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean info) {
        List<SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendCustomerItemsBean> messageList = info.getRecommendCustomerItems();
        StringBuilder sb=new StringBuilder();
        if (messageList != null) {
            for (SeeDynamicSendDetailBean.ContentBean.DynamicRecommendsBean.RecommendCustomerItemsBean tempBean:messageList){
                if (tempBean.getStatus()==1){
                    sb.append(tempBean.getCustomerName()+",");
                }
            }
        }
        if (sb.length() > 0) {
            viewHolder.message.setVisibility(View.VISIBLE);
            String str=sb.substring(0, sb.length() - 1);
            str=str+" 发送不成功";
            viewHolder.message.setText(str);
        }
    }
    /**
     * Builds the notice from plain text, a clickable "对方" span and a tail. setText first replaces
     * any earlier content, so appends from a previous bind do not pile up.
     */
    private void showNoFriendNotice(ViewHolder viewHolder) {
        viewHolder.message.setVisibility(View.VISIBLE);
        viewHolder.message.setText("对方开启了伙伴验证，需要添加");
        SpannableString spannableString=new SpannableString("对方");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours and underlines the span text so it reads as a link.
                ds.setColor(mContext.getResources().getColor(R.color.partner_color_blue));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Uses the adapter-wide id, not a value from the tapped row.
                PartnerCustomerApplyActivity.actionStart(mContext,id, PartnerSources.FromPhoneSearch);
            }
        },0,"对方".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.message.append(spannableString);
        viewHolder.message.append("之后才能对其进行推荐");
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        viewHolder.message.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Shows the popup at a fixed offset from the card; tapping it opens SelectGroupActivity for
     * this one product and then dismisses the popup.
     */
    private void showForwardSingleMenu(View view, final PublishAtlases publishAtlases,final String title) {
        final PartnerForwardPopup forwardSinglePopup = new PartnerForwardPopup(mContext);
        forwardSinglePopup.showForwardMenu(view, 220, -190);
        forwardSinglePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGroupActivity.actionStartForProduct(mContext,publishAtlases,title);
                forwardSinglePopup.dismiss();
            }
        });
    }
    /**
     * Works like showForwardSingleMenu but sends the row's full product list and uses a different
     * vertical offset.
     */
    private void showForwardStoreMenu(View view,final List<PublishAtlases> atlasesId,final String title) {
        final PartnerForwardPopup forwardStorePopup = new PartnerForwardPopup(mContext);
        forwardStorePopup.showForwardMenu(view, 220, -265);
        forwardStorePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGroupActivity.actionStartForAtlases(mContext,atlasesId,title);
                forwardStorePopup.dismiss();
            }
        });
    }
    /**
     * Holds one row's views: the time line, the single-product card, the three-slot store card and
     * the message area.
     */
    static class ViewHolder {
        TextView time;

        LinearLayout single_group;
        TextView singleTitle;
        ImageView singleImage;
        TextView singleText1;
        TextView singleText2;

        LinearLayout store_group;
        TextView storeTitle;
        ImageView storeImage1;
        ImageView storeImage2;
        ImageView storeImage3;
        TextView storeText1;
        TextView storeText2;
        TextView storeText3;

        TextView message;
        ExpandListView messageList;
    }
}
