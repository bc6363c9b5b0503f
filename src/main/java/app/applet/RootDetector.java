/*
 * Decides whether the device looks rooted from four local checks: a build tag containing
 * test-keys, a fixed superuser APK file, any of a fixed list of packages being installed, or an su
 * file in any of a list of system directories. isDeviceRooted runs them in that order and stops at
 * the first that succeeds. A nested runner can launch a fixed command and collect its output lines
 * for a further check.
 */
package app.applet;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RootDetector {
    private static final String[] ROOT_PACKAGES;
    private static final String[] SU_PATHS;
    
    private static final boolean isTestBuild() {
        final String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }
    
    /**
     * Every package is queried even after a hit; the package manager throws NameNotFoundException
     * for one that is not installed, which simply counts as absent.
     */
    private static boolean hasRootPackage(final Context context) {
        boolean found = false;
        for (final String pkg : RootDetector.ROOT_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                found = true;
            }
            catch (final PackageManager.NameNotFoundException ex) {}
        }
        return found;
    }
    
    public static final boolean isDeviceRooted(final Context context) {
        return isTestBuild() || hasSuperuserApk() || hasRootPackage(context) || hasSuBinaryInPaths();
    }
    
    /**
     * Any exception while checking the file, such as a SecurityException, is treated as the file
     * being absent.
     */
    private static final boolean hasSuperuserApk() {
        try {
            return new File("/system/app/Superuser.apk").exists();
        }
        catch (final Exception ex) {
            return false;
        }
    }
    
    /**
     * Each directory ends in a slash, so appending su gives a full path such as /sbin/su; the loop
     * stops at the first one that exists.
     */
    private static boolean hasSuBinaryInPaths() {
        boolean found = false;
        for (final String path : RootDetector.SU_PATHS) {
            if (new File(path + "su").exists()) {
                found = true;
                break;
            }
        }
        return found;
    }
    
    private static final boolean hasSuCommand() {
        final ArrayList<String> output = ShellRunner.run(ShellRunner.ShellCommand.check_su_binary);
        return output != null && !output.isEmpty();
    }
    
    static {
        ROOT_PACKAGES = new String[] { "com.noshufou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine" };
        SU_PATHS = new String[] { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
    }
    
    private static final class ShellRunner
    {
        private ShellRunner() {
        }
        
        /**
         * Returns null when the process cannot be started or its stream opened, and otherwise the
         * stdout lines read so far, even if reading fails partway.
         */
        public static final ArrayList<String> run(final ShellCommand cmd) {
            final ArrayList<String> output = new ArrayList<String>();
            Process p = null;
            try {
                p = Runtime.getRuntime().exec(cmd.arguments);
                final BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        output.add(line);
                    }
                    return output;
                }
                catch (final Exception ex2) {
                    return output;
                }
            }
            catch (final Exception ex) {
                return null;
            }
        }
        
        private enum ShellCommand
        {
            check_su_binary(new String[] { "/system/xbin/which", "su" }), 
            system_reboot(new String[] { "/system/bin/su", "-c", "reboot now" });
            
            /**
             * Passed to exec as an argument array, so the first element is the program run and no
             * shell splits the words.
             */
            public String[] arguments;
            
            private ShellCommand(final String[] s) {
                this.arguments = s;
            }
            
            public static ShellCommand byName(final String s) {
                return Enum.valueOf(ShellCommand.class, s);
            }
        }
    }
}
