/*
 * Debug logger that writes info messages under the "kuma" tag while BaseConfig.IS_DEBUG is true.
 */
package com.android.tea.http;

import android.util.Log;

public class KumaLog {
    public static String kuma = "kuma";
    public static String zy = "zy";
    public static void kuma(String info) {
        if (BaseConfig.IS_DEBUG) {
            Log.i(kuma, info);
        }
    }
}
