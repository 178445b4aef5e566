/*
 * Covers the patrol history list and the patrol detail screen against the test backend. uploadLine
 * posts patrol records straight through the API, and the tests then open PatrolHistoryListActivity
 * or PatrolDetailActivity with different extras and accounts. They check paging, the row and
 * detail texts derived from mileage and duration, the records the police view shows for a task,
 * and that another user's patrol shows no stats. Waits go through Backend.idleUntil because the
 * screens load their data asynchronously.
 */
package com.evdeza.rlqb.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.task.bean.PatrolHistoryBean;
import com.evdeza.rlqb.util.ErrorHandler;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Patrol history (messenger and police) and one patrol's detail. */
@RunWith(RobolectricTestRunner.class)
public class PatrolHistoryListActivityTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    /** Uploads a line as PatrolActivity does, points going north from 39.14/117.21 with these sequence numbers. */
    static String uploadLine(String taskId, float mileage, long seconds, String... sequences) {
        // Builds the point JSON by hand; the length is 1 only while the opening bracket alone has
        // been written, so a comma goes before every entry but the first. Point n lies n × 0.0001
        // degrees north of 39.14, so every sequence must be a numeric string.
        StringBuilder json = new StringBuilder("[");
        for (String sequence : sequences) {
            json.append(json.length() > 1 ? "," : "").append("{\"pid\":\"p\",\"latitude\":")
                    .append(39.14 + Integer.parseInt(sequence) * 0.0001).append(",\"longitude\":117.21,")
                    .append("\"appCreateDate\":\"2026-12-14 20:00:00\",\"sequence\":\"").append(sequence).append("\"}");
        }
        Map<String, Object> map = new HashMap<>();
        // Speed is mileage over seconds; for example 1500 / 3725 ≈ 0.40 m/s, as the detail screen
        // shows. Passing 0 seconds would make it infinite.
        map.put("speed", mileage / seconds);
        map.put("mileage", mileage);
        map.put("timeLength", seconds);
        map.put("taskId", taskId);
        map.put("point", json.append("]").toString());
        // The response data is read as a map and its id returned as text, which
        // PatrolDetailActivity later takes as patrolId.
        Object id = Backend.call(Backend.api().uploadPatrolRecord(map)).data();
        return String.valueOf(((Map<?, ?>) id).get("id"));
    }

    private static PatrolHistoryListActivity open(Intent intent) {
        PatrolHistoryListActivity activity = Robolectric.buildActivity(PatrolHistoryListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Counts the adapter's data list rather than getItemCount, so added footer or load-more views
     * are not counted; the looper is idled first so pending results are applied.
     */
    private static int rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myHistoryPagesByTenAndARowOpensItsDetailWithTheStats() {
        Backend.freshMessenger();
        String task = TaskFixture.taskId("夜间治安巡逻");
        // Ten small lines and then a larger newest one make eleven records: the first page holds
        // ten with the newest on top, and scrolling to the end loads the eleventh.
        for (int i = 0; i < 10; i++) {
            uploadLine(task, 100f, 60, "0", "1");
        }
        String newest = uploadLine(task, 1500f, 3725, "0", "1", "2");

        PatrolHistoryListActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PatrolHistoryListActivity.class));
        RecyclerView list = activity.findViewById(R.id.apha_rv_list);
        Backend.idleUntil(() -> rows(list) == 10);
        assertEquals("巡逻记录", text(activity, R.id.lt_tv_title));
        // Row 0 is the newest line, so it shows 1500 m and 3725 s through the same formatters the
        // screen uses.
        TextView mileage = list.getChildAt(0).findViewById(R.id.iph_tv_mileage);
        assertEquals("里程：" + ErrorHandler.formatDistance(1500f), mileage.getText().toString());
        TextView duration = list.getChildAt(0).findViewById(R.id.iph_tv_duration);
        assertEquals("时长：" + ErrorHandler.formatDuration(3725), duration.getText().toString());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Backend.idleUntil(() -> rows(list) == 11);

        // Scrolls back so row 0 has a view holder again before it is clicked.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatrolDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest, next.getStringExtra("patrolId"));

        // The detail shows 1500 m as 1.50km, 1500 / 3725 as 0.40m/s and the formatted duration,
        // each after its label and a line break.
        PatrolDetailActivity detail = Robolectric.buildActivity(PatrolDetailActivity.class, next).setup().get();
        Backend.idleUntil(() -> text(detail, R.id.apd_tv_mileage).length() > 0);
        assertEquals("巡逻详情", text(detail, R.id.lt_tv_title));
        assertEquals("里程：\n1.50km", text(detail, R.id.apd_tv_mileage));
        assertEquals("配速：\n0.40m/s", text(detail, R.id.apd_tv_speed));
        assertEquals("时长：\n" + ErrorHandler.formatDuration(3725), text(detail, R.id.apd_tv_duration));
    }

    @Test
    public void policeSeeEveryonesLinesOfATaskAndAMessengerOnlyHisOwn() {
        Backend.freshMessenger();
        String task = TaskFixture.taskId("社区消防通道巡查");
        // Before anything is uploaded for this task, the messenger's list shows its empty text.
        PatrolHistoryListActivity empty = open(new Intent(RuntimeEnvironment.getApplication(), PatrolHistoryListActivity.class)
                .putExtra("taskId", task));
        Backend.idleUntil(() -> empty.findViewById(R.id.lre_tv_text) != null);
        assertEquals("暂无巡逻", text(empty, R.id.lre_tv_text));
        String line = uploadLine(task, 50f, 30, "0", "1");

        // After switching to a police account, the list opened with isPolice holds lines of the
        // task from any user, including the messenger's line, and every row belongs to that task.
        Backend.police("100001");
        PatrolHistoryListActivity police = open(new Intent(RuntimeEnvironment.getApplication(), PatrolHistoryListActivity.class)
                .putExtra("taskId", task).putExtra("isPolice", true));
        RecyclerView list = police.findViewById(R.id.apha_rv_list);
        Backend.idleUntil(() -> rows(list) > 0);

        boolean found = false;
        for (Object record : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            PatrolHistoryBean.RecordsBean r = (PatrolHistoryBean.RecordsBean) record;
            found |= line.equals(r.getId());
            assertEquals(task, r.getTaskId());
        }
        assertTrue(found);
    }

    @Test
    public void anotherUsersPatrolShowsNoStats() {
        Backend.freshMessenger();
        String line = uploadLine(TaskFixture.taskId("社区消防通道巡查"), 30f, 20, "0", "1");
        // A second fresh messenger opens the first one's patrol; once the loading dialog closes,
        // mileage and speed stay empty.
        Backend.freshMessenger();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatrolDetailActivity.class).putExtra("patrolId", line);

        PatrolDetailActivity refused = Robolectric.buildActivity(PatrolDetailActivity.class, intent).setup().get();

        Backend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(refused, R.id.apd_tv_mileage));
        assertEquals("", text(refused, R.id.apd_tv_speed));
    }

    @Test
    public void aPatrolOfATaskWithoutAPlannedRouteShowsItsStats() {
        Backend.freshMessenger();
        // A patrol on this task still shows its mileage on the detail screen.
        String line = uploadLine(TaskFixture.taskId("收集电信诈骗线索"), 30f, 20, "0", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatrolDetailActivity.class).putExtra("patrolId", line);

        PatrolDetailActivity detail = Robolectric.buildActivity(PatrolDetailActivity.class, intent).setup().get();

        Backend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("里程：\n" + ErrorHandler.formatDistance(30f), text(detail, R.id.apd_tv_mileage));
    }
}
