/*
 * Copies the app's database file into an iRiS folder under the public Downloads directory using a
 * FileChannel transfer. backupDatabaseToSD resolves the source through getDatabaseFile, ensures
 * the folder exists and hands both files to copyFile. IO errors are printed or logged rather than
 * thrown. copyDataBase is a separate stream-based copy that writes into a directory path.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class DatabaseBackupUtils {
    private static final String TAG = "DatabaseBackupUtils";

    public static void backupDatabaseToSD(Context context, String sourceDatabaseName) {
        // The check tests the literal "release", which contains no "debug", so this method returns
        // here on every call.
        if(!"release".toLowerCase().contains("debug")){
            return;
        }

        try {
            DebugLog.d(TAG, "backupDatabaseToSD: " + sourceDatabaseName);
            File currentDB = DatabaseBackupUtils.getDatabaseFile(context);
            // mkdir creates only one folder level, so the Downloads directory itself must already
            // exist.
            File backupDBFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/iRiS/" );

            if(backupDBFolder.exists() || backupDBFolder.mkdir()) {
                // Example: sourceDatabaseName "guest" gives Downloads/iRiS/guest_database_file.db;
                // an existing file there is overwritten.
                File backupDB = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/iRiS/" + sourceDatabaseName + "_database_file.db");

                DatabaseBackupUtils.copyFile(currentDB, backupDB);
                DebugLog.d(TAG, "backupDatabaseToSD: completed: " + backupDB.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    private static void copyDataBase(InputStream inputStream, String destFilePath) throws IOException {
        File backupDB = new File(destFilePath);
        // destFilePath is treated as a directory, created if missing, then the fixed file name is
        // appended, e.g. /a/b becomes /a/b/NATIVE_MOBILE_VALET_DB.db.
        if(backupDB.exists() || backupDB.mkdir()) {

            destFilePath = destFilePath + "/" + "NATIVE_MOBILE_VALET_DB.db" ;
            OutputStream myOutput = new FileOutputStream(destFilePath);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // A read of zero or fewer bytes ends the copy.
            while ((length = inputStream.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            inputStream.close();
        }

    }


    private static File getDatabaseFile(Context mContext) {
        try {
            // Resolves the path in the app's database directory for the fixed file name; the file
            // need not exist yet, and any exception yields null.
            return mContext.getDatabasePath("NATIVE_MOBILE_VALET_DB.db");
        } catch (Exception e) {
            DebugLog.e(TAG, "getDatabaseFolder Caught Exception" + e.getMessage());
        }
        return null;
    }


    private static void copyFile(File sourceFile, File destFile) throws IOException {
        DebugLog.d(TAG, "copyFile sourceFile: " + sourceFile.toString() + " to destFile: " + destFile.toString());

        // The destination is created empty if missing; if it neither exists nor can be created,
        // nothing is copied and no error is raised.
        if (destFile.exists() || destFile.createNewFile()) {
            FileChannel source = null;
            FileChannel destination = null;
            try {
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destFile).getChannel();
                // transferFrom copies from position 0 up to the source size in a single call.
                destination.transferFrom(source, 0, source.size());
            } catch (Exception e) {
                // Copy errors are logged and swallowed; the finally block still closes whichever
                // channels were opened.
                DebugLog.e(TAG, "copyFile Caught Exception" + e.getMessage());
            } finally {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }
        }
    }
}
