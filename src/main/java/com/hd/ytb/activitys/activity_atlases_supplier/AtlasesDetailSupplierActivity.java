/*
 * Shows a supplier-side product detail screen: an image pager with a row of position icons, number
 * and recommendation text, category, style, color and size tags, favorite and reprint counts, the
 * latest comments, and the supplier's company block. initView finds every view and binds empty
 * adapters, initEvent routes the clicks to onClick, and initValue reads the "productId" extra and
 * paints dash placeholders because atlasesItemBean is still null. request() posts that id on every
 * onResume and pull-to-refresh; a non-null content is stored in atlasesItemBean and updateAtlases
 * repaints from it, otherwise an empty page opens and this screen closes. The menu popup shares
 * atlasesItemBean and the favorite views with this screen.
 */
package com.hd.ytb.activitys.activity_atlases_supplier;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.CustomSwipeSideBarActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.adapter.adapter_atlases.AtlasesDressTypeAdapter;
import com.hd.ytb.adapter.adapter_atlases.AtlasesImageAdapter;
import com.hd.ytb.adapter.adapter_atlases.AtlasesImageIconAdapter;
import com.hd.ytb.adapter.adapter_atlases_supplier.AtlasesSupplierCommentAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_atlases.AtlasesPicture;
import com.hd.ytb.bean.bean_atlases.CommentBean;
import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;
import com.hd.ytb.bean.bean_atlases_request.GetProductById;
import com.hd.ytb.bean.bean_atlases_supplier.ProductComment;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.popupwindow.StyleSelectSupplierPopup;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.CallUtils;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：图册详情
 */
public class AtlasesDetailSupplierActivity extends CustomSwipeSideBarActivity implements View.OnClickListener {

    private ImageView imageBack;
    private ImageView imageMenu;
    private ViewPager viewPagerImage;
    private GridView gridViewIcon;
    /**
     * Both adapters are built on the same picture list; the icon adapter marks the current page
     * through updateIndex.
     */
    private AtlasesImageAdapter imageAdapter;
    private AtlasesImageIconAdapter iconAdapter;

    private TextView textNumber;//编号
    private TextView textRecommendLanguage;//推荐语
    private TextView textReprintNumber;//转印次数

    private RecyclerView recyclerViewComment;//评论列表
    private List<CommentBean> commentBeanList;
    private AtlasesSupplierCommentAdapter commentAdapter;

    private LinearLayout viewCommentTitle;
    private Button btnComment;
    private TextView textCommentTotal;

    private ExpandGridView gridViewOne;//款式分类
    private AtlasesDressTypeAdapter typeAdapterOne;
    private ExpandGridView gridViewTwo;//款式风格
    private AtlasesDressTypeAdapter typeAdapterTwo;
    private TextView gridViewThree;//颜色
    private TextView gridViewFour;//尺码

    private StyleSelectSupplierPopup selectPopup;

    private LinearLayout viewCollect;//收藏
    private TextView textCollectNumber;//收藏数
    private LinearLayout viewPublish;//发布
    private TextView textPublishNumber;//发布数

    private ImageView imageComanyIcon;//公司图标
    private TextView textCompanyName;
    private TextView textCompanyCollect;//收藏数
    private LinearLayout viewIntoPublish;//发布
    private LinearLayout viewIntoCollect;//收藏

    private ImageView imageIsCollect;//是否收藏图标
    private TextView textIsCollect;//是否收藏文字
    private LinearLayout viewCallPhone;//电话联系
    private LinearLayout viewIntoStore;//进店
    private RelativeLayout viewIntoCompany;

    /**
     * Starts as an empty list in initImageViewPager and is replaced by the product's pictures in
     * updateAtlases; its size sets the icon grid's column count and width.
     */
    private List<AtlasesPicture> imageIds;

    /**
     * Width in dp of one icon cell; the icon grid is made this many dp times the picture count
     * wide, so 4 pictures give 80dp converted to pixels.
     */
    private int iconWidth = 20;//图标宽度
    /**
     * Read from the intent in initValue and sent with every request.
     */
    private String productId;
    /**
     * Null until a request returns content; click handlers check it before use, and updateAtlases
     * shows placeholders while it is null.
     */
    private AtlasesItemBean atlasesItemBean;


    /**
     * Starts this screen with the product id under the "productId" extra, the same key initValue
     * reads back.
     */
    public static void actionStart(Context context, String productId) {
        Intent intent = new Intent(context, AtlasesDetailSupplierActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * Pull-to-refresh callback; reloads the product through the same request that onResume uses.
     */
    @Override
    public void refreshing() {
        request();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_atlases_supplier_detail;
    }

    @Override
    public void onStoreSelect(Store store) {

    }

    @Override
    public void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back);
        imageMenu = (ImageView) findViewById(R.id.image_menu);

        viewPagerImage = (ViewPager) findViewById(R.id.viewPager);
        gridViewIcon = (GridView) findViewById(R.id.gridView_icon);
        // Called only after the pager and icon grid are found, since it sets their adapters and
        // layout.
        initImageViewPager();

        textNumber = (TextView) findViewById(R.id.text_dress_title);
        textRecommendLanguage = (TextView) findViewById(R.id.text_dress_content);
        textReprintNumber = (TextView) findViewById(R.id.text_origin_title);


        // The adapter is bound once to commentBeanList; updateAtlases clears and refills that same
        // list and notifies, so the list object has to stay the same instance.
        recyclerViewComment = (RecyclerView) findViewById(R.id.recycle_comment);
        commentBeanList = new ArrayList<>();
        //设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewComment.setLayoutManager(mLayoutManager);
        commentAdapter = new AtlasesSupplierCommentAdapter(this,commentBeanList);
        recyclerViewComment.setAdapter(commentAdapter);

        viewCommentTitle = (LinearLayout) findViewById(R.id.view_comment_title);
        btnComment = (Button) findViewById(R.id.btn_comment);
        textCommentTotal = (TextView) findViewById(R.id.text_comment_total);


        gridViewOne = (ExpandGridView) findViewById(R.id.gridView_one);
        gridViewTwo = (ExpandGridView) findViewById(R.id.gridView_two);
        gridViewThree = (TextView) findViewById(R.id.gridView_three);
        gridViewFour = (TextView) findViewById(R.id.gridView_four);
        // Runs after the four tag views are found because it sets adapters on the first two.
        initGridView();

        // Created here so that onClick and updateAtlases can use it later.
        selectPopup = new StyleSelectSupplierPopup(this);

        viewCollect = (LinearLayout) findViewById(R.id.view_collect);
        textCollectNumber = (TextView) findViewById(R.id.text_collect_number);
        viewPublish = (LinearLayout) findViewById(R.id.view_publish);
        textPublishNumber = (TextView) findViewById(R.id.text_publish_number);

        imageComanyIcon = (ImageView) findViewById(R.id.image_company_icon);
        textCompanyName = (TextView) findViewById(R.id.text_company_name);
        textCompanyCollect = (TextView) findViewById(R.id.text_company_collect_num);
        viewIntoPublish = (LinearLayout) findViewById(R.id.view_into_publish);
        viewIntoCollect = (LinearLayout) findViewById(R.id.view_into_collect);

        imageIsCollect = (ImageView) findViewById(R.id.image_is_collect);
        textIsCollect = (TextView) findViewById(R.id.text_is_collect);
        viewCallPhone = (LinearLayout) findViewById(R.id.view_call_phone);
        viewIntoStore = (LinearLayout) findViewById(R.id.view_into_store);
        viewIntoCompany = (RelativeLayout) findViewById(R.id.view_company);
    }

    private void initImageViewPager() {
        imageIds = new ArrayList<>();

        imageAdapter = new AtlasesImageAdapter(this, imageIds);
        viewPagerImage.setAdapter(imageAdapter);

        // While a finger moves on the pager the pull-to-refresh layout is disabled, so a
        // horizontal swipe is not read as a refresh; release or cancel turns it back on. Returning
        // false leaves the event to the ViewPager itself.
        viewPagerImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        AtlasesDetailSupplierActivity.this.swipeRefreshLayout.setEnabled(true);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        AtlasesDetailSupplierActivity.this.swipeRefreshLayout.setEnabled(false);
                        break;
                    }
                }
                return false;
            }
        });

        viewPagerImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // iconAdapter is assigned further down this method, so this callback depends on
                // the method having run to its end.
                iconAdapter.updateIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With the still-empty list this gives zero columns and zero width; updateAtlases repeats
        // the same sizing once pictures arrive.
        gridViewIcon.setNumColumns(imageIds.size());
        ViewGroup.LayoutParams params = gridViewIcon.getLayoutParams();
        params.width = DensityUtils.dp2px(this, iconWidth) * imageIds.size();
        gridViewIcon.setLayoutParams(params);
        iconAdapter = new AtlasesImageIconAdapter(this, imageIds);
        gridViewIcon.setAdapter(iconAdapter);
    }

    /**
     * Both tag grids start with empty lists; updateAtlases later gives each one at most a single
     * item.
     */
    private void initGridView() {
        List<DressStyleItemBean> dataOne = new ArrayList<>();
        typeAdapterOne = new AtlasesDressTypeAdapter(this, dataOne);
        gridViewOne.setAdapter(typeAdapterOne);

        List<DressStyleItemBean> dataTwo = new ArrayList<>();
        typeAdapterTwo = new AtlasesDressTypeAdapter(this, dataTwo);
        gridViewTwo.setAdapter(typeAdapterTwo);
    }

    @Override
    public void initEvent() {
        imageBack.setOnClickListener(this);
        imageMenu.setOnClickListener(this);
        viewCollect.setOnClickListener(this);
        viewPublish.setOnClickListener(this);
        viewIntoPublish.setOnClickListener(this);
        viewCommentTitle.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        viewIntoCollect.setOnClickListener(this);
        viewCallPhone.setOnClickListener(this);
        viewIntoStore.setOnClickListener(this);
        viewIntoCompany.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        productId = getIntent().getStringExtra("productId");
        Lg.d("当前产品id：" + productId);

        // atlasesItemBean is still null here, so this call only fills the dash placeholders.
        updateAtlases();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the product again whenever the screen comes to the foreground, for example on
        // return from the comment or publish screens.
        request();
    }

    private void updateAtlases() {
        // Placeholder branch for when no product has loaded; the reprint text is hidden here and
        // in the loaded branch alike.
        if (atlasesItemBean == null) {
            textNumber.setText("----");
            textRecommendLanguage.setText("----");
            textReprintNumber.setText("----");
            textReprintNumber.setVisibility(View.GONE);

            textCollectNumber.setText("----");
            textPublishNumber.setText("----");

            textCommentTotal.setText("（总 ---- 本月 ----）");

            textCompanyName.setText("----");
            textCompanyCollect.setText("----");
            return;
        }
        // Pushes the new pictures to both adapters and resizes the icon grid to match: 3 pictures
        // give 3 columns and a width of 3 × dp2px(20).
        imageIds = atlasesItemBean.getPictures();
        imageAdapter.updateList(imageIds);
        gridViewIcon.setNumColumns(imageIds.size());
        ViewGroup.LayoutParams params = gridViewIcon.getLayoutParams();
        params.width = DensityUtils.dp2px(this, iconWidth) * imageIds.size();
        gridViewIcon.setLayoutParams(params);
        iconAdapter.updateList(imageIds);

        textNumber.setText(atlasesItemBean.getNumber());
        textRecommendLanguage.setText(atlasesItemBean.getRecommendLanguage());
        textReprintNumber.setText("----");
        textReprintNumber.setVisibility(View.GONE);

        // The category shows as a one-item grid only when its name is non-empty; otherwise the
        // grid is emptied.
        List<DressStyleItemBean> dataOne = new ArrayList<>();
        String name = atlasesItemBean.getCategoryName();
        if (MyStringUtils.isNotEmpty(name)) {
            DressStyleItemBean itemBean = new DressStyleItemBean();
            itemBean.setName(name);
            dataOne.add(itemBean);
        }
        typeAdapterOne.updateList(dataOne);

        List<DressStyleItemBean> dataTwo = new ArrayList<>();
        String name2 = atlasesItemBean.getStyleName();
        if (MyStringUtils.isNotEmpty(name2)) {
            DressStyleItemBean itemBean = new DressStyleItemBean();
            itemBean.setName(name2);
            dataTwo.add(itemBean);
        }
        typeAdapterTwo.updateList(dataTwo);

        // Colors and sizes both go through getColorString, which joins the item names with spaces.
        gridViewThree.setText(getColorString(atlasesItemBean.getColors()));
        gridViewFour.setText(getColorString(atlasesItemBean.getSizes()));


        // Favorite and reprint counts are formatted by NumberUtils.stringMillion before display.
        textCollectNumber.setText(NumberUtils.stringMillion(atlasesItemBean.getFavoriteCount()));
        textPublishNumber.setText(NumberUtils.stringMillion(atlasesItemBean.getReprintCount()));


        // The popup receives the product together with the favorite icon and text, so it can
        // update those views itself.
        selectPopup.setAtlasesItemBean(atlasesItemBean, textIsCollect, imageIsCollect);

        // Shows the total comment count and this month's count, for example "（总 12 本月 3）".
        textCommentTotal.setText("（总 "+atlasesItemBean.getCommentTotal()+" 本月 "+atlasesItemBean.getCommentCount()+"）");

        // The list is rebuilt only when the server returns at least one comment; a null or empty
        // list leaves the comments already shown in place.
        List<ProductComment> commentList = atlasesItemBean.getProductComments();
        if (commentList != null && commentList.size()>0) {
            commentBeanList.clear();
            for (ProductComment comment:commentList){
                CommentBean commentBean = new CommentBean();

                // Each comment takes the commenter's id, icon path and name from its friend
                // record.
                ProductComment.Friend friend = comment.getFriends();
                commentBean.setFriendId(friend.getId());
                commentBean.setIconUrl(friend.getPaths());
                commentBean.setName(friend.getName());

                commentBean.setComment(comment.getContent());
                commentBean.setDate(comment.getCreateTime());

                // The reply text and the replying employee's name are set only when reply content
                // is non-empty.
                String replayContent = comment.getReplyContent();
                if (MyStringUtils.isNotEmpty(replayContent)) {
                    commentBean.setBackComment(replayContent);
                    ProductComment.Friend employee = comment.getEmployee();
                    commentBean.setBackCommentName(employee.getName());
                }
                commentBeanList.add(commentBean);
            }
            commentAdapter.notifyDataSetChanged();
        }

        // Fills the company block: name, supplier favorite count and a logo loaded at "100x100".
        textCompanyName.setText(atlasesItemBean.getSupplierName());
        textCompanyCollect.setText(String.valueOf(atlasesItemBean.getFavoriteSupplier()));

        ImageUtils.loadImageScale(this, atlasesItemBean.getLogoPath(), imageComanyIcon, "100x100");

        // When the product cannot be reprinted, the publish entry is made unclickable and greyed,
        // and the popup's first item is disabled.
        if (!atlasesItemBean.isReprint()) {
            viewIntoPublish.setClickable(false);
            viewIntoPublish.setBackgroundColor(getResources().getColor(R.color.gray_common_button));
            selectPopup.setUnableByPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the handlers that need product data do nothing while
        // atlasesItemBean is null.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_menu:
                // Opens the menu popup below the menu icon, shifted 20 pixels to the left.
                selectPopup.showAsDropDown(v, -20, 0);
                break;

            // The company block and the store button both open the supplier's company screen.
            case R.id.view_company://进公司
            case R.id.view_into_store:
                if (atlasesItemBean != null){
                    AtlasesSupplierCompanyActivity.actionStart(this, atlasesItemBean.getSupplierId());
                }
                break;
            // Both comment entries open the same screen for this product; the flag is false for
            // viewing the list and true for adding a comment.
            case R.id.view_comment_title://展开评论列表
                if (atlasesItemBean != null){
                    CommentSupplierActivity.actionStart(this,atlasesItemBean.getId(),false);
                }
                break;
            case R.id.btn_comment://添加评论
                if (atlasesItemBean != null){
                    CommentSupplierActivity.actionStart(this,atlasesItemBean.getId(),true);
                }
                break;
            // Favorite toggling is handed to the popup, which holds the product and the favorite
            // views.
            case R.id.view_into_collect://收藏
                selectPopup.editFavorite();
                break;
            case R.id.view_call_phone://打电话
                if (atlasesItemBean != null) {
                    // Dials the supplier's number, or shows a short toast when the number is
                    // empty.
                    if (MyStringUtils.isNotEmpty(atlasesItemBean.getSupplierPhone())) {
                        CallUtils.callByDial(this, atlasesItemBean.getSupplierPhone());
                    } else {
                        Tst.showShort(this, "空号码");
                    }
                }
                break;
            case R.id.view_into_publish://发布
                // The permission check runs before the product check; without AddProduct
                // permission a centered message is shown and nothing opens.
                if (!StaffPermissionUtil.hasAuthority(PermissionStatus.AddProduct)) {
                    Tst.showCenter(this, getString(R.string.permission_no_addproduct));
                    return;
                }
                if (atlasesItemBean != null){
                    AtlasesSupplierPublishActivity.actionStart(this,atlasesItemBean);
                }
                break;
        }
    }

    /**
     * 请求
     */
    private void request() {
        // Shows the refresh indicator when the call did not come from a pull, which is already
        // refreshing.
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.autoRefresh();
        GetProductById productById = new GetProductById();
        productById.setProductId(productId);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                // The TypeToken keeps the generic type, so Gson builds the AtlasesItemBean content
                // inside BaseRequestBean.
                BaseRequestBean<AtlasesItemBean> itemBeanBaseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<AtlasesItemBean>>() {
                }.getType());
                // A null body or null content sends the user to the empty page; only real content
                // reaches updateAtlases.
                if (itemBeanBaseRequestBean != null) {
                    atlasesItemBean = itemBeanBaseRequestBean.getContent();
                    if (atlasesItemBean == null) {
                        AtlasesDetailSupplierActivity.this.showEmptyPage();
                    } else {
                        updateAtlases();
                    }
                } else {
                    AtlasesDetailSupplierActivity.this.showEmptyPage();
                }
            }

            // Errors leave the screen as it is; onFinished stops the refresh indicator through
            // refreshFinish.
            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                refreshFinish();
            }
        }, "api/Products/GetProductById4Customer", productById);
    }

    /**
     * Opens the empty page with type 2 and blank texts, then finishes this screen so it is removed
     * from the back stack.
     */
    private void showEmptyPage() {
        EmptyPageActivity.actionStart(this, 2, "", "", "");
        finish();
    }

    /**
     * Joins the names with a trailing space after each, so "red" and "blue" become "red blue "; a
     * null or empty list gives "".
     */
    private String getColorString(List<DressCategoryItemBean> colors) {
        String s = "";
        if (colors != null && colors.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (DressCategoryItemBean bean : colors) {
                sb.append(bean.getName()).append(" ");
            }
            s = sb.toString();
        }
        return s;
    }

}
