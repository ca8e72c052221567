/*
 * Starts the process-wide xUtils context once, when the application is created, which is before
 * any activity runs.
 */
package com.android.tea.base;

import android.app.Application;

import org.xutils.x;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化xUtils，x.http()、x.app()等都依赖它
        x.Ext.init(this);
    }
}
