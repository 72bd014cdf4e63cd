/*
 * Renders the detail feed of one conversation. Each record picks one of three variants inside a
 * single inflated row: plain message text, a single-product card, or a card with three image
 * slots. loadData compares the record's recommend type with the DynamicReceptionTypes values and
 * sets the visibility of all three groups. Tapping a product card calls requestSeeProduct, which
 * asks the server whether the product may be viewed and then opens either the detail screen or an
 * empty page. Tapping the other card opens a company page. The verification message embeds a
 * clickable link that opens the supplier apply screen with the supplierId passed to the
 * constructor.
 */
package com.hd.ytb.adapter.adapter_offline_partner;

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
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesDetailSupplierActivity;
import com.hd.ytb.activitys.activity_atlases_supplier.AtlasesSupplierCompanyActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierApplyActivity;
import com.hd.ytb.adapter.adapter_partner.PartnerBaseAdapter;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_offline_partner.GetDynamicReceptionDetailsBean;
import com.hd.ytb.enum_define.DynamicReceptionTypes;
import com.hd.ytb.enum_define.PartnerSources;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffLinePartnerConversationDetailAdapter extends PartnerBaseAdapter{
	private Context mContext;
	private List<GetDynamicReceptionDetailsBean.ContentBean.DynamicRecommendsBean> data;
	/**
	 * Used only by the link in the partner-verification message.
	 */
	private String supplierId;

	public OffLinePartnerConversationDetailAdapter(Context context, List<GetDynamicReceptionDetailsBean.ContentBean.DynamicRecommendsBean> data, String supplierId){
		mContext = context;
		this.data = data;
		this.supplierId = supplierId;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows. getItem and getView still index the list directly, so they
		// depend on ListView asking only for positions below this count.
		return data == null ? 0 : data.size();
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
        if(convertView == null){
        	// One layout holds every variant. loadData hides or shows each group on every bind,
        	// because a recycled view keeps the visibility set by its previous record.
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_partner_conversation_item, null);
        	viewHolder = new ViewHolder();
			viewHolder.time = (TextView) convertView.findViewById(R.id.partner_communication_item_time);
			
			viewHolder.message = (TextView) convertView.findViewById(R.id.partner_communication_item_message);
			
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
			convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        loadData(viewHolder, data.get(position));
		return convertView;
	}

	/**
	 * Each known branch sets message, single_group and store_group explicitly. If a branch left
	 * one of them unset, it would show whatever the recycled view last displayed.
	 */
	private void loadData(ViewHolder viewHolder, final GetDynamicReceptionDetailsBean.ContentBean.DynamicRecommendsBean info){
		List<GetDynamicReceptionDetailsBean.ContentBean.DynamicRecommendsBean.RecommendItemsBean> itemList = info.getRecommendItems();
		int type = info.getRecommendType();
		if(type == DynamicReceptionTypes.RecommendNew.getType()){//商品推荐
			viewHolder.message.setVisibility(View.GONE);
			viewHolder.single_group.setVisibility(View.VISIBLE);
			viewHolder.store_group.setVisibility(View.GONE);
			// The product card uses only the first recommend item, so this branch expects a list
			// with at least one entry. Any further items are ignored.
			final GetDynamicReceptionDetailsBean.ContentBean.DynamicRecommendsBean.RecommendItemsBean item = itemList.get(0);
			viewHolder.time.setText(DateUtils.getTimeForPartnerDetail(info.getCreateTime()));
			loadString(viewHolder.singleTitle, info.getTitle());
			ImageUtils.loadImage(mContext, item.getProductMainPic(), viewHolder.singleImage);
			loadString(viewHolder.singleText1, item.getProductNumber());
			loadString(viewHolder.singleText2, item.getRecommendWords());
			// The listener is attached on every bind, replacing the previous one, so a recycled
			// card opens the product of the record it now shows.
			viewHolder.single_group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestSeeProduct(item.getProductId());
				}
			});
		}
		else if(type == DynamicReceptionTypes.RecommendAtlas.getType()){//图册推荐
			viewHolder.message.setVisibility(View.GONE);
			viewHolder.single_group.setVisibility(View.GONE);
			viewHolder.store_group.setVisibility(View.VISIBLE);
			viewHolder.time.setText(DateUtils.getTimeForPartnerDetail(info.getCreateTime()));
			loadString(viewHolder.storeTitle, info.getTitle());
			// All three slots are cleared before filling. A record with two items then leaves slot
			// three blank instead of keeping an image or number from an earlier record.
			viewHolder.storeImage1.setImageDrawable(null);
			viewHolder.storeImage2.setImageDrawable(null);
			viewHolder.storeImage3.setImageDrawable(null);
			viewHolder.storeText1.setText("");
			viewHolder.storeText2.setText("");
			viewHolder.storeText3.setText("");
			// Index 0 fills slot one, 1 fills slot two and 2 fills slot three. Items at index 3 or
			// above are looped over but not shown.
			for(int i = 0; i < itemList.size(); i++){
				GetDynamicReceptionDetailsBean.ContentBean.DynamicRecommendsBean.RecommendItemsBean temp = itemList.get(i);
				if(i == 0){
					ImageUtils.loadImage(mContext, temp.getProductMainPic(), viewHolder.storeImage1);
					loadString(viewHolder.storeText1, temp.getProductNumber());
				} else if (i == 1) {
					ImageUtils.loadImage(mContext, temp.getProductMainPic(), viewHolder.storeImage2);
					loadString(viewHolder.storeText2, temp.getProductNumber());
				} else if(i == 2){
					ImageUtils.loadImage(mContext, temp.getProductMainPic(), viewHolder.storeImage3);
					loadString(viewHolder.storeText3, temp.getProductNumber());
				}
			}

			viewHolder.store_group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The company page is opened with the presenter organization id of this
					// record, not with the supplierId field.
					AtlasesSupplierCompanyActivity.actionStart(mContext, info.getPresenterOrgnaizationId());
				}
			});
		}
		else if(type == DynamicReceptionTypes.BecomeFriends.getType()){//成为伙伴
			viewHolder.message.setVisibility(View.VISIBLE);
			viewHolder.single_group.setVisibility(View.GONE);
			viewHolder.store_group.setVisibility(View.GONE);
			viewHolder.time.setText(DateUtils.getTimeForPartnerDetail(info.getCreateTime()));
			loadString(viewHolder.message, info.getTitle());
		}
		else if(type == DynamicReceptionTypes.OpenFriendAuthentication.getType()){//开启伙伴验证
			viewHolder.message.setVisibility(View.VISIBLE);
			viewHolder.single_group.setVisibility(View.GONE);
			viewHolder.store_group.setVisibility(View.GONE);
			viewHolder.time.setText(DateUtils.getTimeForPartnerDetail(info.getCreateTime()));

			// setText first replaces any earlier content, and the appends then complete the
			// sentence. The final text is the prefix, the link text, then the suffix. Calling only
			// append would add to text left from a recycled row.
			viewHolder.message.setText("对方开启了伙伴验证，需要添加");
			SpannableString spannableString = new SpannableString("对方");
			// The span covers the whole two-character string, from 0 to "对方".length(), so only
			// that word is tappable.
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					// The default link styling is applied first, then the color is overridden with
					// partner_color_blue and underlining is forced on.
					super.updateDrawState(ds);
					ds.setColor(mContext.getResources().getColor(R.color.partner_color_blue));
					ds.setUnderlineText(true);
				}

				@Override
				public void onClick(View widget) {
					OffLinePartnerSupplierApplyActivity.actionStart(mContext, supplierId, PartnerSources.FromPhoneSearch);
				}
			}, 0, "对方".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.message.append(spannableString);
			viewHolder.message.append("之后才能对其进行推荐");
			// Without LinkMovementMethod, a TextView does not deliver taps to a ClickableSpan.
			viewHolder.message.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else{
			// An unrecognized type hides all three content groups.
			viewHolder.message.setVisibility(View.GONE);
			viewHolder.single_group.setVisibility(View.GONE);
			viewHolder.store_group.setVisibility(View.GONE);
		}
	}

	private void requestSeeProduct(final String productId){//判断是否可以查看商品 返回0能查看，1不能查看
		final Map<String, String> reqMap = new HashMap<>();
		reqMap.put("productId",productId);
		// The fetch dialog opened here is closed in onFinished.
		DialogUtil.showFetchDialog(mContext);
		XAPIServiceUtils.post(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.e(result);
				// The reply is parsed into the shared Response type. State 0 opens the product
				// detail screen, state 1 opens EmptyPageActivity with code 2, and any other state
				// does nothing.
				Response response = GsonUtils.getGson().fromJson(result, Response.class);
				if (response.getState() == 0) {
					AtlasesDetailSupplierActivity.actionStart(mContext, productId);
				}
				else if (response.getState() == 1) {
					EmptyPageActivity.actionStart(mContext, 2, null, null, null);
				}
			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
		}, "api/Supplier/CheckCanViewProduct", reqMap);
	}

	/**
	 * Fields are grouped by variant: the shared time and message, then the single-product card,
	 * then the three-slot card.
	 */
	static class ViewHolder {
		TextView time;

		TextView message;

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
	}
}
