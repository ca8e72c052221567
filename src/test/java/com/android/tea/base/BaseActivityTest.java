/*
 * Checks the two registrations that BaseActivity adds and removes: its mHandler in
 * MessageHandlerStore under the class name, and its HTTP callback in HttpCallBackStore under
 * mHashCode. Screen records every message and success result it receives, so each test can see
 * what reached which instance.
 */
package com.android.tea.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.android.tea.http.HttpCallBackStore;
import com.android.tea.http.KumaParams;
import com.android.tea.utils.MessageHandlerStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An activity's handler and its place in HttpCallBackStore over its lifetime. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Public and static so that Robolectric can construct it without an enclosing instance.
     */
    public static class Screen extends BaseActivity {
        final List<String> seen = new ArrayList<>();

        @Override
        protected void handleMsg(Message msg) {
            seen.add("msg:" + msg.what);
        }

        @Override
        public void onSuccess(KumaParams params) {
            seen.add("success:" + params.getResult());
        }
    }

    @Test
    public void messageReachesHandleMsgUntilDestroyed() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // setup() has registered this instance's handler as the latest for the class name.
        assertSame(screen.mHandler, MessageHandlerStore.getHandler(Screen.class.getName()));

        MessageHandlerStore.getHandler(Screen.class.getName()).sendEmptyMessage(7);
        // Runs the queued message on the main looper, so handleMsg has been called before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[msg:7]", screen.seen.toString());

        controller.destroy();
        // Destroying the only instance removes the last handler, so the name's entry is gone and
        // the lookup gives null.
        assertNull(MessageHandlerStore.getHandler(Screen.class.getName()));
    }

    @Test
    public void destroyingOneInstanceLeavesTheOtherItsMessages() {
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).setup();
        // First registered before second, so destroying first leaves second as the latest.
        first.destroy();
        assertSame(second.get().mHandler, MessageHandlerStore.getHandler(Screen.class.getName()));
        // Third registers after second and becomes the latest; destroying it falls back to second,
        // not to null.
        ActivityController<Screen> third = Robolectric.buildActivity(Screen.class).setup();
        third.destroy();
        assertSame(second.get().mHandler, MessageHandlerStore.getHandler(Screen.class.getName()));
        // Leaves no handler of this class in the static store for later tests.
        second.destroy();
    }

    @Test
    public void destroyedActivityGetsNoResult() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        KumaParams params = new KumaParams(screen.mHashCode, "http://127.0.0.1/");
        params.setResult("回复");
        // The check below runs with no looper step, so notifySuccess calls the callback stored
        // under mHashCode directly.
        HttpCallBackStore.getCallBackStore().notifySuccess(params);
        assertEquals("[success:回复]", screen.seen.toString());

        int size = HttpCallBackStore.getCallBackStore().getCallbackSize();
        controller.destroy();
        // Destroying the activity removes exactly one callback, its own.
        assertEquals(size - 1, HttpCallBackStore.getCallBackStore().getCallbackSize());
        // The same hash code now has no callback, so the success reaches nobody and seen stays
        // unchanged.
        HttpCallBackStore.getCallBackStore().notifySuccess(params);
        assertEquals("[success:回复]", screen.seen.toString());
    }
}
