/*
 * Exercises the about screen: the version label and the update check against the server. It
 * measures the external cache and clears it, downloads the update through the permission and
 * install-settings steps, and follows the rows that open other screens. open builds a fresh
 * activity into the about field, so state stored before it decides what the new screen shows. That
 * state includes the version code, permissions, login and role. text always reads from the
 * activity that open built last.
 */
package com.evdeza.rlqb.biz.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.accountsecurity.LogoffActivity;
import com.evdeza.rlqb.biz.common.PrivacyAndProtocolActivity;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** About the app: version, update check, cache size and clearing, and the links of the page. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {
    private Application app;
    private AboutAppActivity about;

    @Rule
    public final TestRule backend = Backend.SETUP;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void open() {
        about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void theVersionIsCheckedAndTheCacheMeasuredAndCleared() throws IOException {
        // Because the 2048-byte file sits in a subfolder of the external cache, the shown size
        // only matches if nested files are counted.
        File cached = new File(app.getExternalCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        open();

        assertEquals("Version 1.0.0", text(R.id.aba_tv_appVersion));
        // The expected label uses the same Formatter, so it matches the app's units and locale.
        Backend.idleUntil(() -> text(R.id.aaa_tv_cacheSize).equals(Formatter.formatFileSize(app, 2048)));
        Backend.idleUntil(() -> text(R.id.aaa_tv_updateTip).equals("已是最新版本"));

        Backend.click(about.findViewById(R.id.aba_tv_clearCache));
        Backend.idleUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing must delete the file from disk, and the label must fall to the formatted zero
        // size.
        assertFalse(cached.exists());
        Backend.idleUntil(() -> text(R.id.aaa_tv_cacheSize).equals(Formatter.formatFileSize(app, 0)));
    }

    @Test
    public void anOlderAppIsOfferedTheUpdateAndLeavesIfStorageIsRefused() {
        // Version code 0 makes the installed app older than the checked version, so the tip
        // reports a new version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(0);
        open();
        Backend.idleUntil(() -> text(R.id.aaa_tv_updateTip).equals("有新版本可用"));

        Backend.click(about.findViewById(R.id.aba_tv_versionUpdate));
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本更新", shadowOf(offer).getTitle().toString());
        Backend.click(offer.getButton(AlertDialog.BUTTON_POSITIVE));

        // The request is answered by calling onRequestPermissionsResult directly with the
        // activity's own request code; a refusal must finish the screen.
        ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(about.isFinishing());
    }

    @Test
    public void theUpdateIsDownloadedFromTheServerAndHandedToTheInstaller() throws IOException {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(0);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Installs start forbidden and storage is mounted, so the flow must pass through the
        // settings screen before installing.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open();
        Backend.idleUntil(() -> text(R.id.aaa_tv_updateTip).equals("有新版本可用"));
        Backend.click(about.findViewById(R.id.aba_tv_versionUpdate));
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Backend.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        // Installing is allowed in the settings screen, which answers RESULT_CANCELED all the same.
        Backend.idleUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent settings = shadowOf(about).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(about).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // After the settings result the installer intent is already recorded, so it is read
        // without idling.
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI's path is resolved under external storage, and the file there is
        // compared byte for byte with the APK resource.
        File apk = new File(Environment.getExternalStorageDirectory(), install.getData().getPath());
        try (InputStream served = Backend.class.getResourceAsStream("/backend/apk/rlqb-1.0.0.apk")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void theRowsOpenTheStoreTheTermsAndLogoff() {
        open();
        Backend.click(about.findViewById(R.id.aba_tv_score));
        // The score row opens the package's store page through a market URI.
        assertEquals("market://details?id=com.evdeza.rlqb", shadowOf(about).getNextStartedActivity().getDataString());
        Backend.click(about.findViewById(R.id.aba_tv_privacy));
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyAndProtocolActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("yszc", privacy.getStringExtra("type"));
        Backend.click(about.findViewById(R.id.aba_tv_protocol));
        assertEquals("yhxy", shadowOf(about).getNextStartedActivity().getStringExtra("type"));
        Backend.click(about.findViewById(R.id.aba_tv_logoff));
        // Without a login, the logoff row shows a toast instead of opening a screen.
        assertEquals("登录后查看", ShadowToast.getTextOfLatestToast());

        // After a messenger login, a newly opened screen sends the logoff row to LogoffActivity.
        Backend.messenger();
        open();
        Backend.click(about.findViewById(R.id.aba_tv_logoff));
        assertEquals(LogoffActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // With role_type set to police, the logoff row is hidden.
        PreferenceUtils.putString(app, "role_type", "police");
        open();
        assertEquals(View.GONE, about.findViewById(R.id.aba_tv_logoff).getVisibility());
        Backend.click(about.findViewById(R.id.aaa_iv_back));
        assertTrue(about.isFinishing());
    }
}
