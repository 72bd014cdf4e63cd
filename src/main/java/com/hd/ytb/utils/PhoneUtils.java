/*
 * Reads device network and telephony details through standard Java and Android APIs.
 * getLocalIpAddress walks the network interfaces, the MAC address comes from WifiManager, and the
 * telephony methods query TelephonyManager through the application context. The class keeps no
 * state between calls.
 */
package com.hd.ytb.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PhoneUtils {

	/**
	 * 获取第一个非回环、非链路本地的IP地址
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration mEnumeration = NetworkInterface
					.getNetworkInterfaces(); mEnumeration
					.hasMoreElements();) {
				NetworkInterface mNetworkInterface = (NetworkInterface) mEnumeration
						.nextElement();
				for (Enumeration mEnumIpAddr = mNetworkInterface
						.getInetAddresses(); mEnumIpAddr.hasMoreElements();) {
					InetAddress mInetAddress = (InetAddress) mEnumIpAddr
							.nextElement();
					if (!mInetAddress.isLoopbackAddress()
							&& !mInetAddress.isLinkLocalAddress()) {
						return mInetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			// On a SocketException the error is logged and the method falls through, so null means
			// either that failure or that no address qualified.
			Log.e("WifiPreference_Ip", ex.toString());
		}
		return null;
	}

	/**
	 * 获取本地Mac地址
	 *
	 * @param context
	 * @return
	 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static String getPhoneInfo(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Each field starts with a newline, so the result begins with "\n", and string
		// concatenation turns any null value into the text "null".
		String phoneInfo = "\nDeviceID(IMEI)" + tm.getDeviceId();
		phoneInfo += "\nDeviceSoftwareVersion:" + tm.getDeviceSoftwareVersion();
		phoneInfo += "\ngetLine1Number:" + tm.getLine1Number();
		phoneInfo += "\nNetworkCountryIso:" + tm.getNetworkCountryIso();
		phoneInfo += "\nNetworkOperator:" + tm.getNetworkOperator();
		phoneInfo += "\nNetworkOperatorName:" + tm.getNetworkOperatorName();
		phoneInfo += "\nNetworkType:" + tm.getNetworkType();
		phoneInfo += "\nPhoneType:" + tm.getPhoneType();
		phoneInfo += "\nSimCountryIso:" + tm.getSimCountryIso();
		phoneInfo += "\nSimOperator:" + tm.getSimOperator();
		phoneInfo += "\nSimOperatorName:" + tm.getSimOperatorName();
		phoneInfo += "\nSimSerialNumber:" + tm.getSimSerialNumber();
		phoneInfo += "\ngetSimState:" + tm.getSimState();
		phoneInfo += "\nSubscriberId:" + tm.getSubscriberId();
		phoneInfo += "\nVoiceMailNumber:" + tm.getVoiceMailNumber();

		return phoneInfo;
	}

	public static String getDeviceID(Context context){
		TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
