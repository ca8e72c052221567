/*
 * Shows short toasts through one shared static Toast, cancelling the previous one first so quick
 * repeated calls replace each other rather than queue.
 */
package com.android.tea.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast = null;// toast，为了防止重复生成

	public static void show(Context context, String hint) {
		if (toast != null)// 如果第二次，则关闭第一个
			toast.cancel();
		// 生成toast
		toast = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
		// 显示
		toast.show();
	}
}
