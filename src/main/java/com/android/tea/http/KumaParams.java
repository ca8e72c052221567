/*
 * Carries one request's xUtils RequestParams together with its routing key and, after completion,
 * its result string. Callers add headers, query and body parameters, KumaHttp sends getRequest(),
 * and HttpCallBackStore uses getHashCode() to choose the callback that receives the params.
 */
package com.android.tea.http;

import java.io.File;
import java.util.List;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

/**
 * 存储http请求的信息，包括url、请求参数、返回结果等信息
 */
public class KumaParams {
    /**
     * Routing key for HttpCallBackStore; it is separate from Object.hashCode, which this class
     * does not override.
     */
    private int hashCode;
    private RequestParams request; // 请求体
    /**
     * Null until a response arrives; then the body, the cached body or the error message,
     * depending on which path set it.
     */
    private String result; // 返回的结果

    public KumaParams(int hashCode, String url) {
        request = new RequestParams(url);
        this.hashCode = hashCode;
    }

    public KumaParams(int hashCode, String url, boolean isJsonContent) {
        request = new RequestParams(url);
        // With true, xUtils sends the body parameters as JSON content instead of form fields.
        request.setAsJsonContent(isJsonContent);
        this.hashCode = hashCode;
    }

    public int getHashCode() {
        return hashCode;
    }

    /**
     * The store reads the key only when a response arrives, so changing it after sending sends the
     * response to whatever callback is registered under the new key.
     */
    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUrl() {
        return request.getUri();
    }

    public RequestParams getRequest() {
        return request;
    }

    public List<KeyValue> getQueryStringParams(){
        return request.getQueryStringParams();
    }

    public void addHeader(String name, String value) {
        request.addHeader(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        request.addQueryStringParameter(name, value);
    }

    public void addBodyParameter(String name, String value) {
        request.addBodyParameter(name, value);
    }

    public void addBodyParameter(String name, File file) {
        request.addBodyParameter(name, file);
    }

    public void addBodyParameter(String name, Object value, String contentType) {
        request.addBodyParameter(name, value, contentType);
    }

    public void addBodyParameter(String name, Object value, String contentType, String fileName) {
        request.addBodyParameter(name, value, contentType, fileName);
    }

    public void setCacheMaxAge(long cacheMaxAge) {
        request.setCacheMaxAge(cacheMaxAge);
    }

    public void setBodyContent(String content) {
        request.setBodyContent(content);
    }
}
