/*
 * Shows one product from the user's atlas. It loads the product by id from
 * api/Products/GetProductById and fills a picture pager with a matching row of thumbnails, the
 * style number, the recommendation text, the public/secret flag, the favourite and reprint counts,
 * chips for category, style and labels, and text for colors and sizes. Loading runs on every
 * onResume and on each pull-to-refresh, and the refresh spinner is shown for the duration. The
 * loaded AtlasesItemBean is the shared state. Until it arrives, the fields show placeholders and
 * taps on the menu, comments and reprints do nothing. Once it arrives, updateAtlases pushes it
 * into the adapters and the popup menu. If the server returns no product, the screen opens the
 * empty page and closes itself.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.CustomSwipeSideBarActivity;
import com.hd.ytb.activitys.activity_empty_page.EmptyPageActivity;
import com.hd.ytb.adapter.adapter_atlases.AtlasesDressTypeAdapter;
import com.hd.ytb.adapter.adapter_atlases.AtlasesImageAdapter;
import com.hd.ytb.adapter.adapter_atlases.AtlasesImageIconAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_atlases.AtlasesPicture;
import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;
import com.hd.ytb.bean.bean_atlases_request.GetProductById;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.popupwindow.StyleSelectPopup;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.views.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的图册款式详情（图片、款式信息、评论和转载入口、推广/编辑/删除菜单）
 */
public class AtlasesDetailActivity extends CustomSwipeSideBarActivity implements View.OnClickListener {

    private ImageView imageBack;
    private ImageView imageMenu;
    private ViewPager viewPagerImage;
    private GridView gridViewIcon;
    private AtlasesImageAdapter imageAdapter;
    private AtlasesImageIconAdapter iconAdapter;

    private TextView textNumber;//款号
    private TextView textRecommendLanguage;//推荐语
    private TextView textSecrecy;//公开/保密
    private TextView textCollectNumber;//收藏数
    private TextView textPublishNumber;//转载数

    private ExpandGridView gridViewOne;//品类
    private AtlasesDressTypeAdapter typeAdapterOne;
    private ExpandGridView gridViewTwo;//风格
    private AtlasesDressTypeAdapter typeAdapterTwo;
    private ExpandGridView gridViewLabel;//标签
    private AtlasesDressTypeAdapter labelAdapter;
    private TextView textColors;//颜色
    private TextView textSizes;//尺码

    private LinearLayout viewComment;//评论
    private TextView textCommentTotal;
    private LinearLayout viewPublishList;//转载列表

    private StyleSelectPopup selectPopup;

    /**
     * Width of one thumbnail in dp. The thumbnail row is sized to this width times the number of
     * pictures.
     */
    private int iconWidth = 20;//图标宽度
    /**
     * Read from the "productId" extra that newIntent puts in. It is sent with every load.
     */
    private String productId;
    /**
     * Null until the first successful load. The click handlers and updateAtlases check it to
     * decide whether there is anything to show or act on.
     */
    private AtlasesItemBean atlasesItemBean;

    public static void actionStart(Context context, String productId) {
        context.startActivity(newIntent(context, productId));
    }

    /**
     * 删除该款后以 RESULT_OK 返回
     */
    public static void actionStartOnResult(Fragment fragment, String productId, int requestCode) {
        fragment.startActivityForResult(newIntent(fragment.getActivity(), productId), requestCode);
    }

    private static Intent newIntent(Context context, String productId) {
        Intent intent = new Intent(context, AtlasesDetailActivity.class);
        intent.putExtra("productId", productId);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_atlases_detail;
    }

    @Override
    public void refreshing() {
        // A pull reloads the whole product through the same request used by onResume.
        request();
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

        textNumber = (TextView) findViewById(R.id.text_dress_title);
        textRecommendLanguage = (TextView) findViewById(R.id.text_dress_content);
        textSecrecy = (TextView) findViewById(R.id.text_secrecy);
        textCollectNumber = (TextView) findViewById(R.id.text_collect_number);
        textPublishNumber = (TextView) findViewById(R.id.text_publish_number);

        gridViewOne = (ExpandGridView) findViewById(R.id.gridView_one);
        gridViewTwo = (ExpandGridView) findViewById(R.id.gridView_two);
        gridViewLabel = (ExpandGridView) findViewById(R.id.gridView_label);
        textColors = (TextView) findViewById(R.id.gridView_three);
        textSizes = (TextView) findViewById(R.id.gridView_four);

        viewComment = (LinearLayout) findViewById(R.id.view_comment_title);
        textCommentTotal = (TextView) findViewById(R.id.text_comment_total);
        viewPublishList = (LinearLayout) findViewById(R.id.view_publish_list);

        imageAdapter = new AtlasesImageAdapter(this, new ArrayList<AtlasesPicture>());
        viewPagerImage.setAdapter(imageAdapter);
        iconAdapter = new AtlasesImageIconAdapter(this, new ArrayList<AtlasesPicture>());
        gridViewIcon.setAdapter(iconAdapter);

        typeAdapterOne = new AtlasesDressTypeAdapter(this, new ArrayList<DressStyleItemBean>());
        gridViewOne.setAdapter(typeAdapterOne);
        typeAdapterTwo = new AtlasesDressTypeAdapter(this, new ArrayList<DressStyleItemBean>());
        gridViewTwo.setAdapter(typeAdapterTwo);
        labelAdapter = new AtlasesDressTypeAdapter(this, new ArrayList<DressStyleItemBean>());
        gridViewLabel.setAdapter(labelAdapter);

        selectPopup = new StyleSelectPopup(this);
    }

    @Override
    public void initEvent() {
        imageBack.setOnClickListener(this);
        imageMenu.setOnClickListener(this);
        viewComment.setOnClickListener(this);
        viewPublishList.setOnClickListener(this);

        // Swiping between pictures must not start a pull-to-refresh.
        viewPagerImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The gesture is over, so pull-to-refresh is enabled again. Without this
                        // step it would stay disabled after any swipe on the pictures.
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and pages normally.
                return false;
            }
        });
        viewPagerImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted thumbnail in step with the picture being shown.
                iconAdapter.updateIndex(position);
            }
        });
    }

    @Override
    public void initValue() {
        productId = getIntent().getStringExtra("productId");
        // atlasesItemBean is still null here, so this call only writes the "----" placeholders.
        // The real data comes from the request in onResume.
        updateAtlases();
    }

    /**
     * 每次回到前台都重新加载，编辑该款后返回即显示新内容
     */
    @Override
    protected void onResume() {
        super.onResume();
        request();
    }

    private void updateAtlases() {
        if (atlasesItemBean == null) {
            textNumber.setText("----");
            textRecommendLanguage.setText("----");
            textCollectNumber.setText("----");
            textPublishNumber.setText("----");
            textCommentTotal.setText("（总 ---- 本月 ----）");
            return;
        }
        List<AtlasesPicture> pictures = atlasesItemBean.getPictures();
        // A product without a picture list is shown as having no pictures, so the size arithmetic
        // below never sees null.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        imageAdapter.updateList(pictures);
        // One column per picture. For example, 3 pictures give 3 columns and a width of dp2px(20)
        // × 3, the pixel value of 60 dp. 0 pictures give a width of 0.
        gridViewIcon.setNumColumns(pictures.size());
        ViewGroup.LayoutParams params = gridViewIcon.getLayoutParams();
        params.width = DensityUtils.dp2px(this, iconWidth) * pictures.size();
        gridViewIcon.setLayoutParams(params);
        iconAdapter.updateList(pictures);

        textNumber.setText(atlasesItemBean.getNumber());
        textRecommendLanguage.setText(atlasesItemBean.getRecommendLanguage());
        textSecrecy.setText(atlasesItemBean.isSecrecy() ? "保密款" : "公开款");
        textCollectNumber.setText(NumberUtils.stringMillion(atlasesItemBean.getFavoriteCount()));
        textPublishNumber.setText(NumberUtils.stringMillion(atlasesItemBean.getReprintCount()));
        // The comment line shows the overall total first and this month's count second, for
        // example "（总 12 本月 3）".
        textCommentTotal.setText("（总 " + atlasesItemBean.getCommentTotal() + " 本月 " + atlasesItemBean.getCommentCount() + "）");

        // Category and style are single names, so each becomes at most one chip. An empty name
        // gives an empty grid.
        typeAdapterOne.updateList(getNameItems(atlasesItemBean.getCategoryName()));
        typeAdapterTwo.updateList(getNameItems(atlasesItemBean.getStyleName()));
        List<DressStyleItemBean> labels = atlasesItemBean.getLabels();
        labelAdapter.updateList(labels == null ? new ArrayList<DressStyleItemBean>() : labels);
        textColors.setText(getNamesString(atlasesItemBean.getColors()));
        textSizes.setText(getNamesString(atlasesItemBean.getSizes()));

        // The popup gets the current product so its actions work on the freshly loaded data.
        selectPopup.setAtlasesItemBean(atlasesItemBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_menu:
                // The popup menu is only offered after a product has loaded and been handed to it
                // in updateAtlases.
                if (atlasesItemBean != null) {
                    selectPopup.showAsDropDown(v, -20, 0);
                }
                break;
            case R.id.view_comment_title://评论列表
                if (atlasesItemBean != null) {
                    // The comment list and the reprint list both open with the loaded product's
                    // own id, not with the productId extra.
                    CommentListActivity.actionStart(this, atlasesItemBean.getId());
                }
                break;
            case R.id.view_publish_list://转载列表
                if (atlasesItemBean != null) {
                    PublishListActivity.actionStart(this, atlasesItemBean.getId());
                }
                break;
        }
    }

    /**
     * 请求款式详情
     */
    private void request() {
        // When a pull started this load, the spinner is already running. Otherwise autoRefresh
        // shows it for loads triggered by onResume.
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.autoRefresh();
        GetProductById productById = new GetProductById();
        productById.setProductId(productId);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                BaseRequestBean<AtlasesItemBean> itemBeanBaseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<AtlasesItemBean>>() {
                }.getType());
                // A response that fails to parse into an envelope and an envelope without content
                // are handled the same way, as a missing product.
                atlasesItemBean = itemBeanBaseRequestBean == null ? null : itemBeanBaseRequestBean.getContent();
                if (atlasesItemBean == null) {
                    // The product no longer exists (deleted elsewhere): show the empty page instead.
                    EmptyPageActivity.actionStart(AtlasesDetailActivity.this, 2, "", "", "");
                    finish();
                } else {
                    updateAtlases();
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                // Hides the spinner after every request, whether it succeeded or failed.
                refreshFinish();
            }
        }, "api/Products/GetProductById", productById);
    }

    /**
     * One chip for a non-empty name, none otherwise.
     */
    private List<DressStyleItemBean> getNameItems(String name) {
        List<DressStyleItemBean> items = new ArrayList<>();
        if (MyStringUtils.isNotEmpty(name)) {
            DressStyleItemBean itemBean = new DressStyleItemBean();
            itemBean.setName(name);
            items.add(itemBean);
        }
        return items;
    }

    /**
     * Joins the item names with single spaces. For example, names 红 and 蓝 give "红 蓝", because trim
     * drops the trailing space. A null or empty list gives "".
     */
    private String getNamesString(List<DressCategoryItemBean> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (DressCategoryItemBean bean : items) {
                sb.append(bean.getName()).append(" ");
            }
        }
        return sb.toString().trim();
    }
}
