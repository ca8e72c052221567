/*
 * Sends requests described by KumaParams through xUtils and turns each outcome into a call on
 * HttpCallBackStore. Each method stores the response body or the error message in params.result
 * and then notifies by the params' key, so the same params object carries both the request and its
 * outcome to the registered callback. Cancellation and completion are only logged or ignored and
 * reach no callback.
 */
package com.android.tea.http;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.x;

public class KumaHttp {
    private KumaHttp() {
    }

    /**
     * Gives direct access to the xUtils HTTP manager; requests sent through it are not routed
     * through HttpCallBackStore.
     */
    public static HttpManager getHttp() {
        return x.http();
    }

    /**
     * 基本的http get请求
     * @param params
     */
    public static void get(final KumaParams params) {
        // params is final because the anonymous callback captures it and fills in its result
        // later.
        x.http().get(params.getRequest(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    KumaLog.kuma("KumaHttp--get()--onSuccess:s" + s);
                    // The result is set before notifying so that the callback can read the body
                    // through params.getResult().
                    params.setResult(s);
                    HttpCallBackStore.getCallBackStore().notifySuccess(params);
                } catch (Exception e) {
                    e.printStackTrace();
                    KumaLog.kuma("KumaHttp--get()--onSuccess--exception:" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                KumaLog.kuma("KumaHttp--get()--onError:e" + throwable.getMessage());
                // On failure the result holds the exception message, which may be null, in place
                // of a body.
                params.setResult(throwable.getMessage());
                HttpCallBackStore.getCallBackStore().notifyFailed(params);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                KumaLog.kuma("KumaHttp--get()--onCancelled");
            }

            @Override
            public void onFinished() {
                KumaLog.kuma("KumaHttp--get()--onFinished");
            }
        });
    }

    /**
     * 带缓存的http get请求
     * @param params
     * @param isTrust
     */
    public static void getWithCache(final KumaParams params, final boolean isTrust) {
        // A GET that may first answer from the xUtils cache: onCache forwards the cached body
        // through notifyCache, and when isTrust is false the network response follows through
        // notifySuccess and overwrites params.result. How long an entry stays fresh can be set
        // with KumaParams.setCacheMaxAge.
        x.http().get(params.getRequest(),
                new Callback.CacheCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // After a trusted cache xUtils still calls onSuccess(null): the owner
                        // already has the cached body, so nothing follows.
                        if (isTrust && result == null) {
                            return;
                        }
                        try {
                            KumaLog.kuma("KumaHttp--getWithCache()--onSuccess");
                            params.setResult(result);
                            HttpCallBackStore.getCallBackStore().notifySuccess(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                            KumaLog.kuma("KumaHttp--getWithCache()--onSuccess--exception:" + e.getMessage());
                        }
                    }

                    @Override
                    public boolean onCache(String result) {
                        KumaLog.kuma("KumaHttp--getWithCache()--onCache");
                        params.setResult(result);
                        HttpCallBackStore.getCallBackStore().notifyCache(params);
                        // Returning true makes xUtils accept the cached body and skip the network;
                        // returning false lets the request continue, so the owner gets onCache and
                        // then onSuccess or onError.
                        return isTrust;
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        KumaLog.kuma("KumaHttp--getWithCache()--onError");
                        // An error after a cache hit replaces the cached body in params.result
                        // with the error message before onError runs.
                        params.setResult(ex.getMessage());
                        HttpCallBackStore.getCallBackStore().notifyFailed(params);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * 基本的http post请求
     * @param params
     */
    public static void post(final KumaParams params) {
        // Same routing as get; whether the body goes as form fields or JSON depends on the
        // KumaParams constructor used.
        x.http().post(params.getRequest(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    KumaLog.kuma("KumaHttp--post()--onSuccess:s" + result);
                    params.setResult(result);
                    HttpCallBackStore.getCallBackStore().notifySuccess(params);
                } catch (Exception e) {
                    e.printStackTrace();
                    KumaLog.kuma("KumaHttp--post()--onSuccess--exception:" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                KumaLog.kuma("KumaHttp--post()--onError--ex:" + ex.getMessage());
                params.setResult(ex.getMessage());
                HttpCallBackStore.getCallBackStore().notifyFailed(params);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
