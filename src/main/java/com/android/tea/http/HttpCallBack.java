/*
 * Receiver for HTTP outcomes, routed by HttpCallBackStore through the params' hash code.
 */
package com.android.tea.http;

/**
 * http回调接口
 */
public interface HttpCallBack {
    public void onSuccess(KumaParams params);

    public void onError(KumaParams params);

    public void onCache(KumaParams params);

}
