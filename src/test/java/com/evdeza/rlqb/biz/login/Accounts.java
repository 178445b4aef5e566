/*
 * Gathers the helpers that the login, registration and bind tests share. newPhone hands out phone
 * numbers unique within a run, smsCode waits for the code the server recorded for a phone and
 * type, storeDistricts fetches the version check and caches its district list the way the start
 * does, and nextScreen and awaitToast read what a screen did next. Tests that open a region picker
 * call storeDistricts before building the screen.
 */
package com.evdeza.rlqb.biz.login;

import android.app.Activity;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.biz.common.launcher.bean.CheckVersionBean;
import com.evdeza.rlqb.util.JsonUtils;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * What the tests of the login, account and sign-in screens share: new phone numbers, the SMS code
 * the stand-in sent, the district list the start stores, and the screen that opens next.
 */
public final class Accounts {
    /**
     * Static, so it is not reset between tests in the same JVM; that is what keeps numbers from
     * repeating across tests.
     */
    private static int next = 0;

    private Accounts() {
    }

    /** A phone number no account uses yet. */
    public static String newPhone() {
        // Increments before formatting: the first call gives 13570000001, the second 13570000002,
        // always eleven digits.
        return String.format("1357%07d", ++next);
    }

    /** The code the stand-in sent to this phone for this type, once it has arrived. */
    public static String smsCode(String phone, String type) {
        // The server records the code asynchronously after the request, so this polls until it is
        // there and then reads it again.
        Backend.idleUntil(() -> BackendServer.smsCode(phone, type) != null);
        return BackendServer.smsCode(phone, type);
    }

    /** Stores the district list as the start does (LauncherPresenterImpl.onVersionChecked). */
    public static void storeDistricts() {
        Map<String, Object> map = new HashMap<>();
        // Only the districts of the answer are kept; code and name just make the checkVersion
        // request valid.
        map.put("code", 1L);
        map.put("name", "1.0");
        CheckVersionBean bean = Backend.call(Backend.api().checkVersion(map)).value;
        // Stored as JSON under "districts", which the region dialogs in the registration and
        // complete-info tests list.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "districts", JsonUtils.toJson(bean.getDistricts()));
    }

    /** The class name of the next screen the activity starts. */
    public static String nextScreen(Activity activity) {
        return Backend.nextStarted(activity).getComponent().getClassName();
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        // ShadowToast.showedToast looks through every toast shown, not only the latest, so a toast
        // shown later does not hide the one awaited.
        Backend.idleUntil(() -> ShadowToast.showedToast(text));
    }
}
