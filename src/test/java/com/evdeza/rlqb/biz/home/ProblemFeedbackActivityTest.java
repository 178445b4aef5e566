/*
 * Opens ProblemFeedbackActivity with Robolectric, types into its content field and taps commit
 * through send, then checks the toast and whether the screen finished. The success test calls
 * Backend.messenger() first; the failure test instead stores the token "stale", so the send comes
 * back as a failure and the screen must stay open.
 */
package com.evdeza.rlqb.biz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Problem feedback: the text goes to the server and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ProblemFeedbackActivityTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    /**
     * Passes the text as given, empty included; the refusal for empty text comes from the
     * activity's own check.
     */
    private static void send(ProblemFeedbackActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.apf_et_feedBackContent)).setText(text);
        Backend.click(screen.findViewById(R.id.apf_btn_commit));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        Backend.messenger();
        ProblemFeedbackActivity screen = Robolectric.buildActivity(ProblemFeedbackActivity.class).setup().get();
        assertEquals("问题反馈", ((TextView) screen.findViewById(R.id.lt_tv_title)).getText().toString());

        send(screen, "扫码后页面空白");

        // The answer arrives asynchronously, so the test waits for finishing and checks the toast
        // only afterwards.
        Backend.idleUntil(screen::isFinishing);
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextIsRefusedAndAFailedSendKeepsTheScreen() {
        ProblemFeedbackActivity screen = Robolectric.buildActivity(ProblemFeedbackActivity.class).setup().get();
        send(screen, "");
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());

        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "user_token", "stale");
        send(screen, "扫码后页面空白");
        // Polls for the failure toast instead of asserting at once, since the earlier empty-text
        // toast stays the latest until the answer comes.
        Backend.idleUntil(() -> "反馈失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
