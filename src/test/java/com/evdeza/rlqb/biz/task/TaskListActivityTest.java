/*
 * Robolectric tests of the two task lists: TaskListActivity for the user's received tasks, and
 * TaskFragment, hosted in a bare AppCompatActivity, for every task. The tests set up server state
 * with TaskFixture, open the screen and wait with Backend.idleUntil until rows(...) reports the
 * expected number of rows. Each row is then checked as a "type badge|status" string keyed by
 * title. The first test also follows a row tap into TaskDetailsActivity and back, to show the list
 * reloads when the result is RESULT_OK.
 */
package com.evdeza.rlqb.biz.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.home.TaskFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The task lists: the user's own (TaskListActivity) and every task (the home page's TaskFragment), with their rows. */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    /** Title -> "type badge|status" of the rows on screen. */
    static Map<String, String> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.taskItem_tv_title);
            if (title != null) {
                // The value is the type badge text, then "|", then the status text; the badge
                // holds a line break between its two characters, as the asserts below show.
                rows.put(title.getText().toString(), ((TextView) row.findViewById(R.id.taskItem_tv_type)).getText() + "|"
                        + ((TextView) row.findViewById(R.id.taskItem_iv_status)).getText());
            }
        }
        return rows;
    }

    @Test
    public void myTasksListTheReceivedOnesOpenTheirDetailsAndReloadOnReturn() {
        Backend.freshMessenger();
        TaskFixture.receive(TaskFixture.taskId("收集电信诈骗线索"));
        String night = TaskFixture.taskId("夜间治安巡逻");
        TaskFixture.receive(night);

        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.aml_rv_list);
        // Two tasks were received above, so exactly two rows are expected.
        Backend.idleUntil(() -> rows(list).size() == 2);

        assertEquals("任务记录", ((TextView) activity.findViewById(R.id.lt_tv_title)).getText().toString());
        assertEquals("巡\n逻|未完成", rows(list).get("夜间治安巡逻"));
        assertEquals("普\n通|未完成", rows(list).get("收集电信诈骗线索"));
        View nightRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.taskItem_tv_title);
            // Finds the night-patrol row by its title; if the title appears twice, the last row
            // found is kept.
            if (title != null && "夜间治安巡逻".contentEquals(title.getText())) {
                nightRow = list.getChildAt(i);
            }
        }
        Backend.click(nightRow);
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TaskDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals(night, details.intent.getStringExtra("recordId"));
        // The list opens details with request code 1 and passes the task id as "recordId".
        assertEquals(1, details.requestCode);

        // A third task is received before the result comes back, so three rows can only appear if
        // RESULT_OK triggers a reload.
        TaskFixture.receive(TaskFixture.taskId("社区消防通道巡查"));
        shadowOf(activity).receiveResult(details.intent, Activity.RESULT_OK, null);
        Backend.idleUntil(() -> rows(list).size() == 3);
    }

    @Test
    public void withNoTasksMyListSaysSo() {
        Backend.freshMessenger();
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        // The empty-state view exists only once the list has loaded with no tasks, so its
        // appearance is the thing to wait for.
        Backend.idleUntil(() -> activity.findViewById(R.id.lre_tv_text) != null);

        assertEquals("暂无任务", ((TextView) activity.findViewById(R.id.lre_tv_text)).getText().toString());
    }

    @Test
    public void everyTaskShowsItsStatusForTheUser() {
        Backend.freshMessenger();
        String night = TaskFixture.taskId("夜间治安巡逻");
        TaskFixture.receive(night);
        TaskFixture.receive(TaskFixture.taskId("收集电信诈骗线索"));
        // Uploading a patrol line for the night task is what makes its status read as completed
        // below.
        PatrolHistoryListActivityTest.uploadLine(night, 12f, 10, "0", "1");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its list view can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TaskFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.fm_rv_list);
        // Four rows are expected, one per seeded task, each showing a different status for this
        // user.
        Backend.idleUntil(() -> rows(list).size() == 4);

        Map<String, String> rows = rows(list);
        assertEquals("巡\n逻|已完成", rows.get("夜间治安巡逻"));
        assertEquals("巡\n逻|未领取", rows.get("社区消防通道巡查"));
        assertEquals("普\n通|未完成", rows.get("收集电信诈骗线索"));
        assertEquals("普\n通|已超时", rows.get("春节安全隐患排查"));
    }
}
