/*
 * Tests the police mine tab and the profile edit screens under Robolectric against the test
 * backend. It covers the profile values and menu on the home's third tab, logout, the avatar from
 * the picture picker, the nickname and the password, and the checks that refuse bad input. Child
 * screens are built from the intents their parents started, and their results are handed back with
 * receiveResult so the parent refreshes what it shows. Changes are confirmed on the backend
 * through getUserInfo or a fresh login, not only on screen.
 */
package com.evdeza.rlqb.biz.police;

import static com.evdeza.rlqb.Backend.api;
import static com.evdeza.rlqb.Backend.awaitDialogWith;
import static com.evdeza.rlqb.Backend.call;
import static com.evdeza.rlqb.Backend.click;
import static com.evdeza.rlqb.Backend.nextStarted;
import static com.evdeza.rlqb.Backend.type;
import static com.evdeza.rlqb.biz.police.PoliceScreens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.common.PreviewImageActivity;
import com.evdeza.rlqb.biz.home.AboutAppActivity;
import com.evdeza.rlqb.biz.home.ProblemFeedbackActivity;
import com.evdeza.rlqb.biz.police.mine.PoliceEditInfoActivity;
import com.evdeza.rlqb.biz.police.mine.PoliceUpdateNicknameActivity;
import com.evdeza.rlqb.biz.police.mine.PoliceUpdatePwdActivity;
import com.evdeza.rlqb.biz.police.policelogin.PoliceLoginActivity;
import com.evdeza.rlqb.biz.user.MyScanActivity;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The mine tab: profile, menu and logout, and the profile edits (avatar, nickname, password). */
@RunWith(RobolectricTestRunner.class)
public class PoliceMineTest {

    @Rule
    public final TestRule backend = Backend.SETUP;

    private static String text(Activity activity, int id) {
        // Returns the text of the TextView with this id in the activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String startedClass(Activity activity) {
        // Consumes the next started intent and returns its class name. It throws a
        // NullPointerException if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static PoliceUpdatePwdActivity passwordScreen() {
        // Opens the password screen the way the profile does, with the current user_code as the
        // "policeNo" extra.
        Intent intent = new Intent().putExtra("policeNo", PreferenceUtils.getString(app(), "user_code"));
        return Robolectric.buildActivity(PoliceUpdatePwdActivity.class, intent).setup().get();
    }

    @Test
    public void theMineTabShowsTheOfficerItsMenuAndLogsOut() {
        PoliceScreens.officer("100001");
        PoliceHomeActivity home = Robolectric.buildActivity(PoliceHomeActivity.class).setup().get();
        // The me tab shows the values of the officer set above: number "100001" and that officer's
        // phone.
        click(home.findViewById(R.id.aph_item_me));
        assertEquals("100001", text(home, R.id.fm_tv_userCode));
        assertEquals("13900000001", text(home, R.id.fm_tv_phone));
        // Tapping the avatar opens the image preview.
        click(home.findViewById(R.id.fm_iv_head));
        assertEquals(PreviewImageActivity.class.getName(), startedClass(home));
        ListView menu = home.findViewById(R.id.fm_lv_items);

        // Menu items are clicked by position with no view. Positions 0 to 3 open the officer's
        // card, feedback, about, and the logout confirmation.
        menu.performItemClick(null, 0, 0);
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(MyScanActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("police", card.getStringExtra("type"));
        menu.performItemClick(null, 1, 1);
        assertEquals(ProblemFeedbackActivity.class.getName(), startedClass(home));
        menu.performItemClick(null, 2, 2);
        assertEquals(AboutAppActivity.class.getName(), startedClass(home));
        menu.performItemClick(null, 3, 3);
        Dialog logout = awaitDialogWith(R.id.tv_alert_content);
        assertEquals("确定退出？", ((TextView) logout.findViewById(R.id.tv_alert_content)).getText().toString());
        // Logout happens only after the dialog's OK button.
        click(logout.findViewById(R.id.btn_alert_ok));

        // Confirming logout returns to the police login, finishes the home, and leaves both token
        // and role empty.
        assertEquals(PoliceLoginActivity.class.getName(), startedClass(home));
        assertTrue(home.isFinishing());
        assertTrue(StringUtils.isEmpty(PreferenceUtils.getString(app(), "user_token")));
        assertTrue(StringUtils.isEmpty(PreferenceUtils.getString(app(), "police_role")));
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        PoliceScreens.officer("100002");
        // A small file with a .png name is written to the cache, so the picker result points at a
        // real path.
        File picture = new File(app().getCacheDir(), "avatar-police.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        PoliceEditInfoActivity edit = Robolectric.buildActivity(PoliceEditInfoActivity.class).setup().get();
        assertEquals("100002", text(edit, R.id.aei_tv_usercodeValue));

        click(edit.findViewById(R.id.aei_tv_avatar));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // The picker is answered, against the intent the avatar tap started, with one LocalMedia
        // packed by PictureSelector.putIntentResult.
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // The wait ends once the local path is stored as user_avatar. The backend copy is then
        // checked only by its .png ending.
        Backend.idleUntil(() -> picture.getPath().equals(PreferenceUtils.getString(app(), "user_avatar")));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(call(api().getUserInfo()).data().getAvatar().endsWith(".png"));
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnTheHome() {
        PoliceScreens.officer("100003");
        PoliceHomeActivity home = Robolectric.buildActivity(PoliceHomeActivity.class).setup().get();
        // The edit screen is built from the home's own intent, so its result can later be returned
        // to the home.
        click(home.findViewById(R.id.fm_tv_editInfo));
        Intent editIntent = nextStarted(home);
        PoliceEditInfoActivity edit = Robolectric.buildActivity(PoliceEditInfoActivity.class, editIntent).setup().get();
        click(edit.findViewById(R.id.aei_tv_nickName));
        Intent nicknameIntent = nextStarted(edit);
        assertEquals(PoliceUpdateNicknameActivity.class.getName(), nicknameIntent.getComponent().getClassName());
        PoliceUpdateNicknameActivity nickname = Robolectric.buildActivity(PoliceUpdateNicknameActivity.class, nicknameIntent).setup().get();

        type(nickname, R.id.apcn_et_nickname, "情报民警甲");
        // The five-character nickname makes the counter read "5/10".
        assertEquals("5/10", text(nickname, R.id.apcn_tv_maxLength));
        click(nickname.findViewById(R.id.apcn_tv_commit));

        Backend.idleUntil(nickname::isFinishing);
        // The nickname screen finishes with its success toast, and the backend must already hold
        // the new nickname.
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("情报民警甲", call(api().getUserInfo()).data().getNickName());
        // Results are handed back from the innermost screen first: the edit screen refreshes its
        // nickname value, then the home refreshes its header name.
        shadowOf(edit).receiveResult(nicknameIntent, Activity.RESULT_OK, null);
        assertEquals("情报民警甲", text(edit, R.id.aei_tv_nickNameValue));
        shadowOf(home).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("情报民警甲", text(home, R.id.pl_tv_userName));
    }

    @Test
    public void thePasswordChangesAndTheNewOneLogsIn() {
        PoliceScreens.officer("100004");
        PoliceEditInfoActivity edit = Robolectric.buildActivity(PoliceEditInfoActivity.class).setup().get();
        click(edit.findViewById(R.id.aei_tv_pwd));
        Intent intent = nextStarted(edit);
        assertEquals("100004", intent.getStringExtra("policeNo"));
        // Opened from the profile, the intent carries the officer's number and no "type" extra.
        assertNull(intent.getStringExtra("type"));
        PoliceUpdatePwdActivity pwd = Robolectric.buildActivity(PoliceUpdatePwdActivity.class, intent).setup().get();
        type(pwd, R.id.acpw_et_oldPwd, "Police@123");
        type(pwd, R.id.acpw_et_password, "Police@456");
        type(pwd, R.id.acpw_et_confirmPassword, "Police@456");

        click(pwd.findViewById(R.id.acpw_btn_commit));
        Backend.idleUntil(pwd::isFinishing);
        assertEquals("修改密码成功~", ShadowToast.getTextOfLatestToast());
        Map<String, Object> login = new HashMap<>();
        login.put("loginType", "policeLogin");
        login.put("policeNo", "100004");
        login.put("password", Hex.encodeHexString("Police@456".getBytes(), true));
        // The new password is proven by a backend login with it, sent as lowercase hex.
        boolean changed = Backend.login(login).error == null;
        // When the change took effect, the password is set back to "Police@123", the one the login
        // test uses for "100004".
        Map<String, Object> back = new HashMap<>();
        back.put("oldPass", "Police@456");
        back.put("newPass", "Police@123");
        back.put("policeNo", "100004");
        if (changed) {
            call(api().updatePassword(back)).data();
        }
        assertTrue(changed);
    }

    @Test
    public void wrongPasswordInputAndAnEmptyNicknameAreRefused() {
        PoliceScreens.officer("100001");
        PoliceUpdatePwdActivity pwd = passwordScreen();
        // Checks run in this order: an empty old password first, then a mismatched confirmation,
        // and only then the server's answer on the old password.
        click(pwd.findViewById(R.id.acpw_btn_commit));
        assertEquals("原密码不能为空~", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.acpw_et_oldPwd, "Wrong@123");
        type(pwd, R.id.acpw_et_password, "Police@789");
        click(pwd.findViewById(R.id.acpw_btn_commit));
        assertEquals("密码不一致~", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.acpw_et_confirmPassword, "Police@789");
        click(pwd.findViewById(R.id.acpw_btn_commit));
        Backend.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the password screen open.
        assertFalse(pwd.isFinishing());

        // The nickname screen is built without an intent, and an emptied field is refused with a
        // toast while the screen stays open.
        PoliceUpdateNicknameActivity nickname = Robolectric.buildActivity(PoliceUpdateNicknameActivity.class).setup().get();
        type(nickname, R.id.apcn_et_nickname, "");
        click(nickname.findViewById(R.id.apcn_tv_commit));
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
    }
}
