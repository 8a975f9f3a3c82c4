/*
 * Shows a legal text delivered as a string by the document view model. onActivityCreated first
 * subscribes to the text and then asks the view model to load it. Each delivered string is
 * rendered as HTML in a web view, which is made visible while the PDF container is hidden. Views
 * are looked up through a per-fragment cache emptied when the view is destroyed.
 */
package jaldarel.virtus.view.myData;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import jaldarel.virtus.R;
import jaldarel.virtus.ViewIds;
import jaldarel.virtus.base.BaseFragment;
import jaldarel.virtus.util.ViewUtils;
import jaldarel.virtus.document.viewmodel.DocumentViewModel;

import kotlin.Unit;

import java.util.HashMap;

public final class LOPDFragment
    extends BaseFragment {

  /**
   * Assigned in onActivityCreated after the text observer is registered.
   */
  public DocumentViewModel viewModel;

  @Override public int getLayoutId() {
    return R.layout.fragment_lopd;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    DocumentViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory())
        .get(DocumentViewModel.class);
    // Every delivered text is rendered again, replacing what the web view showed before.
    ViewUtils.observe(this, viewModel.getLopdText(), content -> {
      renderLOPD(content);
      return Unit.INSTANCE;
    });
    this.viewModel = viewModel;

    // The load request comes after subscribing, so the observer is already in place when the text
    // is published.
    viewModel.loadLopdDocument();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    clearViewCache();
  }

  @Override
  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Maps boxed resource ids to views, created lazily.
   */
  private HashMap viewCache;

  /**
   * On a miss the id is resolved from the root view and stored; with no root view it returns null
   * and stores nothing.
   */
  public View findCachedView(int resourceId) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View result = (View) viewCache.get(resourceId);
    if (result == null) {
      View view = getView();
      if (view == null) {
        return null;
      }

      result = view.findViewById(resourceId);
      viewCache.put(resourceId, result);
    }
    return result;
  }

  /**
   * The web view and PDF container are swapped so only the HTML view is visible.
   */
  private void renderLOPD(String content) {
    WebView lopdView = (WebView) findCachedView(ViewIds.wvLopd);
    if (lopdView != null) {
      ViewUtils.visible(lopdView);
    }
    LinearLayout pdfContainer = (LinearLayout) findCachedView(ViewIds.llPdfContainer);
    if (pdfContainer != null) {
      ViewUtils.gone(pdfContainer);
    }

    // JavaScript is enabled before loading, so scripts in the delivered HTML can run.
    WebView settingsView = (WebView) findCachedView(ViewIds.wvLopd);
    WebSettings webSettings = settingsView != null ? settingsView.getSettings() : null;
    if (webSettings != null) {
      webSettings.setJavaScriptEnabled(true);
    }
    WebView contentView = (WebView) findCachedView(ViewIds.wvLopd);
    if (contentView != null) {
      // A null base URL gives the page no origin to resolve relative links against, and null
      // content loads as an empty page.
      contentView.loadDataWithBaseURL(null, content != null
          ? content
          : "", "text/html; charset=utf-8", "UTF-8", null);
    }
  }
}
