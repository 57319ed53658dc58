/*
 * Shows or hides the shared WebView, brings it in front of its sibling views, and starts a new
 * thread running LoadUrlTask with the URL. It does nothing while AppDelegate.webView is still
 * null.
 */
package bio.group;

import android.view.View;

class ShowWebViewTask
  implements Runnable
{
  private final String url;
  final AppDelegate delegate;
  private final boolean visible;

  ShowWebViewTask(AppDelegate delegate, boolean visible, String url)
  {
    this.delegate = delegate;
    this.visible = visible;
    this.url = url;
  }

  public void run()
  {
    if (AppDelegate.webView != null)
    {
      AppDelegate.webView.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
      AppDelegate.webView.bringToFront();
      new Thread(new LoadUrlTask(this, this.url)).start();
    }
  }
}
