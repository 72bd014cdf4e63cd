/*
 * Screen for adding a new style or editing an existing one: an image grid, a product number, a
 * recommendation, category, style, tags, colours, sizes, a secrecy switch with per-group and
 * per-customer visibility, and a sync switch. The editable state lives in atlasesItemBean, which
 * initValue takes from the launching intent or creates empty. Each selector screen's result
 * reaches onActivityResult, which updates the bean and then refreshes the matching text. Losing
 * focus on the number field runs a server duplicate check and then a Pad lookup whose answer sets
 * isSame. Confirming validates the input, uploads local images one at a time, and only after the
 * last one posts the assembled request to the add or modify endpoint.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_my.MyCollectActivity;
import com.hd.ytb.adapter.adapter_atlases.AtlasesAddCollectDragImageAdapter;
import com.hd.ytb.bean.bean_atlases.AddBeanCustomer;
import com.hd.ytb.bean.bean_atlases.AddBeanGroup;
import com.hd.ytb.bean.bean_atlases.AddBeanGroupCustomer;
import com.hd.ytb.bean.bean_atlases.AtlasesItemAddBean;
import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;
import com.hd.ytb.bean.bean_atlases.AtlasesPicture;
import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.bean.bean_atlases.GroupCustomerChange;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_base.ImageBean;
import com.hd.ytb.customclass.DragRecyclerListAdapter;
import com.hd.ytb.customclass.drag_helper.OnStartDragListener;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.dialog.TakePhotoDialogUtils;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.multiple_photo_take.imageloader.MyAdapter;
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

/**
 * 添加款式到收藏
 */
public class AddCollectionActivity extends BaseActivity implements View.OnClickListener, OnStartDragListener {
    /**
     * Shown only when the form was filled from a collected product through
     * updateAtlasesView(true); hidden in plain add or edit mode.
     */
    private LinearLayout viewEesource;
    private ImageView image_title_back, image_title_icon;
    private RelativeLayout rlayout_right;
    private TextView text_title_right_txt, text_title;
    private DragRecyclerView dragRecyclerView;
    private AtlasesAddCollectDragImageAdapter dragRecyclerListAdapter;
    /**
     * Column count passed to the image grid's GridLayoutManager.
     */
    public final static int IMAGE_SPAN = 4;
    private EditText etxt_product_num, etxt_old_product_num, etxt_recommend;

    /**
     * Request codes handed to the selector screens; onActivityResult switches on them, so each
     * must differ from the others and from the 4096, 4097 and 4099 codes handled there.
     */
    public final static int REQUEST_CODE_CLASS = 0;
    public final static int REQUEST_CODE_STYLE = 1;
    public final static int REQUEST_CODE_TAG = 2;
    public final static int REQUEST_CODE_COLOR = 3;
    public final static int REQUEST_CODE_SIZE = 4;
    public final static int REQUEST_CODE_COLLECTION = 5;
    public final static int REQUEST_CODE_GROUP_MEMBER = 6;

    private RelativeLayout rlayout_class, rlayout_style, rlayout_tag, rlayout_color, rlayout_size;
    private TextView txt_class_content, txt_style_content, txt_tag_content, txt_color_content, txt_size_content;
    private Switch switch_secret_right, switch_sync_to_ipad_right;
    private Button btnIntoPad, btnIntoCollect;

    /**
     * Grid data shared with the drag adapter. Its last entry is reserved: pictures are always
     * inserted before it, loops stop one short of it, and a size of one means no pictures. Entries
     * that still carry a local path need uploading; entries with only a URL are already on the
     * server.
     */
    private List<ImageBean> imageList = new ArrayList<>();
    /**
     * Visibility selection returned from GroupMemberActivity; uploadAtlases turns it into
     * whole-group and per-customer permission entries.
     */
    private List<GroupCustomerChange> group_select_list = new ArrayList<>();
    /**
     * Individual customers returned from the same member screen, sent as customer permissions.
     */
    private List<ExpandSelectBean> customer_select_list = new ArrayList<>();
    private RelativeLayout rlayout_who_can_look;
    /**
     * Exit confirmation, built on first use and then reused.
     */
    private FilletWarnDialog dialog;
    /**
     * Prompt shown when the Pad lookup finds the number; built lazily once.
     */
    private FilletWarnDialog sameNumberDialog;
    /**
     * Null until initValue runs, then set from the intent, created empty, or replaced by the
     * product loaded from the collection screen.
     */
    private AtlasesItemBean atlasesItemBean;//款式bean
    /**
     * Sent as isSame on submit. Reset to false at every duplicate check and set true only when the
     * user confirms the Pad prompt, so checking another number clears an earlier answer.
     */
    private boolean isSame;

    /**
     * Add mode: with no bean extra, initValue creates an empty bean with secrecy on.
     */
    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, AddCollectionActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Edit mode: the bean travels as a Serializable extra under the key read back in initValue,
     * and its id later makes submit call the modify endpoint.
     */
    public static void actionStartEdit(Context mContext, AtlasesItemBean atlasesItemBean) {
        Intent intent = new Intent(mContext, AddCollectionActivity.class);
        intent.putExtra("atlasesItemBean", atlasesItemBean);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add__collection;
    }

    @Override
    public void initView() {
        viewEesource = (LinearLayout) findViewById(R.id.view_resource);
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
        rlayout_color = (RelativeLayout) findViewById(R.id.rlayout_color);
        txt_color_content = (TextView) findViewById(R.id.txt_color_content);
        rlayout_size = (RelativeLayout) findViewById(R.id.rlayout_size);
        txt_size_content = (TextView) findViewById(R.id.txt_size_content);
        switch_secret_right = (Switch) findViewById(R.id.switch_secret_right);
        rlayout_who_can_look = (RelativeLayout) findViewById(R.id.rlayout_who_can_look);
        switch_sync_to_ipad_right = (Switch) findViewById(R.id.switch_sync_to_ipad_right);
        btnIntoPad = (Button) findViewById(R.id.btn_into_pad);
        btnIntoCollect = (Button) findViewById(R.id.btn_into_collect);
        // The title starts as the add text; initValue replaces it when a bean was passed.
        text_title.setText("添加款式");
        image_title_icon.setImageResource(R.drawable.icon_check);
        text_title_right_txt.setText("确认");
    }

    @Override
    public void initEvent() {
        // Every clickable row and button routes to onClick, which switches on the view id.
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
        rlayout_class.setOnClickListener(this);
        rlayout_style.setOnClickListener(this);
        rlayout_tag.setOnClickListener(this);
        rlayout_color.setOnClickListener(this);
        rlayout_size.setOnClickListener(this);
        rlayout_who_can_look.setOnClickListener(this);
        btnIntoPad.setOnClickListener(this);
        btnIntoCollect.setOnClickListener(this);


        //设置权限
        if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
            //如果没有全部权限
            switch_secret_right.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so without store authority the switch
                    // can never be toggled and keeps whatever state updateAtlasesView gave it.
                    Tst.showCenter(AddCollectionActivity.this, getString(R.string.permission_no_all_store));
                    return true;
                }
            });
        } else {
            // With store authority the switch writes secrecy straight into the bean and shows the
            // who-can-look row only while secret; uploadAtlases reads secrecy from the bean, not
            // from the switch.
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

        // Runs the duplicate check when the number field loses focus with text in it.
        // dispatchTouchEvent clears this focus on taps elsewhere, which is the usual way the check
        // starts. In edit mode initValue makes the field non-editable.
        etxt_product_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                String number = etxt_product_num.getText().toString();
                if (!b && MyStringUtils.isNotEmpty(number)) {
                    checkProductNumberIsRepeat(number);

                }
            }
        });
    }


    @Override
    public void initValue() {//添加图片布局
        // The adapter has to exist before updateAtlasesView runs, because that method notifies it
        // after changing imageList.
        dragRecyclerListAdapter = new AtlasesAddCollectDragImageAdapter(mContext, R.layout.item_add_collection_square_image_with_del, imageList, this);
        // After a drag swap the whole grid is rebound; the order matters because the first picture
        // becomes the main one on submit.
        dragRecyclerListAdapter.setOnItemSwapListener(new DragRecyclerListAdapter.OnItemSwapListener() {
            @Override
            public void onItemSwaped() {
                dragRecyclerListAdapter.notifyDataSetChanged();
            }
        });
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, IMAGE_SPAN);
        dragRecyclerView.setLayoutManager(mLayoutManager);
        dragRecyclerView.setAdapter(dragRecyclerListAdapter);

        // Null after actionStart; after actionStartEdit it is the passed bean, which locks the
        // number field and switches the title to edit.
        atlasesItemBean = (AtlasesItemBean) getIntent().getSerializableExtra("atlasesItemBean");
        if (atlasesItemBean != null) {
            ViewUtils.setEditAble(etxt_product_num, false);//是编辑状态，款号不能编辑
            text_title.setText("编辑款式");
        }
        // false keeps the collection source section hidden; in add mode this call only creates the
        // empty bean.
        updateAtlasesView(false);
    }

    /**
     * 更新视图
     */
    private void updateAtlasesView(boolean isShow) {
        // Without a bean, a new one is created with secrecy on and returned from at once, so no
        // view is populated.
        if (atlasesItemBean == null) {
            atlasesItemBean = new AtlasesItemBean();
            atlasesItemBean.setIsSecrecy(true);
            return;
        } else {
            if (isShow) {
                viewEesource.setVisibility(View.VISIBLE);
            } else {
                viewEesource.setVisibility(View.GONE);
            }
        }
        //1.显示图片
        List<AtlasesPicture> pictures = atlasesItemBean.getPictures();
        //先删除，保留最后一项
        int size = imageList.size();
        // Removes from the front size-1 times, keeping only the trailing reserved entry, so
        // loading a product replaces everything in the grid, including images not yet uploaded.
        if (size > 0) {
            for (int i = 0; i < size - 1; i++) {
                imageList.remove(0);
            }

            dragRecyclerListAdapter.notifyDataSetChanged();
        }

        // The main picture goes to the front, the others just before the reserved entry. Example:
        // grid [R], pictures A, B (main), C: A gives [A,R], B gives [B,A,R], C gives [B,A,C,R].
        if (pictures != null && pictures.size() > 0) {
            for (AtlasesPicture picture : pictures) {
                ImageBean imageBean = new ImageBean();
                imageBean.setImgUrl(picture.getPath());
                if (picture.isMainPicture()) {
                    imageList.add(0, imageBean);
                } else {
                    imageList.add(imageList.size() - 1, imageBean);
                }
            }

            dragRecyclerListAdapter.notifyDataSetChanged();
        }

        //2.显示款号
        etxt_product_num.setText(atlasesItemBean.getNumber());
        // The source number row appears only when the bean has one; the suffix marks it as
        // read-only, and submit never reads this field back.
        if (MyStringUtils.isNotEmpty(atlasesItemBean.getReprintNumber())) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.view_origin_product_num);
            linearLayout.setVisibility(View.VISIBLE);
            etxt_old_product_num.setText(atlasesItemBean.getReprintNumber() + "（不可修改）");
        }

        //3.显示推荐语
        String recommend = atlasesItemBean.getRecommendLanguage();
        // Text fields are overwritten only when the bean has a value; otherwise the layout's
        // placeholder and its colour stay.
        if (MyStringUtils.isNotEmpty(recommend)) {
            etxt_recommend.setText(recommend);
            etxt_recommend.setTextColor(getResources().getColor(R.color.black));
        }

        //4.显示品类
        String Category = atlasesItemBean.getCategoryName();
        if (MyStringUtils.isNotEmpty(Category)) {
            txt_class_content.setText(Category);
            txt_class_content.setTextColor(getResources().getColor(R.color.black));
        }

        //5.显示款式
        String style = atlasesItemBean.getStyleName();
        if (MyStringUtils.isNotEmpty(style)) {
            txt_style_content.setText(style);
            txt_style_content.setTextColor(getResources().getColor(R.color.black));
        }

        //6.显示标签
        setLabelTxt();

        //7.显示颜色
        setColorTxt();

        //8.显示尺码
        setSizeText();

        //9.是否保密
        if (atlasesItemBean.isSecrecy()) {
            // The switch and the who-can-look row both follow the bean's secrecy, so the screen
            // matches what submit will send.
            switch_secret_right.setChecked(true);
            rlayout_who_can_look.setVisibility(View.VISIBLE);
        } else {
            switch_secret_right.setChecked(false);
            rlayout_who_can_look.setVisibility(View.GONE);
        }

        //10.是否同步到Pad
        if (atlasesItemBean.isSync()) {
            // The sync switch is only set here; uploadAtlases reads the switch itself at submit.
            switch_sync_to_ipad_right.setChecked(true);
        } else {
            switch_sync_to_ipad_right.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_into_pad:
                Tst.showShort(this, "此功能暂时未开放");
                break;
            //跳转到我的收藏页面
            case R.id.btn_into_collect:
                // The result comes back under REQUEST_CODE_COLLECTION with a product id, which
                // GetReprintProductById loads into the form.
                MyCollectActivity.actionStartForResult(this, REQUEST_CODE_COLLECTION);

                break;
            case R.id.rlayout_class:
                SelectProductClassActivity.actionStartForResult(mContext, REQUEST_CODE_CLASS);
                break;
            case R.id.rlayout_style:
                SelectProductStyleActivity.actionStartForResult(mContext, REQUEST_CODE_STYLE);
                break;
            case R.id.rlayout_tag:
                // Current selections are handed to the tag, colour and size screens so they can
                // start from them; their results replace the bean's lists.
                List<DressStyleItemBean> labels = atlasesItemBean.getLabels();
                SelectProductTagActivity.actionStartForResult(mContext, REQUEST_CODE_TAG, labels);
                break;
            case R.id.rlayout_color:
                SelectProductColorActivity.actionStartForResult(mContext, REQUEST_CODE_COLOR, atlasesItemBean.getColors());
                break;
            case R.id.rlayout_size:
                SelectProductSizeActivity.actionStartForResult(mContext, REQUEST_CODE_SIZE, atlasesItemBean.getSizes());
                break;
            case R.id.rlayout_who_can_look:
                //筛选可查看此款的成员
                if (!StaffPermissionUtil.hasAuthority(PermissionStatus.Store)) {
                    // Same store-authority rule as the secrecy switch; with authority, the member
                    // screen receives the bean's id.
                    Tst.showCenter(this, getString(R.string.permission_no_all_store));
                } else {
                    GroupMemberActivity.actionStart(mContext, atlasesItemBean.getId(), 1, REQUEST_CODE_GROUP_MEMBER);
                }
                break;
            //返回按钮
            case R.id.image_title_back:
                // The title back button and the system back key both go through the confirm
                // dialog.
                finishActivity();
                break;
            case R.id.rlayout_right:
                // Starts validation and then the image upload chain.
                addProduct();
                break;
            default:
                Lg.d("其他按钮");
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder vh) {
        // Hands the pressed holder to the recycler's ItemTouchHelper so the adapter can begin a
        // drag.
        dragRecyclerView.getmItemTouchHelper().startDrag(vh);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on request code; each branch checks resultCode itself, so cancelled results
        // leave the state untouched.
        switch (requestCode) {
            case REQUEST_CODE_CLASS:
                if (resultCode == RESULT_OK) {
                    // Category and style screens both return a DressCategoryItemBean under the key
                    // name; its id goes into the bean for submit and its name into the label.
                    DressCategoryItemBean itemBean = (DressCategoryItemBean) data.getSerializableExtra("name");
                    atlasesItemBean.setCategoryId(itemBean.getId());
                    atlasesItemBean.setCategoryName(itemBean.getName());
                    txt_class_content.setText(itemBean.getName());
                    txt_class_content.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case REQUEST_CODE_STYLE:
                if (resultCode == RESULT_OK) {
                    DressCategoryItemBean itemBean = (DressCategoryItemBean) data.getSerializableExtra("name");
                    atlasesItemBean.setStyleId(itemBean.getId());
                    atlasesItemBean.setStyleName(itemBean.getName());
                    txt_style_content.setText(itemBean.getName());
                    txt_style_content.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case REQUEST_CODE_TAG:
                if (resultCode == RESULT_OK) {
                    // The returned tag list replaces the bean's labels; setLabelTxt then shows
                    // them, and an empty list shows empty text.
                    List<DressStyleItemBean> tagList = (List<DressStyleItemBean>) data.getSerializableExtra("tag_list");
                    atlasesItemBean.setLabels(tagList);
                    setLabelTxt();
                }
                break;
            case REQUEST_CODE_COLOR:
                if (resultCode == RESULT_OK) {
                    List<ColorModel> selectList = (List<ColorModel>) data.getSerializableExtra("name");
                    // Converts each ColorModel to an id and name item. Example: picking two
                    // colours stores two items, and setColorTxt shows their names joined by a
                    // space. An empty pick stores an empty list and shows the grey placeholder,
                    // which setColorTxt leaves because it skips empty lists; addProduct later
                    // substitutes the default colour.
                    List<DressCategoryItemBean> colors = new ArrayList<>();
                    if (selectList != null) {
                        for (int i = 0; i < selectList.size(); i++) {
                            ColorModel colorModel = selectList.get(i);
                            DressCategoryItemBean colorItem = new DressCategoryItemBean();
                            colorItem.setId(colorModel.getId());
                            colorItem.setName(colorModel.getName());
                            colors.add(colorItem);
                        }
                    }
                    atlasesItemBean.setColors(colors);
                    txt_color_content.setTextColor(getResources().getColor(R.color.black));
                    if (selectList != null && selectList.isEmpty()) {
                        txt_color_content.setText("均色 >");
                        txt_color_content.setTextColor(getResources().getColor(R.color.gray));
                    }
                    setColorTxt();
                }
                break;
            case REQUEST_CODE_SIZE:
                if (resultCode == RESULT_OK) {
                    List<DressCategoryItemBean> selectSizeList = (List<DressCategoryItemBean>) data.getSerializableExtra("name");
                    // A null result leaves the current sizes alone; an empty one clears them and
                    // restores the grey placeholder.
                    if (selectSizeList != null) {
                        atlasesItemBean.setSizes(selectSizeList);
                        if (selectSizeList.isEmpty()) {
                            txt_size_content.setText("均码 >");
                            txt_size_content.setTextColor(getResources().getColor(R.color.gray));
                        }
                    }
                    setSizeText();
                }
                break;
            case REQUEST_CODE_COLLECTION:
                //收藏回调
                if (resultCode == RESULT_OK && data != null) {
                    //获取id
                    String id = data.getStringExtra("result_name");
                    // Loads the chosen product and replaces the form with it.
                    GetReprintProductById(id);
                }
                break;
            case REQUEST_CODE_GROUP_MEMBER:
                if (resultCode == RESULT_OK) {
                    // Both lists are replaced wholesale by whatever the member screen returns.
                    group_select_list = (List<GroupCustomerChange>) data.getSerializableExtra("group_select_list");
                    customer_select_list = (List<ExpandSelectBean>) data.getSerializableExtra("customer_select_list");
                }

                break;
            case 4096:
                //拍照返回
                if (resultCode == RESULT_OK) {
                    Lg.d("拍照的照片：" + TakePhotoDialogUtils.imagePath);
                    // The camera path is read from a static field of TakePhotoDialogUtils, and the
                    // photo is added only if that file exists, so a failed capture adds nothing.
                    if (MyStringUtils.isNotEmpty(TakePhotoDialogUtils.imagePath) && new File(TakePhotoDialogUtils.imagePath).exists()) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImgPath(TakePhotoDialogUtils.imagePath);
                        imageList.add(imageList.size() - 1, imageBean);
                        dragRecyclerListAdapter.notifyDataSetChanged();
                    }
                }

                break;
            case 4097:
                //相册选择单张图片返回
                if (resultCode == RESULT_OK) {
                    // Resolves the picked URI to a file path; the image is added with that local
                    // path and uploaded at submit.
                    String imgPath = ImageUtils.getImageAbsolutePath(mContext, data.getData());
                    Lg.d("选择的照片：" + imgPath);
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImgPath(imgPath);
                    imageList.add(imageList.size() - 1, imageBean);
                    dragRecyclerListAdapter.notifyDataSetChanged();
                }
                break;
            case 4099:
                //多选图片返回
                if (resultCode == RESULT_OK) {
                    // Selected paths come from a static list on MyAdapter, not from the result
                    // intent; each is placed before the reserved entry in selection order.
                    List<String> selectImageList = MyAdapter.mSelectedImage;

                    if (selectImageList != null) {
                        for (String string : selectImageList) {
                            Lg.d("选择的照片：" + string);
                            ImageBean imageBean = new ImageBean();
                            imageBean.setImgPath(string);
                            imageList.add(imageList.size() - 1, imageBean);
                        }
                        dragRecyclerListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                Lg.d("位置界面返回");
                break;
        }
    }

    /**
     * 获取复产商品
     */
    private void GetReprintProductById(String id) {
        // Sends the chosen id as productId; the progress dialog shown here is closed by onFinished
        // on both success and error.
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        DialogUtil.showProgressDialog(this);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                BaseRequestBean<AtlasesItemBean> bean = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<AtlasesItemBean>>() {
                });
                if (bean != null) {
                    // A reply that parses to null leaves the current bean and views as they were.
                    // Errors show a message, and the dialog closes in onFinished.
                    atlasesItemBean = bean.getContent();
                    // The loaded bean replaces the current one wholesale, so earlier selections
                    // are dropped and its id decides whether submit adds or modifies.
                    updateAtlasesView(true);
                }
            }

            @Override
            public void onError(String result) {
                Tst.showShort(AddCollectionActivity.this, "加载失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Products/GetReprintProductById", map);
    }

    /**
     * 设置尺码
     */
    private void setSizeText() {
        // Joins size names with single spaces, so S, M, L gives "S M L", and turns the text black.
        // A null or empty list changes nothing, so the previous text stays.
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

            txt_size_content.setText(stringBuilder.toString());
            txt_size_content.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 设置颜色
     */
    private void setColorTxt() {
        // Same joining rule as sizes; a null or empty list leaves the text as it was, including
        // the grey placeholder.
        List<DressCategoryItemBean> colors = atlasesItemBean.getColors();
        if (colors != null && colors.size() != 0) {

            StringBuilder colorStringBuilder = new StringBuilder();

            for (int i = 0; i < colors.size(); i++) {
                if (i == 0) {
                    colorStringBuilder.append(colors.get(i).getName());
                } else {
                    colorStringBuilder.append(" " + colors.get(i).getName());
                }
            }

            txt_color_content.setText(colorStringBuilder.toString());
            txt_color_content.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 设置标签
     */
    private void setLabelTxt() {
        // Unlike colours and sizes, any non-null list, even an empty one, overwrites the text and
        // sets it black; only null leaves it.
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

    /**
     * 添加商品
     */
    private void addProduct() {
        // Checks run in order and stop at the first failure with a toast: at least one picture
        // besides the reserved entry, then a number, then a recommendation.
        if (atlasesItemBean != null) {

            //判断是否添加了图片
            if (imageList.size() <= 1) {
                Tst.showShort(this, "请添加产品图片");
                return;
            }

            //判断是否输入了款号
            String productNum = etxt_product_num.getText().toString();
            if (MyStringUtils.isEmpty(productNum)) {
                Tst.showShort(this, "请输入产品款号");
                return;
            }

            //判断是否输入了推荐语
            String recommed = etxt_recommend.getText().toString();
            if (MyStringUtils.isEmpty(recommed)) {
                Tst.showShort(this, "请输入推荐语");
                return;
            }

            //设置款号和推荐语
            atlasesItemBean.setNumber(productNum);
            atlasesItemBean.setRecommendLanguage(etxt_recommend.getText().toString());


            //未选择颜色时使用均色
            List<DressCategoryItemBean> colors = atlasesItemBean.getColors();
            // An unset colour list is replaced by one default entry with a fixed id, so the
            // request always carries at least one colour; sizes follow the same rule below.
            if (colors == null || colors.size() == 0) {
                colors = new ArrayList<>();
                DressCategoryItemBean defaultItem = new DressCategoryItemBean();
                defaultItem.setName("均色");
                defaultItem.setId("546e32ea-bcfb-46c0-bd7d-2a0f56e14a5e");
                colors.add(defaultItem);
            }
            atlasesItemBean.setColors(colors);

            //未选择尺码时使用均码
            List<DressCategoryItemBean> sizes = atlasesItemBean.getSizes();
            if (sizes == null || sizes.size() == 0) {
                sizes = new ArrayList<>();
                DressCategoryItemBean defaultItem = new DressCategoryItemBean();
                defaultItem.setName("均码");
                defaultItem.setId("b01ffcd6-b76d-4ab9-b816-f88e29322df7");
                sizes.add(defaultItem);
            }
            atlasesItemBean.setSizes(sizes);

            // The progress dialog stays up across all image uploads; it is closed by an upload
            // error or by the submit request's onFinished.
            DialogUtil.showProgressDialog(this);
            uploadImage();
        }

    }

    /**
     * 上传款式图片，逐张上传本地图片，全部完成后上传商品
     */
    private void uploadImage() {

        // Uploads only the first image that still has a local path and returns; addImage's success
        // calls back here, so images go one at a time in grid order. Example: [local A, url B,
        // local C, reserved] uploads A, then C, then submits. When none remain, the product is
        // submitted.
        for (int i = 0; i < imageList.size() - 1; i++) {
            String imagePath = imageList.get(i).getImgPath();
            if (MyStringUtils.isNotEmpty(imagePath)) {
                addImage(imageList.get(i));
                return;
            }
        }

        uploadAtlases();

    }

    /**
     * 上传图片
     */
    private void addImage(final ImageBean imageBean) {
        UpyunImageUtils.uploadFile(imageBean.getImgPath(), new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("图片上传成功：" + result);
                // Clearing the path marks this image done, so the next pass skips it; after a
                // failure, pressing confirm again resumes from the first image not yet done.
                imageBean.setImgPath("");
                imageBean.setImgUrl(result);
                uploadImage();
            }

            @Override
            public void onError(String result) {
                Lg.d("图片上传失败：" + result);
                // On failure the chain stops and the dialog closes; images already uploaded keep
                // their URLs.
                Tst.showShort(AddCollectionActivity.this, "上传图片失败");
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * 上传商品
     */
    private void uploadAtlases() {
        AtlasesItemAddBean addBean = new AtlasesItemAddBean();
        //有id时修改，否则新增
        String action;
        // A bean with an id, from edit mode or a loaded product, is modified; otherwise it is
        // added.
        if (MyStringUtils.isNotEmpty(atlasesItemBean.getId())) {
            action = "api/Products/ModifyProduct";
            addBean.setId(atlasesItemBean.getId());
        } else {
            action = "api/Products/AddProduct";
        }
        addBean.setName(atlasesItemBean.getName());
        addBean.setNumber(atlasesItemBean.getNumber());
        addBean.setRecommendLanguage(atlasesItemBean.getRecommendLanguage());
        // Sync comes from the switch at submit time, secrecy from the bean.
        addBean.setSync(switch_sync_to_ipad_right.isChecked());
        addBean.setIsSecrecy(atlasesItemBean.isSecrecy());
        addBean.setCategoryId(atlasesItemBean.getCategoryId());
        addBean.setStyleId(atlasesItemBean.getStyleId());
        addBean.setIsSame(isSame);
        //设置图片，第一张为主图
        List<AtlasesPicture> pictures = new ArrayList<>();
        // Grid order becomes picture order and index 0 is flagged main, so dragging a picture to
        // the front changes the main image. Every path here is a URL, since uploadImage has
        // cleared each local path before calling this.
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

        //标签
        List<DressStyleItemBean> labelList = atlasesItemBean.getLabels();
        // Labels are sent by name, colours and sizes by id; an empty or null list leaves that
        // request field unset.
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

        List<AddBeanGroup> addBeanGroups = new ArrayList<>();
        List<AddBeanGroupCustomer> addBeanGroupCustomers = new ArrayList<>();
        //权限团队
        for (int i = 0; i < group_select_list.size(); i++) {
            // A group with no per-customer list becomes a whole-group entry, state 0 when checked
            // and 1 when not, and skips the rest of the loop. Otherwise a group-customer entry
            // carries the group id plus one state per listed customer under the same 0/1 rule.
            GroupCustomerChange groupCustomerChange = group_select_list.get(i);
            AddBeanGroupCustomer addBeanGroupCustomer = new AddBeanGroupCustomer();
            ExpandSelectBean groupExpandSelectBean = groupCustomerChange.getGroupExpandSelectBean();
            List<ExpandSelectBean> thisGroupCustomerList = groupCustomerChange.getCustomerExpandSelectBeanList2Change();

            if (!TextUtils.isEmpty(groupExpandSelectBean.getUid())) {
                // Here the uid must parse as a decimal int; the whole-group entry above keeps it
                // as a string.
                addBeanGroupCustomer.setGroupId(Integer.parseInt(groupExpandSelectBean.getUid()));
            }
            List<AddBeanCustomer> addBeanCustomers = new ArrayList<>();
            if (thisGroupCustomerList == null || thisGroupCustomerList.size() == 0) {
                //整个团队的权限
                AddBeanGroup addBeanGroup = new AddBeanGroup();
                addBeanGroup.setGroupId(groupExpandSelectBean.getUid());

                if (groupExpandSelectBean.isCheck()) {
                    addBeanGroup.setState(0);
                } else {
                    addBeanGroup.setState(1);
                }
                addBeanGroups.add(addBeanGroup);
                continue;
            }


            for (int j = 0; j < thisGroupCustomerList.size(); j++) {
                AddBeanCustomer tempAddBeanCustomer = new AddBeanCustomer();
                ExpandSelectBean customerExpandSelectBean = thisGroupCustomerList.get(j);

                tempAddBeanCustomer.setCustomerId(customerExpandSelectBean.getUid());
                if (customerExpandSelectBean.isCheck()) {
                    tempAddBeanCustomer.setState(0);
                } else {
                    tempAddBeanCustomer.setState(1);
                }
                addBeanCustomers.add(tempAddBeanCustomer);
            }

            addBeanGroupCustomer.setGroupCustomers(addBeanCustomers);
            addBeanGroupCustomers.add(addBeanGroupCustomer);
        }

        addBean.setGroupCustomerAuthoritys(addBeanGroupCustomers);
        addBean.setGroupAuthoritys(addBeanGroups);

        List<AddBeanCustomer> addBeanCustomers = new ArrayList<>();
        //权限客户
        for (int i = 0; i < customer_select_list.size(); i++) {
            // Customers picked outside any group are sent separately, with the same checked-is-0
            // state rule.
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

        // Posts the assembled object to the endpoint chosen above.
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("上传成功：" + result);
                // Only a reply that isEditOk accepts closes the screen with RESULT_OK; any other
                // reply or an error shows the failure mark and keeps the form for another try.
                if (EditRequestBaseBean.isEditOk(result)) {
                    CheckMarDialogUtils.showCheck(AddCollectionActivity.this, true);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CheckMarDialogUtils.showCheck(AddCollectionActivity.this, false);
                }
            }

            @Override
            public void onError(String result) {
                Lg.d("上传失败：" + result);
                CheckMarDialogUtils.showCheck(AddCollectionActivity.this, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, action, addBean);


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean dis;
        // On each press the keyboard is hidden and, if the press lands outside the number field,
        // its focus is cleared, which fires the duplicate check; the press is then dispatched
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            View v = getCurrentFocus();
            if (imm != null && v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            //如果点击的点不在款号输入框范围内，则清除其焦点
            if (!ViewUtils.inRangeOfView(etxt_product_num, ev)) {
                etxt_product_num.clearFocus();
            }
            dis = super.dispatchTouchEvent(ev);
            return dis;//处理完成
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other events go straight to the window and, if it does not consume them, to
        // onTouchEvent, the same route Activity's default dispatch takes for events that are not
        // presses.
        return onTouchEvent(ev);

    }

    /**
     * 判断款号是否已存在
     */
    private void checkProductNumberIsRepeat(final String number) {
        // Clears any earlier Pad answer before checking a new number.
        isSame = false;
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
                // A non-zero state means the number is taken: the field is reopened for typing and
                // the dialog closed here, since this request's onFinished does nothing. State 0
                // moves on to the Pad lookup, which keeps the dialog up until its own onFinished.
                if (itemBeanBaseRequestBean.getState() != 0) {
                    Tst.showShort(AddCollectionActivity.this, "款号已存在");
                    ViewUtils.setEditAble(etxt_product_num, true);
                    ViewUtils.showInputMethodManager(etxt_product_num);
                    DialogUtil.dismissDialog();
                } else {
                    checkProductNumberFromPad(number);
                }
            }

            @Override
            public void onError(String result) {
                // A failed request also reopens the field and closes the dialog.
                ViewUtils.setEditAble(etxt_product_num, true);
                ViewUtils.showInputMethodManager(etxt_product_num);
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFinished() {
            }
        }, action, map);
    }

    /**
     * 判断Pad款号是否已存在
     */
    private void checkProductNumberFromPad(final String number) {
        Map<String, String> map = new HashMap<>();
        map.put("number", number);
        // The number goes URL-encoded into the query string of this GET, and into the map as well.
        String action = "api/Products/GetPadProductByNumber?number=" + Uri.encode(number);

        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                BaseRequestBean<EditRequestBaseBean> itemBeanBaseRequestBean = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<EditRequestBaseBean>>() {
                });
                // A non-zero state means the Pad already has this number, so the user is asked
                // whether it is the same item; state 0 leaves isSame false.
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

    /**
     * 是否按照pad中的款式继续添加
     */
    private void showNumberWithPadDialog() {
        // Built once; later calls reuse the same dialog and listener.
        if (sameNumberDialog == null) {
            sameNumberDialog = new FilletWarnDialog(this);
            sameNumberDialog.setTitle("iPad已存在相同款号，是否为相同货品？");
            sameNumberDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
                @Override
                public void positiveClick() {
                    // Confirming marks the product as the same item, sent as isSame on submit.
                    isSame = true;
                }

                @Override
                public void negativeClick() {
                    // Declining clears the number and puts the cursor back in the field so another
                    // can be entered.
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
        finishActivity();
    }

    private void finishActivity() {
        // A lazy, single confirm dialog; only its positive button finishes the screen, the
        // negative one just closes the dialog.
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
