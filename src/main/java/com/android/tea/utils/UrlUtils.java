/*
 * Holds the server endpoints and the constants for downloading updates.
 */
package com.android.tea.utils;

public class UrlUtils {
    public static String BASE_URL = "http://app.example:8087/";
    /**
     * Built from BASE_URL once when UrlUtils initialises, so assigning BASE_URL later doesn't
     * change ROOT_URL or LOGIN_URL.
     */
    public static String ROOT_URL = BASE_URL + "h5_index.action";
    public static String LOGIN_URL = BASE_URL + "h5_jsp/login.jsp";
    public static class UrlBank {
        public static final String CHECK_UPDATE = BASE_URL + "h5_login!updateApp.action";
        public static final String CHECK_UPDATE2 = BASE_URL + "h5_login!updateApp2.action";
    }
    public static class UpdateApp {
        /**
         * Message codes for the update flow; saveFileName is a fixed file name inside savePath.
         */
        public static final int DOWN_UPDATE = 1;
        public static final int DOWN_OVER = 2;
        public final static String savePath = "/sdcard/update/";
        public final static String saveFileName = savePath + "chahangbao.apk";
        public static final String updateMsg = "发现新版本：";
    }
}
