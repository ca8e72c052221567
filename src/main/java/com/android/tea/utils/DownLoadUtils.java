/*
 * Downloads an update package over HTTP with xUtils and shows progress in a notification with id
 * 1. It then checks the downloaded file before handing it to the system package installer.
 * DownLoad builds the shared notification state and starts the request, and the callback methods
 * update or cancel that notification and show toasts. On success, isSignedLikeThisApp must pass:
 * the archive must have this app's package name and exactly the installed app's set of signatures.
 * Otherwise the file is deleted and no installer is launched.
 */
package com.android.tea.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

import com.android.tea.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownLoadUtils {
	/**
	 * Shared by every DownLoad call and its callbacks. A new call replaces both, so a later
	 * download's progress overwrites the same notification.
	 */
	static NotificationManager mNotifyManager;
	static NotificationCompat.Builder mBuilder;

	public static void DownLoad(String url, String path, final Context context) {
		mNotifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle("版本更新").setContentText("正在下载...")
				.setContentInfo("0%").setSmallIcon(R.mipmap.ic_launcher);
		RequestParams params = new RequestParams(url);
		// Asks xUtils to resume an interrupted download where possible.
		params.setAutoResume(true);
		x.http().get(params, new Callback.ProgressCallback<File>() {

			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {
				Toast.makeText(x.app(), "开始下载", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

				// The fraction done is rounded half-up to two decimals before scaling: 2 of 3
				// bytes gives 0.6667, then 0.67, shown as 67%.
				float res = (float) current / total;
				res = new BigDecimal(res).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				mBuilder.setProgress(100, (int) (res * 100), false);
				mBuilder.setContentInfo((int) (res * 100) + "%");
				mNotifyManager.notify(1, mBuilder.build());

			}

			@Override
			public void onSuccess(File result) {
				// The last notify is followed at once by cancel, so the notification is removed
				// before the check and install.
				mBuilder.setContentText("正在下载...").setProgress(0, 0, false);
				mNotifyManager.notify(1, mBuilder.build());
				mNotifyManager.cancel(1);
				if (!isSignedLikeThisApp(context, result)) {
					result.delete();
					Toast.makeText(x.app(), "安装包校验失败", Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(x.app(), "下载成功", Toast.LENGTH_LONG).show();
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setDataAndType(Uri.fromFile(result),
						"application/vnd.android.package-archive");
				context.startActivity(in);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mNotifyManager.cancel(1);
				Toast.makeText(x.app(), "下载失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private static boolean isSignedLikeThisApp(Context context, File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			// Fails when the archive can't be parsed, carries no signatures, or belongs to another
			// package name.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Compared as sets, so signature order doesn't matter but both sides must hold the
			// same signatures. Any exception counts as a mismatch.
			Set<Signature> expected = new HashSet<Signature>(Arrays.asList(installed.signatures));
			Set<Signature> actual = new HashSet<Signature>(Arrays.asList(archive.signatures));
			return expected.equals(actual);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
