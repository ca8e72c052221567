/*
 * Turns server JSON into values, mostly by first reading the whole text as an ApiJsonResult
 * envelope and then taking one field from it: the payload object, a list, the success flag, the
 * status code or the message. The payload readers turn the envelope's jsonResult back into text
 * and parse it again into the requested type. parserUpdate works apart from the envelope and uses
 * org.json to fill an UpdateAppVO from the rows object.
 */
package com.android.tea.utils;

import com.android.tea.entity.ApiJsonResult;
import com.android.tea.entity.UpdateAppVO;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonParserTools {
    /**
     * gson转json返回节点成功对象（如果json处理有问题返回null）
     *
     * @param cls  对象的Class
     */
    public static <T> T getEntity(String jsonString, Class<T> cls) {
        // Stays null if any step throws, such as on malformed input or a missing jsonResult; the
        // error is only printed.
        T t = null;
        try {
            Gson gson = new Gson();
            ApiJsonResult<?> jresult = gson.fromJson(jsonString, ApiJsonResult.class);
            t = gson.fromJson(jresult.getJsonResult().toString(), cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * json转对象列表
     *
     * @param clazz 列表元素的Class
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        // There is no exception handling here, so bad JSON or a jsonResult that isn't an array
        // throws to the caller. An empty array gives an empty list.
        ArrayList<T> list = new ArrayList<T>();
        Gson gson = new Gson();
        ApiJsonResult<?> jresult = gson.fromJson(json, ApiJsonResult.class);
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(jresult.getJsonResult().toString()).getAsJsonArray();
        for (JsonElement obj : jsonArray) {
            list.add(gson.fromJson(obj, clazz));
        }
        return list;
    }


    /**
     * get gson object
     *
     * @param jsonstr
     * @return true or false
     */
    public static boolean getBooleanObject(String jsonstr) {
        Gson g = new Gson();
        ApiJsonResult<?> jresult = g.fromJson(jsonstr, ApiJsonResult.class);
        return jresult.getSuccess();
    }

    /**
     * get gson object
     *
     * @param jsonstr
     * @return result_status
     */
    public static Integer getResult_statusJson(String jsonstr) {
        Gson g = new Gson();
        ApiJsonResult<?> jresult = g.fromJson(jsonstr, ApiJsonResult.class);
        return jresult.getResult_status();
    }

    /**
     * get gson object
     *
     * @param jsonstr
     * @return Tips
     */
    public static String getStringObject(String jsonstr) {
        Gson g = new Gson();
        ApiJsonResult<?> jresult = g.fromJson(jsonstr, ApiJsonResult.class);
        return g.fromJson(jresult.getJsonResult().toString(), new TypeToken<String>() {
        }.getType());
    }

    /**
     * get gson object
     *
     * @param jsonstr
     * @return Tips
     */
    public static String getMessage(String jsonstr) {
        Gson g = new Gson();
        ApiJsonResult<?> jresult = g.fromJson(jsonstr, ApiJsonResult.class);
        return jresult.getMessage();
    }

    public static UpdateAppVO parserUpdate(String jsonResult) {
        // Returned even on failure. Fields set before a JSONException keep their values and later
        // ones stay at their defaults, and a missing rows object leaves every field unset.
        UpdateAppVO vo = new UpdateAppVO();
        try {
            JSONObject json = new JSONObject(jsonResult);
            JSONObject jsonVo = json.getJSONObject("rows");
            // Each key is optional, and an absent key leaves its field untouched. A present id or
            // isForceUpdate that can't be read as a number throws and ends parsing there.
            if (jsonVo.has("id")) {
                vo.setId(jsonVo.getInt("id"));
            }

            if (jsonVo.has("url")) {
                vo.setUrl(jsonVo.getString("url"));
            }

            if (jsonVo.has("versionCode")) {
                vo.setVersionCode(jsonVo.getString("versionCode"));
            }

            if (jsonVo.has("versionName")) {
                vo.setVersionName(jsonVo.getString("versionName"));
            }

            if (jsonVo.has("description")) {
                vo.setDescription(jsonVo.getString("description"));
            }

            if (jsonVo.has("isForceUpdate")) {
                vo.setIsForceUpdate(jsonVo.getInt("isForceUpdate"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vo;
    }
}
