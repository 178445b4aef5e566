/*
 * Checks the task page of the home screen: for a messenger its title and hidden back button, a
 * list whose row starts TaskDetailsActivity with a recordId extra, and for a guest no list adapter
 * at all. Both tests open home through HomeActivityTest.open(false) and reach the page through
 * IndexFragmentTest.page.
 */
package com.evdeza.rlqb.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.task.TaskDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task tab: the published tasks, each opening its detail; nothing for a guest. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Test
    public void theTasksShowAndARowOpensItsDetail() {
        // A stored messenger is what makes the page build its list; aGuestSeesNoTasks omits this
        // call.
        Backend.messenger();
        HomeActivity home = HomeActivityTest.open(false);
        View tab = IndexFragmentTest.page(home, TaskFragment.class).requireView();
        assertEquals("任务列表", ((TextView) tab.findViewById(R.id.lt_tv_title)).getText().toString());
        // INVISIBLE rather than GONE: the back button keeps its place in the title bar but is not
        // shown on this top-level tab.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.lt_iv_back).getVisibility());

        // awaitRow blocks until the task row has arrived, so the click always lands on a bound
        // row.
        Backend.click(Backend.awaitRow(tab.findViewById(R.id.fm_rv_list), "夜间治安巡逻"));

        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is keyed by a non-empty recordId extra.
        assertFalse(detail.getStringExtra("recordId").isEmpty());
    }

    @Test
    public void aGuestSeesNoTasks() {
        HomeActivity home = HomeActivityTest.open(false);
        // The page is already created by open, so the adapter is checked right away without
        // waiting.
        RecyclerView list = IndexFragmentTest.page(home, TaskFragment.class).requireView().findViewById(R.id.fm_rv_list);

        // the list is built, and its first page asked for, only for a stored user id
        assertNull(list.getAdapter());
    }
}
