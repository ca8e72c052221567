/*
 * Process-wide registry that maps an int key, usually an activity's hash code, to one
 * HttpCallBack. KumaHttp calls a notify method when a request finishes, and that method looks up
 * the key stored in the KumaParams and forwards the params to that callback, or does nothing if
 * none is registered. Owners must add themselves before their responses arrive and remove
 * themselves when they go away.
 */
package com.android.tea.http;

import android.util.SparseArray;

public class HttpCallBackStore {
    private static HttpCallBackStore mStore = new HttpCallBackStore();
    /**
     * One callback per key: adding under an existing key replaces the earlier callback.
     */
    private SparseArray<HttpCallBack> mCallbacks = new SparseArray<>();

    private HttpCallBackStore() {

    }

    public static HttpCallBackStore getCallBackStore() {
        return mStore;
    }

    /**
     * 往SparseArray中添加回调接口，在必要时调用
     * @param hashCode
     * @param callback
     */
    public synchronized void addCallback(int hashCode, HttpCallBack callback) {
        if (callback != null) {
            // Null callbacks are ignored, so a key is never mapped to null.
            mCallbacks.put(hashCode, callback);
        }
    }

    /**
     * 释放掉SparseArray中的回调，在必要时调用
     * @param hashCode
     * @param callback
     */
    public synchronized void removeCallback(int hashCode, HttpCallBack callback) {
        if (callback != null) {
            // Removal is by key only; the callback argument just has to be non-null.
            mCallbacks.remove(hashCode);
        }
    }

    public synchronized void clearCallbacks() {
        if (mCallbacks != null) {
            mCallbacks.clear();
        }
    }

    public synchronized int getCallbackSize() {
        return mCallbacks == null ? 0 : mCallbacks.size();
    }

    /**
     * 通知mCallbacks中的成功回调
     * @param params
     */
    public synchronized void notifySuccess(KumaParams params) {
        if (params == null || mCallbacks == null) {
            return;
        }

        int hashCode = params.getHashCode();
        // For example, params built with key 12345 reach whichever callback was added under 12345;
        // after removeCallback(12345, ...) the result is dropped.
        HttpCallBack callback = mCallbacks.get(hashCode);
        if (callback != null) {
            // Runs under the store's lock, so other threads using the store wait until the
            // callback returns; exceptions from onSuccess are logged instead of propagating into
            // the HTTP callback.
            try {
                callback.onSuccess(params);
            }catch (Exception e){
                KumaLog.kuma("HttpCallBackStore--callback.onSuccess(params)--error");
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知mCallbacks中的失败回调
     * @param params
     */
    public synchronized void notifyFailed(KumaParams params) {
        if (params == null || mCallbacks == null) {
            return;
        }

        int hashCode = params.getHashCode();
        HttpCallBack callback = mCallbacks.get(hashCode);
        if (callback != null) {
            callback.onError(params);
        }
    }

    /**
     * 通知mCallbacks中的缓存回调
     * @param params
     */
    public synchronized void notifyCache(KumaParams params) {
        if (params == null || mCallbacks == null) {
            return;
        }

        int hashCode = params.getHashCode();
        HttpCallBack callback = mCallbacks.get(hashCode);
        if (callback != null) {
            callback.onCache(params);
        }
    }
}
