/*
 * Runs the screen that reprints an existing product as a new product of the user's own. The item
 * passed in the intent supplies only an id; that id fetches a reprint template from the server,
 * and the template's pictures, number, recommendation, category, style, labels, colours and sizes
 * then fill the form. The picker screens, the camera and the album write their results back
 * through onActivityResult into the shared atlasesItemBean and imageList. Confirming validates the
 * form, uploads local images one at a time, and posts the reprint request. Leaving the product
 * number field checks it against the server and then against iPad products, and the result is sent
 * as isSame.
 */
package com.hd.ytb.activitys.activity_atlases_supplier;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases.GroupMemberActivity;
import com.hd.ytb.activitys.activity_atlases.SelectProductClassActivity;
import com.hd.ytb.activitys.activity_atlases.SelectProductStyleActivity;
import com.hd.ytb.activitys.activity_atlases.SelectProductTagActivity;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_atlases.AtlasesAddCollectDragImageAdapter;
import com.hd.ytb.bean.bean_atlases.AddBeanCustomer;
import com.hd.ytb.bean.bean_atlases.AddBeanGroupCustomer;
import com.hd.ytb.bean.bean_atlases.AtlasesItemAddBean;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_atlases.AtlasesPicture;
import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.bean.bean_atlases.GroupCustomerChange;
import com.hd.ytb.multiple_photo_take.imageloader.MyAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_base.ImageBean;
import com.hd.ytb.customclass.DragRecyclerListAdapter;
import com.hd.ytb.customclass.drag_helper.OnStartDragListener;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.dialog.TakePhotoDialogUtils;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.sortlist.sort_color.ColorModel;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.utils.UpyunImageUtils;
import com.hd.ytb.views.DragRecyclerView;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.ViewUtils;
import com.rey.material.widget.Switch;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtlasesSupplierPublishActivity extends BaseActivity implements View.OnClickListener, OnStartDragListener {


    /**
     * Column count of the image grid's GridLayoutManager, so images wrap four to a row.
     */
    public static final int IMAGE_SPAN = 4;

    /**
     * Request codes passed to the picker screens and matched in onActivityResult. The camera and
     * album results are matched on the literals 4096, 4097 and 4099 instead, so any new code must
     * not reuse those values.
     */
    public static final int REQUEST_CODE_CLASS = 0;//类别
    public static final int REQUEST_CODE_STYLE = 1;//款式
    public static final int REQUEST_CODE_TAG = 2;//标签
    public static final int REQUEST_CODE_COLOR = 3;//颜色
    public static final int REQUEST_CODE_SIZE = 4;//尺码
    public static final int REQUEST_CODE_GROUP_MEMBER = 6;//预览可见成员

    private ImageView image_title_back;//返回按钮
    private RelativeLayout rlayout_right;//确定
    private TextView text_title_right_txt;
    private ImageView image_title_icon;
    private RelativeLayout viewTitle;
    private TextView text_title;
    private EditText etxt_product_num;//款号
    private EditText etxt_old_product_num;//原款号
    private EditText etxt_recommend;//推荐语
    private RelativeLayout rlayout_class;//类别
    private TextView txt_class_content;
    private RelativeLayout rlayout_style;//款式
    private TextView txt_style_content;
    private RelativeLayout rlayout_tag;//标签
    private TextView txt_tag_content;
    private TextView txt_color_content;//颜色
    private TextView txt_size_content;//尺码
    private TextView txt_size_title;
    private TextView txt_color_title;
    private Switch switch_sync_to_ipad_right;//同步到ipad开关
    private Switch switch_secret_right;//保密开关
    private RelativeLayout rlayout_who_can_look;//可以查看的人
    private LinearLayout viewEesource;//导入资源布局一直隐藏

    private DragRecyclerView dragRecyclerView;//拖拽的图片列表
    private AtlasesAddCollectDragImageAdapter dragRecyclerListAdapter;

    /**
     * Exit confirmation dialog. finishActivity builds it on first use and shows the same instance
     * after that.
     */
    private FilletWarnDialog dialog;

    /**
     * Created on the first iPad number clash and reused after that. Its listener is set once, so
     * both buttons always act on this activity's fields.
     */
    private FilletWarnDialog sameNumberDialog;//同款号弹窗

    /**
     * Images in grid order, and the adapter reads this same list. The code treats the final entry
     * as not an image: inserts go just before it, upload and submit loops stop before it, and
     * addProduct needs more than one entry. Index 0 is sent as the main picture.
     */
    private List<ImageBean> imageList = new ArrayList<>();

    /**
     * Groups chosen on the member screen. Entry i matches entry i of group_customer_select_list,
     * and uploadAtlases pairs them by index.
     */
    private List<ExpandSelectBean> group_select_list = new ArrayList<>();

    private List<List<ExpandSelectBean>> group_customer_select_list = new ArrayList<>();//分组下的客户权限选择列表

    private List<ExpandSelectBean> customer_select_list = new ArrayList<>();//非分组下的客户权限选择列表

    /**
     * The product being edited. It first holds the intent's item, then the server's reprint
     * template, and the pickers update it in place. uploadAtlases reads most fields from it, but
     * the secrecy and sync flags come from the switches.
     */
    private AtlasesItemBean atlasesItemBean;

    //跳转pad转载商品
    public static void actionStart(Context context, AtlasesItemBean atlasitemBean) {
        // The item goes in as a Serializable extra under "atlasesItemBean". initValue reads it
        // back and uploadAtlases reads it again, so both keys must stay the same.
        Intent starter = new Intent(context, AtlasesSupplierPublishActivity.class);
        starter.putExtra("atlasesItemBean", atlasitemBean);
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add__collection;
    }

    @Override
    public void initView() {
        // The resource import area is hidden here and again in updateAtlasesView, so it is never
        // visible on this screen.
        viewEesource = (LinearLayout) findViewById(R.id.view_resource);
        viewEesource.setVisibility(View.GONE);
        viewTitle = (RelativeLayout) findViewById(R.id.view_title);
        viewTitle.setBackgroundColor(getResources().getColor(R.color.atlases_supplier_title_red));

        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
        text_title = (TextView) findViewById(R.id.text_product_title);

        dragRecyclerView = (DragRecyclerView) findViewById(R.id.dragRecyclerView);

        etxt_product_num = (EditText) findViewById(R.id.etxt_product_num);
        etxt_old_product_num = (EditText) findViewById(R.id.etxt_old_product_num);
        etxt_recommend = (EditText) findViewById(R.id.etxt_recommend);

        rlayout_class = (RelativeLayout) findViewById(R.id.rlayout_class);
        txt_class_content = (TextView) findViewById(R.id.txt_class_content);
        rlayout_style = (RelativeLayout) findViewById(R.id.rlayout_style);
        txt_style_content = (TextView) findViewById(R.id.txt_style_content);
        rlayout_tag = (RelativeLayout) findViewById(R.id.rlayout_tag);
        txt_tag_content = (TextView) findViewById(R.id.txt_tag_content);
        txt_color_content = (TextView) findViewById(R.id.txt_color_content);
        txt_color_title = (TextView) findViewById(R.id.txt_color_title);
        // Colour and size titles are greyed because reprinted colours and sizes are shown as fixed
        // values; see setColorTxt and setSizeText.
        txt_color_title.setTextColor(getResources().getColor(R.color.light_gray));
        txt_size_content = (TextView) findViewById(R.id.txt_size_content);
        txt_size_title = (TextView) findViewById(R.id.txt_size_title);
        txt_size_title.setTextColor(getResources().getColor(R.color.light_gray));

        switch_secret_right = (Switch) findViewById(R.id.switch_secret_right);
        rlayout_who_can_look = (RelativeLayout) findViewById(R.id.rlayout_who_can_look);

        switch_sync_to_ipad_right = (Switch) findViewById(R.id.switch_sync_to_ipad_right);

        text_title.setText("转载款式");
        image_title_icon.setImageResource(R.drawable.icon_check);
        text_title_right_txt.setText("确认");
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
        rlayout_class.setOnClickListener(this);
        rlayout_style.setOnClickListener(this);
        rlayout_tag.setOnClickListener(this);
        rlayout_who_can_look.setOnClickListener(this);
        // Without store permission the touch listener consumes every touch by returning true and
        // shows a toast, so the switch can't change. The change listener is then never attached,
        // so isSecrecy on the bean only moves when the user has that permission.
        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
            switch_secret_right.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Tst.showCenter(AtlasesSupplierPublishActivity.this, getString(R.string.permission_no_all_store));
                    return true;
                }
            });
        } else {
            // Turning secrecy on shows the row that opens the visible-members screen. Turning it
            // off hides that row, but any groups or customers already chosen stay in the lists and
            // are still sent.
            switch_secret_right.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(Switch view, boolean checked) {
                    if (checked) {
                        rlayout_who_can_look.setVisibility(View.VISIBLE);
                        atlasesItemBean.setIsSecrecy(true);
                    } else {
                        rlayout_who_can_look.setVisibility(View.GONE);
                        atlasesItemBean.setIsSecrecy(false);
                    }
                }
            });
        }

        // Clearing focus before the listener is attached keeps the initial state from starting a
        // number check.
        etxt_product_num.clearFocus();
        etxt_product_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Lg.d("editName hasFocus:" + hasFocus);
                String name = etxt_product_num.getText().toString();
                // Losing focus with a number entered runs the duplicate check. Leaving the field
                // empty shows a toast and reopens the keyboard.
                if (!hasFocus && MyStringUtils.isNotEmpty(name)) {
                    checkProductNumberIsRepeat(name);//判断款号是否已经存在
                } else {
                    if (!hasFocus) {
                        Tst.showShort(AtlasesSupplierPublishActivity.this, "款号不能为空");
                        ViewUtils.setEditAble(etxt_product_num, true);
                        ViewUtils.showInputMethodManager(etxt_product_num);
                    }
                }
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN the keyboard is hidden, and the number field loses focus when the
        // touch falls outside it. That loss of focus starts the duplicate check in initEvent, so
        // tapping anywhere else validates the number.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            if (imm != null && v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            if (!ViewUtils.inRangeOfView(etxt_product_num, ev)) {
                etxt_product_num.clearFocus();
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window and then to onTouchEvent, the same steps the
        // default dispatch takes after its first event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    public void initValue() {
        // The adapter gets this activity as its OnStartDragListener, so dragging reaches
        // onStartDrag. After a swap the whole grid is redrawn.
        dragRecyclerListAdapter = new AtlasesAddCollectDragImageAdapter(mContext, R.layout.item_add_collection_square_image_with_del
                , imageList, this);
        dragRecyclerListAdapter.setOnItemSwapListener(new DragRecyclerListAdapter.OnItemSwapListener() {
            @Override
            public void onItemSwaped() {
                dragRecyclerListAdapter.notifyDataSetChanged();
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, IMAGE_SPAN);
        dragRecyclerView.setLayoutManager(gridLayoutManager);
        dragRecyclerView.setAdapter(dragRecyclerListAdapter);


        // The intent extra must be read before GetReprintProductById, which sends its id. A
        // missing extra leaves the bean null, and no request is made.
        atlasesItemBean = (AtlasesItemBean) getIntent().getSerializableExtra("atlasesItemBean");

        GetReprintProductById();

    }

    /**
     * pad转载商品
     */
    private void GetReprintProductById() {
        // With no item nothing is requested and the form stays empty, and a null bean makes
        // addProduct return without doing anything.
        if (atlasesItemBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("productId", atlasesItemBean.getId());

            DialogUtil.showProgressDialog(this);
            XAPIServiceUtils.post(new XAPIServiceListener() {
                @Override
                public void onSuccess(String result) {
                    Lg.d(result);
                    BaseRequestBean<AtlasesItemBean> bean = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<AtlasesItemBean>>() {
                    });
                    if (bean != null) {
                        // The passed item is replaced by the server's template. A response without
                        // content leaves atlasesItemBean null, and updateAtlasesView then creates
                        // a fresh secret item.
                        atlasesItemBean = bean.getContent();
                        updateAtlasesView();
                    }
                }

                @Override
                public void onError(String result) {
                    Tst.showShort(AtlasesSupplierPublishActivity.this, "加载失败");
                    // A failed load closes the screen, so the form is never edited without a
                    // template. The progress dialog is still dismissed in onFinished.
                    finish();
                }

                @Override
                public void onFinished() {
                    DialogUtil.dismissDialog();
                }
            }, "api/Products/GetReprintProductById", map);
        }
    }

    private void updateAtlasesView() {
        // Reached only when the server gave no content. A blank bean is made with secrecy on, so
        // the later setters in onActivityResult and addProduct have an object to write to.
        if (atlasesItemBean == null) {
            atlasesItemBean = new AtlasesItemBean();
            atlasesItemBean.setIsSecrecy(true);
        } else {
            //隐藏文件导入选择
            viewEesource.setVisibility(View.GONE);
            //展示原款图片，主图排前面
            List<AtlasesPicture> pictures = atlasesItemBean.getPictures();
            if (pictures != null && pictures.size() > 0) {
                // Each server picture becomes a remote ImageBean that has a URL and no local path,
                // so uploadImage skips it and submits its URL unchanged.
                for (AtlasesPicture picture : pictures) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImgUrl(picture.getPath());
                    // A main picture goes to the front so it becomes index 0, which uploadAtlases
                    // sends as the main picture. If several are flagged, the last one wins the
                    // front.
                    if (picture.isMainPicture()) {
                        imageList.add(0, imageBean);
                    } else {
                        // Other pictures go just before the final entry, keeping the server's
                        // order. For example, with the list [X] and pictures A then main B, the
                        // list becomes [A, X] and then [B, A, X].
                        imageList.add(imageList.size() - 1, imageBean);
                    }
                }
                dragRecyclerView.getAdapter().notifyDataSetChanged();
            }
            //展示原款号
            etxt_product_num.setText(atlasesItemBean.getNumber());
            //显示原款号
            LinearLayout view_origin_product_num = (LinearLayout) findViewById(R.id.view_origin_product_num);
            view_origin_product_num.setVisibility(View.VISIBLE);
            // The source product's number is shown with a not-editable suffix. This field is never
            // read back when submitting; only etxt_product_num is used.
            etxt_old_product_num.setText(atlasesItemBean.getReprintNumber() + "（不可修改）");
            //展示推荐语
            String recommend = atlasesItemBean.getRecommendLanguage();
            if (MyStringUtils.isNotEmpty(recommend)) {
                etxt_recommend.setText(recommend);
                etxt_recommend.setTextColor(getResources().getColor(R.color.black));
            }
            //展示类别
            String Category = atlasesItemBean.getCategoryName();
            if (MyStringUtils.isNotEmpty(Category)) {
                txt_class_content.setText(Category);
                txt_class_content.setTextColor(getResources().getColor(R.color.black));
            }
            //展示款式
            String style = atlasesItemBean.getStyleName();
            if (MyStringUtils.isNotEmpty(style)) {
                txt_style_content.setText(style);
                txt_style_content.setTextColor(getResources().getColor(R.color.black));
            }

            //设置标签
            setLabelTxt();

            //设置颜色
            setColorTxt();

            //设置尺码
            setSizeText();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlayout_class://选择类别
                SelectProductClassActivity.actionStartForResult(mContext, REQUEST_CODE_CLASS);
                break;
            case R.id.rlayout_style://选择款式
                SelectProductStyleActivity.actionStartForResult(mContext, REQUEST_CODE_STYLE);
                break;
            case R.id.rlayout_tag://标签
                // The picker gets the current labels so it can preselect them. Its result replaces
                // the whole label list.
                SelectProductTagActivity.actionStartForResult(mContext, REQUEST_CODE_TAG, atlasesItemBean.getLabels());
                break;
            case R.id.rlayout_who_can_look://预览可见成员
                // The row can only be tapped while secrecy is on, but the permission is checked
                // again here because the switch state comes from the template. Without permission
                // a toast is shown and the screen is not opened.
                if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                    Tst.showCenter(this, getString(R.string.permission_no_all_store));
                    return;
                }
                // The result comes back as REQUEST_CODE_GROUP_MEMBER and replaces all group and
                // customer selections.
                GroupMemberActivity.actionStart(mContext, atlasesItemBean.getId(), 1, REQUEST_CODE_GROUP_MEMBER);
                break;
            case R.id.image_title_back://返回
                finishActivity();
                break;
            case R.id.rlayout_right://确认
                addProduct();
                break;
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the pressed cell to the recycler's ItemTouchHelper. The reordered imageList
        // decides which image becomes the main picture.
        dragRecyclerView.getmItemTouchHelper().startDrag(viewHolder);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CLASS://选择类别
                if (resultCode == RESULT_OK) {
                    // The picker returns its choice under the key "name". Both id and name are
                    // stored: the id is sent and the name is shown.
                    DressCategoryItemBean itemBean = (DressCategoryItemBean) data.getSerializableExtra("name");
                    atlasesItemBean.setCategoryId(itemBean.getId());
                    atlasesItemBean.setCategoryName(itemBean.getName());
                    txt_class_content.setText(itemBean.getName());
                    txt_class_content.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case REQUEST_CODE_STYLE://款式选择
                if (resultCode == RESULT_OK) {
                    DressCategoryItemBean itemBean = (DressCategoryItemBean) data.getSerializableExtra("name");
                    atlasesItemBean.setStyleId(itemBean.getId());
                    atlasesItemBean.setStyleName(itemBean.getName());
                    txt_style_content.setText(itemBean.getName());
                    txt_style_content.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case REQUEST_CODE_TAG://标签
                if (resultCode == RESULT_OK) {
                    // A cancelled picker skips this block and keeps the old labels. A returned
                    // null list sets labels to null, and setLabelTxt then leaves the old text on
                    // screen.
                    List<DressStyleItemBean> tagList = (List<DressStyleItemBean>) data.getSerializableExtra("tag_list");
                    atlasesItemBean.setLabels(tagList);
                    setLabelTxt();
                }
                break;
            case REQUEST_CODE_COLOR://颜色
                if (resultCode == RESULT_OK) {
                    // Each selected ColorModel is turned into a DressCategoryItemBean with the
                    // same id and name. uploadAtlases later sends only the ids.
                    List<ColorModel> selectList = (List<ColorModel>) data.getSerializableExtra("name");
                    List<DressCategoryItemBean> colors=new ArrayList<>();
                    if (selectList!=null){
                        for (int i=0;i<selectList.size();i++){
                            ColorModel colorModel=selectList.get(i);
                            DressCategoryItemBean colorItem=new DressCategoryItemBean();
                            colorItem.setId(colorModel.getId());
                            colorItem.setName(colorModel.getName());
                            colors.add(colorItem);
                        }
                    }
                    // A null selection becomes an empty list. Then setColorTxt writes nothing, the
                    // old text stays but turns black, and addProduct rejects the form for having
                    // no colour.
                    atlasesItemBean.setColors(colors);
                    txt_color_content.setTextColor(getResources().getColor(R.color.black));
                    setColorTxt();

                }
                break;
            case REQUEST_CODE_SIZE://尺码
                if (resultCode == RESULT_OK) {
                    // A null list keeps the current sizes. A non-null list replaces them, and an
                    // empty one fails the size check in addProduct.
                    List<DressCategoryItemBean> selectSizeList = (List<DressCategoryItemBean>) data.getSerializableExtra("name");
                    if (selectSizeList != null) {
                        atlasesItemBean.setSizes(selectSizeList);
                    }

                    setSizeText();
                }
                break;

            case REQUEST_CODE_GROUP_MEMBER://预览可见成员
                if (resultCode == RESULT_OK) {
                    // These three lists replace the previous selection and are read only in
                    // uploadAtlases. The member screen returns each group with its changed
                    // customers (GroupCustomerChange), split here into the two position-matched lists.
                    group_select_list = new ArrayList<>();
                    group_customer_select_list = new ArrayList<>();
                    for (GroupCustomerChange change : (List<GroupCustomerChange>) data.getSerializableExtra("group_select_list")) {
                        group_select_list.add(change.getGroupExpandSelectBean());
                        List<ExpandSelectBean> customers = change.getCustomerExpandSelectBeanList2Change();
                        group_customer_select_list.add(customers == null ? new ArrayList<ExpandSelectBean>() : customers);
                    }
                    // Replaced as a whole on each result. uploadAtlases loops over it, so it must
                    // not be left null.
                    customer_select_list = (List<ExpandSelectBean>) data.getSerializableExtra("customer_select_list");

                }
                break;

            case 4096://拍照
                if (resultCode == RESULT_OK) {
                    Lg.d("拍照的照片：" + TakePhotoDialogUtils.imagePath);
                    // The camera result carries no data. The path was stored in
                    // TakePhotoDialogUtils before capture, and the image is added only if that
                    // file now exists, so a cancelled or failed shot adds nothing.
                    if (MyStringUtils.isNotEmpty(TakePhotoDialogUtils.imagePath) && new File(TakePhotoDialogUtils.imagePath).exists()) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImgPath(TakePhotoDialogUtils.imagePath);
                        imageList.add(imageList.size() - 1, imageBean);
                        dragRecyclerListAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case 4099://多选图片返回（相册多选，图片在 MyAdapter.mSelectedImage）
                if (resultCode == RESULT_OK) {
                    // The multi-select result is read from the static MyAdapter.mSelectedImage,
                    // not the intent. Each path is inserted before the final entry, keeping the
                    // selection order.
                    for (String path : MyAdapter.mSelectedImage) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImgPath(path);
                        imageList.add(imageList.size() - 1, imageBean);
                    }
                    dragRecyclerListAdapter.notifyDataSetChanged();
                }
                break;

            case 4097://相册选择
                if (resultCode == RESULT_OK) {
                    // The album returns a content URI, which is turned into a file path. Unlike
                    // the camera branch, the path is not checked before it is added.
                    String imgPath = ImageUtils.getImageAbsolutePath(mContext, data.getData());
                    Lg.d("选择的照片：" + imgPath);
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImgPath(imgPath);
                    imageList.add(imageList.size() - 1, imageBean);
                    dragRecyclerListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    //设置尺码
    private void setSizeText() {
        // Sizes are joined with single spaces and get a not-editable suffix, for example S and M
        // become "S M（不可修改）". Null or empty leaves the text as it was.
        List<DressCategoryItemBean> sizes = atlasesItemBean.getSizes();
        if (sizes != null && sizes.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < sizes.size(); i++) {
                if (i == 0) {
                    stringBuilder.append(sizes.get(i).getName());
                } else {
                    stringBuilder.append(" " + sizes.get(i).getName());
                }
            }

            // Grey marks the value as fixed. The REQUEST_CODE_SIZE result still replaces the sizes
            // when it arrives.
            txt_size_content.setText(stringBuilder.toString() + "（不可修改）");
            txt_size_content.setTextColor(getResources().getColor(R.color.light_gray));
        }


    }

    //设置颜色
    private void setColorTxt() {
        // Same joining as setSizeText: red and blue become "red blue（不可修改）". Grey here overrides
        // the black set just before the call in the colour result branch.
        List<DressCategoryItemBean> colors = atlasesItemBean.getColors();
        if (colors != null && colors.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < colors.size(); i++) {
                if (i == 0) {
                    stringBuilder.append(colors.get(i).getName());
                } else {
                    stringBuilder.append(" " + colors.get(i).getName());
                }
            }
            txt_color_content.setText(stringBuilder.toString() + "（不可修改）");
            txt_color_content.setTextColor(getResources().getColor(R.color.light_gray));
        }


    }

    //设置标签
    private void setLabelTxt() {
        // Labels are joined with spaces and shown in black with no suffix. Null leaves the text as
        // it was, while an empty list blanks it: for example [] gives "".
        List<DressStyleItemBean> tagList = atlasesItemBean.getLabels();
        StringBuilder stringBuilder = new StringBuilder();
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                if (i == 0) {
                    stringBuilder.append(tagList.get(i).getName());
                } else {
                    stringBuilder.append(" " + tagList.get(i).getName());
                }
            }
            txt_tag_content.setText(stringBuilder.toString());
            txt_tag_content.setTextColor(getResources().getColor(R.color.black));
        }
    }

    private void addProduct() {

        // Checks run in order (bean, images, number, colours, sizes), and the first failure shows
        // one toast and stops. The number is written into the bean as soon as it passes, even if a
        // later check fails.
        if (atlasesItemBean == null) {
            return;
        }

        //判断图片
        if (imageList.size() <= 1) {
            // Size 1 or less means only the final non-image entry is present, so there are no real
            // pictures.
            Tst.showShort(this, "请添加产品图片");
            return;
        }

        //判断款号
        String productNum = etxt_product_num.getText().toString();
        if (MyStringUtils.isEmpty(productNum)) {
            Tst.showShort(this, "请输入产品款号");
            return;
        } else {
            atlasesItemBean.setNumber(productNum);
        }

        //判断颜色
        List<DressCategoryItemBean> colors = atlasesItemBean.getColors();
        if (colors == null || colors.size() == 0) {
            Tst.showShort(this, "请选择颜色");
            return;
        }

        //判断尺码
        List<DressCategoryItemBean> sizes = atlasesItemBean.getSizes();
        if (sizes == null || sizes.size() == 0) {
            Tst.showShort(this, "请选择尺码");
            return;
        }

        //开始上传
        DialogUtil.showProgressDialog(this);
        // The progress dialog shown here stays up through every image upload. It is closed by an
        // upload error or by the onFinished of the reprint request.
        uploadImage();
    }

    //上传图片
    private void uploadImage() {
        // Scans real images in order for the first one that still has a local path, uploads only
        // that one and returns. addImage calls back here after each success, so uploads run one
        // after another. For [local A, remote B, local C, X] it uploads A, then C, then submits.
        for (int i = 0; i < imageList.size() - 1; i++) {
            final ImageBean imageBean = imageList.get(i);
            final String imagePath = imageBean.getImgPath();
            // A remote image has an empty path, and a successful upload empties the path too, so
            // each file is sent once even if the scan runs again.
            if (MyStringUtils.isNotEmpty(imagePath)) {
                addImage(imageList.get(i));
                return;
            }
        }
        //已经没有图片需要上传，直接上传
        uploadAtlases();
    }

    //加图片
    private void addImage(final ImageBean imageBean) {
        // On success the local path is cleared and the returned string is stored as the URL, which
        // uploadAtlases sends. Clearing the path is what stops uploadImage from picking the same
        // image forever.
        UpyunImageUtils.uploadFile(imageBean.getImgPath(), new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("图片上传成功：" + result);
                imageBean.setImgPath("");
                imageBean.setImgUrl(result);
                uploadImage();
            }

            @Override
            public void onError(String result) {
                // An error stops the chain and closes the dialog. Images already uploaded keep
                // their URLs, so pressing confirm again uploads only the rest.
                Lg.d("图片上传失败：" + result);
                Tst.showShort(AtlasesSupplierPublishActivity.this, "上传图片失败");
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //同款号
    private boolean isSame;

    //上传图册
    private void uploadAtlases() {
        // Runs only after uploadImage finds no local paths left, so every real image now has a
        // URL.
        AtlasesItemAddBean addBean = new AtlasesItemAddBean();
        //转载接口
        String action = "api/Products/ReprintProduct";

        // The product reprinted is the one this screen was opened with; atlasesItemBean now holds
        // the new product's template from GetReprintProductById, which has no id of its own.
        addBean.setReprintProductId(((AtlasesItemBean) getIntent().getSerializableExtra("atlasesItemBean")).getId());

        // Name and number come from the bean; addProduct has just copied the typed number into it.
        addBean.setName(atlasesItemBean.getName());
        addBean.setNumber(atlasesItemBean.getNumber());

        addBean.setRecommendLanguage(atlasesItemBean.getRecommendLanguage());
        // true，同步到ipad，false则不同步到Ipad
        addBean.setSync(switch_sync_to_ipad_right.isChecked());
        //是否保密款式 true是保密，false不保密
        addBean.setIsSecrecy(switch_secret_right.isChecked());
        addBean.setCategoryId(atlasesItemBean.getCategoryId());
        addBean.setStyleId(atlasesItemBean.getStyleId());

        // Carries the choice made in the iPad same-number dialog; it is false unless the user
        // confirmed there.
        addBean.setIsSame(isSame);
        //图片地址，第一张为主图
        List<AtlasesPicture> pictures = new ArrayList<>();
        // Builds pictures in grid order and skips the final entry. Only index 0 is flagged main,
        // so the first cell after any dragging is the main picture.
        for (int i = 0; i < imageList.size() - 1; i++) {
            String imagePath = imageList.get(i).getImgUrl();
            Lg.d("图片地址：" + imagePath);
            AtlasesPicture picture = new AtlasesPicture();
            picture.setPath(imagePath);
            if (i == 0) {
                picture.setIsMainPicture(true);
            }
            pictures.add(picture);

        }
        addBean.setPictures(pictures);
        //标签集合
        List<DressStyleItemBean> labelList = atlasesItemBean.getLabels();
        // Labels are sent by name, while colours and sizes below are sent by id. A null or empty
        // list leaves that field unset on the request.
        if (labelList != null && labelList.size() > 0) {
            List<String> labels = new ArrayList<>();
            for (DressStyleItemBean item : labelList) {
                labels.add(item.getName());
            }
            addBean.setLebelNames(labels);
        }

        //颜色
        List<DressCategoryItemBean> colorList = atlasesItemBean.getColors();
        if (colorList != null && colorList.size() > 0) {
            List<String> colors = new ArrayList<>();
            for (DressCategoryItemBean item : colorList) {
                colors.add(item.getId());
            }
            addBean.setColors(colors);
        }
        //尺码
        List<DressCategoryItemBean> sizeList = atlasesItemBean.getSizes();
        if (sizeList != null && sizeList.size() > 0) {
            List<String> sizes = new ArrayList<>();
            for (DressCategoryItemBean item : sizeList) {
                sizes.add(item.getId());
            }
            addBean.setSizes(sizes);
        }
        //分组授权
        List<AddBeanGroupCustomer> addBeanGroupCustomers = new ArrayList<>();
        // One group entry is sent per selected group. A group whose uid is empty gets no group id.
        // The customer list at the same index is attached, and the size check leaves a group with
        // no matching list with an empty customer list.
        for (int i = 0; i < group_select_list.size(); i++) {
            ExpandSelectBean expandSelectBean = group_select_list.get(i);
            AddBeanGroupCustomer addBeanGroupCustomer = new AddBeanGroupCustomer();
            if (!TextUtils.isEmpty(expandSelectBean.getUid())) {
                addBeanGroupCustomer.setGroupId(Integer.parseInt(expandSelectBean.getUid()));
            }
            //分组下的客户权限
            List<AddBeanCustomer> addBeanCustomers = new ArrayList<>();
            if (group_customer_select_list.size() != 0 && i < group_customer_select_list.size()) {
                for (int j = 0; j < group_customer_select_list.get(i).size(); j++) {
                    AddBeanCustomer tempAddBeanCustomer = new AddBeanCustomer();
                    tempAddBeanCustomer.setCustomerId(group_customer_select_list.get(i).get(j).getUid());
                    // A checked customer is sent with state 0 and an unchecked one with state 1.
                    // The same mapping is used for customers outside groups below.
                    if (group_customer_select_list.get(i).get(j).isCheck()) {
                        tempAddBeanCustomer.setState(0);
                    } else {
                        tempAddBeanCustomer.setState(1);
                    }
                    addBeanCustomers.add(tempAddBeanCustomer);
                }
            }
            addBeanGroupCustomer.setGroupCustomers(addBeanCustomers);
            addBeanGroupCustomers.add(addBeanGroupCustomer);
        }
        addBean.setGroupCustomerAuthoritys(addBeanGroupCustomers);

        //非分组下的客户权限
        List<AddBeanCustomer> addBeanCustomers = new ArrayList<>();
        for (int i = 0; i < customer_select_list.size(); i++) {
            ExpandSelectBean expandSelectBean = customer_select_list.get(i);
            AddBeanCustomer addBeanCustomer = new AddBeanCustomer();
            addBeanCustomer.setCustomerId(expandSelectBean.getUid());
            if (expandSelectBean.isCheck()) {
                addBeanCustomer.setState(0);
            } else {
                addBeanCustomer.setState(1);
            }
            addBeanCustomers.add(addBeanCustomer);
        }
        addBean.setCustomerAuthoritys(addBeanCustomers);

        // The request body is the whole AtlasesItemAddBean. The screen closes only when the
        // response passes isEditOk; otherwise it stays open for a retry, and its images already
        // carry URLs so they are not uploaded again.
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("上传成功：" + result);
                if (EditRequestBaseBean.isEditOk(result)) {
                    CheckMarDialogUtils.showCheck(AtlasesSupplierPublishActivity.this, true);
                    finish();
                } else {
                    CheckMarDialogUtils.showCheck(AtlasesSupplierPublishActivity.this, false);
                }
            }

            @Override
            public void onError(String result) {
                Lg.d("上传失败：" + result);
                CheckMarDialogUtils.showCheck(AtlasesSupplierPublishActivity.this, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, action, addBean);
    }


    //判断款号是否重复
    private void checkProductNumberIsRepeat(final String number) {
        // Each new check resets isSame, so an earlier "same goods" answer never carries over to a
        // changed number.
        isSame = false;
        // This dialog stays up across both requests when the first check passes. It is closed in
        // this method's failure paths or by checkProductNumberFromPad's onFinished.
        DialogUtil.showProgressDialog(this);
        String action = "api/Products/CheckProductNumberIsRepeat";
        Map<String, String> map = new HashMap<>();
        map.put("number", number);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                BaseRequestBean<EditRequestBaseBean> itemBeanBaseRequestBean = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<EditRequestBaseBean>>() {
                });
                // Code expects state 0 to mean the number is free here, and only then asks about
                // iPad products. Any other state shows that the number exists and reopens the
                // field for editing.
                if (itemBeanBaseRequestBean.getState() == 0) {
                    checkProductNumberFromPad(number);
                } else {
                    Tst.showShort(AtlasesSupplierPublishActivity.this, "款号已存在");
                    ViewUtils.setEditAble(etxt_product_num, true);
                    ViewUtils.showInputMethodManager(etxt_product_num);
                    DialogUtil.dismissDialog();
                }
            }

            @Override
            public void onError(String result) {
                ViewUtils.setEditAble(etxt_product_num, true);
                ViewUtils.showInputMethodManager(etxt_product_num);
                DialogUtil.dismissDialog();
            }

            // Empty, because on the state-0 path the dialog must stay open for the follow-up
            // request, which dismisses it.
            @Override
            public void onFinished() {
            }
        }, action, map);
    }


    private void checkProductNumberFromPad(final String number) {
        Map<String, String> map = new HashMap<>();
        map.put("number", number);
        // The number is URL-encoded into the GET query, so characters such as spaces or '&' are
        // sent as one value. The same number is also passed in the map.
        String action = "api/Products/GetPadProductByNumber?number=" + Uri.encode(number);
        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                BaseRequestBean<EditRequestBaseBean> itemBeanBaseRequestBean = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<EditRequestBaseBean>>() {
                });
                // A non-zero state asks whether this is the same goods; a zero state ends the
                // check quietly. Either way onFinished closes the progress dialog.
                if (itemBeanBaseRequestBean.getState() != 0) {
                    showNumberWithPadDialog();
                }
            }

            @Override
            public void onError(String result) {
                ViewUtils.setEditAble(etxt_product_num, true);
                ViewUtils.showInputMethodManager(etxt_product_num);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, action, map);
    }

    private void showNumberWithPadDialog() {
        // Created once and then only shown again, so the listener's captured fields are this
        // activity's for its whole life.
        if (sameNumberDialog == null) {
            sameNumberDialog = new FilletWarnDialog(this);
            sameNumberDialog.setTitle("iPad已存在相同款号，是否为相同货品？");
            sameNumberDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
                @Override
                public void positiveClick() {
                    // Only this button sets isSame, and each new number check sets it back to
                    // false. The value is sent with the reprint request.
                    isSame = true;
                }

                @Override
                public void negativeClick() {
                    // Declining clears the number and reopens the keyboard. Leaving the emptied
                    // field then shows the "cannot be empty" toast from the focus listener.
                    etxt_product_num.setText("");
                    ViewUtils.setEditAble(etxt_product_num, true);
                    ViewUtils.showInputMethodManager(etxt_product_num);
                }
            });
        }
        sameNumberDialog.show();
    }


    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the title back button, so the screen never
        // closes without asking.
        finishActivity();
    }

    private void finishActivity() {
        // Confirming finishes the activity and cancelling does nothing. Nothing typed or uploaded
        // is saved on exit.
        if (dialog == null) {
            dialog = new FilletWarnDialog(this);
            dialog.setTitle("确定取消编辑，退出该页面？");
            dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
                @Override
                public void positiveClick() {
                    finish();
                }

                @Override
                public void negativeClick() {

                }
            });
        }
        dialog.show();
    }
}
