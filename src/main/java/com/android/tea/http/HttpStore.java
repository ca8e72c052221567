/*
 * Factories that build KumaParams tied to a caller's routing key, plus shared signing fields.
 */
package com.android.tea.http;

import com.android.tea.utils.Md5;
import com.android.tea.utils.Tools;
import com.android.tea.utils.UrlUtils;
import com.google.gson.JsonObject;

/**
 * 构建http请求参数的工具类
 */
public class HttpStore {
    private static final String KEY = "YOUR_SIGN_KEY";
    /**
     * Evaluated once when the class loads, so time and sign stay the same for the life of the
     * process.
     */
    public static String time = Tools.null2String(System.currentTimeMillis()); // 时间戳
    public static String userName = "root"; // 用户名
    /**
     * MD5 of userName, time and KEY joined in that order; changing userName later does not
     * recompute it.
     */
    public static String sign = Md5.getMd5String(userName + time + KEY); // 签名

    private static JsonObject getObject() {
        JsonObject json = new JsonObject();
        json.addProperty("userName", userName);
        json.addProperty("time", time);
        json.addProperty("sign", sign);
        return json;
    }

    /**
     * 测试用的http请求
     * @param hashCode
     * @return
     */
    public static KumaParams testHttpRequest(int hashCode) {
        // The hashCode argument is the routing key; pass the caller's registered key, such as
        // BaseActivity.mHashCode.
        return new KumaParams(hashCode, "https://www.baidu.com/");
    }

    /**
     * 检查更新
     * @param hashCode
     * @return
     */
    public static KumaParams CheckUpdate(int hashCode) {
        return new KumaParams(hashCode, UrlUtils.UrlBank.CHECK_UPDATE);
    }

    public static KumaParams CheckUpdate2(int hashCode) {
        return new KumaParams(hashCode, UrlUtils.UrlBank.CHECK_UPDATE2);
    }
}
