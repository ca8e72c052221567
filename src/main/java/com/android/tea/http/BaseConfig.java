/*
 * Compile-time switches; IS_DEBUG gates KumaLog output.
 */
package com.android.tea.http;

public class BaseConfig {
    public static final boolean IS_DEBUG = true;
    public static final boolean IS_DEBUG_TOAST = true;
}
