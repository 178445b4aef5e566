/*
 * Drives the daily sign-in screen under Robolectric against the backend that the Backend.SETUP
 * rule provides. Each test starts from a fresh messenger account, opens SignInActivity and reads
 * the calendar title, the sign button, the points total and the marked calendar days. The sign-in
 * test then opens a second screen to check that the sign-in is kept on the backend. The month test
 * only clicks the arrows and reads the title.
 */
package com.evdeza.rlqb.biz.signin;

import static com.evdeza.rlqb.Backend.click;
import static com.evdeza.rlqb.biz.login.Accounts.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily sign-in: the month's calendar, today's sign-in and the points it brings. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** How many days of the calendar show the signed-in mark. */
    private static int markedDays(Activity activity) {
        ViewGroup calendar = activity.findViewById(R.id.recycle_view);
        // Forces a layout at a fixed 1080 by 1600 pixels so the RecyclerView has bound its rows
        // before they are read; only rows that fit in that area exist as children and can be
        // counted.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 1600);
        int marked = 0;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            // A day counts as marked only when its image_record_dot is VISIBLE; GONE and INVISIBLE
            // both count as unmarked.
            if (calendar.getChildAt(i).findViewById(R.id.image_record_dot).getVisibility() == View.VISIBLE) {
                marked++;
            }
        }
        return marked;
    }

    @Test
    public void signingInMarksTodayAndAddsThePoints() {
        Backend.freshMessenger();
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        LocalDate today = LocalDate.now();
        // The title joins the year, 年, the month number without a leading zero (getMonthValue) and
        // 月, for the current month.
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(sign, R.id.tv_date));
        // Waits until the points total has loaded as 0, so the later wait for 2 proves that the
        // sign-in added two points.
        Backend.idleUntil(() -> text(sign, R.id.sign_jf).equals("0"));

        click(sign, R.id.rl_sign_k);

        // The expected toast text ends with a trailing space.
        awaitToast("签到成功 ");
        assertEquals("已签到", text(sign, R.id.rl_sign_k));
        // RESULT_OK is already set right after the sign-in succeeds, while the screen is still
        // open.
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        Backend.idleUntil(() -> text(sign, R.id.sign_jf).equals("2"));
        assertEquals(1, markedDays(sign));

        // A second screen on the same account loads the sign-in state from the backend: the button
        // reads 已签到 and can no longer be clicked, the result is RESULT_OK straight away, and the
        // calendar still shows one marked day.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        Backend.idleUntil(() -> text(again, R.id.rl_sign_k).equals("已签到"));
        assertFalse(again.findViewById(R.id.rl_sign_k).isClickable());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(1, markedDays(again));
    }

    @Test
    public void switchingMonthsShowsThatMonth() {
        Backend.freshMessenger();
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class).setup().get();
        LocalDate previous = LocalDate.now().minusMonths(1);

        // One click left moves to the previous month; LocalDate.minusMonths rolls the year back
        // when the current month is January, so the expected title follows that rollover.
        click(sign, R.id.left);

        assertEquals(previous.getYear() + "年" + previous.getMonthValue() + "月", text(sign, R.id.tv_date));
        // Two clicks right from the previous month land on the month after the current one.
        click(sign, R.id.right);
        click(sign, R.id.right);
        LocalDate next = LocalDate.now().plusMonths(1);
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", text(sign, R.id.tv_date));
    }
}
