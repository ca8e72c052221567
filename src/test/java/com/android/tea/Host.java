package com.android.tea;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.tea.utils.UrlUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.UpdateServer;

/**
 * The tests' host: the stub update server on a loopback port that BASE_URL points at (or the
 * server that -Dtea.baseUrl names), and the main looper, run one task at a time until a result
 * arrives.
 */
public class Host {
    public static final int PORT = freePort();
    public static final String BASE_URL = System.getProperty("tea.baseUrl", "http://127.0.0.1:" + PORT + "/");
    public static final String DESCRIPTION = "修复了\"已知\" 问题";

    static {
        UrlUtils.BASE_URL = BASE_URL;
    }

    /** Offers a release with the given versionCode, the build's resource apk as its file. */
    public static HttpServer serve(String versionCode, int isForceUpdate) throws IOException {
        return UpdateServer.start(PORT, new File("target/tea.ap_"), versionCode, "1.1", DESCRIPTION,
                isForceUpdate);
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Whether KumaHttp.get has logged that many finished requests in this test. */
    public static boolean getsFinished(int times) {
        return ShadowLog.getLogsForTag("kuma").stream()
                .filter(log -> log.msg.equals("KumaHttp--get()--onFinished")).count() == times;
    }

    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("no result in time", i < 2000);
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
