/*
 * Wraps the Qiyu (Unicorn) customer-service SDK. options() builds the startup configuration.
 * login() passes the user's details to the SDK as a JSON list, then pushes a new options object
 * that carries the avatar. logout() clears the user. openService() opens the chat screen only when
 * the SDK reports the service as available. Both option builders read UserUtils.isUnderLine() each
 * time they run, so the title colour follows whatever it returns at that moment.
 */
package com.hd.ytb.utils.qiyu;

import android.content.Context;
import android.graphics.Color;

import com.hd.ytb.activitys.activity_jpush.JPushActivity;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NetUtils;
import com.hd.ytb.utils.Tst;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 七鱼客服
 */
public class QiYuUtil {
    /**
     * 配置七鱼的属性，这个是默认的属性
     */
    public static YSFOptions options() {
        // Each call returns a new options object from setCustomOptions; no instance is cached.
        YSFOptions options = setCustomOptions();
        return options;
    }

    /**
     * 跳转到七鱼客服界面
     */
    public static void openService(Context context, String title, String sourceUrl, String sourceTitle, String sourceMsg, ProductDetail productDetail) {
        // When the service is unavailable, the message separates a missing network from other
        // causes, and no screen is opened.
        if (!Unicorn.isServiceAvailable()) {
            if (!NetUtils.isConnected(context)) {
                Tst.showCenter(context, "网络状况不佳，请重试!");
            } else {
                Tst.showCenter(context, "当前客服服务不可用，请重试!");
            }
            return;
        }
        // The consult source records where the user came from; the product detail is attached to
        // it before the activity opens.
        ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, sourceMsg);
        source.productDetail = productDetail;
        Unicorn.openServiceActivity(context, title, source);
    }

    /**
     * 登录七鱼客服
     */
    public static void login(String id, String name, String phone, String company, String identity, String icon) {
        // Entries go in the order name, phone, email, company, identity. Email is built from its
        // key only, and the last two carry explicit display indexes 0 and 1 with their labels.
        List<QiYuUser> data = new ArrayList<>();
        data.add(new QiYuUser("real_name", name));
        data.add(new QiYuUser("mobile_phone", phone));
        data.add(new QiYuUserIgnore("email"));
        data.add(new QiYuUserIndex(0, "company", "公司", company));
        data.add(new QiYuUserIndex(1, "identity", "身份", identity));
        Lg.e(GsonUtils.getGson().toJson(data));

        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = id;//用户唯一ID
        // The list reaches the SDK as one JSON string, not as objects, so the user data is
        // whatever the serializer writes for these entries.
        userInfo.data = GsonUtils.getGson().toJson(data);//把用户基本信息传给客户接口信息
        Unicorn.setUserInfo(userInfo);

        // Options are sent only after the user info is set. This set matches the defaults except
        // that it adds the avatar URL.
        Unicorn.updateOptions(updateCustomOptions(icon));
    }

    /**
     * 登出七鱼客服
     */
    public static void logout() {
        // Logout only clears the user info; the options pushed at login, including the avatar, are
        // left as they were.
        Unicorn.setUserInfo(null);
    }

    /**
     * Default options: notification entrance JPushActivity, a default SavePowerConfig, fixed
     * tip-bar colours, 16f tip text and title bar style 1.
     */
    private static YSFOptions setCustomOptions() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = JPushActivity.class;

        //耗电提醒配置
        SavePowerConfig powerConfig = new SavePowerConfig();
        options.savePowerConfig = powerConfig;

        options.uiCustomization = new UICustomization();

        // Title background uses one colour when isUnderLine() is true and another when it is
        // false.
        if (UserUtils.isUnderLine()) {
            options.uiCustomization.titleBackgroundColor = Color.parseColor("#FFE84846");
        } else {
            options.uiCustomization.titleBackgroundColor = Color.parseColor("#FF44464D");
        }
        options.uiCustomization.topTipBarBackgroundColor = Color.parseColor("#FFFFF4D8");
        options.uiCustomization.topTipBarTextColor = Color.parseColor("#FFFF8800");
        options.uiCustomization.topTipBarTextSize = 16.0f;
        options.uiCustomization.titleBarStyle = 1;
        return options;
    }

    /**
     * Repeats every setting of setCustomOptions and adds rightAvatar. A change to the shared
     * colours or styles has to be made in both builders to keep them in step.
     */
    private static YSFOptions updateCustomOptions(String icon) {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = JPushActivity.class;

        //耗电提醒配置
        SavePowerConfig powerConfig = new SavePowerConfig();
        options.savePowerConfig = powerConfig;

        options.uiCustomization = new UICustomization();
        if (UserUtils.isUnderLine()) {
            options.uiCustomization.titleBackgroundColor = Color.parseColor("#FFE84846");
        } else {
            options.uiCustomization.titleBackgroundColor = Color.parseColor("#FF44464D");
        }
        options.uiCustomization.topTipBarBackgroundColor = Color.parseColor("#FFFFF4D8");
        options.uiCustomization.topTipBarTextColor = Color.parseColor("#FFFF8800");
        options.uiCustomization.topTipBarTextSize = 16.f;
        options.uiCustomization.titleBarStyle = 1;
        options.uiCustomization.rightAvatar = icon;//头像地址
        return options;
    }
}
