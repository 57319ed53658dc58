/*
 * Hands a URL load to the shared WebView by posting a LoadUrlOnUiTask with View.post, which runs
 * it on the UI thread.
 */
package bio.group;

class PostLoadUrlTask
  implements Runnable
{
  final AppDelegate delegate;
  private final String url;

  PostLoadUrlTask(AppDelegate delegate, String url)
  {
    this.delegate = delegate;
    this.url = url;
  }

  public void run()
  {
    AppDelegate.webView.post(new LoadUrlOnUiTask(this, this.url));
  }
}
