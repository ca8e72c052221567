/*
 * Robolectric tests that drive AlertDialog inside a real activity, reading its views back by id
 * after each setter call. The first test checks the shown texts, that the window width is 80% of
 * the screen width, and that confirm runs the listener and closes the dialog. The second test
 * checks that cancel and its divider line are hidden and shown together, and that no button closes
 * the dialog until a confirm listener has been set.
 */
package com.android.tea.wedget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.tea.R;
import com.android.tea.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The alert dialog. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    @Test
    public void showsInfoAndConfirmCallsListener() {
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setInfo("标题", "好的");
        dialog.setAlertContent("内容 \"一\"");
        // A one-element array lets the lambda change the count, since captured locals must be
        // effectively final.
        int[] clicks = {0};
        dialog.setonConfirmClickListener(() -> clicks[0]++);
        dialog.show();
        assertEquals("标题", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("好的", ((TextView) dialog.findViewById(R.id.dialog_sure)).getText().toString());
        assertEquals("内容 \"一\"", ((TextView) dialog.findViewById(R.id.tv_alert_content)).getText().toString());
        // The cast truncates, so a 1080-pixel-wide screen expects 864 and a 1001-pixel one expects
        // 800.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.80),
                dialog.getWindow().getAttributes().width);

        dialog.findViewById(R.id.dialog_sure).performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelAndLineShowTogetherAndCancelNeedsListener() {
        AlertDialog dialog = new AlertDialog(activity);
        View cancel = dialog.findViewById(R.id.dialog_miss);
        View line = dialog.findViewById(R.id.v_line);
        dialog.setCancelShow(false);
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.GONE, line.getVisibility());
        dialog.setCancelShow(true);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.VISIBLE, line.getVisibility());

        // With no confirm listener yet, neither click may dismiss the dialog.
        dialog.show();
        cancel.performClick();
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertTrue(dialog.isShowing());
        int[] clicks = {0};
        dialog.setonConfirmClickListener(() -> clicks[0]++);
        // Once a listener exists, cancel closes the dialog without calling that listener.
        cancel.performClick();
        assertEquals(0, clicks[0]);
        assertFalse(dialog.isShowing());
    }
}
