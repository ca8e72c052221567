/*
 * Registry that maps a class name to the handlers of that class's live instances, in the order
 * they were registered, so code can post to a screen by its class name alone. All three methods
 * synchronize on the class, which guards the one shared map.
 */
package com.android.tea.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 按类名保存各界面的Handler，用于向界面发送异步消息
 */
public class MessageHandlerStore {
    private static Map<String, LinkedList<Handler>> mHandlers = new HashMap<String, LinkedList<Handler>>();

    public static synchronized void addHandler(String name, Handler handler) {
        if (!mHandlers.containsKey(name)) {
            mHandlers.put(name, new LinkedList<Handler>());
        }
        // Adding the same handler twice stores it twice, and each removeHandler call takes out
        // only one copy.
        mHandlers.get(name).add(handler);
    }

    /** 只移除该界面实例自己的Handler，同类的其他实例仍可收到消息 */
    public static synchronized void removeHandler(String name, Handler handler) {
        LinkedList<Handler> handlers = mHandlers.get(name);
        // The name's entry is dropped with its last handler, so getHandler returns null instead of
        // calling getLast on an empty list.
        if (handlers != null && handlers.remove(handler) && handlers.isEmpty()) {
            mHandlers.remove(name);
        }
    }

    /** 该类名下最新的仍存活实例的Handler */
    public static synchronized Handler getHandler(String name) {
        LinkedList<Handler> handlers = mHandlers.get(name);
        // If instances A and then B register, B's handler is returned; once B is removed, A's is
        // returned again.
        return handlers == null ? null : handlers.getLast();
    }
}
