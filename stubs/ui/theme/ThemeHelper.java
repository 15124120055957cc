// Stand-in for the status bar helper (ui.theme), which is not served; not rebuilt.
package ui.theme;

import android.app.Activity;
import android.view.WindowManager;

public class ThemeHelper {
    /**
     * Sets the window's status bar colour (API 21 and later, the app's minimum).
     */
    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
