/*
 * Tests KumaHttp through HttpCallBackStore. A recording owner is registered under OWNER before
 * each test and removed after it, and every result lands in calls as kind:result. The tests cover
 * delivery only to the matching hash code, the error message on a refused connection, the
 * cache-then-network order of getWithCache, form versus JSON POST bodies, and the URLs and sign
 * that HttpStore builds.
 */
package com.android.tea.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.tea.Host;
import com.android.tea.utils.Md5;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.cache.LruDiskCache;

/** Requests built, sent and routed to their owner. */
@RunWith(RobolectricTestRunner.class)
public class KumaHttpTest {
    /**
     * Hash code under which owner is registered; replies to any other code are not recorded.
     */
    private static final int OWNER = 4711;
    /** Read first, so that Host points BASE_URL at the stub's port before UrlBank loads. */
    private static final String BASE_URL = Host.BASE_URL;
    private final List<String> calls = new ArrayList<>();
    /**
     * One callback for all three outcomes; the prefix tells which method was called.
     */
    private final HttpCallBack owner = new HttpCallBack() {
        @Override
        public void onSuccess(KumaParams params) {
            calls.add("success:" + params.getResult());
        }

        @Override
        public void onError(KumaParams params) {
            calls.add("error:" + params.getResult());
        }

        @Override
        public void onCache(KumaParams params) {
            calls.add("cache:" + params.getResult());
        }
    };
    private HttpServer server;

    @Before
    public void register() {
        HttpCallBackStore.getCallBackStore().addCallback(OWNER, owner);
    }

    @After
    public void unregister() {
        HttpCallBackStore.getCallBackStore().removeCallback(OWNER, owner);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void getReachesOnlyTheRegisteredOwner() throws Exception {
        server = Host.serve("3", 0);
        // No callback is registered under OWNER + 1, so the reply is dropped. Counting finished
        // GETs proves the request did complete.
        KumaHttp.get(HttpStore.CheckUpdate(OWNER + 1));
        Host.runUntil(() -> Host.getsFinished(1));
        assertTrue(calls.isEmpty());

        KumaHttp.get(HttpStore.CheckUpdate(OWNER));
        Host.runUntil(() -> Host.getsFinished(2));
        assertEquals(1, calls.size());
        // The result is the raw response body, including the rows object that parserUpdate reads.
        assertTrue(calls.get(0), calls.get(0).startsWith("success:{\"rows\":{")
                && calls.get(0).contains("\"versionCode\":\"3\""));
    }

    @Test
    public void failedGetGivesOwnerTheMessage() throws Exception {
        // No server is started, so the refused connection's message becomes the error result.
        KumaHttp.get(HttpStore.CheckUpdate(OWNER));
        Host.runUntil(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("error:Connection refused"), calls);
    }

    @Test
    public void cachedBodyIsTrustedOrFollowedByNetwork() throws Exception {
        server = Host.serve("5", 0);
        KumaParams first = HttpStore.CheckUpdate2(OWNER);
        // With no cached body yet, false leads to one network success, giving the body with code
        // 5.
        KumaHttp.getWithCache(first, false);
        Host.runUntil(() -> calls.size() == 1);
        // xUtils writes the cache in the background, after the reply.
        Host.runUntil(() -> LruDiskCache.getDiskCache(null).get(first.getRequest().toString()) != null);
        // The server is replaced with one offering code 6, so a network reply can be told apart
        // from the cached one.
        server.stop(0);
        server = Host.serve("6", 0);
        // true trusts the cache: only onCache is called, with the code 5 body, and calls grows to
        // 2.
        KumaHttp.getWithCache(HttpStore.CheckUpdate2(OWNER), true);
        Host.runUntil(() -> calls.size() == 2);
        // false gives the cached body first and then the network body with code 6, two calls that
        // bring the total to 4.
        KumaHttp.getWithCache(HttpStore.CheckUpdate2(OWNER), false);
        Host.runUntil(() -> calls.size() == 4);

        String body = calls.get(0).substring("success:".length());
        assertTrue(body.contains("\"versionCode\":\"5\""));
        assertEquals(Arrays.asList("success:" + body, "cache:" + body, "cache:" + body,
                "success:" + body.replace("\"versionCode\":\"5\"", "\"versionCode\":\"6\"")), calls);
    }

    @Test
    public void postSendsBodyParametersOrOneJsonBody() throws Exception {
        // Echo server on a free port that replies with the request's Content-Type, a space and its
        // body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = (exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";

        KumaParams form = new KumaParams(OWNER, url);
        // As a form, the value is percent-encoded, with the space sent as %20, and the parameters
        // keep the order they were added in.
        form.addBodyParameter("name", "茶 叶");
        form.addBodyParameter("n", "1");
        KumaHttp.post(form);
        Host.runUntil(() -> calls.size() == 1);
        assertTrue(calls.get(0), calls.get(0).startsWith("success:application/x-www-form-urlencoded")
                && calls.get(0).endsWith(" name=%E8%8C%B6%20%E5%8F%B6&n=1"));

        // The third argument true sends all parameters as one JSON object, each value as a string,
        // so "1" stays "1".
        KumaParams json = new KumaParams(OWNER, url, true);
        json.addBodyParameter("name", "茶 叶");
        json.addBodyParameter("n", "1");
        KumaHttp.post(json);
        Host.runUntil(() -> calls.size() == 2);
        assertTrue(calls.get(1), calls.get(1).startsWith("success:application/json")
                && calls.get(1).endsWith(" {\"name\":\"茶 叶\",\"n\":\"1\"}"));
    }

    @Test
    public void requestsHoldTheirUrlsAndSign() {
        // Holds only when no -Dtea.baseUrl is given, so that Host uses the loopback stub's port.
        assertEquals("http://127.0.0.1:" + Host.PORT + "/", BASE_URL);
        assertEquals(BASE_URL + "h5_login!updateApp.action", HttpStore.CheckUpdate(OWNER).getUrl());
        assertEquals(BASE_URL + "h5_login!updateApp2.action", HttpStore.CheckUpdate2(OWNER).getUrl());
        KumaParams test = HttpStore.testHttpRequest(OWNER);
        assertEquals("https://www.baidu.com/", test.getUrl());
        assertEquals(OWNER, test.getHashCode());

        // The expected digest keeps its leading zeros and is 32 lowercase hex characters.
        assertEquals("0000000018e6137ac2caab16074784a6", Md5.getMd5String("jk8ssl"));
        // sign is the digest of userName, time and the sign key string joined without separators.
        assertEquals(Md5.getMd5String(HttpStore.userName + HttpStore.time + "YOUR_SIGN_KEY"),
                HttpStore.sign);
    }
}
