package bio.group;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of the in-app WebView (CreateWebViewTask): a link followed in a page opens in the same
 * view, which the back key hides again (HideViewTask).
 */
class PageClient extends WebViewClient
{
  final AppDelegate delegate;

  PageClient(AppDelegate delegate)
  {
    this.delegate = delegate;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
