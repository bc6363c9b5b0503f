/*
 * Tells whether a permission is granted, using checkSelfPermission from API level 23 and
 * checkCallingOrSelfPermission on older releases, where checkSelfPermission does not exist.
 */
package app.applet;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionChecker {
  public static final boolean isPermissionGranted(Context context, String permissionString) {
    if (Build.VERSION.SDK_INT >= 23) {
      return context.checkSelfPermission(permissionString) == PackageManager.PERMISSION_GRANTED;
    } else {
      return context.checkCallingOrSelfPermission(permissionString) == PackageManager.PERMISSION_GRANTED;
    }
  }
}
