/*
 * Gathers device details into a PhoneBean: emulator guess, root guess, OS release, model, line
 * number, network type and device id. Root detection is cached in a static field, so after its
 * first answer isRootSystem stops searching the file system for the rest of the process.
 */
package com.fenrivan.phone_message;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;

public class PhoneMessageUtil {


	private static final int kSystemRootStateUnknow = -1;
	private static final int kSystemRootStateDisable = 0;
	private static final int kSystemRootStateEnable = 1;
	private static int systemRootState = kSystemRootStateUnknow;
	/**
	 * One bean per util instance; each getPhoneMessage call overwrites and returns the same
	 * object, so references returned earlier see the new values.
	 */
	private PhoneBean phoneBean = new PhoneBean();

	/**
	 * 获取手机消息
	 */

	public PhoneBean getPhoneMessage(Context context){

		phoneBean.setEmulator(isEmulator(context));
		phoneBean.setRoot(isRootSystem());
		phoneBean.setRelease(android.os.Build.VERSION.RELEASE);
		phoneBean.setPhoneModel(android.os.Build.MODEL);
		phoneBean.setPhoneNumber(getPhoneNum(context));
		phoneBean.setInternetType(NetWorkUtil.getCurrentNetworkType(context));
		phoneBean.setImei(getImei(context));

		return phoneBean;
	}

	/***
	 * 判断是否在模拟器运行
	 */
	public static boolean isEmulator(Context context) {
		boolean emulator = false;
		// When the device id cannot be read, such as without the permission, the model alone
		// decides.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// An all-zero device id, or a model of "sdk" or "google_sdk", marks an emulator.
			if (imei != null && imei.equals("000000000000000")) {
				emulator = true;
			} else if (android.os.Build.MODEL.equals("sdk") || android.os.Build.MODEL.equals("google_sdk")) {
				emulator = true;
			}
		} catch (Exception e) {
			emulator = android.os.Build.MODEL.equals("sdk") || android.os.Build.MODEL.equals("google_sdk");
		}
		return emulator;
	}

	/**
	 * 判断是否拥有Root权限
	 */

	public static boolean isRootSystem() {
		try {
			if (systemRootState == kSystemRootStateEnable) {
				return true;
			} else if (systemRootState == kSystemRootStateDisable) {
				return false;
			}
			// Looks for a file named "su" in each listed directory; the first hit caches the
			// enabled state and returns true.
			File f = null;
			final String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/",
					"/system/sbin/", "/sbin/", "/vendor/bin/"};
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				f = new File(kSuSearchPaths[i] + "su");
				if (f != null && f.exists()) {
					systemRootState = kSystemRootStateEnable;
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Reached when no listed path has su or a check throws; both cases cache the disabled
		// state.
		systemRootState = kSystemRootStateDisable;
		return false;
	}

	/***
	 * 获取手机号码
	 */
	public String getPhoneNum(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The number comes from the SIM or carrier data and may be null or empty.
		return tm.getLine1Number();
	}
	/**
	 * 获取手机唯一标识
	 */
	public String getImei(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
