/*
 * Answers whether the app holds a given permission by passing the check to the support library's
 * ContextCompat.
 */
package permissions;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    // PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
