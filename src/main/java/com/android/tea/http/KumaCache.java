/*
 * Empty class with no fields or methods.
 */
package com.android.tea.http;

public class KumaCache {

}
