package com.ixdarex.android.apps.nativemobilevalet.utils;

import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file to storePath + fileName on a background thread, then calls the activity's
 * onFileDownloaded(fileName, url) on the main thread. The call comes after a failure too, with no
 * file written, so the activity can stop its progress display.
 */
public class DownloadFileTask {
    private static final String TAG = "DownloadFileTask";

    private final BaseActivity mActivity;
    private final String mURL;
    private final String mStorePath;
    private final String mFileName;

    public DownloadFileTask(BaseActivity activity, String url, String storePath, String fileName) {
        mActivity = activity;
        mURL = url;
        mStorePath = storePath;
        mFileName = fileName;
    }

    public void startTask() {
        new Thread(() -> {
            download();
            // This also runs after download() returned early or caught an exception, so the
            // activity hears back either way, on the main thread.
            mActivity.runOnUiThread(() -> mActivity.onFileDownloaded(mFileName, mURL));
        }).start();
    }

    private void download() {
        File file = new File(mStorePath, mFileName);
        // Written under a temporary name, so a broken download never looks like a finished file.
        File partFile = new File(mStorePath, mFileName + ".part");
        try {
            // The result is not checked, because mkdirs() gives false for an existing directory; a
            // directory that cannot be made fails when the part file is opened.
            file.getParentFile().mkdirs();
            Request request = new Request.Builder().url(mURL).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // On an error status nothing is written, and an earlier file at the target name
                // stays untouched.
                if (!response.isSuccessful() || response.body() == null) {
                    DebugLog.e(TAG, "download failed: " + response.code());
                    return;
                }
                // Both streams are closed before the rename below, so the part file is complete on
                // disk when it is moved.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partFile)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            // Only a download that was copied in full reaches this rename.
            if (!partFile.renameTo(file))
                DebugLog.e(TAG, "could not store " + file);
        } catch (Exception e) {
            e.printStackTrace();
            // This removes a partial file so the next attempt starts from nothing. A file already
            // under the target name is kept.
            partFile.delete();
        }
    }
}
