package com.android.tea.entity;

import com.google.gson.JsonElement;

/**
 * 服务器返回的统一格式：success、result_status、message，数据在jsonResult中
 */
public class ApiJsonResult<T> {
    private boolean success;
    private Integer result_status;
    private String message;
    /**
     * Kept as JSON, so that its toString() is JSON text that can be parsed again into T.
     */
    private JsonElement jsonResult;

    public boolean getSuccess() {
        return success;
    }

    public Integer getResult_status() {
        return result_status;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getJsonResult() {
        return jsonResult;
    }
}
