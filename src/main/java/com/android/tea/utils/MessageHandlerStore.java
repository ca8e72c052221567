package com.android.tea.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类名保存各界面的Handler，用于向界面发送异步消息
 */
public class MessageHandlerStore {
    private static Map<String, Handler> mHandlers = new HashMap<String, Handler>();

    public static synchronized void addHandler(String name, Handler handler) {
        mHandlers.put(name, handler);
    }

    public static synchronized void removeHandler(String name) {
        mHandlers.remove(name);
    }

    public static synchronized Handler getHandler(String name) {
        return mHandlers.get(name);
    }
}
