/*
 * Walks ReferencesActivity through the referrer states: applying, rejected, bound and invited. The
 * page is reopened after every officer action so it loads the new status. officer() switches the
 * Backend session to the police account, posts adjustStatus, and switches back to the messenger,
 * so open() always runs as the messenger. awaitStatus waits until the status label is visible and
 * shows the expected text.
 */
package com.evdeza.rlqb.biz.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The referrer page: apply to an officer, follow the answer, or answer an officer's invitation. */
@RunWith(RobolectricTestRunner.class)
public class ReferencesActivityTest {
    /**
     * Replaced by every open(), so text() and awaitStatus always read the latest page instance.
     */
    private ReferencesActivity page;

    @Rule
    public final TestRule backend = Backend.SETUP;

    private void open() {
        page = Robolectric.buildActivity(ReferencesActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void awaitStatus(String shown) {
        // Requiring VISIBLE as well as the text means a label that holds the text while hidden
        // does not end the wait.
        Backend.idleUntil(() -> page.findViewById(R.id.tjr_tv_type).getVisibility() == View.VISIBLE && text(R.id.tjr_tv_type).equals(shown));
    }

    /** The officer answers: status 1/2 for an application of this messenger, 3 to invite him. */
    private static void officer(String policeNo, UserBean messenger, String status) {
        Backend.police(policeNo);
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        // An invitation (status "3") names the messenger by user code. An answer to his
        // application ("1" or "2") names him by id.
        map.put(status.equals("3") ? "messengerCode" : "messengerId", status.equals("3") ? messenger.getUserCode() : messenger.getId());
        Backend.call(Backend.api().adjustStatus(map));
        // Switches back so that the open() that follows loads the page as the messenger.
        Backend.use(messenger);
    }

    @Test
    public void anApplicationToAnOfficerShowsHisAnswer() {
        UserBean messenger = Backend.freshMessenger();
        open();
        Backend.idleUntil(() -> page.findViewById(R.id.tjr_cl_start_binding).getVisibility() == View.VISIBLE);
        Backend.click(page.findViewById(R.id.tjr_tv_start_binding));
        assertEquals("请填写推荐人警号~", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.tjr_et_start_code)).setText(" 100001 ");
        Backend.click(page.findViewById(R.id.tjr_tv_start_binding));
        awaitStatus("申请中");
        assertEquals("100001", text(R.id.tjr_tv_shz_code));

        // Status "2" leads to the rejected state. The rejected layout has its own code field and
        // button (shz), which re-apply to a second officer.
        officer("100001", messenger, "2");
        open();
        awaitStatus("已驳回");
        ((EditText) page.findViewById(R.id.tjr_et_shz_code)).setText("100002");
        Backend.click(page.findViewById(R.id.tjr_tv_shz_binding));
        awaitStatus("申请中");
        assertEquals("100002", text(R.id.tjr_tv_shz_code));

        officer("100002", messenger, "1");
        open();
        awaitStatus("已绑定");
        assertEquals("100002", text(R.id.tjr_tv_ybd_code));
    }

    @Test
    public void anOfficersInvitationIsAgreedOrRefused() {
        // Each case uses its own fresh messenger, so the first one's binding cannot affect the
        // refusal case.
        UserBean agreeing = Backend.freshMessenger();
        officer("100003", agreeing, "3");
        open();
        awaitStatus("物建中");
        assertEquals("100003", text(R.id.tjr_tv_fzz_code));
        Backend.click(page.findViewById(R.id.tjr_tv_fzz_binding));
        awaitStatus("已绑定");

        UserBean refusing = Backend.freshMessenger();
        officer("100003", refusing, "3");
        open();
        awaitStatus("物建中");
        Backend.click(page.findViewById(R.id.tjr_tv_fzz_no_binding));
        awaitStatus("已驳回");
    }
}
