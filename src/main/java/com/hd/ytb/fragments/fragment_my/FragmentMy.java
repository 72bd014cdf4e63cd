/*
 * Shows the signed-in user's profile and the entry rows of the "my" tab, drawn from the user held
 * by UserUtils and values in SPUtils. initView looks up the views, initEvent routes every entry's
 * click to onClick, and initValue paints the title and fills the profile from the cached user
 * without asking the server. requestUserInfo fetches the user from the server, writes the answer
 * into SPUtils, has UserUtils reload the user, redraws, and then logs into QiYu customer service
 * with that user. The staff badge state lives in two fields, so setStaffDot may be called before
 * the views exist; updateStaffDot applies the stored values once they do.
 */
package com.hd.ytb.fragments.fragment_my;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_customer_service.CustomerServiceActivity;
import com.hd.ytb.activitys.activity_integral.IntegralMallActivity;
import com.hd.ytb.activitys.activity_login.FillInCompanyActivity;
import com.hd.ytb.activitys.activity_my.AboutActivity;
import com.hd.ytb.activitys.activity_my.BossMessageActivity;
import com.hd.ytb.activitys.activity_my.MyCollectActivity;
import com.hd.ytb.activitys.activity_my.MyStaffActivity;
import com.hd.ytb.activitys.activity_my.PersonalMessageActivity;
import com.hd.ytb.app.Constants;
import com.hd.ytb.bean.bean_base.User;
import com.hd.ytb.bean.bean_login.GetUserInfoBean;
import com.hd.ytb.bean.bean_my.GetUserInfo;
import com.hd.ytb.enum_define.PermissionStatus;
import com.hd.ytb.enum_define.UserIdentity;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.permission.StaffPermissionUtil;
import com.hd.ytb.request.LoginRequest;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.NumberUtils;
import com.hd.ytb.utils.SPUtils;
import com.hd.ytb.utils.UserAgentUtils;
import com.hd.ytb.utils.qiyu.QiYuUtil;
import com.hd.ytb.views.FilletWarnDialog;

/**
 * 主界面第四个标签"我的"：个人信息和各项入口（收藏、员工/老板、公司、积分、客服、切换身份、关于、退出）
 */
public class FragmentMy extends BaseFragment implements View.OnClickListener {
    /**
     * Request code passed to PersonalMessageActivity.actionStart when the personal row is tapped.
     */
    public static final int REQUEST_CODE_PERSONAL = 0x20;

    private View viewTitle;
    private ImageView imageUserIcon;
    private TextView textUserName;
    private TextView textUserCompany;
    private TextView textUserPhone;
    private View viewMyStaff;
    private TextView textStaffDot;
    private View viewMyBoss;
    private View viewCompanyInfo;
    private View viewSwitchIdentity;
    private TextView textSwitchIdentity;

    /**
     * Badge state kept here rather than only on the view, so a setStaffDot call that arrives
     * before initView is not lost: initValue applies it later through updateStaffDot.
     */
    private boolean isStaffDotShow;
    private int staffDotNumber;
    /**
     * Set once the tab has loaded the user; from then on every return to the tab reloads it, so
     * edits made on the personal screen show.
     */
    private boolean isLoaded;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FragmentMy() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView() {
        // Looks up from parentView the views that updateUserView and updateStaffDot fill in; both
        // methods return early while textUserName or textStaffDot is still null.
        viewTitle = parentView.findViewById(R.id.view_title);
        imageUserIcon = (ImageView) parentView.findViewById(R.id.image_user_icon);
        textUserName = (TextView) parentView.findViewById(R.id.text_user_name);
        textUserCompany = (TextView) parentView.findViewById(R.id.text_user_company);
        textUserPhone = (TextView) parentView.findViewById(R.id.text_user_phone);
        viewMyStaff = parentView.findViewById(R.id.view_my_staff);
        textStaffDot = (TextView) parentView.findViewById(R.id.text_staff_dot);
        viewMyBoss = parentView.findViewById(R.id.view_my_boss);
        viewCompanyInfo = parentView.findViewById(R.id.view_company_info);
        viewSwitchIdentity = parentView.findViewById(R.id.view_switch_identity);
        textSwitchIdentity = (TextView) parentView.findViewById(R.id.text_switch_identity);
    }

    @Override
    public void initEvent() {
        // Every id here must exist in fragment_my, because a missing one makes findViewById return
        // null and the setOnClickListener call throw.
        int[] ids = {R.id.view_personal, R.id.view_my_collect, R.id.view_my_staff, R.id.view_my_boss,
                R.id.view_company_info, R.id.view_integral_mall, R.id.view_customer_service,
                R.id.view_switch_identity, R.id.view_about, R.id.btn_logout};
        for (int id : ids) {
            parentView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initValue() {
        // isUnderLine picks the offline title colour; updateUserView uses the same flag to word
        // the switch row as a move back online.
        viewTitle.setBackgroundColor(ContextCompat.getColor(getActivity(), UserUtils.isUnderLine()
                ? R.color.color_offline_partner_title_background : R.color.titlebar_background));
        // Draws only what is already cached; the server is asked only through requestUserInfo.
        updateUserView();
        updateStaffDot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab hidden by a fragment transaction still gets onResume when the activity resumes, so
        // the reload is skipped for a hidden tab and before the first load.
        if (isLoaded && !isHidden()) {
            requestUserInfo();
        }
    }

    /**
     * 请求当前用户信息，保存后刷新界面
     */
    public void requestUserInfo() {
        // Set before the request is sent, so later returns to the tab reload even if this request
        // fails.
        isLoaded = true;
        // Shows the cached values right away, so the screen is filled while the request is
        // pending.
        updateUserView();
        GetUserInfo getUserInfo = new GetUserInfo();
        // aid is the cached user's id; the token comes from the "token_value" preference.
        getUserInfo.setAid(UserUtils.getInstance().getUser().getId());
        getUserInfo.setAccess_token(SPUtils.getString("token_value"));
        getUserInfo.setTrusted_client_id(Constants.CLIENT_ID);
        getUserInfo.setTrusted_client_secret(Constants.CLIENT_SECRET);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                GetUserInfoBean bean = GsonUtils.getGson().fromJson(result, GetUserInfoBean.class);
                // Any state other than 0 counts as a failure: nothing is stored, nothing is
                // redrawn and the QiYu login is skipped.
                if (bean == null || bean.getState() != 0) {
                    return;
                }
                // An answer without content (no details given yet) keeps the stored user.
                GetUserInfoBean.ContentBean content = bean.getContent();
                if (content != null) {
                    // An empty name or mobile is not written, so a blank field cannot wipe a
                    // stored value; avatar, birthday and marriage are written as they come.
                    if (MyStringUtils.isNotEmpty(content.getName())) {
                        SPUtils.setString("user_name", content.getName());
                    }
                    if (MyStringUtils.isNotEmpty(content.getMobile())) {
                        SPUtils.setString("user_phoneNumber", content.getMobile());
                    }
                    SPUtils.setString("user_avatar", content.getAvatar());
                    SPUtils.setString("user_birthday", content.getBirthDate());
                    SPUtils.setString("user_marriage", String.valueOf(content.getMarry()));
                    // Called after the writes and before updateUserView, so the view is drawn from
                    // the user as it was just reloaded.
                    UserUtils.getInstance().setUserInfo();
                    updateUserView();
                }

                // Runs on every answer with state 0, even one without content, and then uses the
                // stored user; the role label follows isBoss.
                User user = UserUtils.getInstance().getUser();
                QiYuUtil.login(user.getId(), user.getName(), user.getPhone(), getCompanyName(),
                        isBoss() ? "老板" : "员工", user.getUserIcon());
            }

            @Override
            public void onError(String result) {
                // Errors are only logged, and the screen keeps the cached values drawn at the
                // start of requestUserInfo.
                Lg.d(result);
            }

            @Override
            public void onFinished() {

            }
        }, LoginRequest.GET_USER_INFO, getUserInfo);
    }

    /**
     * 员工入口的提醒：number 大于0时显示数量，否则只显示红点
     */
    public void setStaffDot(boolean isShow, int number) {
        isStaffDotShow = isShow;
        staffDotNumber = number;
        updateStaffDot();
    }

    private void updateStaffDot() {
        if (textStaffDot == null) {
            return;
        }
        textStaffDot.setVisibility(isStaffDotShow ? View.VISIBLE : View.GONE);
        // A number of 0 or less leaves the text empty, so only a plain dot shows:
        // setStaffDot(true, 0) gives an empty dot, and setStaffDot(true, 5) shows
        // NumberUtils.string999(5).
        textStaffDot.setText(staffDotNumber > 0 ? NumberUtils.string999(staffDotNumber) : "");
    }

    private void updateUserView() {
        // Guards against a call before initView and against a server answer that arrives after the
        // fragment has left its activity.
        if (textUserName == null || getActivity() == null) {
            return;
        }
        User user = UserUtils.getInstance().getUser();
        // An empty name shows as "----".
        textUserName.setText(MyStringUtils.isEmpty(user.getName()) ? "----" : user.getName());
        textUserCompany.setText(getCompanyName());
        textUserPhone.setText(user.getPhone());
        ImageUtils.loadImageCircleWithDefault(getActivity(), imageUserIcon, user.getUserIcon());

        // A boss sees the staff and company rows; anyone else sees only the boss row. The staff
        // and boss rows are therefore never shown together.
        boolean isBoss = isBoss();
        viewMyStaff.setVisibility(isBoss ? View.VISIBLE : View.GONE);
        viewCompanyInfo.setVisibility(isBoss ? View.VISIBLE : View.GONE);
        viewMyBoss.setVisibility(isBoss ? View.GONE : View.VISIBLE);
        // Only users who may both sell and buy can switch between the two main screens.
        boolean canSwitch = StaffPermissionUtil.hasAuthority(PermissionStatus.Sale)
                && StaffPermissionUtil.hasAuthority(PermissionStatus.Purchase);
        viewSwitchIdentity.setVisibility(canSwitch ? View.VISIBLE : View.GONE);
        // The text names the mode the user is not in.
        textSwitchIdentity.setText(UserUtils.isUnderLine() ? "切换到线上(批销)" : "切换到线下(点销)");
    }

    private boolean isBoss() {
        return UserUtils.getInstance().getUser().getIdentityStatus() == UserIdentity.Boss.getValue();
    }

    private String getCompanyName() {
        String company = SPUtils.getString("user_company_name");
        // Falls back to the short organisation name: with user_company_name empty and OrgShortName
        // "ABC", the result is "ABC".
        return MyStringUtils.isEmpty(company) ? SPUtils.getString("OrgShortName") : company;
    }

    @Override
    public void onClick(View v) {
        User user = UserUtils.getInstance().getUser();
        switch (v.getId()) {
            case R.id.view_personal:
                PersonalMessageActivity.actionStart(getActivity(), user, REQUEST_CODE_PERSONAL);
                break;
            case R.id.view_my_collect:
                MyCollectActivity.actionStart(getActivity());
                break;
            case R.id.view_my_staff:
                // Opening the staff list clears the badge before the screen starts.
                setStaffDot(false, 0);
                MyStaffActivity.actionStart(getActivity());
                break;
            case R.id.view_my_boss:
                BossMessageActivity.actionStart(getActivity(), user.getId());
                break;
            case R.id.view_company_info:
                FillInCompanyActivity.actionStartForModify(getActivity(), user.getEmpId());
                break;
            case R.id.view_integral_mall:
                IntegralMallActivity.actionStart(getActivity());
                break;
            case R.id.view_customer_service:
                CustomerServiceActivity.actionStart(getActivity());
                break;
            case R.id.view_switch_identity:
                UserUtils.switchIdentity(getActivity());
                break;
            case R.id.view_about:
                AboutActivity.startActivity(getActivity());
                break;
            case R.id.btn_logout:
                // Logout takes a confirmation: only the positive button calls
                // UserAgentUtils.reLogin, and the negative button does nothing.
                FilletWarnDialog dialog = new FilletWarnDialog(getActivity());
                dialog.setTitle("确定退出登录？");
                dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
                    @Override
                    public void positiveClick() {
                        UserAgentUtils.reLogin(getActivity());
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
                dialog.show();
                break;
        }
    }
}
