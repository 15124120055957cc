/*
 * Launches the app from its package's launch intent and replays the view ids listed in the press
 * property, printing each screen's visible texts and saving it as a PNG. Each press goes to the
 * dialog showing at that moment, else to the current activity; "back" calls onBackPressed instead.
 * After each press the looper is idled; a started activity is built and shown as the next step,
 * otherwise the texts of any dialog now showing are printed.
 */
package com.ixvoza.superclean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launch intent and prints what it shows, with a screenshot in target/.
 * Run with: mvn -q test -Dtest=Start [-Dpress=btn_start,ll_tools] to press views by id in turn, in
 * a dialog while one shows; back presses the back key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * A sticky battery broadcast: temperature in tenths of a degree, 380 being 38.0 °C, and level
     * 60 on a scale of 100.
     */
    @Test
    public void start() throws Exception {
        // The host has no battery: announce one as a phone does.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("temperature", 380).putExtra("level", 60).putExtra("scale", 100));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(intent, 0);
        // With no property the split yields one empty name, which the loop skips.
        String[] presses = System.getProperty("press", "").split(",");
        for (int i = 0; i < presses.length; i++) {
            if (presses[i].isEmpty()) {
                continue;
            }
            // Ids are resolved by name in the app's package; for "back" the id goes unused.
            int id = activity.getResources().getIdentifier(presses[i], "id", activity.getPackageName());
            System.out.println("press " + presses[i]);
            // Read before the press to decide where it goes, then read again after idling, since
            // the press may have opened or closed a dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if ("back".equals(presses[i])) {
                activity.onBackPressed();
            } else if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(id).performClick();
            } else {
                activity.findViewById(id).performClick();
            }
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            dialog = ShadowDialog.getLatestDialog();
            if (next != null) {
                // Step i + 1 numbers the screenshot; 0 is the launch screen.
                activity = show(next, i + 1);
            } else if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog " + dialog.getClass().getSimpleName());
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    private Activity show(Intent intent, int step) throws Exception {
        // The launch intent and started intents carry an explicit component, whose class is built
        // directly.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        System.out.println("shown: " + cls.getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; native graphics make the drawing real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Relative to the working directory, so under the project's target folder when run as a
        // test.
        File file = new File("target/start-" + step + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getAbsolutePath());
        return activity;
    }

    private void printTexts(View view) {
        // Hidden or gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
