/*
 * Robolectric tests that launch MainActivity against a stub update server and follow the update
 * flow. A newer code shows the dialog and a force flag hides cancel, while an equal code or a dead
 * server shows no dialog. Confirming runs the download until it ends in either the
 * signature-failure toast or the installer intent. Each test starts its own server, stopServer
 * stops it afterwards, and Host.runUntil drives the main looper until the awaited dialog, toast or
 * log appears.
 */
package com.android.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;

import com.android.tea.base.BaseApplication;
import com.android.tea.utils.UrlUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.FileUtil;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;

import stubs.UpdateServer;

/** The start, the update check and the update's download. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by the running test; stays null in serverDownShowsNetError, which wants no server
     * listening.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private Activity launch() {
        // Host has pointed BASE_URL at the stub's port before UrlBank first loads.
        assertEquals("http://127.0.0.1:" + Host.PORT + "/", UrlUtils.BASE_URL);
        // setup() drives the activity through create and resume, so onCreate has already sent the
        // update request when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dialog launchUntilDialog() throws Exception {
        launch();
        // The dialog is built only in the success callback, which arrives through the main looper,
        // so tasks must keep running until it shows.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsUpdateDialogForNewerRelease() throws Exception {
        // The stub offers code 2 while the manifest's code is 1 (see ToolsTest). Since 2 > 1 the
        // dialog appears, and force flag 0 keeps cancel visible.
        server = Host.serve("2", 0);
        Dialog dialog = launchUntilDialog();
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // The title is UrlUtils' update prefix followed by the versionName "1.1" that Host.serve
        // supplies.
        assertEquals("发现新版本：1.1", Host.text(dialog, R.id.tv_title));
        assertEquals(Host.DESCRIPTION, Host.text(dialog, R.id.tv_alert_content));
        assertEquals("立即更新", Host.text(dialog, R.id.dialog_sure));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_miss).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.v_line).getVisibility());
    }

    @Test
    public void forceUpdateHidesCancel() throws Exception {
        // Force flag 1 makes setCancelShow(false), so both the cancel button and its divider line
        // are GONE.
        server = Host.serve("2", 1);
        Dialog dialog = launchUntilDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_miss).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.v_line).getVisibility());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // Code 1 equals the installed 1, so onSuccess returns early. Waiting for one finished GET
        // makes sure the reply was handled before checking that no dialog exists.
        server = Host.serve("1", 0);
        launch();
        Host.runUntil(() -> Host.getsFinished(1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverDownShowsNetError() throws Exception {
        // No server listens on Host.PORT, so the connection is refused and the error path shows
        // the net_error text as a toast.
        launch();
        Host.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /** Presses confirm and runs the download to its end; returns the highest progress shown. */
    private int download(Dialog dialog) throws Exception {
        ShadowNotificationManager notifications = shadowOf((android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Confirming calls onOkClick, which starts the download, and also closes the dialog.
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertFalse(dialog.isShowing());
        // A one-element array, so the lambda below can update it.
        int[] progress = {0};
        Host.runUntil(() -> {
            Notification n = notifications.getNotification(1);
            if (n != null) {
                // Keeps the highest progress value seen, because the notification changes between
                // polls and is gone once the download ends.
                progress[0] = Math.max(progress[0], n.extras.getInt(Notification.EXTRA_PROGRESS));
            }
            String toast = ShadowToast.getTextOfLatestToast();
            // Either final toast ends the wait: the signature-check failure or the success
            // message.
            return "安装包校验失败".equals(toast) || "下载成功".equals(toast);
        });
        assertNull(notifications.getNotification(1));
        return progress[0];
    }

    /** Where xUtils keeps the download of the stub's file of that name. */
    private static File downloaded(String name) {
        // The file name is the MD5 of the RequestParams' string form for this URL, so the path
        // matches only when the stub's download URL is exactly this one.
        String url = "http://127.0.0.1:" + Host.PORT + "/" + name;
        return new File(FileUtil.getCacheDir("xUtils_cache"), MD5.md5(new RequestParams(url).toString()));
    }

    @Test
    public void downloadThatFailsSignatureCheckIsDeleted() throws Exception {
        // Unlike the next test, this one registers no package archive info for the file. The
        // download still reaches 100, then the signature check fails and the file is deleted.
        server = Host.serve("2", 0);
        Dialog dialog = launchUntilDialog();
        assertEquals(100, download(dialog));
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertFalse(downloaded("tea.ap_").exists());
    }

    @Test
    public void downloadSignedLikeTheAppStartsInstaller() throws Exception {
        // Another file than the test above: xUtils keeps a finished download locked in its process.
        File apk = new File("target/signed.apk");
        // Copied under a new name so that its cache key, and with it its cache file, differs from
        // the previous test's.
        Files.copy(Paths.get("target/tea.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server = UpdateServer.start(Host.PORT, apk, "2", "1.1", Host.DESCRIPTION, 0);
        Activity activity = launch();
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The installed app and the downloaded archive get the same signature set, so the
        // comparison after the download matches.
        Signature[] signatures = {new Signature("0a1b2c3d")};
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.getInternalMutablePackageInfo("com.android.tea").signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.android.tea";
        archive.signatures = signatures;
        // Must be registered before the download, at the cache path that downloaded() derives,
        // because that is the file checked when the download finishes.
        pm.setPackageArchiveInfo(downloaded("signed.apk").getAbsolutePath(), archive);

        download(ShadowDialog.getLatestDialog());
        // A matching signature ends in an ACTION_VIEW intent with the package-archive type that
        // points at the cached file.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(downloaded("signed.apk").getAbsolutePath(), install.getData().getPath());
    }
}
