/*
 * Small static helpers for resource lookup, formatting a second count as hh:mm:ss, storage state,
 * null-to-empty strings, starting dial and SMS intents, and reading this app's version from
 * PackageManager.
 */
package com.android.tea.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

public class Tools {

	public static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * Splits seconds into hours, minutes and seconds, each padded to at least two digits. For
	 * example, 3725 gives 3725/3600 = 1, 125/60 = 2 and 125%60 = 5, so "01:02:05". Hours above 99
	 * keep all their digits.
	 */
	public static String FormatMiss(int miss) {
		String hh = "";
		if (miss / 3600 > 9) {
			hh += miss / 3600;
		} else {
			hh += "0" + miss / 3600;
		}
		String mm = "";
		if (miss % 3600 / 60 > 9) {
			mm += miss % 3600 / 60;
		} else {
			mm += "0" + miss % 3600 / 60;
		}
		String ss = "";
		if (miss % 3600 % 60 > 9) {
			ss += miss % 3600 % 60;
		} else {
			ss += "0" + miss % 3600 % 60;
		}
		return hh + ":" + mm + ":" + ss;
	}

	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only or absent card returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static String null2String(Object s) {
		String str;
		if (s == null) {
			str = "";
		} else {
			str = s.toString().trim();
		}
		// Checks the untrimmed argument, so only a String exactly equal to "null" is blanked.
		if ("null".equals(s)) {
			str = "";
		}
		return str;
	}

	/** 拨号 */
	public static void makeCall(Context activity, String number) {
		String callNumber = "tel://" + number;
		try {
			Intent call = new Intent(Intent.ACTION_CALL);
			call.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			call.setData(Uri.parse(callNumber));
			// 检查权限,是否被允许
			if (ActivityCompat.checkSelfPermission(activity,
					Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				activity.startActivity(call);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void gotoCall(Context activity, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ number));
		// 检查权限,是否被允许
		if (ActivityCompat.checkSelfPermission(activity,
				Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			activity.startActivity(intent);
		}
	}

	/** 这里参数，要传联系人的电话号码 */
	public static void goToSms(Context context, String number) {
		// Needs no permission check, as SENDTO only opens a composer for the user.
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ number));
		context.startActivity(mIntent);
	}

	/**
	 * 获取版本名
	 *
	 * @return 当前应用的版本名
	 */
	public static String getVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo.versionName;
	}

	/**
	 * 获取版本号
	 *
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		// Stays null if the lookup throws, and the version getters read it directly.
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pi;
	}
}
