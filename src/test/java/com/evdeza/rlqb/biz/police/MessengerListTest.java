/*
 * Drives the officer's messenger screens under Robolectric against the test backend. Each test
 * first prepares messengers, reports and bindings through PoliceScreens and Backend, then builds
 * an activity, taps its views and waits on toasts or list rows before asserting.
 * MessengerListActivity is opened by list() with a "type" extra of "my", "verify" or "permission",
 * and that value decides the title, the header, which controls show and what a row tap starts.
 * Results are checked on screen and also against the backend, mostly through PoliceScreens.mine,
 * which yields the officer's bound messenger or null. All data is prepared before the activity is
 * built, so the screen's first load already sees it.
 */
package com.evdeza.rlqb.biz.police;

import static com.evdeza.rlqb.Backend.api;
import static com.evdeza.rlqb.Backend.awaitDialogWith;
import static com.evdeza.rlqb.Backend.awaitRow;
import static com.evdeza.rlqb.Backend.call;
import static com.evdeza.rlqb.Backend.click;
import static com.evdeza.rlqb.Backend.nextStarted;
import static com.evdeza.rlqb.biz.police.PoliceScreens.answer;
import static com.evdeza.rlqb.biz.police.PoliceScreens.choose;
import static com.evdeza.rlqb.biz.police.PoliceScreens.mine;
import static com.evdeza.rlqb.biz.police.PoliceScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.police.bean.MessengerBean;
import com.evdeza.rlqb.biz.police.information.PoliceMessageReportDetailsActivity;
import com.evdeza.rlqb.biz.user.MyScanActivity;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.zxing.android.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The officer's messengers: development, the lists (mine, pending review, all), remarks, statistics and a messenger's detail. */
@RunWith(RobolectricTestRunner.class)
public class MessengerListTest {

    /**
     * Backend.SETUP wraps every test, and every Backend and PoliceScreens helper below runs under
     * it.
     */
    @Rule
    public final TestRule backend = Backend.SETUP;

    /**
     * Builds and sets up a MessengerListActivity whose only extra is "type". The tests expect a
     * different title, set of controls and row target for each of "my", "verify" and "permission".
     */
    private static MessengerListActivity list(String type) {
        return Robolectric.buildActivity(MessengerListActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void aMessengerCodeStartsDevelopmentAndTheDevelopingListShowsIt() {
        // The messenger is created before the officer is set, so officer "100003" is the current
        // user when the screen opens.
        UserBean messenger = Backend.freshMessenger();
        PoliceScreens.officer("100003");
        DevelopMessengerActivity develop = Robolectric.buildActivity(DevelopMessengerActivity.class).setup().get();
        // Tapping develop while the code field is still empty must only show a toast, and it is
        // checked at once without waiting.
        click(develop.findViewById(R.id.adio_btn_develop));
        assertEquals("请输入信息员编号", ShadowToast.getTextOfLatestToast());
        ((EditText) develop.findViewById(R.id.adio_et_messengerCode)).setText(messenger.getUserCode());

        // The second tap, now with the messenger's code filled in, submits the development
        // application.
        click(develop.findViewById(R.id.adio_btn_develop));

        Backend.idleUntil(() -> "物建申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful submit the code field is expected to be empty again.
        assertEquals("", ((EditText) develop.findViewById(R.id.adio_et_messengerCode)).getText().toString());
        // The QR icon opens the officer's own card: MyScanActivity with type "police", the same
        // target as the mine tab's first menu item.
        click(develop.findViewById(R.id.adio_iv_qrCode));
        Intent card = shadowOf(develop).getNextStartedActivity();
        assertEquals(MyScanActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("police", card.getStringExtra("type"));
        // A new develop screen is built because the first one was created before the application
        // existed. The test waits for its lt_tv_task view to become visible before tapping it.
        DevelopMessengerActivity again = Robolectric.buildActivity(DevelopMessengerActivity.class).setup().get();
        Backend.idleUntil(() -> again.findViewById(R.id.lt_tv_task).getVisibility() == View.VISIBLE);
        click(again.findViewById(R.id.lt_tv_task));
        assertEquals(DevelopingMessengerListActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        DevelopingMessengerListActivity developing = Robolectric.buildActivity(DevelopingMessengerListActivity.class).setup().get();
        // The developing list must in time hold a row with the messenger's user code.
        awaitRow(developing.findViewById(R.id.adiol_rv_list), messenger.getUserCode());
    }

    @Test
    public void theDevelopScreenBindsAScannedMessenger() {
        UserBean messenger = Backend.freshMessenger();
        String code = PoliceScreens.qrOf(messenger);
        PoliceScreens.officer("100001");
        // Camera and storage are granted before the screen is built. Without the camera, the scan
        // icon only requests the permission and does not start the scanner, as the home test
        // shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        DevelopMessengerActivity develop = Robolectric.buildActivity(DevelopMessengerActivity.class).setup().get();

        click(develop.findViewById(R.id.adio_iv_scan));
        Intent scanner = nextStarted(develop);
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scanner's answer is simulated by returning RESULT_OK to the intent the scan started,
        // with the decoded text under "codedContent".
        shadowOf(develop).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));

        Backend.idleUntil(() -> "物建成功！".equals(ShadowToast.getTextOfLatestToast()));
        // mine() returning the messenger shows that the binding reached the backend, not only that
        // the toast appeared.
        assertEquals(messenger.getUserCode(), mine(messenger.getId()).getUserCode());
    }

    @Test
    public void myMessengersShowTheirCountsTakeARemarkAndOpenTheirDetail() {
        UserBean messenger = Backend.freshMessenger();
        // A report is filed before binding, so the messenger reaches the list with reports already
        // counted.
        PoliceScreens.report(messenger, "我的信息员的上报");
        PoliceScreens.bind(messenger, "100001");
        // The expected header figure is read from the statistics API before the list opens. The
        // on-screen xxy_num_tv is then compared against that same value.
        String xxy = call(api().getMessengerStatistics()).data().getMy().getXxy();
        MessengerListActivity activity = list("my");
        RecyclerView list = activity.findViewById(R.id.aio_rv_list);
        Backend.idleUntil(() -> xxy.equals(((TextView) activity.findViewById(R.id.xxy_num_tv)).getText().toString()));
        assertEquals("我的信息员", ((TextView) activity.findViewById(R.id.lt_tv_title)).getText().toString());
        // On the "my" list the rxsm_num_ly block is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rxsm_num_ly).getVisibility());

        // Tapping the row's messgeger_bz_tv opens a text prompt, and answer() fills it with the
        // remark and confirms it.
        tapRow(list, messenger.getUserCode(), R.id.messgeger_bz_tv);
        answer("菜市场东门");

        Backend.idleUntil(() -> "备注信息员成功".equals(ShadowToast.getTextOfLatestToast()));
        // The remark is checked on the backend's copy of the bound messenger, not only on screen.
        assertEquals("菜市场东门", mine(messenger.getId()).getBz());
        // The row now shows the remark in parentheses, so it is found by that text and its root
        // view (0) is tapped.
        tapRow(list, "(菜市场东门)", 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessengerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A row on the "my" list starts the detail with type "bond" and the row's MessengerBean as
        // JSON in "data". Decoding it and comparing ids proves the tapped row's bean was sent.
        assertEquals("bond", detail.getStringExtra("type"));
        assertEquals(messenger.getId(), JsonUtils.fromJson(detail.getStringExtra("data"), MessengerBean.class).getId());
    }

    @Test
    public void pendingApplicationsAreApprovedOrRejected() {
        // Two messengers are needed: one to approve and one to reject.
        UserBean[] messengers = {Backend.freshMessenger(), Backend.freshMessenger()};
        for (UserBean m : messengers) {
            // With Backend.use(m), each messenger calls queryReferencesByUsername with officer
            // number "100001". This puts both on that officer's verify list, which the later taps
            // depend on.
            Backend.use(m);
            Map<String, Object> apply = new HashMap<>();
            apply.put("username", "100001");
            call(api().queryReferencesByUsername(apply)).data();
        }
        PoliceScreens.officer("100001");
        MessengerListActivity activity = list("verify");
        RecyclerView list = activity.findViewById(R.id.aio_rv_list);
        // The verify list shows no search box.
        assertEquals(View.GONE, activity.findViewById(R.id.aio_sv_search).getVisibility());

        tapRow(list, messengers[0].getUserCode(), R.id.iabm_tv_accept);
        // Accept first asks for confirmation, and the binding toast is awaited only after
        // btn_alert_ok is clicked.
        Dialog confirm = awaitDialogWith(R.id.tv_alert_content);
        assertEquals("确定同意吗？", ((TextView) confirm.findViewById(R.id.tv_alert_content)).getText().toString());
        click(confirm.findViewById(R.id.btn_alert_ok));
        Backend.idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reject goes through the same confirm dialog.
        tapRow(list, messengers[1].getUserCode(), R.id.iabm_tv_defuse);
        click(awaitDialogWith(R.id.tv_alert_content).findViewById(R.id.btn_alert_ok));
        Backend.idleUntil(() -> "驳回成功".equals(ShadowToast.getTextOfLatestToast()));

        // The approved messenger is now bound to the officer. The rejected one is not, so mine()
        // yields null for it.
        assertEquals(messengers[0].getUserCode(), mine(messengers[0].getId()).getUserCode());
        assertNull(mine(messengers[1].getId()));
    }

    /**
     * The adapter cast inside rows is unchecked, because generic types are erased at run time.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void allMessengersAreSearchedAndSorted() {
        UserBean messenger = Backend.freshMessenger();
        // One messenger has a report and a second has none, so the two rows have different report
        // counts and the two sort orders can be told apart.
        PoliceScreens.report(messenger, "所有信息员排序");
        Backend.freshMessenger();
        // Officer "100002" stores the policeQB role, according to the login test, and this test
        // expects that role to get the full list.
        PoliceScreens.officer("100002");
        MessengerListActivity activity = list("permission");
        RecyclerView list = activity.findViewById(R.id.aio_rv_list);
        // Reads the adapter's current data each time it is called, so the waits below see the list
        // after every reload.
        java.util.function.Supplier<List<MessengerBean>> rows = () -> ((BaseQuickAdapter<MessengerBean, ?>) list.getAdapter()).getData();
        Backend.idleUntil(() -> rows.get().size() > 1);
        // In the default order the first row has reports. After ascending order is chosen, the
        // first row must have zero.
        assertTrue(rows.get().get(0).getReportCount() > 0);

        // On this list the lt_iv_scan header icon opens the sort choices.
        click(activity.findViewById(R.id.lt_iv_scan));
        choose("上报次数升序");
        Backend.idleUntil(() -> rows.get().get(0).getReportCount() == 0);
        // lsv_tv_hint2 is tapped before the search field is filled in.
        click(activity.findViewById(R.id.lsv_tv_hint2));
        EditText search = activity.findViewById(R.id.lsv_et_content);
        search.setText(messenger.getUserCode());
        // The search is fired through the keyboard's search action on the field.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Searching by the exact user code narrows the list to that single messenger.
        Backend.idleUntil(() -> rows.get().size() == 1);
        assertEquals(messenger.getId(), rows.get().get(0).getId());
        tapRow(list, messenger.getUserCode(), 0);
        // Rows of the "permission" list start the detail with type "role" instead of "bond".
        assertEquals("role", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void onlyQbQbsAndPcsldOfficersGetTheListOfAllMessengers() {
        // Officer "100001" stores the plain police role, which the test expects to be refused the
        // full list.
        PoliceScreens.officer("100001");
        String all = call(api().getMessengerStatistics()).data().getAll().getXxy();
        MessengerListActivity activity = list("permission");

        // The header still shows the all-messenger figure from the statistics. No adapter is set,
        // and the sort icon and search box stay hidden.
        Backend.idleUntil(() -> all.equals(((TextView) activity.findViewById(R.id.xxy_num_tv)).getText().toString()));
        assertNull(((RecyclerView) activity.findViewById(R.id.aio_rv_list)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.lt_iv_scan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.aio_sv_search).getVisibility());
    }

    @Test
    public void aMessengersDetailListsTheReportsByStatus() {
        UserBean messenger = Backend.freshMessenger();
        // report() returns the new report's id, which is kept to check what the detail passes on.
        String first = PoliceScreens.report(messenger, "详情第一条");
        PoliceScreens.report(messenger, "详情第二条");
        PoliceScreens.bind(messenger, "100001");
        // Only the first report gets status "1", so the two reports end up under different
        // statuses.
        PoliceScreens.review(first, "1");
        // The detail is opened the way the "my" list opens it: type "bond" plus the bound bean as
        // JSON.
        Intent intent = new Intent().putExtra("type", "bond").putExtra("data", JsonUtils.toJson(mine(messenger.getId())));
        MessengerDetailActivity detail = Robolectric.buildActivity(MessengerDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.aiod_rv_list);
        // The header's report count includes both reports, whatever their status.
        assertEquals("2", ((TextView) detail.findViewById(R.id.liod_tv_reportCountValue)).getText().toString());
        awaitRow(list, "详情第二条");

        // The sort icon opens the status choices. Picking one status must leave a single row, the
        // first report.
        click(detail.findViewById(R.id.liod_iv_sort));
        choose("已初审");

        Backend.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        tapRow(list, "详情第一条", 0);
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(PoliceMessageReportDetailsActivity.class.getName(), report.getComponent().getClassName());
        // The report detail receives the report's id under the "id" extra.
        assertEquals(first, report.getStringExtra("id"));
    }
}
