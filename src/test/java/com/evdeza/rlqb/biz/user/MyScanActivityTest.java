/*
 * Robolectric tests of MyScanActivity opened as a messenger's QR-code card. open() keeps the
 * ActivityController so the @After method can take the screen through pause, stop and destroy,
 * ending its timer thread. One test waits for a bitmap to be drawn, taps refresh and checks that a
 * different bitmap replaces it. The other binds the messenger to a police code through scanQrcode
 * before opening, and expects a dialog that cannot be cancelled and finishes the screen when
 * confirmed.
 */
package com.evdeza.rlqb.biz.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.login.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My QR code: the card an officer scans to bind the messenger. */
@RunWith(RobolectricTestRunner.class)
public class MyScanActivityTest {
    /**
     * Kept so tearDown can destroy the screen; it stays null if a test fails before open().
     */
    private ActivityController<MyScanActivity> screen;

    @Rule
    public final TestRule backend = Backend.SETUP;

    /** Stops the 28 s refresh timer, a thread that would outlive the test. */
    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private MyScanActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyScanActivity.class).putExtra("type", "messenger");
        screen = Robolectric.buildActivity(MyScanActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void myCodeShowsAndATapRenewsIt() {
        Backend.freshMessenger();
        MyScanActivity card = open();
        ImageView code = card.findViewById(R.id.scan_iv);
        // The code is drawn asynchronously, so the test waits for a BitmapDrawable.
        Backend.idleUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ams_tv_appName).getVisibility());
        Drawable first = code.getDrawable();

        Backend.click(card.findViewById(R.id.refresh_scan));

        // First waits for the drawable object to change, then checks that its bitmap is a new one
        // too.
        Backend.idleUntil(() -> code.getDrawable() != first);
        assertNotSame(((BitmapDrawable) first).getBitmap(), ((BitmapDrawable) code.getDrawable()).getBitmap());
    }

    @Test
    public void aBoundMessengerGetsNoCode() {
        Backend.police("100004");
        // The police account fetches its own code, which the new messenger then scans, and that
        // binds the two accounts.
        Map<String, Object> police = new HashMap<>();
        police.put("type", "police");
        String policeCode = Backend.call(Backend.api().getQrCodeInfo(police)).value.getCodeInfo();
        UserBean messenger = Backend.freshMessenger();
        Map<String, Object> scan = new HashMap<>();
        scan.put("type", "messenger");
        scan.put("userId", messenger.getId());
        scan.put("codeInfo", policeCode);
        Backend.call(Backend.api().scanQrcode(scan));

        MyScanActivity card = open();

        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已绑定民警，不允许生成二维码了", ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        // The refusal dialog cannot be cancelled; only its positive button, which finishes the
        // screen, dismisses it.
        assertFalse(shadowOf(refusal).isCancelable());
        Backend.click(refusal.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(card.isFinishing());
    }
}
