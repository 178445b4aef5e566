/*
 * Saves a picture of the first screen a user reaches. The backend starts first, then the activity
 * that the package's launch intent names is built, and the main looper is advanced past the splash
 * delay. The activity's window is then drawn into a bitmap, along with any showing dialog on a
 * dimmed layer above it, and the bitmap is written as a PNG. The qualifiers fix the screen at
 * 360x640 dp with xhdpi density (2x), so the bitmap is 720x1280 pixels. Native graphics mode makes
 * the drawing produce real pixels.
 */
package com.evdeza.rlqb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): runs the backend stand-in on 127.0.0.1, opens the app the way the launcher
 * does (the manifest's MAIN/LAUNCHER activity, with MyApplication made by the manifest), lets the
 * splash delay pass and saves the screen it reaches as target/start.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        Backend.connect();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launch entry is not an Activity,
        // so a wrong manifest fails here rather than in buildActivity.
        Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window so the decor view gets a real size; without it getWidth()
        // is 0 and createBitmap throws.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().visible().get();
        // 2100 ms lies 100 ms past a two-second delay, so work posted for 2000 ms runs within this
        // idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A dialog has its own window, which drawing the activity's decor view leaves out, so it
        // is painted onto the same canvas separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // A dialog window that has not been laid out reports width 0; measuring with AT_MOST
            // the bitmap size caps it at 720x1280 pixels.
            if (window.getWidth() == 0) {
                window.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            // Alpha 0x99 is 153 of 255, about 60% black over the activity beneath the dialog.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            // Centres the dialog; a 600 px wide window on the 720 px bitmap shifts right by
            // (720-600)/2 = 60 px.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The relative path resolves against the working directory, which for Maven tests is the
        // module root.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: " + activity.getClass().getSimpleName() + " -> " + png.getAbsolutePath());
    }
}
