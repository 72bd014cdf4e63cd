/*
 * Shows the comments left on one product and lets the user reply to one of them. actionStart
 * passes the product id as an intent extra, initValue reads it, and each onResume or refresh calls
 * request, which posts to the product-comments endpoint, refills the shared list from the response
 * and hands it to the adapter. Tapping a row's edit action stores that row in commentBean and
 * opens the reply bar. The send button posts the reply through backCommentRequest and, on success,
 * writes the reply text into that stored row so the list shows it without a reload.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.CustomSwipeSideBarActivity;
import com.hd.ytb.adapter.adapter_atlases.ExpandCommentAdapter;
import com.hd.ytb.bean.bean_atlases.CommentBean;
import com.hd.ytb.bean.bean_atlases_request.AtlasesFavorites;
import com.hd.ytb.bean.bean_atlases_request.AtlasesFriend;
import com.hd.ytb.bean.bean_atlases_request.AtlasesItem;
import com.hd.ytb.bean.bean_atlases_request.GetProductById;
import com.hd.ytb.bean.bean_atlases_request.GetProductComments;
import com.hd.ytb.bean.bean_atlases_request.ReplyProductCommentContent;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.ExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表界面
 */
public class CommentListActivity extends CustomSwipeSideBarActivity implements View.OnClickListener {

    /**
     * Opens the screen for one product; the id travels under the "productId" key, which initValue
     * reads back.
     */
    public static void actionStart(Context context, String productId) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    private ImageView imageBack;

    //标题
    private TextView textTitle;
    //回复产品相册评论
    private LinearLayout viewBackComment;
    private EditText editBackEdit;
    private Button btnBackComment;

    //按钮
    private LinearLayout viewSure;
    //列表
    private ExpandListView listView;
    private ExpandCommentAdapter adapter;
    /**
     * The same list instance is given to the adapter in initView and refilled in place by request,
     * so a position from the adapter's edit callback indexes the row the user sees.
     */
    private List<CommentBean> list;

    /**
     * Set in initValue from the intent and sent with every load; it is null when the activity was
     * started without the "productId" extra.
     */
    private String productId;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the comments each time the screen comes to the foreground, the first show
        // included.
        request();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initView() {

        imageBack = (ImageView) findViewById(R.id.image_title_back);
        textTitle = (TextView) findViewById(R.id.text_product_title);
        viewSure = (LinearLayout) findViewById(R.id.view_sure);
        listView = (ExpandListView) findViewById(R.id.listView);
        viewBackComment = (LinearLayout) findViewById(R.id.view_back_comment);
        editBackEdit = (EditText) findViewById(R.id.edit_back_comment);
        btnBackComment = (Button) findViewById(R.id.btn_back_comment);

        list = new ArrayList<>();
        adapter = new ExpandCommentAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {

        imageBack.setOnClickListener(this);

        adapter.setOnItemEditClickListener(new ExpandCommentAdapter.OnItemEditClickListener() {
            @Override
            public void onItemEditClick(int position) {
                // Remembered as the reply target; request later replaces it with the row that has
                // the same id, so it stays tied to an object that is in list.
                commentBean = list.get(position);
                viewBackComment.setVisibility(View.VISIBLE);
                // Clears any earlier draft so text typed for a different comment is not sent as a
                // reply to this one.
                editBackEdit.setText("");
                editBackEdit.setHint("回复 " + commentBean.getName() + ":");
            }
        });

        btnBackComment.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        textTitle.setText("评论本款的伙伴");
        viewSure.setVisibility(View.GONE);

        productId = getIntent().getStringExtra("productId");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_comment:
                // Without a chosen comment the send button does nothing.
                if (commentBean != null) {
                    final String backComment = editBackEdit.getText().toString();
                    // An empty reply only closes the reply bar; no request is sent.
                    if (MyStringUtils.isEmpty(backComment)) {
                        viewBackComment.setVisibility(View.GONE);
                        return;
                    }
                    // The reply is keyed by the comment id and the commenter's friend id, both
                    // copied from the chosen row.
                    ReplyProductCommentContent commentContent = new ReplyProductCommentContent();
                    commentContent.setId(commentBean.getId());
                    commentContent.setFriendId(commentBean.getFriendId());
                    commentContent.setReplyContent(backComment);

                    backCommentRequest(commentContent, backComment);
                }
                break;

            case R.id.image_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void request() {
        // Starts the refresh indicator only if it isn't already showing; refreshFinish in
        // onFinished stops it.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.autoRefresh();
        }
        GetProductById productById = new GetProductById();
        productById.setProductId(productId);
        Paging paging = Paging.getDefaultPagingMaxMuber(1, "createTime");
        productById.setPaging(paging);

        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onError(String result) {
                Tst.showShort(CommentListActivity.this, "加载失败");
            }

            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                BaseRequestBean<GetProductComments> itemBeanBaseRequestBean = new Gson().fromJson(result,
                        new TypeToken<BaseRequestBean<GetProductComments>>() {
                        }.getType());
                // Cleared before the null checks, so a response missing any level of content
                // leaves the screen empty rather than showing old rows.
                list.clear();
                if (itemBeanBaseRequestBean != null) {
                    GetProductComments content = itemBeanBaseRequestBean.getContent();
                    if (content != null) {
                        AtlasesFavorites atlasesFavorites = content.getComments();
                        if (atlasesFavorites != null) {
                            List<AtlasesItem> atlasesItems = atlasesFavorites.getItems();
                            if (atlasesItems != null) {
                                for (AtlasesItem item : atlasesItems) {
                                    AtlasesFriend friend = item.getFriends();
                                    // Comments with no friend object are skipped, since the name,
                                    // icon and friend id all come from it.
                                    if (friend != null) {
                                        CommentBean bean = new CommentBean();
                                        bean.setId(item.getId());
                                        bean.setIconUrl(friend.getPaths());
                                        bean.setName(friend.getName());
                                        bean.setFriendId(friend.getId());
                                        bean.setComment(item.getContent());
                                        // createTime from the server is turned into a display date
                                        // by DateUtils.
                                        bean.setDate(DateUtils.getDateWithDay(item.getCreateTime()));
                                        bean.setBackComment(item.getReplyContent());
                                        list.add(bean);
                                        // Keep the reply target pointing at the row now in list.
                                        if (commentBean != null && String.valueOf(bean.getId())
                                                .equals(String.valueOf(commentBean.getId()))) {
                                            // Both ids go through String.valueOf, so the match
                                            // works whatever type getId returns; a null id becomes
                                            // the text "null".
                                            commentBean = bean;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Hands the rebuilt list to the adapter after every success, even when nothing was
                // added.
                adapter.updateList(list);
            }

            @Override
            public void onFinished() {
                // Stops the refresh indicator that request started.
                refreshFinish();
            }
        }, "api/Products/GetProductComments", productById);
    }


    /**
     * Comment currently being replied to; null until a row's edit action is tapped, and only read
     * by the send button and the reply callback.
     */
    private CommentBean commentBean;

    private void backCommentRequest(ReplyProductCommentContent commentContent, final String backComment) {
        // The progress dialog stays up until onFinished dismisses it.
        DialogUtil.showProgressDialog(this);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onError(String result) {
                Tst.showShort(CommentListActivity.this, "评论失败");
            }

            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                BaseRequestBean<String> itemBeanBaseRequestBean = new Gson().fromJson(result,
                        new TypeToken<BaseRequestBean<String>>() {
                        }.getType());
                boolean isSucceed = itemBeanBaseRequestBean.isSucceeded();
                if (isSucceed) {
                    Tst.showShort(CommentListActivity.this, "评论成功");
                    // Updates the stored row in place; because request keeps commentBean pointing
                    // at the object held in list, notifyDataSetChanged shows the reply without
                    // fetching again.
                    commentBean.setBackComment(backComment);
                    adapter.notifyDataSetChanged();
                    viewBackComment.setVisibility(View.GONE);
                } else {
                    Tst.showShort(CommentListActivity.this, "评论失败");
                }
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Products/ReplyProductCommentContent", commentContent);
    }

    /**
     * Store selection has no effect on this screen.
     */
    @Override
    public void onStoreSelect(Store store) {
    }

    @Override
    public void refreshing() {
        // Refresh callback from the base class; reuses the same load path as onResume.
        request();
    }
}
