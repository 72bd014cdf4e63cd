/*
 * Screen that builds a new customized receipt or edits an existing one: the user picks a customer
 * and a store, enters a count, an amount and a note, and attaches up to ten images from the camera
 * or the album. imageList drives a three-column grid and, once filled, ends with addImageBean as
 * an add tile, which is why most index checks use size() - 1. Submitting first uploads local
 * images through UpyunImageUtils into webImageUrlList, and only when every image has a URL does it
 * post the add or update request. Permission results pass through MPermissions and the generated
 * proxy into the annotated callbacks, which open the camera or the album picker.
 */
package com.hd.ytb.activitys.activity_receipt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_partner.PartnerBatchAddCustomerActivity;
import com.hd.ytb.bean.bean_base.ImageBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.bean.bean_receipt.ReceiptFormDetail;
import com.hd.ytb.bean.bean_receipt.ResultResponse;
import com.hd.ytb.manage_utils.StoreManageUtils;
import com.hd.ytb.multiple_photo_take.imageloader.MyAdapter;
import com.hd.ytb.multiple_photo_take.imageloader.TakeMultiplePhotoActivity;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.KeyBoardUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.ScreenUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.utils.UpyunImageUtils;
import com.rey.material.app.BottomSheetDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizeReceiptSendActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llayout_main;
    private EditText etxt_count, etxt_monery, etxt_msg;
    private RecyclerView recycleview;
    /**
     * Upper bound used when merging album picks; the other checks use the literals 10 and 11,
     * meaning ten images plus the add tile.
     */
    public static final int MAX_IMG_SIZE = 10;
    private RelativeLayout rlayout_add_receipt, rlayout_select_client, rlayout_select_store;
    private CommonAdapter imageAdapter;
    /**
     * Add tile with no URL, appended after every rebuild of imageList; upLoadImage stops before
     * the last index, so it is never uploaded.
     */
    ImageBean addImageBean;
    /**
     * Count of camera photos currently in imageList; subtracted from 10 to limit how many images
     * the album picker may return.
     */
    private int cameraImageCount = 0;
    /**
     * Target file for the pending capture; its path is read back when the capture result arrives
     * in onActivityResult.
     */
    private File tempCameraFile;
    private List<ImageBean> imageList = new ArrayList<>();
    /**
     * Rebuilt by upLoadImage with one URL per image entry and sent as the Pic field.
     */
    private List<String> webImageUrlList = new ArrayList<>();
    private ImageView image_title_back;
    private RelativeLayout rlayout_right;
    private TextView text_title;
    private TagAdapter shopAdapter;
    private TagFlowLayout tag_shop;
    private TextView txt_shop_name, txt_cancel, txt_sure, txt_client_name;
    private View filterView;
    /**
     * Index into shopList of the tag last tapped in the popup, -1 when none; it becomes
     * selectStore only through txt_sure.
     */
    private int tempSelectPosition = -1;
    private PopupWindow filterPopupWindow;
    private List<Store> shopList = new ArrayList<>();
    /**
     * Holds the latest network request so onDestroy can cancel it; each new post replaces the
     * previous handle.
     */
    private org.xutils.common.Callback.Cancelable requestCancelable;
    /**
     * In edit mode the customer and store cannot be changed, and the send button skips their
     * checks.
     */
    private boolean isEdit;
    private String id;
    private ReceiptFormDetail receiptFormDetail;
    private BatchCustomerInfo batchCustomerInfo;
    private Store selectStore;

    /**
     * Edit launch with an already loaded detail; the id extra stays null, so initValue shows this
     * model without a server call.
     */
    public static void actionStart(Activity mContext, boolean isEdit, ReceiptFormDetail receiptFormDetail, int requsetCode) {
        Intent intent = new Intent(mContext, CustomizeReceiptSendActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("receiptFormDetail", receiptFormDetail);
        mContext.startActivityForResult(intent, requsetCode);
    }

    /**
     * Launch with only an id; when isEdit is true and the id is not empty, initValue fetches the
     * detail from the server.
     */
    public static void actionStart(Activity mContext, boolean isEdit, String id, int requsetCode) {
        Intent intent = new Intent(mContext, CustomizeReceiptSendActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("id", id);
        mContext.startActivityForResult(intent, requsetCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customize_receipt_send;
    }

    /**
     * Reads the launch extras before binding views; initRecyclerViewAndAdapter must run after
     * recycleview has been found.
     */
    @Override
    public void initView() {
        addImageBean = new ImageBean(null, R.drawable.img_grid_add);
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        receiptFormDetail = (ReceiptFormDetail) intent.getSerializableExtra("receiptFormDetail");
        id = intent.getStringExtra("id");
        llayout_main = (LinearLayout) findViewById(R.id.llayout_main);
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        text_title = (TextView) findViewById(R.id.text_product_title);
        rlayout_select_client = (RelativeLayout) findViewById(R.id.rlayout_select_client);
        txt_client_name = (TextView) findViewById(R.id.txt_client_name);
        rlayout_select_store = (RelativeLayout) findViewById(R.id.rlayout_select_store);
        txt_shop_name = (TextView) findViewById(R.id.txt_shop_name);

        etxt_count = (EditText) findViewById(R.id.etxt_count);
        etxt_monery = (EditText) findViewById(R.id.etxt_monery);
        etxt_msg = (EditText) findViewById(R.id.etxt_msg);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        rlayout_add_receipt = (RelativeLayout) findViewById(R.id.rlayout_add_receipt);
        initRecyclerViewAndAdapter();

        text_title.setText(R.string.customze_receipt);
    }

    private void initRecyclerViewAndAdapter() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recycleview.setLayoutManager(gridLayoutManager);
        initRecyclerAdapter();
    }

    private void initRecyclerAdapter() {
        // The adapter keeps a reference to imageList itself, so every change below is followed by
        // notifyDataSetChanged rather than passing a new list.
        imageAdapter = new CommonAdapter<ImageBean>(mContext, R.layout.item_square_image_with_del, imageList) {
            @Override
            protected void convert(ViewHolder holder, final ImageBean imageBean, final int position) {
                ImageView img_order = holder.getView(R.id.img_order);
                // Entries without a URL, such as the add tile, are drawn from their drawable
                // resource instead.
                if (TextUtils.isEmpty(imageBean.getImgUrl())) {
                    ImageUtils.loadImage(mContext, imageBean.getImgRes(), img_order);
                } else {
                    ImageUtils.loadNetOrLocalImage(mContext, imageBean.getImgUrl(), img_order);
                }

                ImageView img_del = holder.getView(R.id.img_del);
                // The last row is the add tile and gets no delete button.
                if (position == imageList.size() - 1) {
                    img_del.setVisibility(View.GONE);
                } else {
                    img_del.setVisibility(View.VISIBLE);
                }
                img_del.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // Album entries are also removed from the shared selection in MyAdapter,
                        // so the picker no longer shows them as chosen when reopened.
                        if (imageBean.isFromAlbum()) {
                            MyAdapter.mSelectedImage.remove(imageBean.getImgUrl());
                        }
                        if (imageBean.isFromCamera()) {
                            // Lowering the count gives that slot back to the album picker quota.
                            cameraImageCount--;
                        }
                        // Removes by the position captured at bind time; notifyDataSetChanged
                        // rebinds every row, so later rows receive fresh positions.
                        imageList.remove(position);
                        recycleview.getAdapter().notifyDataSetChanged();
                        hideOrShowEmptyUi();
                    }
                });

            }

            @Override
            public int getItemCount() {
                // Reports at most 10 rows; for example, 10 images plus the add tile (11 entries)
                // display 10 rows.
                return imageList == null ? 0 : (imageList.size() > 10 ? 10 : imageList.size());
            }
        };

        imageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, RecyclerView.ViewHolder holder, Object o, int position) {
                //点击添加图片
                if (position == imageList.size() - 1) {
                    // Eleven entries means ten images plus the add tile, so no more can be added.
                    if (imageList.size() >= 11) {
                        Tst.showShort(mContext, "单据最多为10张");
                    } else {
                        showTakePictureDialog();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(android.view.View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        recycleview.setAdapter(imageAdapter);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
        rlayout_select_client.setOnClickListener(this);
        rlayout_select_store.setOnClickListener(this);
        rlayout_add_receipt.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // In add mode nothing is loaded, the list stays empty and the placeholder layout is shown
        // instead of the grid.
        if (isEdit) {
            if (TextUtils.isEmpty(id)) {
                resoleDetailModel();
            } else {
                getReceiptContent();
            }

        }
        hideOrShowEmptyUi();
    }

    /**
     * Fills the form from receiptFormDetail and builds selectStore from its store id and name. Pic
     * is split on commas into remote-URL entries; for example "a,b" gives [a, b, add tile]. When
     * the model is null, only the empty-state visibility is refreshed.
     */
    private void resoleDetailModel() {
        if (receiptFormDetail != null) {
            txt_client_name.setText(receiptFormDetail.getContent().getCustomerCorp());
            selectStore = new Store();
            selectStore.setStoreId(receiptFormDetail.getContent().getStoreId());
            selectStore.setStoreName(receiptFormDetail.getContent().getStoreName());
            txt_shop_name.setText(selectStore.getStoreName());
            // The place_string resource is prepended so the number can be set as text.
            String count = getString(R.string.place_string)+ receiptFormDetail.getContent().getNum();
            etxt_count.setText(count);
            String monery =getString(R.string.place_string) + NumberUtils.getDoubleNoGroup(receiptFormDetail.getContent().getAmount());
            etxt_monery.setText(monery);
            etxt_msg.setText(receiptFormDetail.getContent().getDesc());
            String pic = receiptFormDetail.getContent().getPic();
            imageList.clear();
            if (!TextUtils.isEmpty(pic)) {
                String[] imgPathArray = TextUtils.split(pic, ",");
                for (String path : imgPathArray) {
                    ImageBean bean = new ImageBean();
                    bean.setImgUrl(path);
                    imageList.add(bean);
                }
            }
            imageList.add(addImageBean);
            recycleview.getAdapter().notifyDataSetChanged();
        }
        hideOrShowEmptyUi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_select_client:
                if (!isEdit) {
                    go2SelectClient();
                }
                break;
            case R.id.rlayout_select_store:
                if (!isEdit) {
                    KeyBoardUtils.hideSoftInput(mContext);
                    showFilter();
                }
                break;
            case R.id.rlayout_add_receipt:
                showTakePictureDialog();
                break;
            case R.id.txt_sure:
                // tempSelectPosition indexes shopList, which backs the tag adapter in the same
                // order.
                if (tempSelectPosition != -1) {
                    dissFilter();
                    selectStore = shopList.get(tempSelectPosition);
                    txt_shop_name.setText(selectStore.getStoreName());
                } else {
                    Tst.showShort(mContext, "请选择门店");
                }
                break;
            case R.id.txt_cancel:
                resetPopUi();
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.rlayout_right:
                rlayout_right_click();
                break;
            default:
                break;
        }
    }

    /**
     * Add mode requires both a customer and a store; both modes need at least one real image
     * besides the add tile.
     */
    private void rlayout_right_click() {
        if (!isEdit) {
            if (batchCustomerInfo == null) {
                Tst.showShort(mContext, "请选择客户");
                return;
            }

            if (selectStore == null) {
                Tst.showShort(mContext, "请选择门店");
                return;
            }
        }

        // A size of 0 or 1 means the list is empty or holds only the add tile.
        if (imageList.size() <= 1) {
            Tst.showShort(mContext, "请至少添加一张图片");
        } else {
            upLoadImage();
        }
    }


    /**
     * Tracks only whether the list is empty; once the add tile is present the grid stays visible
     * even with no real images.
     */
    private void hideOrShowEmptyUi() {
        if (imageList.size() > 0) {
            recycleview.setVisibility(View.VISIBLE);
            rlayout_add_receipt.setVisibility(View.GONE);
        } else {
            rlayout_add_receipt.setVisibility(View.VISIBLE);
            recycleview.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the tapped choice and redraws the tags; the popup stays open and selectStore is
     * unchanged.
     */
    private void resetPopUi() {
        tempSelectPosition = -1;
        shopAdapter.notifyDataChanged();
    }


    /**
     * Built once, on the first showFilter. It is focusable and outside-touchable, so a tap outside
     * dismisses it and onDismiss restores the window alpha. Its width is 240 times the screen
     * density; for example, a density of 3.0 gives 720 px.
     */
    private void initPopup() {
        filterView = LayoutInflater.from(this).inflate(R.layout.pop_statement_send_filter, null);
        filterPopupWindow = new PopupWindow(filterView, (int) (ScreenUtils.getSceenDensity(mContext) * 240), ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setOutsideTouchable(true);
        filterPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.transparent));
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 重置PopupWindow背景
                backgroundAlpha(1.0f);
            }
        });
        initFilterView();
        initFilterData();
        initFilterEvent();
    }


    private void initFilterView() {
        tag_shop = (TagFlowLayout) filterView.findViewById(R.id.tag_shop);
        txt_cancel = (TextView) filterView.findViewById(R.id.txt_cancel);
        txt_sure = (TextView) filterView.findViewById(R.id.txt_sure);
    }

    private void initFilterEvent() {
        tag_shop.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only records the tap; the choice is committed when txt_sure is clicked.
                tempSelectPosition = position;
                return true;
            }
        });

        // Both buttons go to this activity's onClick, which handles their ids.
        txt_cancel.setOnClickListener(this);
        txt_sure.setOnClickListener(this);
    }

    private void initFilterData() {
        // Copies the stores into shopList; this runs once because initPopup is only called while
        // the popup is null.
        List<Store> mStores = StoreManageUtils.getInstance().getStores();
        shopList.addAll(mStores);
        shopAdapter = new TagAdapter<Store>(shopList) {
            @Override
            public View getView(FlowLayout parent, int position, Store store) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag, tag_shop, false);
                tv.setText(store.getStoreName());
                return tv;
            }
        };
        tag_shop.setAdapter(shopAdapter);
    }

    public void showFilter() {
        if (filterPopupWindow == null) {
            initPopup();
        }
        // Anchored to the end edge at full height, with the rest of the window dimmed to half
        // opacity until dismissal.
        filterPopupWindow.showAtLocation(llayout_main, Gravity.END, 0, 0);
        backgroundAlpha(0.5f);
    }

    private void dissFilter() {
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        }
    }

    /**
     * 背景不透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; 1.0 is fully opaque and 0.5 half
        // transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    private void showTakePictureDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
        bottomSheetDialog.inDuration(100);
        bottomSheetDialog.outDuration(100);
        View pictureDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_take_picture, null);
        bottomSheetDialog.setContentView(pictureDialog);
        bottomSheetDialog.show();

        TextView txt_take_photo = (TextView) pictureDialog.findViewById(R.id.txt_take_photo);
        TextView txt_album = (TextView) pictureDialog.findViewById(R.id.txt_album);
        TextView txt_cancel = (TextView) pictureDialog.findViewById(R.id.txt_cancel);
        txt_take_photo.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                bottomSheetDialog.dismiss();
                // Tells requestSdcardSuccess whether the storage grant comes from the camera flow,
                // where it is ignored, or from the album flow.
                isCameraWriteStorage = true;
                checkCameraPermission();
            }
        });
        txt_album.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                bottomSheetDialog.dismiss();
                isCameraWriteStorage = false;
                checkWriteStoragePermission();

            }
        });
        txt_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * True for the camera path and false for the album path; set just before each permission
     * check.
     */
    private boolean isCameraWriteStorage = true;

    /**
     * Checks the storage rationale under the camera request code. The request for both camera and
     * storage is made only when that check returns false.
     */
    private void checkCameraPermission() {
        if (!MPermissions.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSIONS_REQUEST_CAMERA)) {
            MPermissions.requestPermissions(mContext, PERMISSIONS_REQUEST_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Opens the system app-details settings for this package, so the user can enable the
     * permission there.
     */
    @ShowRequestPermissionRationale(PERMISSIONS_REQUEST_CAMERA)
    public void showCameraMSG() {
        Tst.showShort(mContext, "您已经设置从不授权拍照,去修改");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Request codes 0 and 1 are the ones the proxy switches on; 2 identifies the album picker
     * result.
     */
    public static final int PERMISSIONS_REQUEST_CAMERA = 0;
    public static final int PERMISSIONS_REQUEST_SD = 1;
    public static final int REQUEST_CODE_MULTIPLE_PHOTO = 2;

    /**
     * The album flow asks only for read access; a grant arrives at requestSdcardSuccess under code
     * 1.
     */
    private void checkWriteStoragePermission() {
        MPermissions.requestPermissions(mContext, PERMISSIONS_REQUEST_SD, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void go2TakeCamera() {
        // The file name is the current time in milliseconds inside the public DCIM folder; the
        // path is kept for the capture result.
        tempCameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".jpg");
        ImageUtils.takePhotoFromCamera(mContext, tempCameraFile.getAbsolutePath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //regist Permission
       MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Forwarding to MPermissions lets it dispatch to the generated proxy, which calls the
        // annotated grant, denied and rationale methods.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(PERMISSIONS_REQUEST_CAMERA)
    public void requestCameraSuccess() {
        go2TakeCamera();
    }

    @PermissionDenied(PERMISSIONS_REQUEST_CAMERA)
    public void requestCameraFailed() {
        Tst.showShort(mContext, "拒绝了拍照权限,无法拍照");
    }

    @PermissionGrant(PERMISSIONS_REQUEST_SD)
    public void requestSdcardSuccess() {
        if (!isCameraWriteStorage) {
            // Passes the remaining quota; for example, with 3 camera photos the picker may return
            // up to 7 images.
            TakeMultiplePhotoActivity.actionStartForResult(mContext, REQUEST_CODE_MULTIPLE_PHOTO, 10 - cameraImageCount);
        }
    }

    @PermissionDenied(PERMISSIONS_REQUEST_SD)
    public void requestSdcardFailed() {
        Tst.showShort(mContext, "拒绝了读写Sd卡权限,无法获取图片");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_MULTIPLE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Drops the trailing add tile before the list is rebuilt.
                    if (imageList.size() > 0) {
                        imageList.remove(imageList.size() - 1);
                    }
                    //先删除之前从相册添加的图片
                    for (int i = imageList.size() - 1; i >= 0; i--) {
                        // The picker returns its full selection each time, so earlier album
                        // entries are removed to avoid duplicates; camera and remote entries stay.
                        if (imageList.get(i).isFromAlbum()) {
                            imageList.remove(i);
                        }
                    }

                    for (String path : MyAdapter.mSelectedImage) {
                        // Stops adding once the list holds MAX_IMG_SIZE entries; for example, 2
                        // camera photos and 9 picks keep only 8 of the picks. The add tile then
                        // makes 11 entries.
                        if (imageList.size() < MAX_IMG_SIZE) {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setImgUrl(path);
                            imageBean.setFromAlbum(true);
                            imageList.add(imageBean);
                        }
                    }

                    imageList.add(addImageBean);
                    recycleview.getAdapter().notifyDataSetChanged();
                }
                break;
            // Handles the photo written to tempCameraFile; it is marked as a camera image and
            // counted in cameraImageCount.
            case 4096:
                if (resultCode == RESULT_OK) {
                    // Rejects only when more than 11 entries are already present; the add tile is
                    // then left in place.
                    if (imageList.size() > 11) {
                        Tst.showShort(mContext, "单据最多为10张");
                        break;
                    }
                    if (imageList.size() > 0) {
                        imageList.remove(imageList.size() - 1);
                    }
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImgUrl(tempCameraFile.getAbsolutePath());
                    imageBean.setFromCamera(true);
                    imageList.add(imageBean);
                    imageList.add(addImageBean);
                    cameraImageCount++;
                    recycleview.getAdapter().notifyDataSetChanged();
                }
                break;
            // Resolves a single returned content Uri to a file path; this branch sets neither the
            // camera nor the album flag, so deleting the entry changes no counter.
            case 4097:
                if (resultCode == RESULT_OK) {
                    if (imageList.size() > 11) {
                        Tst.showShort(mContext, "单据最多为10张");
                        break;
                    }

                    if (imageList.size() > 0) {
                        imageList.remove(imageList.size() - 1);
                    }
                    ImageBean imageBean = new ImageBean();
                    String imgPath = ImageUtils.getImageAbsolutePath(mContext, data.getData());
                    Lg.e("customize", "img path:" + imgPath);
                    imageBean.setImgUrl(imgPath);
                    imageList.add(imageBean);
                    imageList.add(addImageBean);
                    recycleview.getAdapter().notifyDataSetChanged();
                }
                break;
            // Reads the Parcelable stored under "customerInfo" and shows its company name.
            case 65281:
                if (resultCode == RESULT_OK) {
                    batchCustomerInfo = data.getParcelableExtra("customerInfo");
                    setClientName();
                }
                break;
        }
        // Runs for every request code, including cancelled results, so the grid or placeholder
        // always matches the list.
        hideOrShowEmptyUi();
    }

    /**
     * 检查文件是否已经添加
     */
    private boolean isFileIsAdded(List<ImageBean> list, String path) {
        boolean b = false;
        if (list != null) {
            for (ImageBean imageBean : list) {
                if (!TextUtils.isEmpty(imageBean.getImgUrl()) && imageBean.getImgUrl().equals(path)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }


    /**
     * A customer or store that was not selected is sent as an empty string; add mode has already
     * checked both in rlayout_right_click. CustomerId and CustomerCorpId both take the company id.
     */
    private void sendAddReceiptDetail() {
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("SupplierCorp", "");
        map.put("StoreId", selectStore == null ? "" : selectStore.getStoreId());
        map.put("CustomerId", batchCustomerInfo == null ? "" : batchCustomerInfo.getCompanyId());
        map.put("StoreName", selectStore == null ? "" : selectStore.getStoreName());
        map.put("CustomerCorpId", batchCustomerInfo == null ? "" : batchCustomerInfo.getCompanyId());
        map.put("CustomerCorp", batchCustomerInfo == null ? "" : batchCustomerInfo.getCompanyName());
        map.put("ReceiptType", "2");
        // Count, amount and note are sent as raw text, with no parsing or range check here.
        map.put("Num", "" + etxt_count.getText().toString());//份数
        map.put("Amount", etxt_monery.getText().toString());
        map.put("Status", "");
        map.put("OrderNo", "");
        map.put("Desc", etxt_msg.getText().toString());
        map.put("Pic", ImageUtils.getStringPic(webImageUrlList));
        map.put("BeginDate", "");
        map.put("EndDate", "");
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveSendData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog whether the post succeeded or failed.
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/AddReceiptForm", map);
    }

    private void resolveSendData(String result) {
        // Treated as success only when the response parses, reports success, has content and
        // resCode is 0. A response that fails to parse or is not successful shows no message.
        ResultResponse resultResponse = GsonUtils.getGson().fromJson(result, ResultResponse.class);
        if (resultResponse != null && resultResponse.isIsSucceeded() && resultResponse.getContent() != null) {
            if (resultResponse.getContent().getResCode() == 0) {
                Tst.showShort(mContext, "发送成功");
                finish();
            } else {
                Tst.showShort(mContext, "发送失败,请重试");
            }
        }
    }

    /**
     * Reads the id from receiptFormDetail, so the detail must be loaded first, whether passed in
     * or fetched by id. Customer and store are not sent on update.
     */
    private void sendEditReceiptDetail() {
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("Id", receiptFormDetail.getContent().getId());
        map.put("ReceiptType", "2");
        map.put("Num", "" + etxt_count.getText().toString());//份数
        map.put("Amount", etxt_monery.getText().toString());
        map.put("Desc", etxt_msg.getText().toString());
        map.put("Pic", ImageUtils.getStringPic(webImageUrlList));
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveSendEditData(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/UpdateReceiptForm", map);
    }

    private void resolveSendEditData(String result) {
        ResultResponse resultResponse = GsonUtils.getGson().fromJson(result, ResultResponse.class);
        if (resultResponse != null && resultResponse.isIsSucceeded() && resultResponse.getContent() != null) {
            if (resultResponse.getContent().getResCode() == 0) {
                Tst.showShort(mContext, "发送成功");
                // Sets RESULT_OK so the caller that started this screen for a result learns the
                // receipt changed.
                setResult(RESULT_OK);
                finish();
            } else {
                Tst.showShort(mContext, "发送失败,请重试");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets an explicit cancelled result before closing.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection in MyAdapter is static, so it is cleared here to keep it from carrying
        // into the next screen.
        MyAdapter.clearSelectImage();
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }
    }

    /**
     * Walks every entry except the trailing add tile. Local files upload asynchronously, while
     * other paths are added at once. The send fires on whichever addition makes the count equal
     * size() - 1, so URL order follows completion order. For example, [remote, local, tile] adds
     * remote (1 of 2) in the loop, and the upload success adds the second and sends.
     */
    private void upLoadImage() {
        DialogUtil.showProgressDialog(mContext);
        webImageUrlList.clear();
        for (int i = 0; i < imageList.size() - 1; i++) {
            if (ImageUtils.isPathIsLocalImage(imageList.get(i).getImgUrl())) {
                UpyunImageUtils.uploadFile(imageList.get(i).getImgUrl(), new XAPIServiceListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Runs in the upload callback, so the count can reach the target only
                        // after every local upload has succeeded.
                        webImageUrlList.add(result);
                        if (webImageUrlList.size() == imageList.size() - 1) {
                            if (isEdit) {
                                sendEditReceiptDetail();
                            } else {
                                sendAddReceiptDetail();
                            }
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // On any failed upload the count is never reached, so nothing is sent.
                        // The progress dialog is closed and a failure message is shown.
                        DialogUtil.dismissDialog();
                        Tst.showShort(mContext, "图片上传失败,请重试");
                    }

                    @Override
                    public void onFinished() {

                    }
                });

            } else {
                // Entries that are not local paths, such as remote URLs loaded in edit mode, are
                // kept as they are without uploading.
                webImageUrlList.add(imageList.get(i).getImgUrl());
                if (webImageUrlList.size() == imageList.size() - 1) {
                    if (isEdit) {
                        sendEditReceiptDetail();
                    } else {
                        sendAddReceiptDetail();
                    }
                }
            }
        }
    }

    private void go2SelectClient() {
        // Passes the current customer to the picker; the choice comes back through
        // onActivityResult under "customerInfo".
        PartnerBatchAddCustomerActivity.actionStartForReceipt(mContext, batchCustomerInfo);
    }

    private void setClientName() {
        if (batchCustomerInfo == null) {
            txt_client_name.setText("");
        } else {
            txt_client_name.setText(batchCustomerInfo.getCompanyName());
        }
    }

    /**
     * Fetches the detail by id; the response is parsed into receiptFormDetail and shown on the
     * form.
     */
    private void getReceiptContent() {
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("Id", id);
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveReceiptContent(result);
            }

            @Override
            public void onError(String result) {
                super.onError(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/ReceiptForm/GetReceiptFormDetail", map);
    }

    private void resolveReceiptContent(String result) {
        // The parsed detail replaces any model passed at launch; if parsing yields null,
        // resoleDetailModel leaves the fields unchanged.
        receiptFormDetail = GsonUtils.getGson().fromJson(result, ReceiptFormDetail.class);
        resoleDetailModel();
    }
}
