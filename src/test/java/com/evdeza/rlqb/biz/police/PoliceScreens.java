/*
 * Helpers for the police screen tests: some drive the app's ApiService directly to set up server
 * state, and others work the dialogs, lists and popups on screen. Every API helper acts as
 * whichever user Backend switched to last, so call order matters. qrOf and report switch to the
 * messenger, officer switches to an officer and stores its role, and review and mine act as
 * whoever is current. bind chains qrOf and then officer, so it always ends with the officer
 * active.
 */
package com.evdeza.rlqb.biz.police;

import static com.evdeza.rlqb.Backend.api;
import static com.evdeza.rlqb.Backend.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.bean.UserBean;
import com.evdeza.rlqb.biz.police.bean.BondMessengerListBean;
import com.evdeza.rlqb.biz.police.bean.MessengerBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * What the police screen tests share: officers with their roles, messengers' QR codes, reports and
 * reviews made through the app's ApiService, and the officer's bound messengers.
 */
final class PoliceScreens {

    /**
     * Only static helpers; never instantiated.
     */
    private PoliceScreens() {
    }

    /**
     * Robolectric's application doubles as the Context for preferences and as the target for
     * shadow lookups.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A seeded officer logged in (Backend.police), with police_role as the police login screen
     * stores it from the role tags (PoliceLoginTest checks that mapping).
     */
    static UserBean officer(String policeNo) {
        UserBean user = Backend.police(policeNo);
        // Indexed by the police number's offset from 100001, so 100001 gives "police" and 100004
        // gives "PCSLD". A number outside 100001..100004 throws ArrayIndexOutOfBoundsException,
        // and a non-numeric one throws NumberFormatException.
        String[] roles = {"police", "policeQB", "policeQBS", "PCSLD"};
        // Written after Backend.police, so the stored role belongs to the officer just switched
        // to.
        PreferenceUtils.putString(app(), "police_role", roles[Integer.parseInt(policeNo) - 100001]);
        return user;
    }

    /** The messenger's QR text, as qrcode/generate makes it for the messenger's QR card. */
    static String qrOf(UserBean messenger) {
        // Switching first makes the QR request run as this messenger and return their code.
        Backend.use(messenger);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "messenger");
        return call(api().getQrCodeInfo(map)).data().getCodeInfo();
    }

    /** The messenger files a report; returns its id. */
    static String report(UserBean messenger, String content) {
        Backend.use(messenger);
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("address", "天津市东城区一号路");
        // The second argument is the list of attached file ids, empty here. The untyped result is
        // read as a map, so a missing id comes back as the text "null".
        Object data = call(api().reportEvent(map, new ArrayList<>())).data();
        return String.valueOf(((Map<?, ?>) data).get("id"));
    }

    /** Binds the messenger to the officer (the officer scans the messenger's code); the officer stays logged in. */
    static void bind(UserBean messenger, String policeNo) {
        // The code must be fetched before officer switches users, because qrOf itself switches to
        // the messenger.
        String code = qrOf(messenger);
        officer(policeNo);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "police");
        map.put("codeInfo", code);
        call(api().scanQrcode(map)).data();
    }

    /** The officer logged in now sets a report's status (and reason or elements). */
    static void review(String id, String status) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("approvalStatus", status);
        // An event text is sent with every status, so reviews that require one are accepted.
        map.put("event", "盗窃");
        call(api().submitPoliceRecordApproval(map)).data();
    }

    /** Types this answer into the text dialog on screen (AlertDialog with an edit box) and confirms it. */
    static void answer(String text) {
        // The wait matches any alert holding the edit box, whichever title or purpose it has.
        Dialog dialog = Backend.awaitDialogWith(R.id.tv_alert_edit_content);
        ((EditText) dialog.findViewById(R.id.tv_alert_edit_content)).setText(text);
        Backend.click(dialog.findViewById(R.id.btn_alert_ok));
    }

    /** Taps the row of the list that shows this text (or the row's child view childId, if not 0). */
    static void tapRow(RecyclerView list, String text, int childId) {
        View row = Backend.awaitRow(list, text);
        // A childId of 0 selects the whole row rather than a view inside it.
        Backend.click(childId == 0 ? row : row.findViewById(childId));
    }

    /** Picks this choice in the popup list on screen (OptionalListPopup). */
    static void choose(String text) {
        // Relies on the option popup being the most recent popup window the application opened.
        android.widget.PopupWindow popup = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        tapRow(popup.getContentView().findViewById(R.id.pol_rl_list), text, 0);
    }

    /** The officer's bound messenger with this id, or null. */
    static MessengerBean mine(String messengerId) {
        Map<String, Object> map = new HashMap<>();
        // Only one page of 100 is fetched, so a messenger past the first 100 bound ones yields
        // null.
        map.put("current", 1);
        map.put("size", 100);
        BondMessengerListBean list = call(api().getBondMessengerList(map)).data();
        for (MessengerBean m : list.getRecords()) {
            if (m.getId().equals(messengerId)) {
                return m;
            }
        }
        return null;
    }
}
