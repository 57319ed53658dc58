/*
 * A dialog button listener that opens its stored Uri by starting an ACTION_VIEW intent from the
 * AppDelegate activity. It ignores the dialog and the button index.
 */
package bio.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUriListener implements DialogInterface.OnClickListener
{
    private final Uri uri;
    final AppDelegate delegate;

    OpenUriListener(AppDelegate delegate, Uri uri)
    {
        this.delegate = delegate;
        this.uri = uri;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent("android.intent.action.VIEW", this.uri);
        this.delegate.startActivity(intent);
    }
}
