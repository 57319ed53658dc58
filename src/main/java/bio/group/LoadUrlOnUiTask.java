/*
 * Loads its URL into the shared AppDelegate.webView. PostLoadUrlTask queues this task on the view
 * with View.post.
 */
package bio.group;

class LoadUrlOnUiTask
  implements Runnable
{
  final PostLoadUrlTask owner;
  private final String url;

  LoadUrlOnUiTask(PostLoadUrlTask owner, String url)
  {
    this.owner = owner;
    this.url = url;
  }

  public void run()
  {
    AppDelegate.webView.loadUrl(url);
  }
}
