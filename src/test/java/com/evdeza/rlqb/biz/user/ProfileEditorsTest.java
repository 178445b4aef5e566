/*
 * Drives each profile editor through Robolectric under the Backend.SETUP rule and checks the
 * result in two places: on the server through saved(), and in the local preferences. A typical
 * test seeds a preference, builds the editor, edits a view, clicks commit, then calls awaitSaved,
 * which proves the save by the editor finishing with the success toast and RESULT_OK. A failed
 * save is told apart by the editor staying open. In the birthday dialog, collect and textView find
 * the picker wheels and the confirm button by walking the view tree.
 */
package com.evdeza.rlqb.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editors of one profile field each: nickname, gender, birthday and ID card number. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorsTest {
    /**
     * Assigned in setUp and used only as the Context for PreferenceUtils reads and writes.
     */
    private Application app;

    /**
     * JUnit applies this rule around every test method, so all the static Backend calls below run
     * inside it.
     */
    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the user back through the same api the app calls, so the assertions check what the
     * server stored rather than what the screen shows.
     */
    private static UserBean saved() {
        return Backend.call(Backend.api().getUserInfo()).value;
    }

    /**
     * The finishing condition comes first because a failed save leaves the editor open, as the
     * second test shows. Checking the toast and result code only after finishing ensures they
     * belong to a completed save.
     */
    private static void awaitSaved(Activity editor) {
        Backend.idleUntil(editor::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void aNewNicknameIsSavedAndKept() {
        Backend.freshMessenger();
        // The editor loads its initial text from this preference when it is created, so the value
        // has to be written before buildActivity. The counter then shows two characters: "2/10".
        PreferenceUtils.putString(app, "user_nick_name", "小王");
        UpdateNicknameActivity editor = Robolectric.buildActivity(UpdateNicknameActivity.class).setup().get();
        EditText name = editor.findViewById(R.id.acn_et_nickname);
        assertEquals("小王", name.getText().toString());
        assertEquals("2/10", ((TextView) editor.findViewById(R.id.acn_tv_maxLength)).getText().toString());

        // This text has 11 characters. The counter stops at 10/10, and the saved name is the first
        // 10 characters, so the field cuts input at ten.
        name.setText("巡逻队长王小明同志你好");
        assertEquals("10/10", ((TextView) editor.findViewById(R.id.acn_tv_maxLength)).getText().toString());
        Backend.click(editor.findViewById(R.id.acn_tv_commit));

        awaitSaved(editor);
        // The preference must match the server too, so other screens that read user_nick_name see
        // the new name without reloading.
        assertEquals("巡逻队长王小明同志你", saved().getNickName());
        assertEquals("巡逻队长王小明同志你", PreferenceUtils.getString(app, "user_nick_name"));
    }

    @Test
    public void emptyFieldsAreRefusedAndAFailedSaveKeepsTheEditorOpen() {
        UpdateNicknameActivity nickname = Robolectric.buildActivity(UpdateNicknameActivity.class).setup().get();
        ((EditText) nickname.findViewById(R.id.acn_et_nickname)).setText("");
        Backend.click(nickname.findViewById(R.id.acn_tv_commit));
        // Each check reads the latest toast, so every assertion has to follow its own click before
        // the next editor is built.
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        UpdateIdCardActivity idCard = Robolectric.buildActivity(UpdateIdCardActivity.class).setup().get();
        Backend.click(idCard.findViewById(R.id.auic_tv_commit));
        assertEquals("请输入身份证号！", ShadowToast.getTextOfLatestToast());
        UpdateBirthdayActivity birthday = Robolectric.buildActivity(UpdateBirthdayActivity.class).setup().get();
        Backend.click(birthday.findViewById(R.id.aub_tv_commit));
        assertEquals("请设置生日", ShadowToast.getTextOfLatestToast());

        // The token is replaced before the gender editor is created and saved, so its save request
        // goes out with a token the backend does not accept.
        PreferenceUtils.putString(app, "user_token", "stale");
        UpdateGenderActivity gender = Robolectric.buildActivity(UpdateGenderActivity.class).setup().get();
        Backend.click(gender.findViewById(R.id.aug_tv_save));
        // Waits for the failure toast instead of for finishing, because a refused save must never
        // finish the editor.
        Backend.idleUntil(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gender.isFinishing());
    }

    @Test
    public void theChosenGenderIsSaved() {
        Backend.freshMessenger();
        // Seeding "男" makes the man radio button start checked, as the assertion on the next lines
        // shows.
        PreferenceUtils.putString(app, "user_gender", "男");
        UpdateGenderActivity editor = Robolectric.buildActivity(UpdateGenderActivity.class).setup().get();
        assertEquals("修改性别", ((TextView) editor.findViewById(R.id.lt_tv_title)).getText().toString());
        assertTrue(((RadioButton) editor.findViewById(R.id.aug_rb_man)).isChecked());

        // Clicks the label TextView, not the radio button, so this checks that the label alone
        // switches the selection to woman.
        Backend.click(editor.findViewById(R.id.aug_tv_woman));
        assertTrue(((RadioButton) editor.findViewById(R.id.aug_rb_woman)).isChecked());
        Backend.click(editor.findViewById(R.id.aug_tv_save));

        awaitSaved(editor);
        assertEquals("女", saved().getSex());
        assertEquals("女", PreferenceUtils.getString(app, "user_gender"));
    }

    @Test
    public void aBirthdayIsPickedWithinTheLastHundredYearsAndSaved() {
        // The fresh messenger's user code is kept to find him later in the officer's messenger
        // list.
        String code = Backend.freshMessenger().getUserCode();
        UpdateBirthdayActivity editor = Robolectric.buildActivity(UpdateBirthdayActivity.class).setup().get();
        // The picker dialog is already showing right after setup, with no click, so the editor
        // opens it while being created.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The first wheel found is treated as the year. It spans thisYear - 100 to thisYear
        // inclusive, which gives 101 selectable years.
        assertEquals(thisYear - 100, wheels.get(0).getMinValue());
        assertEquals(thisYear, wheels.get(0).getMaxValue());

        // Only the year changes. Month and day keep their default values, which the expected
        // string assumes to be today's.
        wheels.get(0).setValue(1990);
        // The confirm button is found by its text, since the test reaches the dialog only through
        // its window's decor view.
        Backend.click(textView(picker.getWindow().getDecorView(), "确定"));
        // Formats today as "yyyy" and swaps the current year for 1990, then appends today's
        // "-MM-dd". The result has the form 1990-MM-dd, with today's month and day.
        String picked = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date()).replace(String.valueOf(thisYear), "1990")
                + new SimpleDateFormat("-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(picked, ((TextView) editor.findViewById(R.id.aub_tv_birthday)).getText().toString());
        Backend.click(editor.findViewById(R.id.aub_tv_commit));

        awaitSaved(editor);
        Backend.police("100003"); // an officer sees the messengers' birthdays
        // Page 1 with 10 rows, filtered by the messenger's user code, so the fresh messenger is
        // expected to be record 0.
        Map<String, Object> query = new HashMap<>();
        query.put("current", 1);
        query.put("size", 10);
        query.put("query", code);
        assertEquals(picked, Backend.call(Backend.api().getMessengerList(query)).value.getRecords().get(0).getBirthday());
    }

    @Test
    public void aValidIdCardNumberIsSavedOnceAndThenLocked() {
        Backend.freshMessenger();
        UpdateIdCardActivity editor = Robolectric.buildActivity(UpdateIdCardActivity.class).setup().get();
        EditText number = editor.findViewById(R.id.auic_et_idCard);
        number.setText("110105199003071238");
        Backend.click(editor.findViewById(R.id.auic_tv_commit));
        assertEquals("身份证校验码错误，不是合法的身份证号码！", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        number.setText("110105199003071239");
        Backend.click(editor.findViewById(R.id.auic_tv_commit));
        awaitSaved(editor);
        assertEquals("110105199003071239", saved().getIdCard());

        // A new editor instance shows the saved number in a field that cannot take focus, with the
        // commit button gone, so the ID can be set only once from the UI.
        editor = Robolectric.buildActivity(UpdateIdCardActivity.class).setup().get();
        assertEquals("110105199003071239", ((EditText) editor.findViewById(R.id.auic_et_idCard)).getText().toString());
        assertFalse(editor.findViewById(R.id.auic_et_idCard).isFocusable());
        assertEquals(View.GONE, editor.findViewById(R.id.auic_tv_commit).getVisibility());
    }

    /**
     * Depth-first and in tree order, so wheels.get(0) is the first NumberPicker in layout order. A
     * NumberPicker is itself a ViewGroup, so testing for it first keeps its inner views from being
     * searched.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the given string exactly.
     * Subclasses such as Button match too. Returns null when no view matches.
     */
    private static View textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
