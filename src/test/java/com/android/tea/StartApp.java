/*
 * Manual run rather than an assertion test. It launches MainActivity, waits for either the update
 * dialog or a toast, and prints what a user would see. When a dialog shows, it presses confirm,
 * prints each new progress line of notification 1 while the download runs, then prints whether
 * that notification remains, the last toast and any install intent.
 */
package com.android.tea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of starting the app on Robolectric: opens the launcher against the update
 * server that -Dtea.baseUrl names, prints what the screen shows, presses confirm and prints how
 * the download ends. Run by the README's start command, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Host points BASE_URL at the server before UrlBank first loads.
        System.out.println("更新服务器: " + Host.BASE_URL);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A newer release shows a dialog and a failed request shows a toast. An equal version
        // shows neither, so runUntil fails after its 2000 rounds.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog means the toast came first, for example the net_error message.
        if (dialog == null) {
            System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // Cancel is visible only when the release's isForceUpdate is not 1.
        boolean cancel = dialog.findViewById(R.id.dialog_miss).getVisibility() == View.VISIBLE;
        System.out.println("对话框: " + Host.text(dialog, R.id.tv_title) + " / "
                + Host.text(dialog, R.id.tv_alert_content) + " / [" + Host.text(dialog, R.id.dialog_sure) + "]"
                + (cancel ? " [" + Host.text(dialog, R.id.dialog_miss) + "]" : " (无取消)"));

        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE));
        dialog.findViewById(R.id.dialog_sure).performClick();
        String[] shown = {null};
        Host.runUntil(() -> {
            Notification n = notifications.getNotification(1);
            String info = n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
            // Prints only when the info text changes, so each progress step appears once.
            if (info != null && !info.equals(shown[0])) {
                System.out.println("通知 1: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + info);
                shown[0] = info;
            }
            // The toast "开始下载" does not end the wait; any other toast is taken as the download's
            // outcome.
            return ShadowToast.getTextOfLatestToast() != null && !"开始下载".equals(ShadowToast.getTextOfLatestToast());
        });
        System.out.println("通知 1 " + (notifications.getNotification(1) == null ? "已取消" : "仍在"));
        System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
        // null when no installer was started, as after a failed signature check.
        Intent install = shadowOf(activity).getNextStartedActivity();
        System.out.println("安装: " + (install == null ? "无" : install));
    }
}
