/*
 * Checks the Pgyer app-group service for a newer build of this app. checkUpdate stores the context
 * in the singleton and posts the API key and group id with xUtils while a progress dialog shows.
 * The reply is parsed into ResponsePgyer, the entry flagged as latest is compared with the
 * installed version code, and a newer one triggers a dialog whose confirm button opens the
 * download page in a browser, or in WebActivity when no app can view the address.
 */
package com.hd.ytb.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.hd.ytb.activitys.activity_base.WebActivity;
import com.hd.ytb.app.ServerSetting;
import com.hd.ytb.bean.bean_pgyer.ResponsePgyer;
import com.hd.ytb.views.FilletWarnDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Pgyer(蒲公英)版本检测工具类
 */
public class CheckAppUpdateUtils {

    /**
     * api根地址
     */
    public static final String PGYER_BASE_URL = "https://www.pgyer.com/";
    /**
     * 应用组信息的url
     */
    public static final String PGYER_URL = "http://www.pgyer.com/apiv1/app/viewGroup";
    /**
     * 应用组api的key
     */
    public static final String PGYER_API_KEY = "YOUR_PGYER_API_KEY";

    /**
     * Context from the last checkUpdate call; toasts, the version lookup and the dialog all use
     * it, so checkUpdate must run first.
     */
    private Context mContext;
    /**
     * Short path of the newer build, set just before the dialog and appended to the base address
     * in go2Visit().
     */
    private String shortUrl;
    public volatile static CheckAppUpdateUtils checkAppUpdateUtils;

    private CheckAppUpdateUtils() {
    }

    private Callback.Cancelable getAppVersionCancelable;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance
     * without locking after creation.
     */
    public static CheckAppUpdateUtils getInstance() {
        if (checkAppUpdateUtils == null) {
            synchronized (CheckAppUpdateUtils.class) {
                if (checkAppUpdateUtils == null) {
                    checkAppUpdateUtils = new CheckAppUpdateUtils();
                }
            }
        }
        return checkAppUpdateUtils;
    }

    /**
     * 检查版本更新
     */
    public void checkUpdate(Context context) {
        mContext = context;
        getInstance().getAppGroupInfo();//请求app版本信息
    }

    /**
     * 请求app版本最新信息
     */
    private void getAppGroupInfo() {
        DialogUtil.showProgressDialog(mContext);
        // The address passes through ServerSetting.resolve before use.
        RequestParams requestParams = new RequestParams(ServerSetting.resolve(PGYER_URL));
        requestParams.addBodyParameter("_api_key", PGYER_API_KEY);
        requestParams.addBodyParameter("aId", "YOUR_PGYER_APP_GROUP_ID");
        // xUtils calls onFinished after success or error, so the progress dialog is dismissed
        // either way; cancellation shows no message.
        getAppVersionCancelable = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                resolveAppGroupInfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Tst.showShort(mContext, "请求app版本信息失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        });
    }

    /**
     * 解析最新地版本信息
     *
     * @param result
     */
    private void resolveAppGroupInfo(String result) {
        Lg.e("restlt", result);

        ResponsePgyer pgyer = GsonUtils.getGson().fromJson(result, ResponsePgyer.class);

        // Only code 0 counts as success; a null parse or any other code reports a network failure.
        if (pgyer != null && pgyer.getCode() == 0) {
            if (pgyer.getData() != null) {
                ResponsePgyer.DataBean newAppInfo = null;
                int groupLength = pgyer.getData().size();
                // Scans from the last entry back, so when several are flagged "1" the last one in
                // the list is chosen.
                for (int i = groupLength - 1; i >= 0; i--) {
                    ResponsePgyer.DataBean appInfo = pgyer.getData().get(i);
                    if (appInfo != null && appInfo.getAppIsLastest().equals("1")) {
                        newAppInfo = appInfo;
                        break;
                    }
                }
                if (newAppInfo != null) {
                    int currentVersionNo = AppUtils.getVersionCode(mContext.getApplicationContext());
                    String netAppVersionNo = newAppInfo.getAppVersionNo();
                    if (!TextUtils.isEmpty(netAppVersionNo)) {
                        // The server version must be a decimal string or parseInt throws. Example:
                        // installed code 12 and server "13" gives 12 < 13, so the dialog opens;
                        // server "12" shows the up-to-date toast.
                        if (currentVersionNo < Integer.parseInt(netAppVersionNo)) {
                            shortUrl = newAppInfo.getAppShortcutUrl();
                            showOpenNewVersionDialog();
                        } else {
                            Tst.showShort(mContext,"当前已是最新版");
                        }
                    } else {
                        Tst.showShort(mContext,"网络信息获取失败");
                    }
                } else {
                    // No entry flagged as latest is treated as already up to date.
                    Tst.showShort(mContext,"当前已是最新版");
                }
            } else {
                Tst.showShort(mContext,"当前已是最新版");
            }
        } else {
            Tst.showShort(mContext,"网络信息获取失败");
        }
    }

    /**
     * 显示打开新的版本弹框
     */
    private void showOpenNewVersionDialog() {
        FilletWarnDialog dialog = new FilletWarnDialog(mContext);
        dialog.setTitle("发现新版本,是否查看?");
        dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                go2Visit();
            }

            @Override
            public void negativeClick() {
            }
        });
        // Only the positive button acts; the negative one does nothing here.
        dialog.show();
    }

    private void go2Visit() {
        String url = ServerSetting.resolve(PGYER_BASE_URL) + shortUrl;
        go2Visit(mContext, url);
    }

    /**
     * 浏览器跳转应用下载
     */
    public void go2Visit(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity finds whether any installed app handles the VIEW intent; without one,
        // startActivity would throw ActivityNotFoundException, so the page opens in WebActivity
        // instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            WebActivity.actionStart(context, url, null, true);
        }
    }
}
