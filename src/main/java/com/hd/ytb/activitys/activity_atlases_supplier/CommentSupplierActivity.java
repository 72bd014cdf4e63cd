/*
 * Shows the comment list for one product and lets the user post a new comment on it. The product
 * id and a keyboard-focus flag arrive through the Intent built by actionStart, and initValue reads
 * them. Every resume or pull-to-refresh calls requestProductComment, which posts a paged query,
 * rebuilds the shared list from the response and hands it to the adapter. The send button checks
 * the text and calls requestAddComment, which on success clears the input and reruns the list
 * request so the new comment shows up.
 */
package com.hd.ytb.activitys.activity_atlases_supplier;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.CustomSwipeSideBarActivity;
import com.hd.ytb.adapter.adapter_atlases.ExpandCommentAdapter;
import com.hd.ytb.bean.bean_atlases.CommentBean;
import com.hd.ytb.bean.bean_atlases_request.AddProductComment;
import com.hd.ytb.bean.bean_atlases_request.AtlasesFavorites;
import com.hd.ytb.bean.bean_atlases_request.AtlasesFriend;
import com.hd.ytb.bean.bean_atlases_request.AtlasesItem;
import com.hd.ytb.bean.bean_atlases_request.GetProductById;
import com.hd.ytb.bean.bean_atlases_request.GetProductComments;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.ExpandListView;
import com.hd.ytb.views.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论合作伙伴
 *
 */
public class CommentSupplierActivity extends CustomSwipeSideBarActivity implements View.OnClickListener {
	
	private RelativeLayout viewTitle;
	private ImageView imageBack;
	private TextView textTitle;
	private LinearLayout viewSure;
	private ExpandListView listView;
	private ExpandCommentAdapter adapter;
	/**
	 * Backing list shared with the adapter; requestProductComment clears and refills this same
	 * instance, then passes it back through updateList.
	 */
	private List<CommentBean> list;
	
	private LinearLayout viewBackComment;
	private EditText editBackEdit;
	private Button btnBackComment;
	
	private String productId;//产品id
	/**
	 * When true, initValue opens the soft keyboard on the reply field as soon as the screen is set
	 * up.
	 */
	private boolean isFocus;
	
	/**
	 * The extra keys "productId" and "isFocus" must match the keys initValue reads, or the screen
	 * loads with a null product id.
	 */
	public static void actionStart(Context context, String productId, boolean isFocus){
		Intent intent = new Intent(context, CommentSupplierActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("isFocus", isFocus);
		context.startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume does the first load and also refreshes the list after
		// returning from another screen.
		requestProductComment();
	}
	
	@Override
	public void refreshing() {
		requestProductComment();
	}

	@Override
	public void onStoreSelect(Store store) {
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_comment_list;
	}

	@Override
	public void initView() {
		viewTitle = (RelativeLayout) findViewById(R.id.view_title);
		// The title bar colour depends on UserUtils.isUnderLine(): the red atlases colour when
		// true, the normal title bar colour otherwise.
		if(UserUtils.isUnderLine()){
			viewTitle.setBackgroundColor(getResources().getColor(R.color.atlases_supplier_title_red));
		}else {
			viewTitle.setBackgroundColor(getResources().getColor(R.color.titlebar_background));
		}
		imageBack = (ImageView) findViewById(R.id.image_title_back);
		textTitle = (TextView) findViewById(R.id.text_product_title);
		viewSure = (LinearLayout) findViewById(R.id.view_sure);
		listView = (ExpandListView) findViewById(R.id.listView);
		viewBackComment = (LinearLayout) findViewById(R.id.view_back_comment);
		editBackEdit = (EditText) findViewById(R.id.edit_back_comment);
		btnBackComment = (Button) findViewById(R.id.btn_back_comment);
		
		viewBackComment.setVisibility(View.VISIBLE);
		editBackEdit.setHint("说两句吧，或许会对Ta有帮助呢");
		
		list = new ArrayList<>();
		adapter = new ExpandCommentAdapter(this, list);
		listView.setAdapter(adapter);
		adapter.setShowType(1);
	}

	@Override
	public void initEvent() {
		imageBack.setOnClickListener(this);
		btnBackComment.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		textTitle.setText("评论本款的伙伴");
		viewSure.setVisibility(View.GONE);
		
		productId = getIntent().getStringExtra("productId");
		isFocus = getIntent().getBooleanExtra("isFocus", false);
		
		if(isFocus){
			ViewUtils.showInputMethodManager(editBackEdit);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_title_back:
			finish();
			break;
		case R.id.btn_back_comment:
			String comment = editBackEdit.getText().toString();
			// Empty input only shows a toast; the keyboard is hidden and the request sent only
			// when there is text.
			if(MyStringUtils.isEmpty(comment)){
				Tst.showShort(mContext, "请输入评论内容");
			}else {
				ViewUtils.hideInputMethodManager(this);
				requestAddComment(comment);
			}
			break;
		}
	}
	
	/**
	 * 请求产评论列表
	 */
	private void requestProductComment(){
		// Starts the refresh indicator only if it is not already spinning, as it is when the user
		// pulled to refresh; onFinished stops it through refreshFinish.
		if (!swipeRefreshLayout.isRefreshing()) {
        	swipeRefreshLayout.autoRefresh();
        }
		
		GetProductById condition = new GetProductById();
		condition.setProductId(productId);
		// Asks for page 1 sorted by "createTime".
		condition.setPaging(Paging.getDefaultPagingMaxMuber(1, "createTime"));
		XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				BaseRequestBean<GetProductComments> responseBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<GetProductComments>>(){}.getType());
				if(responseBean != null && responseBean.isSucceeded()){
					// The list is cleared only on a successful response, so a failed or unparsable
					// reply leaves the old comments on screen.
					list.clear();
					GetProductComments getProductComments = responseBean.getContent();
					if(getProductComments != null){
						AtlasesFavorites atlasesFavorites = getProductComments.getComments();
						if(atlasesFavorites != null){
							List<AtlasesItem> items = atlasesFavorites.getItems();
							if(items != null && items.size() > 0){
								for (AtlasesItem item : items) {
									AtlasesFriend friend = item.getFriends();
									// Items with no friend record are skipped, so fewer rows can
									// be shown than the server returned.
									if(friend != null){
										CommentBean commentBean = new CommentBean();
										commentBean.setId(item.getId());
										commentBean.setIconUrl(friend.getPaths());
										commentBean.setName(friend.getName());
										commentBean.setFriendId(friend.getId());
										commentBean.setComment(item.getContent());
										commentBean.setDate(DateUtils.getDateWithDay(item.getCreateTime()));
										String backComment = item.getReplyContent();
										commentBean.setBackComment(backComment);
										
										list.add(commentBean);
									}
								}
							}
						}
					}

					// Runs even when no items came back, so an empty result empties the view.
					adapter.updateList(list);
				}
			}

			@Override
			public void onFinished() {
				refreshFinish();
			}
		}, "api/Products/GetProductComments", condition);

	}
	
	/**
	 * 请求添加产品评论
	 */
	private void requestAddComment(String content){
		// The progress dialog is dismissed in onFinished, whether the request succeeds or not.
		DialogUtil.showProgressDialog(mContext);
		
		AddProductComment addProductComment = new AddProductComment();
		addProductComment.setProductId(productId);
		addProductComment.setContent(content);
		XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				
				Response response = GsonUtils.getGson().fromJson(result, Response.class);
				if(response != null && response.isIsSucceeded()){
					// The input is cleared only on success; after a failure the text stays so the
					// user can send it again.
					editBackEdit.getText().clear();
					Tst.showShort(mContext, "评论添加成功");
					// Reloads the list so the comment just added appears.
					requestProductComment();
				}else {
					Tst.showShort(mContext, "评论添加失败");
				}
			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();
			}
		}, "api/Products/AddProductComment", addProductComment);
		
	}
}
