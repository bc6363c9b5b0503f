/*
 * Shows a URL passed in the "URL" intent extra; the URL is kept across recreation through the
 * saved state. onResume picks the display path by suffix. Ordinary pages load straight into the
 * WebView with JavaScript on and caching off. URLs ending in .pdf, .png or .jpg are downloaded
 * into the download folder of external storage, once the write permission is granted.
 * onFileDownloaded then shows the file in PDFView or, for images, in the WebView through a file
 * URL. Back navigates WebView history before closing, and onDestroy clears the WebView's form
 * data, history and cache.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.utils.ConnectivityUtils;
import com.ixdarex.android.apps.nativemobilevalet.utils.DownloadFileTask;

import java.io.File;

/**
 * Web view Activity
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.progressBar)
    protected ContentLoadingProgressBar progressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.image_logo)
    ImageView image_logo;

    /**
     * This request code is what onRequestPermissionsResult matches to resume the download.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 6001;
    /**
     * Set in onCreate and read by onResume, downloadFile and checkMatch.
     */
    private String mURL = null;

    /**
     * Compares exact strings, so case or trailing-slash differences do not match; returns false
     * while mURL is null.
     */
    public boolean checkMatch(String youTubeUrl) {
        return (mURL != null && mURL.equals(youTubeUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_bar_webview);
        ButterKnife.bind(this);

        mNavPresenter.onViewCreated(true);

        // The saved state takes priority, so a recreated activity keeps the URL it was showing.
        if (savedInstanceState != null) {
            mURL = savedInstanceState.getString("URL");
            DebugLog.d(TAG, "mURL = " + mURL);
        } else {
            try {
                // If the intent has no extras, the resulting exception is caught and mURL stays
                // null.
                mURL = getIntent().getExtras().getString("URL");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // onBackPressed here finishes the activity, since the new WebView has no history yet.
        if (mURL == null || mURL.isEmpty()) {
            // Invalid URL.
            onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored under the same "URL" key that onCreate reads back.
        savedInstanceState.putString("URL", mURL);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The form data, history and cache are cleared so the visited page leaves none of them
        // behind.
        webView.clearFormData();
        webView.clearHistory();
        webView.clearCache(true);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The visibilities are reset on every resume; the branches below then reveal the view they
        // use.
        progressBar.setVisibility(View.INVISIBLE);
        pdfView.setVisibility(View.GONE);

        // The suffix test ignores case: "MENU.PDF" takes the PDF branch, "photo.JPG" the image
        // branch, and anything else loads as a page.
        if (!mURL.toLowerCase().endsWith(".pdf")) {
            if (!mURL.toLowerCase().endsWith(".png") && !mURL.toLowerCase().endsWith(".jpg")) {
                webView.setVisibility(View.VISIBLE);
                // Passing false makes shouldOverrideUrlLoading return false, so followed links
                // load inside this WebView.
                webView.setWebViewClient(new MyWebViewClient(false));

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDomStorageEnabled(true);
                // Caching, saved passwords and saved form data are all turned off for the page.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setAppCacheEnabled(false);
                webView.getSettings().setSavePassword(false);
                webView.getSettings().setSaveFormData(false);

                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        // The bar shows only strictly between 0 and 100; both 0 and 100 hide it.
                        if (progress > 0 && progress < 100) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                DebugLog.d(TAG, "webView.loadUrl(mURL) " + mURL);
                webView.loadUrl(mURL);
            } else {
                // check permission and download
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The download resumes in onRequestPermissionsResult once the user answers.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                } else {
                    downloadFile();
                }
            }
        } else {
            // check permission and download
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                downloadFile();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // The permission is checked again instead of reading grantResults. A denial closes the
            // screen.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadFile();
            } else {
                finish();
            }
        }
    }

    private void downloadFile() {
        // The same derived name is used to look for an earlier download and to save a new one.
        String fileName = URLUtil.guessFileName(mURL, null, null);
        if (fileName != null) {
            String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
            File file = new File(storePath + fileName);
            // A file with the same name already on disk is shown without downloading again.
            if (file.exists()) {
                onFileDownloaded(fileName, mURL);
            } else {
                if (ConnectivityUtils.isOnline(this)) {
                    // The bar stays visible until onFileDownloaded sets it to GONE.
                    progressBar.setVisibility(View.VISIBLE);
                    DownloadFileTask task = new DownloadFileTask(this, mURL, storePath, fileName);
                    task.startTask();
                } else {
                    Toast.makeText(this, TranslationUtils.getTranslatedString("valet_shared_no_internet_connection"),
                            Toast.LENGTH_SHORT).show();
                    // The transition-aware finish is available only from API 16, and finish
                    // follows in every case.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        supportFinishAfterTransition();
                    finish();
                }
            }
        }
    }

    @Override
    public void onFileDownloaded(String fileName, String downloadURL) {
        progressBar.setVisibility(View.GONE);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/" + fileName);
        if (file.exists()) {
            // The viewer is chosen from the URL's suffix, not the saved file name.
            if (downloadURL.toLowerCase().endsWith(".pdf")) {
                webView.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                try {
                    // The load runs from the view's message queue, after the visibility change
                    // above.
                    pdfView.post(new Runnable() {
                        @Override
                        public void run() {
                            pdfView.fromFile(file)
                                    .enableSwipe(true)
                                    .swipeHorizontal(true)
                                    .enableDoubletap(true)
                                    .defaultPage(0)
                                    .enableAnnotationRendering(true)
                                    .password(null)
                                    .scrollHandle(null)
                                    .onLoad(new OnLoadCompleteListener() {
                                        @Override
                                        public void loadComplete(int nbPages) {
                                            pdfView.setMinZoom(1f);
                                            pdfView.setMidZoom(5f);
                                            pdfView.setMaxZoom(10f);
                                            pdfView.zoomTo(1f);
                                            pdfView.scrollTo(0, 0);
                                            pdfView.moveTo(0f, 0f);
                                        }
                                    })
                                    .load();
                        }
                    });
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
                // File access must be on for the WebView to open the downloaded image through a
                // file URL.
                webView.getSettings().setAllowFileAccess(true);
                webView.loadUrl("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/" + fileName);
                webView.zoomOut();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A page with history steps back one entry; otherwise the screen closes.
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * The initial true is always replaced by the constructor argument.
         */
        private boolean mAllowOverrideUrlLoading = true;

        MyWebViewClient(boolean allowOverrideUrlLoading) {
            mAllowOverrideUrlLoading = allowOverrideUrlLoading;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.d(TAG, "shouldOverrideUrlLoading " + url);
            // Returning false lets the WebView load the URL itself; returning true would stop the
            // navigation, because this client loads nothing.
            return mAllowOverrideUrlLoading;
        }
    }
}
