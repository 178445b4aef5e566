/*
 * Robolectric tests of EditInfoActivity, the profile editor, using the backend from Backend.SETUP.
 * Each test signs in, may seed preferences, builds the screen into the edit field and uses tap()
 * to click a view and collect the intent it started. The first test checks the profile values and
 * the screen each row opens, then shows the nickname being reread from preferences when its editor
 * returns. The second feeds a picked file back as the picker's result and follows the upload until
 * the new avatar path reaches the server and the preferences.
 */
package com.evdeza.rlqb.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.accountsecurity.ChangePasswordActivity;
import com.evdeza.rlqb.biz.common.PreviewImageActivity;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile: what it shows, the avatar upload and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    private Application app;
    /**
     * Assigned by each test before text() or tap() is used.
     */
    private EditInfoActivity edit;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private String text(int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next intent the screen started after the click, or null if it started none.
     */
    private Intent tap(int id) {
        Backend.click(edit.findViewById(id));
        return shadowOf(edit).getNextStartedActivity();
    }

    @Test
    public void theProfileShowsTheAccountAndOpensItsEditors() {
        Backend.messenger();
        // A one-entry district list is stored before the screen is built; the district row below
        // shows that entry's name.
        PreferenceUtils.putString(app, "districts", "[{\"code\":\"120101\",\"name\":\"东城分局\"}]");
        edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();

        assertEquals("热心群众刘洋", text(R.id.aei_tv_nickNameValue));
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****0001", text(R.id.aei_tv_phoneValue));
        assertEquals("东城分局", text(R.id.aei_tv_districtValue));
        assertEquals("XXY900001", text(R.id.aei_tv_usercodeValue));
        assertEquals(PreviewImageActivity.class.getName(), tap(R.id.aei_iv_avatar).getComponent().getClassName());
        assertEquals(UpdateGenderActivity.class.getName(), tap(R.id.aei_tv_gender).getComponent().getClassName());
        assertEquals(ChangePasswordActivity.class.getName(), tap(R.id.aei_tv_changePwd).getComponent().getClassName());
        Intent scan = tap(R.id.aei_tv_scan);
        assertEquals(MyScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("messenger", scan.getStringExtra("type"));

        Intent nickname = tap(R.id.aei_tv_nickName);
        assertEquals(UpdateNicknameActivity.class.getName(), nickname.getComponent().getClassName());
        // The new nickname is written to preferences before the result is delivered, because the
        // screen reads the value from there on RESULT_OK.
        PreferenceUtils.putString(app, "user_nick_name", "新昵称");
        shadowOf(edit).receiveResult(nickname, Activity.RESULT_OK, null);
        assertEquals("新昵称", text(R.id.aei_tv_nickNameValue));
        // The profile screen passes RESULT_OK on to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheAvatar() throws IOException {
        Backend.freshMessenger();
        File picture = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a four-byte file that begins like a PNG header into the cache directory.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();

        Intent picker = tap(R.id.aei_tv_avatar);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        // PictureSelector.putIntentResult packs the one-item media list into the result data the
        // picker would return.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // The success toast marks the end of the upload and profile update.
        Backend.idleUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = Backend.call(Backend.api().getUserInfo()).value.getAvatar();
        // The server stores the avatar as files/ followed by digits and .png, and the same path is
        // saved under "user_avatar".
        assertTrue(avatar, avatar.matches("files/\\d+\\.png"));
        assertEquals(avatar, PreferenceUtils.getString(app, "user_avatar"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
