/*
 * Handles an opened push notification, which arrives as a NoticeDetail in the type_detail extra.
 * Depending on the notice type and the isOnLine flag, it shows a notice dialog, offers to switch
 * identity, or opens the matching screen and closes itself. initView checks for a saved token,
 * hands customer-service notices to CustomerServiceActivity, and reads the flag and the notice
 * type into fields. initEvent passes the notice to setNoticeOpen. Each dialog helper dismisses any
 * earlier dialog of its kind. The notice dialog's button and the switch dialog's negative button
 * both close the screen.
 */
package com.hd.ytb.activitys.activity_jpush;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.activitys.activity_customer_service.CustomerServiceActivity;
import com.hd.ytb.activitys.activity_my.MyStaffActivity;
import com.hd.ytb.activitys.activity_offline_partner.OffLinePartnerSupplierAddActivity;
import com.hd.ytb.activitys.activity_partner.PartnerCustomerAddActivity;
import com.hd.ytb.activitys.activity_remind.RemindActivity;
import com.hd.ytb.enum_define.NoticeDetail;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.UserAgentUtils;
import com.hd.ytb.views.FilletNoticeDialog;
import com.hd.ytb.views.FilletWarnDialog;
import com.ta.utdid2.android.utils.StringUtils;

public class JPushActivity extends BaseActivity
{
    /**
     * Kept so that a new notice dialog can dismiss the previous one before replacing it.
     */
    private FilletNoticeDialog noticeDialog;
    /**
     * Kept so that a new switch-identity dialog can dismiss the previous one before replacing it.
     */
    private FilletWarnDialog switchIdentityDialog;
    /**
     * True when UserUtils.isUnderLine() returns false; it picks the branch for nine of the notice
     * types listed in setNoticeOpen.
     */
    private boolean isOnLine;
    /**
     * Stays null when initView returns early, and then initEvent does nothing.
     */
    private NoticeDetail detail;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as a
     * receiver. The NoticeDetail goes in as a Serializable extra that initView reads back under
     * the same key.
     */
    public static void actionStart(Context context, NoticeDetail type_detail)
    {
        Intent intent = new Intent(context, JPushActivity.class);
        intent.putExtra("type_detail", type_detail);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.layout_jpush;
    }

    @Override
    public void initView()
    {
        String token = SPUtils.getString("token_value");
        // Without a stored token the screen closes and this method returns before detail is read,
        // so initEvent shows nothing.
        if (StringUtils.isEmpty(token))
        {
            mContext.finish();
            return;
        }
        //解析七鱼推送的通知
        resolveQiYu();

        isOnLine = !UserUtils.isUnderLine();
        detail = (NoticeDetail) getIntent().getSerializableExtra("type_detail");

    }

    @Override
    public void initEvent()
    {
        // The null check keeps setNoticeOpen from being called without a notice type.
        if (detail != null)
        {
            setNoticeOpen(detail);
        }
    }

    /**
     * When the launching intent carries the customer-service notify extra, this opens
     * CustomerServiceActivity and finishes this screen. initView still goes on to read isOnLine
     * and detail afterwards.
     */
    private void resolveQiYu()
    {
        if (mContext.getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN"))
        {
            CustomerServiceActivity.actionStart(mContext);
            mContext.finish();
        }
    }

    @Override
    public void initValue()
    {
    }


    /**
     * 筛选 在线 和否
     *
     * @param type_detail
     */
    private void setNoticeOpen(NoticeDetail type_detail)
    {

        // Each case leads to a notice dialog, a switch-identity dialog, or a jump to another
        // screen followed by finish. For example, PARTNER_SUPPLIER_APPLY opens
        // PartnerCustomerAddActivity when isOnLine is true but offers to switch identity when it
        // is false, while PARTNER_CUSTOMER_APPLY does the reverse. A type with no case leaves the
        // screen open with nothing shown.
        switch (type_detail)
        {
            case REMINDER_REPLENISHMENT:
                if (isOnLine)
                {
                    showNoticeDialog("补货通知");
                }
                else
                {
                    // No product comes with the notice, so the replenishment list opens.
                    RemindActivity.actionStart(mContext, RemindActivity.TAB_REPLENISHMENT);
                    finish();
                }
                break;
            case PARTNER_RECOMMEND_PRODUCT:
                if (isOnLine)
                {
                    showSwitchIdentityDialog(getString(R.string.remind_recommend_product));
                }
                else
                {
                    showNoticeDialog("新款通知");
                }
                break;
            case PARTNER_RECOMMEND_STORE:
                if (isOnLine)
                {
                    showSwitchIdentityDialog(getString(R.string.remind_recommend_store));
                }
                else
                {
                    showNoticeDialog("新图册通知");
                }
                break;
            case PARTNER_FRIEND_ADOPT:
                showNoticeDialog("好友验证通过通知");
                break;
            case PARTNER_CUSTOMER_APPLY:
                if (isOnLine)
                {
                    showSwitchIdentityDialog(getString(R.string.remind_add_from_supplier));
                }
                else
                {
                    OffLinePartnerSupplierAddActivity.actionStart(mContext);
                    finish();
                }
                break;
            case PARTNER_CUSTOMER_ADOPT:
                if (isOnLine)
                {
                    showSwitchIdentityDialog(getString(R.string.remind_adopt_from_supplier));
                }
                else
                {
                    showNoticeDialog("供应商通过验证通知");
                }
                break;
            case PARTNER_SUPPLIER_APPLY:
                if (isOnLine)
                {
                    PartnerCustomerAddActivity.actionStart(mContext);
                    finish();
                }
                else
                {
                    showSwitchIdentityDialog(getString(R.string.remind_add_from_customer));
                }
                break;
            case PARTNER_SUPPLIER_ADOPT:
                if (isOnLine)
                {
                    showNoticeDialog("客户通过验证通知");
                }
                else
                {
                    showSwitchIdentityDialog(getString(R.string.remind_adopt_from_customer));
                }
                break;
            case SIGN_ADOPT:
                if (isOnLine)
                {
                    showNoticeDialog("签收通过通知");
                }
                else
                {
                    showSwitchIdentityDialog(getString(R.string.remind_sign_adopt));
                }
                break;
            case SIGN_REJECT:
                if (isOnLine)
                {
                    showNoticeDialog("签收拒绝通知");
                }
                else
                {
                    showSwitchIdentityDialog(getString(R.string.remind_sign_reject));
                }
                break;
            case MINE_ADOPT:
                showNoticeDialog("老板通过你的请求通知");
                break;
            case MINE_REMOVE:
                showNoticeDialog("老板解除了和你的关系通知");
                break;
            case MINE_APPLY:
                // Opens the staff screen whatever the value of isOnLine.
                MyStaffActivity.actionStart(mContext);
                finish();
                break;
            case MINE_REJECT:
                showNoticeDialog("老板拒绝了你的请求通知");
                break;
            case MINE_UPDATE:
                // The re-login dialogs come from UserAgentUtils, and this method does not finish
                // the screen for these two types.
                UserAgentUtils.showReLoginDialog(mContext, getString(R.string.remind_change_authority));
                break;
            case MINE_HAND_OVER:
                UserAgentUtils.showReLoginDialog(mContext, getString(R.string.remind_change_work));
                break;
        }
    }

    /**
     * 提示是否切换身份dialog
     */
    private void showSwitchIdentityDialog(String title)
    {
        // Dismissing the old dialog first keeps two warn dialogs from stacking if this runs again.
        if (switchIdentityDialog != null)
        {
            switchIdentityDialog.dismiss();
        }
        switchIdentityDialog = new FilletWarnDialog(mContext);

        switchIdentityDialog.setTitle(title);
        switchIdentityDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener()
        {
            @Override
            public void positiveClick()
            {
                // Confirming switches identity through UserUtils without finishing here; declining
                // closes the screen.
                UserUtils.switchIdentity(mContext);
            }

            @Override
            public void negativeClick()
            {
                finish();
            }
        });
        // show() throws BadTokenException when the activity's window token is no longer valid, as
        // after the activity has gone. The exception is logged instead of crashing the app.
        try
        {
            switchIdentityDialog.show();
        }
        catch (WindowManager.BadTokenException e)
        {
            Lg.e("界面已经销毁,不用再弹窗");
        }
    }

    /**
     * 不需要切换身份提示弹窗
     *
     * @param title
     */
    private void showNoticeDialog(String title)
    {
        // Uses the same dismiss, create and show steps as the warn dialog, and its positive button
        // closes the screen.
        if (noticeDialog != null)
            noticeDialog.dismiss();
        noticeDialog = new FilletNoticeDialog(mContext);
        noticeDialog.setTitle(title);
        noticeDialog.setOnDialogButtonClickListener(new FilletNoticeDialog.OnDialogButtonClickListener()
        {
            @Override
            public void positiveClick()
            {
                finish();
            }
        });
        try
        {
            noticeDialog.show();
        }
        catch (WindowManager.BadTokenException e)
        {
            Lg.e("界面已经销毁,不用再弹窗");
        }
    }
}
