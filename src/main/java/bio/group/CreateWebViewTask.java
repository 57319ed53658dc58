/*
 * Creates the shared WebView, stores it in the static AppDelegate.webView, and adds it hidden over
 * the whole content area. ShowWebViewTask, LoadUrlTask and LoadUrlOnUiTask all read that static
 * field, so this task has to run before them.
 */
package bio.group;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

class CreateWebViewTask
  implements Runnable
{
  final AppDelegate delegate;

  CreateWebViewTask(AppDelegate delegate)
  {
    this.delegate = delegate;
  }

  public void run()
  {
    PageClient pageClient = new PageClient(this.delegate);
    AppDelegate.webView = new WebView(AppDelegate.getInstance());
    AppDelegate.webView.setWebViewClient(pageClient);
    // -1 is MATCH_PARENT, so the view fills its container in both directions.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    AppDelegate.getInstance().addContentView(AppDelegate.webView, layoutParams);
    AppDelegate.webView.getSettings().setJavaScriptEnabled(true);
    // -1 is WebSettings.LOAD_DEFAULT.
    AppDelegate.webView.getSettings().setCacheMode(-1);
    AppDelegate.webView.getSettings().setLoadWithOverviewMode(true);
    AppDelegate.webView.setVisibility(View.INVISIBLE);
  }
}
