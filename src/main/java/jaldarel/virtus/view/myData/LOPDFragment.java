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

  public DocumentViewModel viewModel;

  @Override public int getLayoutId() {
    return R.layout.fragment_lopd;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    DocumentViewModel viewModel = ViewModelProviders.of(this, getViewModelFactory())
        .get(DocumentViewModel.class);
    ViewUtils.observe(this, viewModel.getLopdDocumentPath(), content -> {
      renderLOPD(content);
      return Unit.INSTANCE;
    });
    this.viewModel = viewModel;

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

  private HashMap viewCache;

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

  private void renderLOPD(String content) {
    WebView wv_lopd = (WebView) findCachedView(ViewIds.wvLopd);
    if (wv_lopd != null) {
      ViewUtils.visible(wv_lopd);
    }
    LinearLayout ll_pdf_container = (LinearLayout) findCachedView(ViewIds.llPdfContainer);
    if (ll_pdf_container != null) {
      ViewUtils.gone(ll_pdf_container);
    }

    WebView wv_lopd1 = (WebView) findCachedView(ViewIds.wvLopd);
    WebSettings webSettings = wv_lopd1 != null ? wv_lopd1.getSettings() : null;
    if (webSettings != null) {
      webSettings.setJavaScriptEnabled(true);
    }
    WebView wv_lopd2 = (WebView) findCachedView(ViewIds.wvLopd);
    if (wv_lopd2 != null) {
      wv_lopd2.loadDataWithBaseURL(null, content != null
          ? content
          : "", "text/html; charset=utf-8", "UTF-8", null);
    }
  }
}
