// Stand-in for EasyPermissions, whose served releases need AndroidX; not rebuilt: checks each permission.
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class EasyPermissions {
    /**
     * Unlike EasyPermissions, there is no shortcut to true below API 23 and no null-context check.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
