/*
 * Tests the small helpers in Tools, ToastUtils and KumaLog against a plain BaseActivity: call and
 * SMS intents, the version from the manifest, time formatting, null-string cleanup, the SD card
 * check, string lookup, toast replacement and the log tag.
 */
package com.android.tea.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.android.tea.R;
import com.android.tea.base.BaseActivity;
import com.android.tea.http.KumaLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Call and text, the app's version, the small helpers. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity whose shadow
     * records the intents started.
     */
    private final Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    private final ShadowActivity started = shadowOf(activity);

    @Test
    public void callStartsOnlyWithPermissionAndSmsAlways() {
        // Without the CALL_PHONE permission, neither call helper starts anything.
        Tools.makeCall(activity, "10086");
        Tools.gotoCall(activity, "10086");
        assertNull(started.getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Tools.makeCall(activity, "10086");
        Intent call = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel://10086", call.getDataString());
        Tools.gotoCall(activity, "10010");
        Intent call2 = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call2.getAction());
        assertEquals("tel:10010", call2.getDataString());

        // SMS uses ACTION_SENDTO with the smsto: scheme.
        Tools.goToSms(activity, "10086");
        Intent sms = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
    }

    @Test
    public void versionComesFromManifest() {
        // Code 1 is the installed version that MainActivityTest's stub releases are compared with.
        assertEquals("1.0", Tools.getVersionName(activity));
        assertEquals(1, Tools.getVersionCode(activity));
    }

    @Test
    public void helpersDoAsTheirCommentsSay() {
        // Seconds become h:mm:ss with two-digit padding: 3725 = 1 h 2 min 5 s gives 01:02:05.
        // 360000 is 100 h, so hours grow past two digits.
        assertEquals("01:02:05", Tools.FormatMiss(3725));
        assertEquals("10:10:10", Tools.FormatMiss(36610));
        assertEquals("100:00:00", Tools.FormatMiss(360000));

        // null and the literal text "null" both give ""; any other text is trimmed.
        assertEquals("", Tools.null2String(null));
        assertEquals("", Tools.null2String("null"));
        assertEquals("a b", Tools.null2String("  a b "));

        // Only MEDIA_MOUNTED counts; a read-only card gives false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Tools.hasSdcard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(Tools.hasSdcard());

        assertEquals("网络连接失败，请稍后重试", Tools.getString(activity, R.string.net_error));

        // Showing a second toast cancels the first, so only the latest stays up.
        ToastUtils.show(activity, "一");
        Toast first = ShadowToast.getLatestToast();
        ToastUtils.show(activity, "二");
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("二", ShadowToast.getTextOfLatestToast());

        // Logged at INFO under tag "kuma", the tag that Host.getsFinished counts.
        KumaLog.kuma("日志");
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("kuma").get(0);
        assertEquals(Log.INFO, log.type);
        assertEquals("日志", log.msg);
    }
}
