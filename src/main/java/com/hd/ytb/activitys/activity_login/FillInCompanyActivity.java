/*
 * Collects a company's logo, name, phone, region and street address on one form, then submits it
 * to either create the company after registration or edit an existing one. The launching helper
 * puts a mode flag in the intent. initValue reads that flag and, in edit mode, fetches the current
 * record to fill the form. A new logo comes from the camera or gallery, passes through a crop step
 * in onActivityResult, and is then marked for upload. Pressing confirm validates the form, uploads
 * any pending logo first, and only then posts the create or update request; every request shares
 * the single reqMap.
 */
package com.hd.ytb.activitys.activity_login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_login.AddCorpInfoBean;
import com.hd.ytb.bean.bean_my.GetMyCorpBean;
import com.hd.ytb.bean.bean_my.UpdateMyCorpBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.dialog.CitySelectDialog;
import com.hd.ytb.dialog.TakePhotoDialogUtils;
import com.hd.ytb.enum_define.UserIdentity;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.EditStateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.LocationUtils;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.utils.UpyunImageUtils;
import com.hd.ytb.utils.UserAgentUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One switch on the view id handles clicks for the logo, region, locate, edit-toggle, back and
 * confirm views.
 */
public class FillInCompanyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * actionStart starts the screen with this request code, so the caller can match the result set
     * when the create flow ends or back is pressed.
     */
    public static final int REQUEST_CODE = 0x6861;
    //修改和新建标识
    private int type;
    /**
     * Only loadPage fills this, from the fetched record, and it is sent as the key of the update
     * request; it stays null if that fetch fails or returns no content.
     */
    private String corpId;
    /**
     * actionStartForModify passes this in, and it is used only to fetch the current company
     * record.
     */
    private String empId;

    /**
     * 管理选择图片与裁剪图片
     */
    private String imgFilePath;//裁剪后的图片完整路径
    //新建时使用默认图片路径，修改时使用修改后图片路径
    private String imgPath = "/defaults/company/01.png";
    //标志是否需要上传图片--用在点击‘完成’按钮后是走上传图片接口还是直接进行提交信息
    private boolean needUpLoadImage;


    /**
     * Built once in initCityDialog; its selection listener writes the chosen region through
     * setAddress.
     */
    private CitySelectDialog selectCityDialog;
    //选择省份、城市、地区
    private String province, city, district;


    private ImageView imageView_logo;
    private LinearLayout modify_logo;
    private EditText editText_companyName;
    private TextView textView_address;
    private LinearLayout modify_address;
    private EditText editText_companyPhone;
    private EditText editText_detail_address;
    private ImageView selectAddressDetail;
    private ImageView modify_name;
    private ImageView modify_phone;

    private ImageView title_back;
    private TextView title_text;
    private LinearLayout title_sure;

    /**
     * Every request reuses this one map, and each request method clears it before filling, so keys
     * from an earlier request never reach the next one.
     */
    private Map<String, String> reqMap = new HashMap<>();

    /**
     * Create mode is type 0, started for a result, so the caller gets RESULT_OK after a successful
     * save or RESULT_CANCELED from the back button.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, FillInCompanyActivity.class);
        intent.putExtra("type", 0);//新建店铺信息
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Edit mode is type 1 plus the employee id used to look up the company; it is started without
     * a result, so the caller gets nothing back.
     */
    public static void actionStartForModify(Activity activity, String empId) {
        Intent intent = new Intent(activity, FillInCompanyActivity.class);
        intent.putExtra("type", 1);//修改店铺信息
        intent.putExtra("empId", empId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_entry_fill_company;
    }

    /**
     * The title views are bound first because initTitle also makes this activity their click
     * listener; the city dialog is built here too, so it exists before any click.
     */
    @Override
    public void initView() {
        initTitle();
        initCityDialog();

        imageView_logo = (ImageView) findViewById(R.id.fill_company_avatar);
        modify_logo = (LinearLayout) findViewById(R.id.fill_company_modify_avatar);
        editText_companyName = (EditText) findViewById(R.id.fill_company_name);
        editText_companyPhone = (EditText) findViewById(R.id.fill_company_phone);
        textView_address = (TextView) findViewById(R.id.fill_company_address_simple);
        modify_address = (LinearLayout) findViewById(R.id.fill_company_address_simple_select);
        editText_detail_address = (EditText) findViewById(R.id.fill_company_address_detail);
        selectAddressDetail = (ImageView) findViewById(R.id.fill_company_address_detail_select);

        modify_name = (ImageView) findViewById(R.id.fill_company_name_modify);
        modify_phone = (ImageView) findViewById(R.id.fill_company_phone_modify);
    }

    /**
     * The name and phone fields get edit toggles; the keyboard's Done action passes the field and
     * its icon back to EditStateUtils to close the edit state.
     */
    @Override
    public void initEvent() {
        modify_logo.setOnClickListener(this);

        modify_address.setOnClickListener(this);
        selectAddressDetail.setOnClickListener(this);
        modify_name.setOnClickListener(this);
        modify_phone.setOnClickListener(this);

        //监听软键盘点击完成事件
        editText_companyName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    EditStateUtils.closeEditState(mContext, editText_companyName, modify_name);
                }
                // Returning false leaves the action unconsumed, so the TextView still applies its
                // default handling after the edit state is closed.
                return false;
            }
        });

        //监听软键盘点击完成事件
        editText_companyPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    EditStateUtils.closeEditState(mContext, editText_companyPhone, modify_phone);
                }
                return false;
            }
        });
    }


    /**
     * type falls back to -1 when the extra is missing; then neither branch runs, and the title,
     * logo and toggles stay as the layout defines them.
     */
    @Override
    public void initValue() {
        type = getIntent().getIntExtra("type", -1);

        // Create mode shows the bundled default logo and hides the edit toggles, because the
        // fields start editable.
        if (type == 0) {
            title_text.setText("完善公司信息");

            //加载默认头像
            ImageUtils.loadImage(mContext, imgPath, imageView_logo);

            //初始化修改按钮状态
            modify_name.setVisibility(View.GONE);//不显示编辑图和处理点击事件
            modify_phone.setVisibility(View.GONE);//不显示编辑图和处理点击事件

        } else if (type == 1) {
            title_text.setText("店铺信息");

            // In edit mode requestStoreInfo fills the form asynchronously from this id.
            empId = getIntent().getStringExtra("empId");

            requestStoreInfo();

            //初始化修改按钮状态
            modify_name.setVisibility(View.VISIBLE);//需要显示编辑图和处理点击事件
            modify_phone.setVisibility(View.VISIBLE);//需要显示编辑图和处理点击事件

            // Name and phone start locked; the edit icons made visible just above call
            // EditStateUtils.editClick to unlock them.
            editText_companyName.setEnabled(false);
            editText_companyPhone.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fill_company_modify_avatar:
                //选择照片
                TakePhotoDialogUtils.showTakePictureDialog(mContext);
                break;

            case R.id.fill_company_name_modify:
                //设置修改状态
                EditStateUtils.editClick(mContext,editText_companyName,modify_name);
                break;
            case R.id.fill_company_phone_modify:
                //设置修改状态
                EditStateUtils.editClick(mContext,editText_companyPhone,modify_phone);
                break;

            case R.id.fill_company_address_simple_select:
                //选择省市区地址
                if (TextUtils.isEmpty(province)) {
                    selectCityDialog.show();
                } else {
                    // If a region is already chosen, the dialog is preset to it before it shows;
                    // with no province yet it opens on its own default.
                    selectCityDialog.setSelectCity(province, city, district);
                    selectCityDialog.show();
                }
                break;
            case R.id.fill_company_address_detail_select:
                //获取现在的位置
                DialogUtil.showProgressDialog(mContext);
                // The listener writes the located region through setAddress, then fills the detail
                // field with the location description followed by the street and number in
                // full-width parentheses.
                LocationUtils.startLocation(new LocationUtils.MyLocationListener() {
                    @Override
                    public void onLocation(double longitude, double latitude, String addressStr, String province, String city, String district, String street, String streetNumber, String locationDescribe) {
                        setAddress(province, city, district);
                        editText_detail_address.setText(locationDescribe + "（" + street + streetNumber + "）");
                    }
                });
                DialogUtil.dismissDialog();
                break;

            case R.id.image_title_back:
                // The result is set to RESULT_CANCELED before closing, so a caller that started
                // create mode with REQUEST_CODE sees the cancel.
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.view_sure:

                // A validation failure shows a toast and stops here. Otherwise a pending logo
                // upload goes first, and uploadAvatar chains into the create or update request
                // once it succeeds.
                if (checkBeforeSave()) {//判断信息是否完整

                    //判断是否需要上传图片
                    if (needUpLoadImage) {
                        //上传图片
                        uploadAvatar();

                    } else {
                        // With no new logo, imgPath is sent unchanged: the default path in create
                        // mode, or the fetched logo in edit mode.
                        if (type == 0) {
                            //提交完善的店铺信息
                            requestSaveCompanyInfo();

                        } else if (type == 1) {
                            requestModifyCompanyInfo();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Stores the three parts for the requests and displays them joined with no separators; for
     * example, province "A", city "B" and district "C" display as "ABC". checkBeforeSave reads
     * this text to decide whether a region was chosen.
     */
    private void setAddress(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
        textView_address.setText(province + city + district);
    }

    /**
     * Binds the shared title bar; back and confirm both go through onClick.
     */
    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_sure = (LinearLayout) findViewById(R.id.view_sure);

        title_back.setOnClickListener(this);
        title_sure.setOnClickListener(this);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled camera, gallery or crop result stops here, so the cases below only ever
        // see RESULT_OK.
        if (resultCode != RESULT_OK) return;

        // Camera and gallery results both feed the crop screen, and only a finished crop (6709)
        // changes the logo. The camera case takes its path from TakePhotoDialogUtils.imagePath,
        // and the gallery case resolves the returned Uri to a file path.
        switch (requestCode) {
            //拍照
            case 4096:
                if (resultCode == RESULT_OK) {
                    Lg.d("拍照的照片：" + TakePhotoDialogUtils.imagePath);
                    //设置剪裁的照片
                    ImageUtils.takePhotoFromCrop(FillInCompanyActivity.this, TakePhotoDialogUtils.imagePath);
                }
                break;
            //选择
            case 4097:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String path = ImageUtils.getImageAbsolutePath(mContext, uri);
                    Lg.d("选择的照片：" + path);
                    //设置剪裁的照片
                    ImageUtils.takePhotoFromCrop(FillInCompanyActivity.this, path);
                }
                break;
            //裁剪
            case 6709:
                if (resultCode == RESULT_OK) {
                    Lg.d("裁剪后的图片：" + ImageUtils.cropTempImagePath);
                    imgFilePath = ImageUtils.cropTempImagePath;
                    // The cropped file path is kept for the upload, and needUpLoadImage is set
                    // just below so the next confirm uploads it before submitting.
                    ImageUtils.loadImageFile(mContext, imgFilePath, imageView_logo);

                    //图片有修改则需要上传
                    needUpLoadImage = true;
                }
                break;
        }
    }


    /**
     * 检查信息是否完整
     *
     * @return true表示信息完整
     */
    private boolean checkBeforeSave() {
        // The checks run in the order name, region, detail address, and each stops at the first
        // empty field with its own toast. The phone is not required. The region check reads the
        // displayed text, so it passes once setAddress has run.
        if (TextUtils.isEmpty(editText_companyName.getText().toString())) {
            Tst.showShort(mContext, "请输入公司名称");
            return false;
        }

        if (TextUtils.isEmpty(textView_address.getText().toString())) {
            Tst.showShort(mContext, "请输入公司地址");
            return false;
        }

        if (TextUtils.isEmpty(editText_detail_address.getText().toString())) {
            Tst.showShort(mContext, "请输入详细地址");
            return false;
        }
        return true;
    }

    /**
     * 注册版本登录时提交信息
     */
    private void requestSaveCompanyInfo() {
        // The account, org, mobile and user name come from values stored in SPUtils; the form
        // supplies the logo, company name, phone, region and detail address.
        reqMap.clear();
        reqMap.put("aid", SPUtils.getString("user_accountId"));
        reqMap.put("corpId", SPUtils.getString("user_orgId"));
        reqMap.put("mobile", SPUtils.getString("user_phoneNumber"));
        reqMap.put("name", SPUtils.getString("user_name"));

        //以下为自定义部分
        reqMap.put("logo", imgPath);
        reqMap.put("corpName", editText_companyName.getText().toString());
        reqMap.put("tel", editText_companyPhone.getText().toString());
        reqMap.put("province", province);
        reqMap.put("city", city);
        reqMap.put("district", district);
        reqMap.put("address", editText_detail_address.getText().toString());

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                AddCorpInfoBean addCorpInfoBean = GsonUtils.getGson().fromJson(result, AddCorpInfoBean.class);
                AddCorpInfoBean.ContentBean contentBean = addCorpInfoBean.getContent();
                // Success needs parsed content with resCode 0. Anything else, including null
                // content, shows the failure check dialog and keeps the form open for another try.
                if (contentBean != null && contentBean.getResCode() == 0) {
                    //返回信息中，保存empId和orgId; the creator is the new company's boss
                    SPUtils.setString("user_empId", contentBean.getEmpId());
                    // The returned employee and org ids replace the stored ones, the user is
                    // stored as Boss, and the company name is saved under two keys.
                    SPUtils.setString("user_orgId", contentBean.getOrgId());
                    SPUtils.setString("identity_status", String.valueOf(UserIdentity.Boss.getValue()));
                    SPUtils.setString("user_company_name", editText_companyName.getText().toString());
                    SPUtils.setString("OrgShortName", editText_companyName.getText().toString());

                    //跳转到主界面
                    CheckMarDialogUtils.showCheck(mContext, true);
                    // After the success check dialog, the main screen opens based on the stored
                    // permissions; then RESULT_OK is set and this screen closes.
                    UserAgentUtils.intoMainByPermission(mContext);
                    setResult(RESULT_OK);
                    finish();

                } else {
                    //提交信息失败
                    CheckMarDialogUtils.showCheck(mContext, false);
                }
            }

            @Override
            public void onError(String result) {
                //提交信息失败
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                // The progress dialog is closed here, not in onSuccess or onError.
                DialogUtil.dismissDialog();
            }
        }, LoginRequest.ADD_CORP_INFO, reqMap);

    }

    /**
     * 进行上传头像
     */
    private void uploadAvatar() {
        // Uploads the cropped file at imgFilePath; the result string becomes the logo path sent
        // with the company data.
        DialogUtil.showProgressDialog(mContext);
        UpyunImageUtils.uploadFile(imgFilePath, new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.i("图片上传成功" + result);
                //保存上传图片路径
                imgPath = result;
                //设置已上传图片
                needUpLoadImage = false;

                // needUpLoadImage is cleared before submitting, so if the next request fails,
                // pressing confirm again resends the stored path without a second upload. The
                // request then goes out by mode, as in onClick.
                if (type == 0) {
                    requestSaveCompanyInfo();
                } else if (type == 1) {
                    requestModifyCompanyInfo();
                }
            }

            @Override
            public void onError(String result) {
                Lg.i("图片上传失败" + result);
                // A failed upload stops the flow, and needUpLoadImage stays true, so the next
                // confirm tries the upload again.
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        });
    }


    /**
     * The selection callback passes the three names straight to setAddress.
     */
    private void initCityDialog() {
        selectCityDialog = new CitySelectDialog(mContext);
        selectCityDialog.setOnSelectListener(new CitySelectDialog.OnSelectListener() {
            @Override
            public void onCitySelect(String provinceName, String cityName, String districtName) {
                //获取到省市区的名称
                setAddress(provinceName, cityName, districtName);
            }
        });
    }

    /**
     * 获取店铺信息
     */
    private void requestStoreInfo() {
        // Only empId is sent. Content that is not null goes to loadPage; a failed call shows a
        // toast and leaves the form empty and corpId unset.
        reqMap.clear();
        reqMap.put("empId", empId);

        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                GetMyCorpBean getMyCorpBean = GsonUtils.getGson().fromJson(result, GetMyCorpBean.class);
                GetMyCorpBean.ContentBean contentBean = getMyCorpBean.getContent();
                if (contentBean != null) {
                    //加载页面信息
                    loadPage(contentBean);
                }
            }

            @Override
            public void onError(String result) {
                Tst.showShort(mContext, "获取店铺信息失败");
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/My/GetMyCorp", reqMap);
    }

    private void loadPage(GetMyCorpBean.ContentBean contentBean) {
        // corpId is captured here for the later update request.
        corpId = contentBean.getCorpId();

        // The fetched logo path replaces the default, so an unchanged logo is sent back as is by
        // requestModifyCompanyInfo.
        imgPath = contentBean.getLog();
        ImageUtils.loadImage(mContext, imgPath, imageView_logo);
        editText_companyName.setText(contentBean.getCorp());
        editText_companyPhone.setText(contentBean.getTel());

        // Calling setAddress fills both the region fields sent later and the displayed text that
        // checkBeforeSave tests.
        setAddress(contentBean.getProvince(), contentBean.getCity(), contentBean.getDistrict());
        editText_detail_address.setText(contentBean.getAddress());

    }

    private void requestModifyCompanyInfo() {
        // The update keys differ from the create request: the company name goes under "corp", and
        // the company is identified by corpId rather than account and org ids.
        reqMap.clear();
        reqMap.put("corpId", corpId);
        reqMap.put("logo", imgPath);
        reqMap.put("corp", editText_companyName.getText().toString());
        reqMap.put("tel", editText_companyPhone.getText().toString());
        reqMap.put("province", province);
        reqMap.put("city", city);
        reqMap.put("district", district);
        reqMap.put("address", editText_detail_address.getText().toString());

        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                UpdateMyCorpBean updateMyCorpBean = GsonUtils.getGson().fromJson(result, UpdateMyCorpBean.class);
                UpdateMyCorpBean.ContentBean contentBean = updateMyCorpBean.getContent();
                // On resCode 0, only the stored company name is refreshed, then the screen closes
                // without setting a result. Any other outcome shows the failure check dialog and
                // keeps the form.
                if (contentBean != null && contentBean.getResCode() == 0) {
                    SPUtils.setString("user_company_name", editText_companyName.getText().toString());
                    CheckMarDialogUtils.showCheck(mContext, true);
                    finish();
                }else {
                    CheckMarDialogUtils.showCheck(mContext, false);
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
        }, "api/My/UpdateMyCorp", reqMap);
    }
}
