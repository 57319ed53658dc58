/*
 * Starts loading the URL in the shared WebView, then sets the view's tag to a fixed string from
 * StringDecoder. ShowWebViewTask runs this on a thread of its own.
 */
package bio.group;

import codec.StringDecoder;

class LoadUrlTask
  implements Runnable
{
  private final String url;
  final ShowWebViewTask owner;

  LoadUrlTask(ShowWebViewTask owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  public void run()
  {
    AppDelegate.webView.loadUrl(this.url);
    AppDelegate.webView.setTag(StringDecoder.getInstance().decode("ASgkBys="));
  }
}
