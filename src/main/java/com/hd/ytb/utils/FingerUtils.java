/*
 * Wraps fingerprint login in static state that every caller shares: FingerprintManager and
 * KeyguardManager handles, a listening flag and one CancellationSignal. initFinger fills both
 * handles, and isFinger and startListening call it on first use when manager is null.
 * showAuthenticationScreen reads mKeyManager directly, so one of those methods must run before it.
 * isFinger decides whether a fingerprint login can be offered, startListening begins a scan that
 * reports to the caller's callback, and showAuthenticationScreen falls back to the device's
 * lock-screen credential.
 */
package com.hd.ytb.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

/**
 * This annotation only silences lint's API-level warnings; isFinger checks the SDK level at run
 * time, but the other methods do not, so their callers must already be on API 23 or later.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerUtils {

    public static final String TAG = "fingerUtils";
    /**
     * One signal is shared by startListening calls until it is cancelled, so cancelling it stops
     * whichever authentication is running; the next startListening call then creates a new one.
     */
    public static CancellationSignal mCancellationSignal = new CancellationSignal();
    protected static FingerprintManager manager;
    protected static KeyguardManager mKeyManager;
    /**
     * Set true by startListening and changed back only through setIsListeningFinger; nothing in
     * this class resets it when a scan ends.
     */
    private static boolean isListeningFinger = false;

    public static void initFinger(Activity activity) {
        manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        //keyguard
        mKeyManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * Returns true only when all of these hold: API 23 or later, USE_FINGERPRINT granted,
     * fingerprint hardware present, a secure lock screen set, and at least one enrolled
     * fingerprint. A missing permission also shows a toast; every other false is silent.
     */
    public static boolean isFinger(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (manager == null) {
                initFinger(activity);
            }
            //判断是否获取到指纹权限
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity.getApplicationContext(), "没有指纹识别权限", Toast.LENGTH_SHORT).show();
                return false;
            } else if (manager.isHardwareDetected()
                    && mKeyManager.isKeyguardSecure()) {//判断是否开启锁屏
                Log(TAG, "已开启锁屏密码");
                return manager.hasEnrolledFingerprints();

            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private static void Log(String tag, String msg) {
        Lg.d(tag, msg);
    }

    public static boolean isListeningFinger() {
        return isListeningFinger;
    }

    public static void setIsListeningFinger(boolean isListeningFinger) {
        FingerUtils.isListeningFinger = isListeningFinger;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void startListening(Activity activity, FingerprintManager.CryptoObject cryptoObject, FingerprintManager.AuthenticationCallback mSelfCancelled) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "没有指纹识别权限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (manager == null) {
            initFinger(activity);
        }

        isListeningFinger = true;
        // A signal that is already cancelled cannot start a new scan, so it is replaced here
        // before authenticate.
        if (mCancellationSignal.isCanceled()) {
            mCancellationSignal = new CancellationSignal();
        }
        // Flags are 0 and no handler is given; success, failure and error all go to the callback
        // the caller passes in, and a null cryptoObject gives a plain scan with no key bound to
        // it.
        manager.authenticate(cryptoObject, mCancellationSignal, 0, mSelfCancelled, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void showAuthenticationScreen(Activity activity, int requestCode) {
        // Create the Confirm Credentials screen with a custom title and description
        Intent intent = mKeyManager.createConfirmDeviceCredentialIntent("请输入密码", "指纹识别");
        // The intent is null when no secure lock screen is set, and then nothing opens; otherwise
        // the answer comes back to the activity's onActivityResult under requestCode.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
