/*
 * Builds a new customer group from a name, an avatar, picked customers, picked styles and a
 * remark, then posts it to "api/Customer/AddGroup". The avatar, customer and style rows each open
 * another screen, and onActivityResult folds their results back into the view and into the two
 * selection lists. Saving from the title bar first checks that a name was typed. If a cropped
 * photo is waiting, uploadAvatar runs first and its returned address becomes the image field
 * before requestAddGroup is called. Otherwise the group is posted at once with the current image
 * address.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_partner.AddGroupBean;
import com.hd.ytb.bean.bean_partner.BatchConfidentialStyle;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.dialog.TakePhotoDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.utils.UpyunImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerGroupNewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back;
    private TextView title_text;
    private LinearLayout title_sure;

    private LinearLayout modifyAvatar;
    private LinearLayout modifyGroupCustomer;
    private LinearLayout modifyGroupStyle;

    private ImageView groupAvatar;
    private EditText groupName;
    private TextView groupCustomerNumber;
    private ImageView groupCustomerOne;
    private ImageView groupCustomerTwo;
    private ImageView groupCustomerThree;
    private ImageView groupCustomerFour;
    private ImageView groupCustomerFive;
    private TextView groupCustomerMore;
    private TextView groupStyle;
    private EditText groupDescribe;

    //选择的客户
    private ArrayList<BatchCustomerInfo> selectCustomerList = new ArrayList<>();
    /**
     * Styles picked in the style picker, replaced in full on each result; their product ids become
     * visualProductIds when saving.
     */
    private ArrayList<BatchConfidentialStyle> selectProductList = new ArrayList<>();
    //提交的请求
    private Map<String, Object> reqMap = new HashMap<>();

    /**
     * Set once a cropped photo is shown and cleared only after a successful upload, so a second
     * save after a failed group request reuses the uploaded address instead of uploading again.
     */
    private boolean needUpLoadImage;
    /**
     * Starts as the default group image from initValue, so a group saved without a new photo still
     * sends an image address.
     */
    private String imgPath;//服务器返回的图片
    private String imgSrcPath;//本地的图片地址(裁剪后)

    /**
     * Both id lists are rebuilt from the selection lists on every save, so repeated saves never
     * carry stale or duplicate ids.
     */
    private List<String> customerIds = new ArrayList<>();
    private List<String> visualProductIds = new ArrayList<>();

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, PartnerGroupNewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_group_add;
    }

    @Override
    public void initView() {
        initTitle();
        modifyAvatar = (LinearLayout) findViewById(R.id.partner_group_add_modify_avatar);
        modifyGroupCustomer = (LinearLayout) findViewById(R.id.partner_group_add_modify_customer);
        modifyGroupStyle = (LinearLayout) findViewById(R.id.partner_group_add_modify_style);
        groupAvatar = (ImageView) findViewById(R.id.partner_group_add_avatar);
        groupName = (EditText) findViewById(R.id.partner_group_add_name);
        groupCustomerNumber = (TextView) findViewById(R.id.partner_group_add_customer_number);
        groupCustomerOne = (ImageView) findViewById(R.id.partner_group_add_customer_one);
        groupCustomerTwo = (ImageView) findViewById(R.id.partner_group_add_customer_two);
        groupCustomerThree = (ImageView) findViewById(R.id.partner_group_add_customer_three);
        groupCustomerFour = (ImageView) findViewById(R.id.partner_group_add_customer_four);
        groupCustomerFive = (ImageView) findViewById(R.id.partner_group_add_customer_five);
        groupCustomerMore = (TextView) findViewById(R.id.partner_group_add_customer_more);
        groupStyle = (TextView) findViewById(R.id.partner_group_add_style);
        groupDescribe = (EditText) findViewById(R.id.partner_group_add_describe);
    }

    @Override
    public void initEvent() {
        modifyAvatar.setOnClickListener(this);
        modifyGroupCustomer.setOnClickListener(this);
        modifyGroupStyle.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Preloads the default address so the "image" field has a value even when no photo is
        // picked.
        imgPath = ImageUtils.getDefaultGroupImage();
        ImageUtils.loadImageRound(mContext, imgPath, groupAvatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partner_group_add_modify_avatar:
                TakePhotoDialogUtils.showTakePictureDialog(mContext);
                break;
            case R.id.partner_group_add_modify_customer:
                // Passes the current selection to the picker; its answer comes back through
                // onActivityResult under the customer request code.
                PartnerBatchAddCustomerActivity.actionStartForResultForGroup(mContext,selectCustomerList);
                break;
            case R.id.partner_group_add_modify_style:
                PartnerBatchAddStyleActivity.actionStartForResult(mContext,selectProductList);
                break;
            case R.id.image_title_back:
                finish();
                break;
            case R.id.view_sure:
                // An empty name makes the save tap do nothing, with no message.
                if (checkBeforeSave()) {
                    // With a pending cropped photo, the upload runs first and requestAddGroup is
                    // chained from its success callback.
                    if (needUpLoadImage) {
                        uploadAvatar();
                    } else {
                        requestAddGroup();
                    }
                }
                break;
        }
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_sure = (LinearLayout) findViewById(R.id.view_sure);

        title_back.setOnClickListener(this);

        title_text.setText("新增分组");

        title_sure.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera and gallery cases only hand the image to the cropper; the avatar changes only
        // once the crop result arrives.
        switch (requestCode) {
            case 4096://拍照
                if (resultCode == RESULT_OK) {
                    Lg.d("拍照的照片：" + TakePhotoDialogUtils.imagePath);
                    // TakePhotoDialogUtils.imagePath is a static field read here to find the
                    // captured file.
                    ImageUtils.takePhotoFromCrop(this, TakePhotoDialogUtils.imagePath);
                }
                break;
            case 4097://相册选择
                if (resultCode == RESULT_OK) {
                    String path = ImageUtils.getImageAbsolutePath(mContext, data.getData());
                    Lg.d("选择的照片：" + path);
                    ImageUtils.takePhotoFromCrop(this, path);
                }
                break;
            case 6709://裁剪后的照片
                // -1 is Activity.RESULT_OK, so this is the same success check as the other cases.
                if (resultCode == -1) {
                    Lg.d("裁剪后的图片：" + ImageUtils.cropTempImagePath);
                    imgSrcPath = ImageUtils.cropTempImagePath;//图片裁剪路径
                    ImageUtils.loadImageFileRound(mContext, imgSrcPath, groupAvatar);
                    // The avatar now shows the local cropped file, and the flag makes the next
                    // save upload it before posting.
                    needUpLoadImage = true;
                }

                break;
            case 65281://选择客户
                if (resultCode == RESULT_OK) {
                    // Clearing before addAll replaces the selection instead of appending to it, so
                    // deselected customers drop out.
                    selectCustomerList.clear();
                    ArrayList<BatchCustomerInfo> resultList = data.getParcelableArrayListExtra("selectedList");
                    selectCustomerList.addAll(resultList);
                    setSelectImage();
                }
                break;
            case 65282://选择款式
                if (resultCode == RESULT_OK) {
                    selectProductList.clear();
                    ArrayList<BatchConfidentialStyle> resultList = data.getParcelableArrayListExtra("selectedList");
                    selectProductList.addAll(resultList);
                    // Example: three styles picked show "3款"; an empty pick clears the label.
                    int size = selectProductList.size();
                    if (size>0){
                        groupStyle.setText(size+"款");
                    }else{
                        groupStyle.setText("");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws up to five customer avatars and a "more" marker. The first slot is never hidden here,
     * while slots two to five are hidden first and shown again only for indices that exist.
     * Example: seven customers fill all five slots, indices 5 and 6 turn on the more marker, and
     * the count reads "7个客户"; two customers show only slots one and two.
     */
    private void setSelectImage(){
        if (selectCustomerList!=null && !selectCustomerList.isEmpty()){
            groupCustomerTwo.setVisibility(View.INVISIBLE);
            groupCustomerThree.setVisibility(View.INVISIBLE);
            groupCustomerFour.setVisibility(View.INVISIBLE);
            groupCustomerFive.setVisibility(View.INVISIBLE);
            groupCustomerMore.setVisibility(View.INVISIBLE);
            for (int i=0;i<selectCustomerList.size();i++){
                if (i<5){
                    BatchCustomerInfo info = selectCustomerList.get(i);
                    if (i==0){
                        ImageUtils.loadImageCircleWithDefault(mContext,groupCustomerOne,info.getHeadIcon());
                    }
                    else if (i==1){
                        ImageUtils.loadImageCircleWithDefault(mContext,groupCustomerTwo,info.getHeadIcon());
                        groupCustomerTwo.setVisibility(View.VISIBLE);
                    }
                    else if (i==2){
                        ImageUtils.loadImageCircleWithDefault(mContext,groupCustomerThree,info.getHeadIcon());
                        groupCustomerThree.setVisibility(View.VISIBLE);
                    }
                    else if (i==3){
                        ImageUtils.loadImageCircleWithDefault(mContext,groupCustomerFour,info.getHeadIcon());
                        groupCustomerFour.setVisibility(View.VISIBLE);
                    }
                    else if (i==4){
                        ImageUtils.loadImageCircleWithDefault(mContext,groupCustomerFive,info.getHeadIcon());
                        groupCustomerFive.setVisibility(View.VISIBLE);
                    }
                }else{
                    groupCustomerMore.setVisibility(View.VISIBLE);
                }
            }
            groupCustomerNumber.setText(selectCustomerList.size()+"个客户");
        }else{
            // An empty or null list resets all five slots to the empty-customer icon, makes them
            // visible again, hides the more marker and clears the count.
            groupCustomerOne.setImageResource(R.drawable.icon_customer_empty);
            groupCustomerTwo.setImageResource(R.drawable.icon_customer_empty);
            groupCustomerThree.setImageResource(R.drawable.icon_customer_empty);
            groupCustomerFour.setImageResource(R.drawable.icon_customer_empty);
            groupCustomerFive.setImageResource(R.drawable.icon_customer_empty);
            groupCustomerTwo.setVisibility(View.VISIBLE);
            groupCustomerThree.setVisibility(View.VISIBLE);
            groupCustomerFour.setVisibility(View.VISIBLE);
            groupCustomerFive.setVisibility(View.VISIBLE);
            groupCustomerMore.setVisibility(View.INVISIBLE);
            groupCustomerNumber.setText("");
        }
    }

    private void requestAddGroup() {
        // The map is reused across saves, so it is cleared and both id lists are rebuilt before
        // every post.
        reqMap.clear();
        getCustomerData();
        getProductData();
        reqMap.put("name", groupName.getText().toString());
        reqMap.put("image", imgPath);
        reqMap.put("remark", groupDescribe.getText().toString());
        reqMap.put("customerIds", customerIds);
        reqMap.put("visualProductIds",visualProductIds);
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                AddGroupBean addGroupBean = GsonUtils.getGson().fromJson(result, AddGroupBean.class);
                // An empty failedMessage in the response content counts as success: a success mark
                // is shown and the screen closes. Any message shows the failure mark and keeps the
                // form open for another try.
                if (TextUtils.isEmpty(addGroupBean.getContent().getFailedMessage())){
                    CheckMarDialogUtils.showCheck(mContext,true);
                    finish();
                }else{
                    CheckMarDialogUtils.showCheck(mContext,false);
                }
            }

            @Override
            public void onError(String result) {
                // On error a "save failed" toast appears; the form and any uploaded image address
                // stay for a retry.
                Tst.showShort(mContext, "保存失败");
            }

            @Override
            public void onFinished() {
                // Runs after either success or error, closing the progress dialog opened before
                // the post.
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/AddGroup", reqMap);

    }

    private void getCustomerData() {
        customerIds.clear();
        for (BatchCustomerInfo b : selectCustomerList) {
            customerIds.add(b.getId());
        }
    }

    private void getProductData(){
        visualProductIds.clear();
        for (BatchConfidentialStyle c: selectProductList){
            visualProductIds.add(c.getProductId());
        }
    }

    private void uploadAvatar() {
        DialogUtil.showProgressDialog(mContext);
        UpyunImageUtils.uploadFile(imgSrcPath, new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                // The upload result replaces imgPath, so requestAddGroup sends the uploaded
                // address rather than the local file path.
                imgPath = result;
                needUpLoadImage = false;
                requestAddGroup();
            }

            @Override
            public void onError(String result) {
                // If the upload fails, the group is not posted and needUpLoadImage stays set, so
                // the next save tries the upload again.
                Tst.showShort(mContext, "保存失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        });
    }

    private boolean checkBeforeSave(){
        // Only the name is required; the text is not trimmed, so a name made only of spaces
        // passes.
        return !TextUtils.isEmpty(groupName.getText().toString());
    }
}
