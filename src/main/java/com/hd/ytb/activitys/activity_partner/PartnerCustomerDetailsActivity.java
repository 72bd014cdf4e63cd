/*
 * Shows one customer's details in the partner area. The id and name come from the launching
 * Intent, and the views are bound in initView. Each onResume posts the id to the customer-detail
 * endpoint and fills the screen from the parsed ContentBean. That bean, plus companyId,
 * customerIPadId and flag_match copied from it, is shared state read later by the click handlers
 * and by the remark-name and description saves, which resend each other's field from it. All four
 * requests reuse one reqMap, clearing it before filling it. Several actions need the store
 * permission.
 */
package com.hd.ytb.activitys.activity_partner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.hd.ytb.activitys.activity_receipt.StatementReceiptSendActivity;
import com.hd.ytb.activitys.activity_sale.CustomerBuyInfoActivity;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.GetCustomerDetailBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.PublishAtlasesType;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.CallUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.EditStateUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;
import com.hd.ytb.views.PartnerSelectPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 伙伴-客户详情
 */

public class PartnerCustomerDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back;
    private TextView title_text;
    private ImageView title_add;
    private ImageView title_search;

    //客户详情需要的数据
    private String customerId;//客户列表的customerId
    private String customerName;//客户的名字
    private String companyId;//公司id
    /**
     * Copied from the loaded detail and cleared after a successful unmatch. It decides whether the
     * match row cancels matching or opens the matching screen. When the user has an iPad opened,
     * it also decides whether sales and statement may be opened.
     */
    private boolean flag_match;//是否已匹配ipad端
    /**
     * Filled by loadData from the detail response and passed to CustomerBuyInfoActivity; it stays
     * null until the first response with content arrives.
     */
    private String customerIPadId;

    private ImageView img_avatar;
    private TextView text_name;
    private TextView text_company;
    private EditText text_remark;
    private ImageView btn_remark;
    private TextView text_phone;
    private ImageView btn_call;
    private TextView text_address;
    private LinearLayout btn_grouping;

    private TextView text_group_number;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private TextView imageMore;

    private LinearLayout btn_setStyle;
    private TextView text_sytle_number;

    private LinearLayout btn_checkSales;
    private LinearLayout btn_checkAccount;

    private LinearLayout btn_checkTrade;
    private ImageView checkTradeImage;
    private LinearLayout tradeDeatil;
    private TextView text_detail_point;
    private TextView text_detail_day;
    private TextView text_detail_number;
    private TextView text_detail_account;
    private TextView text_detail_credit;

    private LinearLayout btn_match;
    private TextView text_match1;
    private TextView text_match2;

    private EditText text_desc;
    private ImageView btn_desc;

    private Button push_single;
    private Button push_store;

    /**
     * Last parsed detail content. It is null before the first response and is overwritten by every
     * response, even when that response carries no content. The remark-name and description saves
     * send nothing while it is null.
     */
    private GetCustomerDetailBean.ContentBean contentBean;

    /**
     * One map shared by the detail, delete, unmatch, remark-name and description requests; each of
     * them clears it first so keys from an earlier request are not sent again.
     */
    private Map<String,Object> reqMap = new HashMap<>();

    //标志位
    private boolean flag_tradeDetail;

    /**
     * 进入客户详情
     */
    public static void actionStart(Context context,String customerId,String customerName){
        // The extras "customerId" and "name" are the keys initPassData reads back; both launchers
        // must use the same keys.
        Intent intent = new Intent(context,PartnerCustomerDetailsActivity.class);
        intent.putExtra("customerId",customerId);
        intent.putExtra("name",customerName);
        context.startActivity(intent);
    }

    /**
     * 从会话窗口进入客户详情
     */
    public static int REQUEST_CODE = 13057;

    /**
     * Started for a result with REQUEST_CODE; the caller receives RESULT_OK only after a
     * successful delete, which sets the result before finishing.
     */
    public static void actionStartForConversation(Activity context,String customerId,String customerName){
        Intent intent = new Intent(context,PartnerCustomerDetailsActivity.class);
        intent.putExtra("customerId",customerId);
        intent.putExtra("name",customerName);

        context.startActivityForResult(intent,REQUEST_CODE);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_partner_customer_details;
    }

    @Override
    public void initView() {
        // initPassData must run before initPageAttribute, because initPageAttribute shows
        // customerName in text_name right away.
        initPassData();
        initTitle();
        initPageAttribute();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {
        // Placeholder avatar shown until the detail arrives; loadData then replaces it with the
        // customer's head icon.
        ImageUtils.loadImageCircle(mContext,R.drawable.image6,img_avatar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requested on every resume, not only once, so changes made in the group, style or
        // matching screens show when the user comes back here.
        requestCustomerDetail();//请求客户详情
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Routes every registered click, including the title back and more buttons, to its action;
        // ids not listed here do nothing.
        switch (v.getId()){

            case R.id.partner_customer_details_remark_modify:
                EditStateUtils.editClick(mContext, text_remark, btn_remark, new EditStateUtils.OnEditStateCloseListener() {
                    @Override
                    public void onEditStateClosed(String modifyText) {
                        //请求修改客户备注名
                        requestModifyRemarkName(modifyText);
                    }
                });
                break;
            case R.id.partner_customer_details_call:
                CallUtils.callByDial(mContext,text_phone);

                break;
            case R.id.partner_customer_details_grouping:
                // Grouping, style and atlas pushing need the store permission; without it only a
                // centered toast is shown and no screen opens.
                if(StaffPermissionUtil.hasAuthority(PermissionStatus.Store)){
                    PartnerCustomerDetailsGroupActivity.actionStart(mContext,customerId);

                }else{
                    Tst.showCenter(mContext,getString(R.string.permission_no_all_store));
                }

                break;
            case R.id.partner_customer_details_modify_style:
                if(StaffPermissionUtil.hasAuthority(PermissionStatus.Store)){
                    PartnerCustomerDetailsStyleActivity.actionStart(mContext,customerId);

                }else{
                    Tst.showCenter(mContext,getString(R.string.permission_no_all_store));
                }

                break;
            case R.id.partner_customer_details_check_sales://客户销售

                // When the user has an iPad opened and this customer is not matched, only a prompt
                // is shown. Otherwise the sales screen opens with the iPad customer id from the
                // last loaded detail.
                if(UserUtils.getInstance().getUser().isHasOpenPAD() && !flag_match){
                    Tst.showCenter(mContext,getString(R.string.prompt_customer_not_match));
                }else{
                    Tst.showNoIPad(mContext);
                    CustomerBuyInfoActivity.actionStart(mContext,customerIPadId,customerName,null);
                }

                break;
            case R.id.partner_customer_details_check_account://客户对账

                // Same gate as sales. The statement screen takes companyId from the last loaded
                // detail along with the id and name from the Intent.
                if(UserUtils.getInstance().getUser().isHasOpenPAD() && !flag_match){
                    Tst.showCenter(mContext,getString(R.string.prompt_customer_not_match));
                }else{
                    Tst.showNoIPad(mContext);
                    StatementReceiptSendActivity.actionStartForLook(mContext,customerName,customerId,companyId);

                }

                break;
            case R.id.partner_customer_details_check_trade:
                Tst.showNoIPad(mContext);
                // Each click flips the trade-detail panel between shown and hidden; see
                // showTradeDetail.
                showTradeDetail();

                break;
            case R.id.partner_customer_details_ipad_match:
                // A matched customer is unmatched at once by request, with no confirmation. An
                // unmatched one opens the matching screen with the loaded contentBean; the new
                // state shows on the next resume.
                if(flag_match){
                    requestCancelMatchIpad();

                }else{
                    Tst.showNoIPad(mContext);
                    PartnerMatchIpadActivity.actionStart(mContext,customerId,contentBean);
                }

                break;

            case R.id.partner_customer_details_describe_modify://描述修改
                EditStateUtils.editClick(mContext, text_desc, btn_desc, new EditStateUtils.OnEditStateCloseListener() {
                    @Override
                    public void onEditStateClosed(String modifyText) {
                        //请求修改描述
                        requestModifyDescribe(modifyText);
                    }
                });
                break;

            case R.id.partner_customer_details_push_single://推送单款
                // Pushing a single item has no permission check, unlike pushing an atlas below.
                SelectAtlasesActivity.actionStartForCustomer(mContext,customerId,PublishAtlasesType.PUBLISH_NEW_PRODUCT);
                break;
            case R.id.partner_customer_details_push_store://推送图册
                if(StaffPermissionUtil.hasAuthority(PermissionStatus.Store)){
                    SelectAtlasesActivity.actionStartForCustomer(mContext,customerId,PublishAtlasesType.PUBLISH_ATLASES);

                }else{
                    Tst.showCenter(mContext,getString(R.string.permission_no_all_store));
                }

                break;

            case R.id.image_title_back:
                finish();

                break;

            case R.id.image_title_add:
                showPopupMenu();

                break;

            default:
                break;
        }
    }

    private void initPassData() {
        // Both values are null if the launcher did not put the extras; customerId is sent as-is in
        // every request.
        customerId = getIntent().getStringExtra("customerId");
        customerName = getIntent().getStringExtra("name");
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.image_title_back);
        title_text = (TextView) findViewById(R.id.text_product_title);
        title_search = (ImageView) findViewById(R.id.image_title_search);
        title_add = (ImageView) findViewById(R.id.image_title_add);

        title_back.setOnClickListener(this);

        title_text.setText("客户详情");
        // The search icon is hidden and the add icon becomes a more button that opens the popup
        // menu.
        title_search.setVisibility(View.GONE);
        title_add.setImageResource(R.drawable.title_more);
        title_add.setOnClickListener(this);
    }

    /**
     * 显示弹出菜单
     */
    private void showPopupMenu() {
        final PartnerSelectPopup popup = new PartnerSelectPopup(PartnerCustomerDetailsActivity.this);
        // The popup is anchored to the more button in the title bar.
        popup.selectDetailCustomer(title_add, -100, 10);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 repeat push single, push atlas (with the same permission
                // check) and delete. The popup is dismissed after any position, even one not
                // handled here.
                if(position == 0){

                    SelectAtlasesActivity.actionStartForCustomer(mContext,customerId,PublishAtlasesType.PUBLISH_NEW_PRODUCT);

                }else if(position == 1){
                    if(StaffPermissionUtil.hasAuthority(PermissionStatus.Store)){
                        SelectAtlasesActivity.actionStartForCustomer(mContext,customerId,PublishAtlasesType.PUBLISH_ATLASES);

                    }else{
                        Tst.showCenter(mContext,getString(R.string.permission_no_all_store));
                    }

                }else if(position == 2){
                    showDeleteDialog();

                }

                popup.dismiss();
            }
        });
    }

    private void initPageAttribute() {
        img_avatar = (ImageView) findViewById(R.id.partner_customer_details_avatar);
        text_name = (TextView) findViewById(R.id.partner_customer_details_name);
        text_company = (TextView) findViewById(R.id.partner_customer_details_company);
        text_remark = (EditText) findViewById(R.id.partner_customer_details_remark);
        btn_remark = (ImageView) findViewById(R.id.partner_customer_details_remark_modify);
        text_phone = (TextView) findViewById(R.id.partner_customer_details_phone);
        btn_call = (ImageView) findViewById(R.id.partner_customer_details_call);
        text_address = (TextView) findViewById(R.id.partner_customer_details_address);
        btn_grouping = (LinearLayout) findViewById(R.id.partner_customer_details_grouping);

        text_group_number = (TextView) findViewById(R.id.partner_customer_details_group_number);
        image1 = (ImageView) findViewById(R.id.partner_customer_details_group_one);
        image2 = (ImageView) findViewById(R.id.partner_customer_details_group_two);
        image3 = (ImageView) findViewById(R.id.partner_customer_details_group_three);
        image4 = (ImageView) findViewById(R.id.partner_customer_details_group_four);
        image5 = (ImageView) findViewById(R.id.partner_customer_details_group_five);
        imageMore = (TextView) findViewById(R.id.partner_customer_details_group_more);

        btn_setStyle = (LinearLayout) findViewById(R.id.partner_customer_details_modify_style);
        text_sytle_number = (TextView) findViewById(R.id.partner_customer_details_style);
        btn_checkSales = (LinearLayout) findViewById(R.id.partner_customer_details_check_sales);
        btn_checkAccount = (LinearLayout) findViewById(R.id.partner_customer_details_check_account);

        btn_checkTrade = (LinearLayout) findViewById(R.id.partner_customer_details_check_trade);
        checkTradeImage = (ImageView) findViewById(R.id.partner_customer_details_check_trade_image);
        tradeDeatil = (LinearLayout) findViewById(R.id.partner_customer_details_trade_detail);
        text_detail_point = (TextView) findViewById(R.id.partner_customer_details_trade_detail_point);
        text_detail_day = (TextView) findViewById(R.id.partner_customer_details_trade_detail_day);
        text_detail_number = (TextView) findViewById(R.id.partner_customer_details_trade_detail_number);
        text_detail_account = (TextView) findViewById(R.id.partner_customer_details_trade_detail_finance);
        text_detail_credit = (TextView) findViewById(R.id.partner_customer_details_trade_detail_credit);

        btn_match = (LinearLayout) findViewById(R.id.partner_customer_details_ipad_match);
        text_match1 = (TextView) findViewById(R.id.partner_customer_details_ipad_text1);
        text_match2 = (TextView) findViewById(R.id.partner_customer_details_ipad_text2);

        text_desc = (EditText) findViewById(R.id.partner_customer_details_describe);
        btn_desc = (ImageView) findViewById(R.id.partner_customer_details_describe_modify);

        push_single = (Button) findViewById(R.id.partner_customer_details_push_single);
        push_store = (Button) findViewById(R.id.partner_customer_details_push_store);

        // The name from the Intent is shown before the request returns; loadData later overwrites
        // it with the server's name.
        text_name.setText(customerName);

        btn_call.setOnClickListener(this);
        btn_checkTrade.setOnClickListener(this);
        btn_remark.setOnClickListener(this);
        btn_grouping.setOnClickListener(this);
        btn_setStyle.setOnClickListener(this);
        btn_checkSales.setOnClickListener(this);
        btn_checkAccount.setOnClickListener(this);
        btn_match.setOnClickListener(this);
        btn_desc.setOnClickListener(this);
        push_single.setOnClickListener(this);
        push_store.setOnClickListener(this);

        text_remark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard closes editing and saves, the same as tapping the
                // edit icon again. Returning false leaves the key event to the default handling.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    EditStateUtils.closeEditState(mContext, text_remark, btn_remark, new EditStateUtils.OnEditStateCloseListener() {
                        @Override
                        public void onEditStateClosed(String modifyText) {
                            //请求修改客户备注名
                            requestModifyRemarkName(modifyText);
                        }
                    });
                }
                return false;
            }
        });

        text_desc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same Done handling for the description field, saving through
                // requestModifyDescribe.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    EditStateUtils.closeEditState(mContext, text_desc, btn_desc, new EditStateUtils.OnEditStateCloseListener() {
                        @Override
                        public void onEditStateClosed(String modifyText) {
                            //请求修改描述
                            requestModifyDescribe(modifyText);
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * 显示客户交易情况
     */
    private void showTradeDetail() {
        // flag_tradeDetail starts false, so the first click shows the panel with the up arrow and
        // the next hides it with the down arrow.
        if(flag_tradeDetail){
            tradeDeatil.setVisibility(View.GONE);
            checkTradeImage.setImageResource(R.drawable.icon_down);
            flag_tradeDetail = false;

        }else{
            tradeDeatil.setVisibility(View.VISIBLE);
            checkTradeImage.setImageResource(R.drawable.icon_up);
            flag_tradeDetail = true;

        }
    }

    /**
     * 显示删除客户/员工
     */
    private void showDeleteDialog(){
        final FilletWarnDialog dialog = new FilletWarnDialog(PartnerCustomerDetailsActivity.this);

        // The dialog title depends on the store permission; either way, confirming sends the same
        // delete request.
        if(StaffPermissionUtil.hasAuthority(PermissionStatus.Store)){
            dialog.setTitle(getString(R.string.delete_staff));
        }else{
            dialog.setTitle(getString(R.string.partner_prompt_delete_customer));
        }

        dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                // Only the positive button deletes; the negative button just closes the dialog.
                requestDeleteCustomer();
            }

            @Override
            public void negativeClick() {

            }
        });

        dialog.show();
    }

    /**
     * 请求客户详情
     */
    private void requestCustomerDetail() {
        // Body is the customer id plus source 0; the delete request sends the same two keys.
        reqMap.clear();
        reqMap.put("customerId",customerId);
        reqMap.put("source",0);

        // The fetch dialog is closed in onFinished whether the request succeeded or failed.
        DialogUtil.showFetchDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Gson gson = new Gson();
                // The whole response is parsed into GetCustomerDetailBean. contentBean is replaced
                // even when the content is null, but the views are refilled only when content is
                // present.
                GetCustomerDetailBean detailBean = gson.fromJson(result,GetCustomerDetailBean.class);
                contentBean = detailBean.getContent();

                if(contentBean != null){
                    loadData();
                }

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/GetCustomerDetail",reqMap);
    }

    /**
     * 加载信息
     */
    private void loadData() {
        //头像
        ImageUtils.loadImageCircleWithDefault(mContext,img_avatar,contentBean.getHeadIcon());
        //客户昵称
        text_name.setText(contentBean.getName());
        //客户公司
        text_company.setText(contentBean.getCompanyName());
        //客户CompanyId
        companyId = contentBean.getCompanyId();
        //客户ipadId
        customerIPadId = contentBean.getIpadCustomerId();
        //客户备注名
        text_remark.setText(contentBean.getRemarkName());
        //联系电话
        text_phone.setText(contentBean.getPhoneNumber());
        //联系地址
        text_address.setText(contentBean.getAddreess());
        //所属分组
        setSelectImage(contentBean.getGroups());
        //款式数量
        // A count of zero or less shows no text rather than "0款"; it also clears an earlier count.
        text_sytle_number.setText(contentBean.getVisualProductCount()>0 ? contentBean.getVisualProductCount()+"款" : "");

        // The trade block is filled only when the response includes it; otherwise the trade views
        // keep their earlier text.
        GetCustomerDetailBean.ContentBean.TransactionAttributeBean attributeBean = contentBean.getTransactionAttribute();
        if(attributeBean != null){
            //销售排名
            text_detail_point.setText(String.valueOf(attributeBean.getSalesRankingIndexOfNearly()));
            //未拿货天数
            text_detail_day.setText(String.valueOf(attributeBean.getNotTakenDays()));
            //平均订单量
            text_detail_number.setText(String.valueOf(attributeBean.getAverageOrderQuantityOfNearly()));
            //余款
            text_detail_account.setText(String.valueOf(attributeBean.getBalance()));
            // The sign of the balance picks the label and colour, replacing the plain text set
            // just above. For example, 150 shows green "余款￥" with 150 formatted; -200 shows pink
            // "欠款￥" with 200 formatted, since Math.abs drops the sign; 0 shows a gray "0".
            double money = attributeBean.getBalance();
            if(money > 0){
                text_detail_account.setTextColor(getResources().getColor(R.color.partner_button_green));
                text_detail_account.setText("余款￥"+ NumberUtils.string3Dot(money));
            }else if(money < 0){
                text_detail_account.setTextColor(getResources().getColor(R.color.partner_color_pink));
                text_detail_account.setText("欠款￥"+NumberUtils.string3Dot(Math.abs(money)));
            }else{
                text_detail_account.setTextColor(getResources().getColor(R.color.partner_button_text_gray));
                text_detail_account.setText("0");
            }

            //信用额度
            text_detail_credit.setText("￥"+NumberUtils.string3Dot(attributeBean.getCreditLimit()));
        }
        //描述
        text_desc.setText(contentBean.getRemark());
        //是否匹配IPad
        flag_match = contentBean.isMatchIpadFlag();
        // Refreshes the match row from the flag that was just loaded.
        setMatchFlagInfo();
    }

    /**
     * 设置是否匹配IPad状态提示信息颜色
     */
    private void setMatchFlagInfo() {
        // Matched shows a green status with a gray "cancel match" link; unmatched shows a gray
        // status with a pink "go match" link.
        if(flag_match){
            text_match1.setText("已匹配ipad端");
            text_match1.setTextColor(getResources().getColor(R.color.partner_button_green));
            text_match2.setText("取消匹配");
            text_match2.setTextColor(getResources().getColor(R.color.partner_color_text_gray));

        }else{
            text_match1.setText("未匹配ipad端客户");
            text_match1.setTextColor(getResources().getColor(R.color.partner_color_text_gray));
            text_match2.setText("去匹配");
            text_match2.setTextColor(getResources().getColor(R.color.partner_color_pink));
        }
    }

    /**
     * 加载分组图片
     */
    private void setSelectImage(List<GetCustomerDetailBean.ContentBean.GroupsBean> groups) {
        // Shows up to five group images, one per slot in list order. For two groups, image1 and
        // image2 are loaded and images 3 to 5 are hidden. For seven groups, indexes 0 to 4 fill
        // all five slots, and indexes 5 and 6 show the "more" view. image1 is never hidden,
        // because a non-empty list always fills it.
        if(groups != null && !groups.isEmpty()){

            // Slots 2 to 5 and "more" are hidden first, so a shorter list after a longer one
            // leaves no stale images.
            image2.setVisibility(View.INVISIBLE);
            image3.setVisibility(View.INVISIBLE);
            image4.setVisibility(View.INVISIBLE);
            image5.setVisibility(View.INVISIBLE);
            imageMore.setVisibility(View.INVISIBLE);

            for(int i = 0 ; i < groups.size();i++){
                if(i<5){
                    GetCustomerDetailBean.ContentBean.GroupsBean bean = groups.get(i);
                    if(i == 0){
                        ImageUtils.loadImageRound(mContext,image1,bean.getImage(),R.drawable.icon_group_empty);
                    }else if(i == 1){
                        ImageUtils.loadImageRound(mContext,image2,bean.getImage(),R.drawable.icon_group_empty);
                        image2.setVisibility(View.VISIBLE);
                    }else if(i == 2){
                        ImageUtils.loadImageRound(mContext,image3,bean.getImage(),R.drawable.icon_group_empty);
                        image3.setVisibility(View.VISIBLE);
                    }else if(i==3){
                        ImageUtils.loadImageRound(mContext,image4,bean.getImage(),R.drawable.icon_group_empty);
                        image4.setVisibility(View.VISIBLE);
                    }else if(i==4){
                        ImageUtils.loadImageRound(mContext, image5,bean.getImage(),R.drawable.icon_group_empty);
                        image5.setVisibility(View.VISIBLE);
                    }

                }else{
                    imageMore.setVisibility(View.VISIBLE);
                }
            }

            // The count comes from getBelongToGroups on the content, not from the size of the
            // groups list.
            text_group_number.setText(contentBean.getBelongToGroups()+"个");

        }else{//默认的分组图标
            // With a null or empty list, all five slots show the empty-group icon, "more" is
            // hidden and the count text is cleared.
            image1.setImageResource(R.drawable.icon_group_empty);
            image2.setImageResource(R.drawable.icon_group_empty);
            image3.setImageResource(R.drawable.icon_group_empty);
            image4.setImageResource(R.drawable.icon_group_empty);
            image5.setImageResource(R.drawable.icon_group_empty);

            image2.setVisibility(View.VISIBLE);
            image3.setVisibility(View.VISIBLE);
            image4.setVisibility(View.VISIBLE);
            image5.setVisibility(View.VISIBLE);
            imageMore.setVisibility(View.INVISIBLE);

            text_group_number.setText("");

        }

    }

    /**
     * 请求删除客户/员工
     */
    private void requestDeleteCustomer() {
        reqMap.clear();
        reqMap.put("customerId",customerId);
        reqMap.put("source",0);

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result,Response.class);
                // State 0 is treated as success; any other state or a transport error shows the
                // failure mark.
                if(response.getState() == 0){
                    CheckMarDialogUtils.showCheck(mContext,true);
                    // The result is set before finishing so a caller that used REQUEST_CODE sees
                    // RESULT_OK; an ordinary start ignores it.
                    setResult(RESULT_OK);
                    mContext.finish();
                }else{
                    CheckMarDialogUtils.showCheck(mContext,false);
                }

            }

            @Override
            public void onError(String error) {
                CheckMarDialogUtils.showCheck(mContext,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/DeleteCustomer",reqMap);

    }

    /**
     * 请求取消匹配IPad
     */
    private void requestCancelMatchIpad() {
        reqMap.clear();
        reqMap.put("customerId",customerId);

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result,Response.class);
                // On success only the local flag is cleared and the row redrawn; the detail is not
                // reloaded until the next resume.
                if(response.getState() == 0){
                    CheckMarDialogUtils.showCheck(mContext,true);

                    //更新匹配信息全局变量
                    flag_match = false;
                    setMatchFlagInfo();
                }else{
                    CheckMarDialogUtils.showCheck(mContext,false);
                }

            }

            @Override
            public void onError(String error) {
                CheckMarDialogUtils.showCheck(mContext,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/CannelMatchIPad",reqMap);

    }

    /**
     * 请求修改客户备注名
     */
    private void requestModifyRemarkName(String remarkName) {
        reqMap.clear();

        // The remark-name endpoint also takes the description. The description from the last
        // loaded detail is sent again so it is not overwritten. If the detail has not loaded yet,
        // contentBean is null and no request is sent.
        if(contentBean != null){
            reqMap.put("customerId",customerId);
            reqMap.put("storeId","");
            reqMap.put("remarkName",remarkName);
            reqMap.put("remark",contentBean.getRemark());

        }else{
            return;
        }

        // The progress dialog is closed in onFinished on every outcome.
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result,Response.class);
                if(response.getState() == 0){
                    CheckMarDialogUtils.showCheck(mContext,true);
                    // Kept so that saving the description next sends this name, not the old one.
                    contentBean.setRemarkName(remarkName);
                }else{
                    CheckMarDialogUtils.showCheck(mContext,false);
                    // When the server rejects the change, the remark field is reopened for editing
                    // so the user can retry. A transport error in onError does not reopen it.
                    EditStateUtils.openEditState(mContext,text_remark,btn_remark);
                }

            }

            @Override
            public void onError(String error) {
                CheckMarDialogUtils.showCheck(mContext,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/ModifyCustomerRemarkName",reqMap);

    }

    /**
     * 请求修改客户描述
     */
    private void requestModifyDescribe(String describe) {
        reqMap.clear();

        // Mirror of the remark-name request: the current remark name from the last loaded detail
        // is sent again alongside the new description. No request is sent while contentBean is
        // null.
        if(contentBean != null){
            reqMap.put("customerId",customerId);
            reqMap.put("storeId","");
            reqMap.put("remarkName",contentBean.getRemarkName());
            reqMap.put("remark",describe);

        }else{
            return;
        }

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.e(result);
                Response response = GsonUtils.getGson().fromJson(result,Response.class);
                if(response.getState() == 0){
                    CheckMarDialogUtils.showCheck(mContext,true);
                    // Kept so that saving the remark name next sends this description.
                    contentBean.setRemark(describe);
                }else{
                    CheckMarDialogUtils.showCheck(mContext,false);
                    // As with the remark name, a rejected description reopens the field for
                    // editing; onError only shows the failure mark.
                    EditStateUtils.openEditState(mContext,text_desc,btn_desc);
                }

            }

            @Override
            public void onError(String error) {
                CheckMarDialogUtils.showCheck(mContext,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/ModifyCustomerRemark",reqMap);
    }

}
