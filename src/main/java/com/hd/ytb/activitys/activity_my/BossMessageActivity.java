/*
 * Shows the current user's boss and that boss's company, and lets the user call the boss, view the
 * boss's QR code, apply to leave, or withdraw that application. Each onResume posts
 * api/My/GetMyBoss with the aid extra; a parsed result replaces the boss field and setBossView
 * redraws. setViewAble then switches between the normal layout and a greyed pending-leave layout
 * according to boss.isApplyUnBind(). Applying goes from the menu item to a confirm dialog to
 * unBindRequest, which reloads on success; withdrawing goes from btn_un_quit to its own dialog to
 * unUnBindRequest.
 */
package com.hd.ytb.activitys.activity_my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.BossBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_base.User;
import com.hd.ytb.bean.bean_my.UnbindRequest;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.dialog.ShowQRCodeDialogUtils;
import com.hd.ytb.enum_define.BindApplyType;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.popupwindow.BossMessagePopup;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.CallUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletWarnDialog;

import java.util.HashMap;
import java.util.Map;

public class BossMessageActivity extends BaseTitleActivity{
    private ImageView imageBossIcon;
    private TextView textBossName;
    private LinearLayout viewCallPhone;
    private TextView textBossPhoneTitle;
    private TextView textBossPhone;
    private TextView textBossPhoneIcon;
    private LinearLayout viewBossCode;
    private TextView textBossCodeTitle;
    private TextView textBossCodeIcon;
    private LinearLayout viewCompany;
    private LinearLayout viewCompanyMessage;
    private ImageView imageCompanyIcon;
    private TextView textCompanyName;
    private TextView textCompanyAddress;
    private LinearLayout viewQuit;
    private BossMessagePopup popupMenu;
    private FilletWarnDialog dialog;

    /**
     * Account id passed in by actionStart; it is the only parameter sent to GetMyBoss.
     */
    private String aid;
    /**
     * Null until the first successful GetMyBoss response; the phone, QR and withdraw handlers and
     * unBindRequest each check it before use.
     */
    private BossBean boss;
    private TextView textQuitHint;
    private Button btnUnQuit;
    /**
     * Created on the first btn_un_quit tap and reused afterwards, so its button listener is
     * attached only once.
     */
    private FilletWarnDialog unQuitDialog;

    public static void actionStart(Context context,String aid){
        Intent intent = new Intent(context,BossMessageActivity.class);
        intent.putExtra("aid",aid);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleView() {
        titleBarView.setTitle("老板详情");
        // The menu holds "申请离职"; onClick opens it from image_title_menu.
        titleBarView.setOnMenuClickListener(this);
    }

    @Override
    public void initValue() {
        // Read here so that request(), which runs from onResume, has the id; setBossView then
        // draws placeholders because boss is still null.
        aid = getIntent().getStringExtra("aid");
        setBossView();
    }

    @Override
    public void initEvent() {
        viewCallPhone.setOnClickListener(this);
        viewBossCode.setOnClickListener(this);
        viewCompanyMessage.setOnClickListener(this);
        btnUnQuit.setOnClickListener(this);
        // popupMenu is created in initView, so initView must have run before this line. Position 0
        // is the leave-application item; any other position only closes the menu.
        popupMenu.setMenuOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0 : {
                        dialog.show();
                        break;
                    }

                    default:
                        break;
                }
                popupMenu.dismiss();
            }
        });
        // The dialog is built after the item listener is registered, which works because the
        // listener reads this field only when the user later taps an item.
        dialog = new FilletWarnDialog(this);
        dialog.setTitle("您将申请与当前店铺解除关系，若7天内负责人无响应将自动离职，是否继续？");
        dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                unBindRequest();
            }

            @Override
            public void negativeClick() {

            }
        });
    }

    @Override
    public void initView() {
        imageBossIcon = (ImageView) findViewById(R.id.image_user_icon);
        textBossName = (TextView) findViewById(R.id.text_boss_name);
        viewCallPhone = (LinearLayout) findViewById(R.id.view_boss_phone);
        textBossPhoneTitle = (TextView) findViewById(R.id.text_boss_phone_title);
        textBossPhone = (TextView) findViewById(R.id.text_boss_phone);
        textBossPhoneIcon = (TextView) findViewById(R.id.text_boss_phone_icon);
        viewBossCode = (LinearLayout) findViewById(R.id.view_boss_code);
        textBossCodeTitle = (TextView) findViewById(R.id.text_boss_code_title);
        textBossCodeIcon = (TextView) findViewById(R.id.text_boss_code_icon);
        viewCompany = (LinearLayout) findViewById(R.id.view_company);
        viewCompanyMessage = (LinearLayout) findViewById(R.id.view_company_message);
        imageCompanyIcon = (ImageView) findViewById(R.id.image_company_icon);
        textCompanyName = (TextView) findViewById(R.id.text_company_name);
        textCompanyAddress = (TextView) findViewById(R.id.text_company_address);
        viewQuit = (LinearLayout) findViewById(R.id.view_quit_message);
        textQuitHint = (TextView) findViewById(R.id.text_quit_hint);
        btnUnQuit = (Button) findViewById(R.id.btn_un_quit);
        popupMenu = new BossMessagePopup(this);
    }

    private void setBossView() {
        // A null boss shows placeholders: the launcher icon and dashes in every text field. This
        // branch leaves the enabled or disabled state as it was.
        if (boss == null) {
            ImageUtils.loadImageCircle(this, R.drawable.ic_launcher,imageBossIcon);
            textBossName.setText("----");
            textBossPhone.setText("----");

            ImageUtils.loadImage(this, R.drawable.ic_launcher,imageCompanyIcon);
            textCompanyName.setText("----");
            textCompanyAddress.setText("----");
        } else {
            ImageUtils.loadImageCircle(this, boss.getAvatar(),imageBossIcon);
            textBossName.setText(boss.getName());
            textBossPhone.setText(boss.getMobile());

            ImageUtils.loadImage(this, boss.getLog(),imageCompanyIcon);
            textCompanyName.setText(boss.getCorp());
            // Joins the four address parts with single spaces, e.g. province A, city B, district C
            // and address D give "A B C D"; a null part shows as the text "null", because that is
            // what StringBuffer.append writes for null.
            StringBuffer address = new StringBuffer();
            address.append(boss.getProvince()).append(" ").append(boss.getCity()).append(" ").append(boss.getDistrict()).append(" ").append(boss.getAddress());
            textCompanyAddress.setText(address.toString());
            // A pending unbind application greys out the contact rows, hides the company and shows
            // the leave notice.
            setViewAble(!boss.isApplyUnBind());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_boss_message;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_boss_phone : {
                if (boss != null) {
                    // An empty mobile number shows a short toast instead of opening the dialer.
                    if (MyStringUtils.isNotEmpty(boss.getMobile())) {
                        CallUtils.callByDial(this, boss.getMobile());
                    }else {
                        Tst.showShort(this,"空号码");
                    }
                }
                break;
            }

            case R.id.view_boss_code : {
                if (boss != null) {
                    // The QR code is built from the boss's mobile number, not from the aid.
                    ShowQRCodeDialogUtils.showUserQRCodeDialog(this, boss.getMobile(), true);
                }
                break;
            }

            case R.id.btn_un_quit : {
                if (boss != null) {
                    if (unQuitDialog == null) {
                        unQuitDialog = new FilletWarnDialog(this);
                        unQuitDialog.setTitle("撤销离职申请？");
                        unQuitDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
                            @Override
                            public void positiveClick() {
                                unUnBindRequest();
                            }

                            @Override
                            public void negativeClick() {

                            }
                        });
                    }
                    unQuitDialog.show();
                }
                break;
            }

            // Menu taps arrive here because initTitleView registers this activity as the title
            // bar's menu listener; the popup drops down anchored to the tapped menu view.
            case R.id.image_title_menu : {
                popupMenu.showAsDropDown(v);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the boss data after the user returns from the dialer
        // or another screen, and reapplies the pending-leave state sent by the server.
        request();
    }

    /**
     * Shows the progress dialog, posts the aid, and on a response whose content is non-null
     * replaces boss and redraws. A response that fails to parse, has no content, or ends in an
     * error leaves the previous boss and views unchanged; onFinished closes the progress dialog in
     * both cases.
     */
    private void request() {
        DialogUtil.showProgressDialog(this);
        Map<String,String> map = new HashMap<>();
        map.put("aid",aid);
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                BaseRequestBean<BossBean> bossBean = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<BossBean>>() {
                });
                if (bossBean != null && bossBean.getContent() != null) {
                    boss = bossBean.getContent();
                    setBossView();
                }
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/My/GetMyBoss",map);
    }

    /**
     * Sends an unbind application built from the logged-in user's own fields, with the boss's aid
     * as the target, an empty description and the UnBind apply type. On an OK result it calls
     * request() so the screen picks up the pending state from the server; a non-OK result or an
     * error shows the failure mark.
     */
    private void unBindRequest() {
        if (boss == null) {
            return;
        }
        DialogUtil.showProgressDialog(this);
        UnbindRequest unbindRequest = new UnbindRequest();
        User user = UserUtils.getInstance().getUser();
        unbindRequest.setFromAid(user.getId());
        unbindRequest.setStaffId(user.getEmpId());
        unbindRequest.setFromName(user.getName());
        unbindRequest.setFromMobile(user.getPhone());
        unbindRequest.setFromBirthDate(user.getBirthday());
        unbindRequest.setToAid(boss.getAid());
        unbindRequest.setFromMarry(user.getMarriage());
        unbindRequest.setDesc("");
        unbindRequest.setCorpId(user.getCorpId());
        unbindRequest.setApplyType(BindApplyType.UnBind.getValue());
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                if (EditRequestBaseBean.isEditOk(result)) {
                    request();
                }else {
                    CheckMarDialogUtils.showCheck(BossMessageActivity.this,false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(BossMessageActivity.this,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/My/ApplyUnbind",unbindRequest);
    }

    /**
     * Sends a GET with no parameters to withdraw the pending application. On success it switches
     * the views back to normal directly, without fetching again, so boss.isApplyUnBind() keeps its
     * old value until the next request() replaces boss.
     */
    private void unUnBindRequest() {
        DialogUtil.showProgressDialog(this);
        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                if (EditRequestBaseBean.isEditOk(result)) {
                    setViewAble(true);
                }else {
                    CheckMarDialogUtils.showCheck(BossMessageActivity.this,false);
                }
            }

            @Override
            public void onError(String result) {
                CheckMarDialogUtils.showCheck(BossMessageActivity.this,false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, "api/My/ModifyBindApplyStatus",null);
    }

    /**
     * Switches between the normal state (black text, clickable phone and QR rows, company shown,
     * leave notice hidden) and the pending-leave state, which reverses each of these and uses
     * light grey text.
     */
    private void setViewAble(boolean able) {
        if (able) {
            textBossName.setTextColor(getResources().getColor(R.color.black));

            viewCallPhone.setClickable(true);
            textBossPhoneTitle.setTextColor(getResources().getColor(R.color.black));
            textBossPhone.setTextColor(getResources().getColor(R.color.my_phone_color));
            textBossPhoneIcon.setVisibility(View.VISIBLE);

            viewBossCode.setClickable(true);
            textBossCodeTitle.setTextColor(getResources().getColor(R.color.black));
            textBossCodeIcon.setVisibility(View.VISIBLE);

            viewCompany.setVisibility(View.VISIBLE);
            viewQuit.setVisibility(View.GONE);

        } else {
            textBossName.setTextColor(getResources().getColor(R.color.light_gray));

            // setClickable(false) has to come after initEvent attaches the listeners, because
            // View.setOnClickListener makes a view clickable again.
            viewCallPhone.setClickable(false);
            textBossPhoneTitle.setTextColor(getResources().getColor(R.color.light_gray));
            textBossPhone.setTextColor(getResources().getColor(R.color.light_gray));
            textBossPhoneIcon.setVisibility(View.GONE);

            viewBossCode.setClickable(false);
            textBossCodeTitle.setTextColor(getResources().getColor(R.color.light_gray));
            textBossCodeIcon.setVisibility(View.GONE);

            viewCompany.setVisibility(View.GONE);
            viewQuit.setVisibility(View.VISIBLE);
            // Only this branch reads boss, so it needs boss to be non-null; setBossView calls it
            // only from its non-null branch.
            StringBuilder sb = new StringBuilder();
            sb.append("您已在").append(boss.getCorp()).append("\n")
                    .append("的离职申请已提交，请等待负责人处理");
            textQuitHint.setText(sb.toString());

        }
    }
}
