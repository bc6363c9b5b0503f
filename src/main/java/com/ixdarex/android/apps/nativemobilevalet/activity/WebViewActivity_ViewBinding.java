/*
 * Connects WebViewActivity's five view fields, the toolbar, WebView, PDF view, progress bar and
 * logo, to the views in its layout. The constructor runs the base binding first, then looks up
 * each required view by ID and assigns it with its expected type, so the fields are set before the
 * activity uses them in onResume. unbind nulls the same five fields and then the base bindings,
 * and it may be called only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;

public class WebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // With no source view, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    // progressBar is protected in the activity, but it is assigned here like the other fields.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ContentLoadingProgressBar.class);
    target.image_logo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'image_logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.pdfView = null;
    target.progressBar = null;
    target.image_logo = null;

    // The base bindings are released only after this class's fields are cleared.
    super.unbind();
  }
}
