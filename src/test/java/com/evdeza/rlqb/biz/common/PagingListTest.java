package com.evdeza.rlqb.biz.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.police.MessengerListActivity;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paged lists (bean.PagingList), as the police's list of all messengers uses them. */
@RunWith(RobolectricTestRunner.class)
public class PagingListTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    /** Lays the whole list out, which binds its last row and so asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
    }

    @Test
    public void pagesOfTenAreAddedUntilTheTotalIsReached() {
        for (int i = 0; i < 11; i++) {
            Backend.freshMessenger();
        }
        Backend.police("100002");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "police_role", "policeQB"); // as the police login stores it
        Map<String, Object> first = new HashMap<>();
        first.put("current", 1);
        first.put("size", 10);
        int total = Backend.call(Backend.api().getMessengerList(first)).value.getTotal();
        Activity screen = Robolectric.buildActivity(MessengerListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessengerListActivity.class).putExtra("type", "permission")).setup().get();
        RecyclerView list = screen.findViewById(R.id.aio_rv_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        Backend.idleUntil(() -> adapter.getData().size() == 10);

        for (int page = 2; page <= (total + 9) / 10; page++) {
            int expected = Math.min(page * 10, total);
            scrollToEnd(list);
            Backend.idleUntil(() -> adapter.getData().size() == expected);
        }
        scrollToEnd(list);
        Backend.settle();

        assertEquals(total, adapter.getData().size());
        assertEquals(total, adapter.getData().stream().distinct().count());
    }
}
