/*
 * Tests RegisterActivity's form: the order of its local checks, the "reg" SMS code, and the region
 * sheet, where row 4 of the districts leads to an industry list. setUp stores the district list
 * before every test so the sheet has rows, and open waits with settle for the industries the
 * screen requests when it starts. The last test instead holds the io scheduler, so that request is
 * still pending when row 4 is chosen. A successful registration is checked by the next screen, the
 * toast, the preferences and the user the API returns.
 */
package com.evdeza.rlqb.biz.login;

import static com.evdeza.rlqb.Backend.type;
import static com.evdeza.rlqb.biz.login.Accounts.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.home.HomeActivity;
import com.evdeza.rlqb.util.PreferenceUtils;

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

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private Application app;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test here uses the region sheet, which lists the stored districts.
        Accounts.storeDistricts();
    }

    private RegisterActivity open(String phone, String code) {
        // The phone comes as an extra, as the login screen passes it; null leaves the field for
        // the test to type.
        Intent intent = new Intent(app, RegisterActivity.class).putExtra("phone", phone).putExtra("phoneCode", code);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        Backend.settle(); // the industries asked for at start
        return register;
    }

    private static void submit(RegisterActivity register, String expectedToast) {
        Backend.click(register, R.id.ar_btn_register);
        // Asserted right after the click: these refusals are local and show before any request is
        // made.
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeringUnderTheBusDistrictWithAnIndustryOpensHome() {
        String phone = Accounts.newPhone();
        // The phone comes in as an extra, so the code can be asked for without typing it.
        RegisterActivity register = open(phone, null);
        Backend.click(register, R.id.ar_btn_getCaptcha);
        // Registration codes have type "reg", unlike the login screen's "login".
        type(register, R.id.ar_et_smsCaptcha, Accounts.smsCode(phone, "reg"));
        type(register, R.id.ar_et_password, "Reg@12345");
        type(register, R.id.ar_et_confirmPwd, "Reg@12345");
        Backend.click(register, R.id.ar_tv_region);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.dr_rv_list);
        Backend.clickRow(list, 4); // 公交分局
        // Row 4 does not close the sheet; the same list switches to industries and the title
        // changes.
        assertEquals("请选择行业", ((TextView) sheet.findViewById(R.id.dr_tv_title)).getText().toString());
        Backend.clickRow(list, 1); // 出租车司机

        // The field joins district and industry with " - ".
        assertEquals("公交分局 - 出租车司机", ((TextView) register.findViewById(R.id.ar_tv_region)).getText().toString());
        Backend.click(register, R.id.ar_btn_register);

        assertEquals(HomeActivity.class.getName(), Accounts.nextScreen(register));
        awaitToast("注册成功");
        assertEquals(phone, PreferenceUtils.getString(app, "user_phone"));
        assertEquals("120097", PreferenceUtils.getString(app, "user_district"));
        assertEquals(phone, Backend.call(Backend.api().getUserInfo()).value.getPhone());
    }

    @Test
    public void theFormIsCheckedInOrderAndAWrongCodeIsRefused() {
        RegisterActivity register = open(null, null);
        submit(register, "请输入手机号！");
        type(register, R.id.ar_et_phone, Accounts.newPhone());
        submit(register, "请输入密码！");
        type(register, R.id.ar_et_password, "short1");
        submit(register, "请确认密码！");
        type(register, R.id.ar_et_confirmPwd, "short2");
        submit(register, "请输入验证码！");
        // Six zeros pass the local checks; the server refuses the code only at the end.
        type(register, R.id.ar_et_smsCaptcha, "000000");
        // The mismatch is reported before the length check, although short1 is also too short.
        submit(register, "请确认密码一致！");
        type(register, R.id.ar_et_confirmPwd, "short1");
        // With the confirmation now matching, short1 has 6 characters, below the 8-16 range, so
        // the length check refuses it; Reg@12345 has 9 and passes.
        submit(register, "密码长度要求8-16位");
        type(register, R.id.ar_et_password, "Reg@12345");
        type(register, R.id.ar_et_confirmPwd, "Reg@12345");
        submit(register, "请选择所属区域！");
        Backend.click(register, R.id.ar_tv_region);
        Backend.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.dr_rv_list), 0);
        // Row 0 is a plain district: the sheet closes at once, with no industry step and no
        // suffix.
        assertEquals("东城分局", ((TextView) register.findViewById(R.id.ar_tv_region)).getText().toString());

        Backend.click(register, R.id.ar_btn_register);

        // The wrong code reaches the server only after every local check has passed.
        awaitToast("短信验证码错误或已过期");
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void aDistrictPickedAfterTheIndustryListWasSwipedAwayStays() {
        RegisterActivity register = open(null, null);
        Backend.click(register, R.id.ar_tv_region);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.dr_rv_list);
        Backend.clickRow(list, 0); // 东城分局
        Backend.click(register, R.id.ar_tv_region);
        // Reopening shows the districts again; row 4 switches the sheet to the industry list.
        Backend.clickRow(list, 4); // 公交分局
        sheet.cancel(); // swiped away on the industry list
        // cancel only posts the dismissal; idling the main looper runs it before the sheet is
        // reopened.
        shadowOf(Looper.getMainLooper()).idle();
        // The reopened sheet reuses the same list, which must show districts again, not the
        // industries left behind, so row 1 is a district.
        Backend.click(register, R.id.ar_tv_region);

        Backend.clickRow(list, 1); // 西城分局

        // Neither an industry suffix nor the bus district remains: the pick after the cancel
        // replaces both.
        assertEquals("西城分局", ((TextView) register.findViewById(R.id.ar_tv_region)).getText().toString());
    }

    @Test
    public void industriesThatArriveAfterTheBusDistrictWasOpenedAreListed() {
        TestScheduler held = new TestScheduler();
        // Every Schedulers.io() use while the activity is built gets held instead, so the
        // industries request waits until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        RegisterActivity register;
        try {
            register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        } finally {
            // Reset in finally, so a failing build cannot leave the handler in place for later
            // tests; work already given held stays on it.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        Backend.click(register, R.id.ar_tv_region);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dr_rv_list);
        Backend.clickRow(list, 4); // 公交分局, before the industries have come

        // Runs the held request; its answer must fill the industry list that is already showing.
        held.triggerActions();

        Backend.awaitRow(list, "出租车司机");
    }
}
