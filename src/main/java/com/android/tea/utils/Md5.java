/*
 * Gives the app one place to take MD5 digests, which it hands to xUtils.
 */
package com.android.tea.utils;

import org.xutils.common.util.MD5;

public class Md5 {
    /**
     * 字符串的MD5，32位小写十六进制（由xUtils计算）
     */
    public static String getMd5String(String s) {
        return MD5.md5(s);
    }
}
