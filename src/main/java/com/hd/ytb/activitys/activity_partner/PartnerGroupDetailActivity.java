/*
 * Shows one customer group's details and lets the user edit them. The group id comes from the
 * launching Intent, and the detail is fetched again on every onResume. The avatar can be replaced
 * through a chain: take or pick a photo, crop it, upload it, then save the returned path. The name
 * and description are edited inline, and the user can open the group's customer and style screens,
 * publish into the group, or delete it. Every request reuses reqMap, clearing it first. Each save
 * sends all four fields (id, name, image, remark), taking the unchanged ones from contentBean, so
 * a save is only possible after a detail load has succeeded.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_publish.SelectAtlasesActivity;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.GetGroupDetailBean;
import com.hd.ytb.bean.bean_partner.ModifyGroupNameBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.dialog.TakePhotoDialogUtils;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.PublishAtlasesType;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.EditStateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.utils.UpyunImageUtils;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.PartnerSelectPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:(分组详情)
 */

public class PartnerGroupDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout modifyAvatar;
    private ImageView modifyName;
    private LinearLayout modifyGroupCustomer;
    private LinearLayout modifyGroupStyle;
    private ImageView modifyDescribe;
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

    private Button push_single;
    private Button push_store;

    private ImageView title_back;
    private TextView title_text;
    private ImageView title_search;
    private ImageView title_add;

    /**
     * Read from the "groupId" extra in onResume, defaulting to -1 when absent. It is sent as "id"
     * by the detail and save requests and as "groupId" by the delete request.
     */
    private int groupId;
    /**
     * Request parameters shared by every call in this screen. Each request method clears the map
     * before filling it, so keys from an earlier request never leak into the next one.
     */
    private Map<String, String> reqMap = new HashMap<>();
    private GetGroupDetailBean getGroupDetailBean;
    /**
     * Stays null until a detail response has been parsed. The three save methods refuse to send
     * while it is null, and each successful save writes its new value back here.
     */
    private GetGroupDetailBean.ContentBean contentBean;
    /**
     * Used only by actionStartForConversation. After a successful delete the activity returns
     * RESULT_OK, so a caller that started it with this code learns the group is gone.
     */
    public static int REQUEST_CODE = 13058;
    /**
     * Plain launch with no result expected, so the RESULT_OK set after a delete reaches no caller.
     */
    public static void actionStart(Activity activity, int id) {
        Intent intent = new Intent(activity, PartnerGroupDetailActivity.class);
        intent.putExtra("groupId", id);
        activity.startActivity(intent);
    }

    public static void actionStartForConversation(Activity activity, int id) {
        Intent intent = new Intent(activity, PartnerGroupDetailActivity.class);
        intent.putExtra("groupId", id);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_group_detail;
    }

    @Override
    public void initView() {
        // Binds the title bar first; its back and more buttons share this activity's click handler
        // with the views bound below.
        initTitle();
        modifyAvatar = (LinearLayout) findViewById(R.id.partner_group_detail_modify_avatar);
        modifyName = (ImageView) findViewById(R.id.partner_group_detail_modify_name);
        modifyGroupCustomer = (LinearLayout) findViewById(R.id.partner_group_detail_modify_customer);
        modifyGroupStyle = (LinearLayout) findViewById(R.id.partner_group_detail_modify_style);
        modifyDescribe = (ImageView) findViewById(R.id.partner_group_detail_modify_describe);
        groupAvatar = (ImageView) findViewById(R.id.partner_group_detail_avatar);
        groupName = (EditText) findViewById(R.id.partner_group_detail_name);
        groupCustomerNumber = (TextView) findViewById(R.id.partner_group_detail_customer_number);
        groupCustomerOne = (ImageView) findViewById(R.id.partner_group_detail_customer_one);
        groupCustomerTwo = (ImageView) findViewById(R.id.partner_group_detail_customer_two);
        groupCustomerThree = (ImageView) findViewById(R.id.partner_group_detail_customer_three);
        groupCustomerFour = (ImageView) findViewById(R.id.partner_group_detail_customer_four);
        groupCustomerFive = (ImageView) findViewById(R.id.partner_group_detail_customer_five);
        groupCustomerMore = (TextView) findViewById(R.id.partner_group_detail_customer_more);
        groupStyle = (TextView) findViewById(R.id.partner_group_detail_style);
        groupDescribe = (EditText) findViewById(R.id.partner_group_detail_describe);
        push_single = (Button) findViewById(R.id.partner_group_details_push_single);
        push_store = (Button) findViewById(R.id.partner_group_details_push_store);
    }

    @Override
    public void initEvent() {
        modifyAvatar.setOnClickListener(this);
        modifyName.setOnClickListener(this);
        modifyGroupCustomer.setOnClickListener(this);
        modifyGroupStyle.setOnClickListener(this);
        modifyDescribe.setOnClickListener(this);
        push_single.setOnClickListener(this);
        push_store.setOnClickListener(this);

        // Returning false leaves the IME's default handling in place; only the Done action
        // triggers the name save.
        groupName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    closeEditName();
                }
                return false;
            }
        });

        // Same Done handling as the name field, but it leads to the description save.
        groupDescribe.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    closeEditDesc();
                }
                return false;
            }
        });
    }

    @Override
    public void initValue() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read and re-requested on every resume, including after returning from the customer,
        // style or publish screens or the photo flow, so the displayed detail reflects any changes
        // made there.
        groupId = getIntent().getIntExtra("groupId", -1);
        requestGroupDetail();// 请求分组详情
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Handles the body buttons and the two title-bar buttons registered in initTitle.
        switch (v.getId()) {
            case R.id.partner_group_detail_modify_avatar:
                TakePhotoDialogUtils.showTakePictureDialog(mContext);// 唤起拍照、选择图片对话框
                break;
            case R.id.partner_group_detail_modify_name:
                // Whether the EditText is enabled marks edit mode. A click while editing closes it
                // and saves; otherwise the click opens editing.
                if (groupName.isEnabled()) {
                    closeEditName();
                } else {
                    EditStateUtils.openEditState(mContext, groupName, modifyName);
                }
                break;
            case R.id.partner_group_detail_modify_customer:// 进入分组客户列表
                PartnerGroupDetailCustomerActivity.actionStart(mContext,groupId);
                break;
            case R.id.partner_group_detail_modify_style:// 进入分组款式
                PartnerGroupDetailStyleActivity.actionStart(mContext, groupId);
                break;
            case R.id.partner_group_detail_modify_describe:
                if (groupDescribe.isEnabled()) {
                    closeEditDesc();
                } else {
                    EditStateUtils.openEditState(mContext, groupDescribe, modifyDescribe);
                }
                break;
            case R.id.partner_group_details_push_single:// 发布单品
                SelectAtlasesActivity.actionStartForGroup(mContext, groupId, PublishAtlasesType.PUBLISH_NEW_PRODUCT);
                break;
            case R.id.partner_group_details_push_store:// 发布图集要判断权限
                // Without the Store authority the click does nothing and shows no message.
                if(StaffPermissionUtil.hasAuthority(PermissionStatus.Store)){// 有图集权限才能发布
                    SelectAtlasesActivity.actionStartForGroup(mContext, groupId, PublishAtlasesType.PUBLISH_ATLASES);
                }
                break;
            case R.id.image_title_back:// 返回按钮
                finish();
                break;
            case R.id.image_title_add:
                showPopupMenu();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Avatar flow: a camera or gallery result is passed to the crop step, and the crop result
        // is uploaded. A cancelled step (resultCode other than RESULT_OK) ends the chain silently.
        switch (requestCode) {
            case 4096:// 调取拍照
                if (resultCode == RESULT_OK) {
                    // The camera result carries no path, so the path is read from the static field
                    // that TakePhotoDialogUtils holds.
                    String imagePath = TakePhotoDialogUtils.imagePath;
                    Lg.d("拍照的照片：" + imagePath);
                    ImageUtils.takePhotoFromCrop(this, imagePath);// 执行裁剪
                }
                break;
            case 4097:// 选择图片
                if (resultCode == RESULT_OK) {
                    // A gallery pick returns a content URI, which is converted to a file path
                    // before cropping.
                    Uri uri = data.getData();
                    String path = ImageUtils.getImageAbsolutePath(mContext, uri);
                    Lg.d("选择的照片：" + path);
                    ImageUtils.takePhotoFromCrop(this, path);// 执行裁剪
                }
                break;
            case 6709:// 裁剪返回
                if (resultCode == RESULT_OK) {
                    // The cropped file's location is likewise read from the static
                    // ImageUtils.cropTempImagePath, not from the result Intent.
                    Lg.d("裁剪后的图片：" + ImageUtils.cropTempImagePath);
                    uploadAvatar(ImageUtils.cropTempImagePath);// 上传头像
                }
                break;
        }
    }

    /**
     * 修改并保存分组名称
     */
    private void closeEditName() {
        // EditStateUtils ends edit mode and hands the field's text to the first listener, which
        // saves it. The second listener only shows a toast, for empty text.
        EditStateUtils.closeEditState(mContext, groupName, modifyName, new EditStateUtils.OnEditStateCloseListener() {
            @Override
            public void onEditStateClosed(String text) {
                requestSaveGroupName(text);
            }
        }, new EditStateUtils.OnTextEmptyListener() {
            @Override
            public void onTextEmpty() {
                Tst.showShort(mContext, "分组名称不能为空");
            }
        });
    }

    /**
     * 修改并保存分组描述
     */
    private void closeEditDesc() {
        // Unlike the name, no empty-text listener is passed, so this path shows no empty warning.
        EditStateUtils.closeEditState(mContext, groupDescribe, modifyDescribe, new EditStateUtils.OnEditStateCloseListener() {
            @Override
            public void onEditStateClosed(String text) {
                requestSaveGroupRemark(text);
            }
        });
    }

    /**
     * 上传头像，先上传图片到又拍云，获取图片路径之后再保存分组图片
     * @param avatar
     */
    private void uploadAvatar(final String avatar) {
        // This progress dialog stays up across both the upload and the save that follows. It is
        // dismissed on upload error or by requestSaveGroupImage, which shows no dialog of its
        // own.
        DialogUtil.showProgressDialog(mContext);

        // On success the upload result is used directly as the image path saved for the group.
        UpyunImageUtils.uploadFile(avatar, new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                requestSaveGroupImage(result);
                Lg.i("图片上传成功-->" + result);
            }

            @Override
            public void onError(String result) {
                Lg.i("图片上传失败-->" + result);
                DialogUtil.dismissDialog();
            }

            // Intentionally empty: the progress dialog is dismissed by onError or by the save
            // step, so it must not be closed here while the save is still running.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);
        title_back.setOnClickListener(this);
        title_text.setText("分组详情");
        // The search icon is hidden and the add icon becomes the "more" button that opens the
        // popup menu.
        title_search.setVisibility(View.GONE);
        title_add.setImageResource(R.drawable.title_more);
        title_add.setOnClickListener(this);
    }


    /**
     * 显示弹出菜单
     */
    private void showPopupMenu() {
        PartnerSelectPopup popup = new PartnerSelectPopup(this);
        // The popup is anchored to the more button, shifted 100 px left and 10 px down.
        popup.selectDetailGroup(title_add,-100,10);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0, 1 and 2 map to publish new product, publish atlases and delete. The
                // popup is dismissed after any click, including one on another position.
                if (i == 0) {// 发布新品(单品上新)
                    SelectAtlasesActivity.actionStartForGroup(mContext, groupId, PublishAtlasesType.PUBLISH_NEW_PRODUCT);
                } else if (i == 1) {// 发布图集
                    SelectAtlasesActivity.actionStartForGroup(mContext, groupId, PublishAtlasesType.PUBLISH_ATLASES);
                } else if (i == 2) {// 删除分组
                    showDeleteDialog();
                }
                popup.dismiss();
            }
        });
    }

    /**
     * 请求分组详情
     */
    private void requestGroupDetail() {
        // Cleared first because a save or delete may have left other keys in the shared map.
        reqMap.clear();
        reqMap.put("id", String.valueOf(groupId));
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                // A new Gson instance is used here, while the save handlers use
                // GsonUtils.getGson(). loadData reads contentBean directly.
                getGroupDetailBean = new Gson().fromJson(result, GetGroupDetailBean.class);
                contentBean = getGroupDetailBean.getContent();
                loadData();
            }

            @Override
            public void onError(String result) {
                Lg.e(result);
                // On failure the previously displayed values stay on screen and contentBean keeps
                // its earlier value.
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the fetch dialog always closes.
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetGroupDetail", reqMap);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        ImageUtils.loadImageRound(mContext, contentBean.getImage(), groupAvatar);
        groupName.setText(contentBean.getName());
        // The count is shown with a unit suffix; for example, 12 becomes "12 个客户". The style count
        // below is shown the same way, for example "8 款".
        groupCustomerNumber.setText(contentBean.getCustomerCount() + " 个客户");
        groupStyle.setText(contentBean.getVisualProductCount() + " 款");
        setHeadImage(contentBean.getCustomers());
        groupDescribe.setText(contentBean.getRemark());
    }

    /**
     * 设置客户头像
     */
    private void setHeadImage(List<GetGroupDetailBean.ContentBean.CustomersBean> customersBeanList) {
        // With no customers, all five slots show the placeholder icon and the "more" label is
        // hidden.
        if (customersBeanList == null || customersBeanList.isEmpty()) {// 没有头像数据，显示默认头像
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
        } else {// 显示前五个客户头像，超出时显示更多
            // Slots two to five and "more" are hidden first, so leftovers from an earlier load
            // (this runs on every resume) are cleared. Slot one is never hidden here. INVISIBLE
            // keeps each slot's layout space.
            groupCustomerTwo.setVisibility(View.INVISIBLE);
            groupCustomerThree.setVisibility(View.INVISIBLE);
            groupCustomerFour.setVisibility(View.INVISIBLE);
            groupCustomerFive.setVisibility(View.INVISIBLE);
            groupCustomerMore.setVisibility(View.INVISIBLE);
            // The loop walks the whole list, but only indexes 0 to 4 load an image. For 3
            // customers, slots one to three are shown and "more" stays hidden. For 7 customers,
            // all five slots are shown and indexes 5 and 6 set "more" visible.
            for (int i = 0; i < customersBeanList.size(); i++) {
                if (i < 5) {
                    GetGroupDetailBean.ContentBean.CustomersBean customersBean = customersBeanList.get(i);
                    if (i == 0) {
                        ImageUtils.loadImageCircleWithDefault(mContext,groupCustomerOne, customersBean.getHeadIcon());
                    } else if (i == 1) {
                        ImageUtils.loadImageCircleWithDefault(mContext,groupCustomerTwo, customersBean.getHeadIcon());
                        groupCustomerTwo.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        ImageUtils.loadImageCircleWithDefault(mContext,groupCustomerThree, customersBean.getHeadIcon());
                        groupCustomerThree.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        ImageUtils.loadImageCircleWithDefault(mContext,groupCustomerFour, customersBean.getHeadIcon());
                        groupCustomerFour.setVisibility(View.VISIBLE);
                    } else if (i == 4) {
                        ImageUtils.loadImageCircleWithDefault(mContext,groupCustomerFive, customersBean.getHeadIcon());
                        groupCustomerFive.setVisibility(View.VISIBLE);
                    }
                } else {
                    groupCustomerMore.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 删除分组的弹出框
     */
    private void showDeleteDialog() {
        // Only the positive button acts; the negative button just closes the dialog.
        FilletWarnDialog dialog = new FilletWarnDialog(this);
        dialog.setTitle(getString(R.string.partner_prompt_delete_group));
        dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                requestDeleteGroup(); // 删除分组
            }

            @Override
            public void negativeClick() {

            }
        });
        dialog.show();
    }

    /**
     * 修改分组图片，参数groupImage上传图片后返回的图片路径
     *
     * @param groupImage 上传图片后返回的图片路径
     */
    private void requestSaveGroupImage(final String groupImage) {
        // Reached when the upload finished before any detail load succeeded. The dialog shown by
        // uploadAvatar has to be closed here because no request follows.
        if (contentBean == null) {
            DialogUtil.dismissDialog();
            CheckMarDialogUtils.showCheck(mContext, false);
            return;
        }
        reqMap.clear();
        if (contentBean != null) {
            // The name and remark come from contentBean, so a name or remark saved earlier in this
            // session is sent back unchanged.
            reqMap.put("id", String.valueOf(groupId));
            reqMap.put("name", contentBean.getName());
            reqMap.put("image", groupImage);
            reqMap.put("remark", contentBean.getRemark());
        }
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // A state of 0 in the common Response means success.
                if (response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    // Kept so that the next name or remark save sends this image, not the old one.
                    contentBean.setImage(groupImage);
                    // The avatar view changes only after the server accepts the new path.
                    ImageUtils.loadImageRound(mContext, groupImage ,groupAvatar);
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                // Closes the progress dialog opened in uploadAvatar, for both success and error.
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/ModifyGroupImage", reqMap);
    }

    /**
     * 修改分组名称，参数groupName新的分组名称
     *
     * @param groupName 新的分组名称
     */
    private void requestSaveGroupName(final String groupName) {
        // The parameter shadows the EditText field, which is why the field is reached through
        // PartnerGroupDetailActivity.this below. Reopening edit mode lets the user retry with the
        // typed text still there.
        if (contentBean == null) {
            CheckMarDialogUtils.showCheck(mContext, false);
            EditStateUtils.openEditState(mContext, PartnerGroupDetailActivity.this.groupName, modifyName);
            return;
        }
        reqMap.clear();
        if (contentBean != null) {
            reqMap.put("id", String.valueOf(groupId));
            // Only the name comes from the edited text; the image and remark are resent from
            // contentBean.
            reqMap.put("name", groupName);
            reqMap.put("image", contentBean.getImage());
            reqMap.put("remark", contentBean.getRemark());
        }
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                ModifyGroupNameBean modifyGroupNameBean = GsonUtils.getGson().fromJson(result, ModifyGroupNameBean.class);
                if (modifyGroupNameBean.getContent() == null) {// 服务器返回空才表示修改成功
                    CheckMarDialogUtils.showCheck(mContext, true);
                    // Kept so that the next image or remark save sends this name, not the old one.
                    contentBean.setName(groupName);
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                    // On rejection, edit mode is reopened so the typed name can be corrected and
                    // submitted again.
                    EditStateUtils.openEditState(mContext, PartnerGroupDetailActivity.this.groupName, modifyName);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/ModifyGroupName", reqMap);
    }

    /**
     * 修改分组描述，参数remark分组描述
     *
     * @param remark 新的分组描述
     */
    private void requestSaveGroupRemark(final String remark) {
        // Same guard as the name save: report failure and put the description back into edit mode.
        if (contentBean == null) {
            CheckMarDialogUtils.showCheck(mContext, false);
            EditStateUtils.openEditState(mContext, groupDescribe, modifyDescribe);
            return;
        }
        reqMap.clear();
        if (contentBean != null) {
            reqMap.put("id", String.valueOf(groupId));
            reqMap.put("name", contentBean.getName());
            reqMap.put("image", contentBean.getImage());
            // Only the remark comes from the edited text; the name and image are resent from
            // contentBean.
            reqMap.put("remark", remark);
        }
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result, Response.class);
                // Unlike the name save, success here is judged by state 0 in the common Response.
                if (response.getState() == 0) {
                    CheckMarDialogUtils.showCheck(mContext, true);
                    // Kept so that the next name or image save sends this remark, not the old one.
                    contentBean.setRemark(remark);
                } else {
                    CheckMarDialogUtils.showCheck(mContext, false);
                    // On rejection, the description reopens for editing with the user's text still
                    // in it.
                    EditStateUtils.openEditState(mContext, groupDescribe, modifyDescribe);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/ModifyGroupRemark", reqMap);
    }

    /**
     * 删除分组，参数groupId删除分组的id
     */
    private void requestDeleteGroup() {
        reqMap.clear();
        // Delete uses the key "groupId", while every other request here sends the id as "id".
        reqMap.put("groupId",String.valueOf(groupId));
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result,Response.class);
                if (response.getState() == 0){
                    CheckMarDialogUtils.showCheck(mContext,true);
                    // The result is set before finishing so that a caller using REQUEST_CODE
                    // receives RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    mContext.finish();
                }else {
                    CheckMarDialogUtils.showCheck(mContext,false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(mContext,false);
            }

            @Override
            public void onFinished() {
                // Runs after both outcomes, so the progress dialog closes even when the delete
                // fails.
                DialogUtil.dismissDialog();
            }
        },"api/Customer/DeleteGroup",reqMap);
    }
}
