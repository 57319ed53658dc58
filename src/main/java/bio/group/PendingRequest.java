/*
 * Holds one queued request: its numeric code, its argument array and the screen that issued it.
 */
package bio.group;

public class PendingRequest
{
    public int code = 0;
    public Object[] args = null;
    public BaseScreen screen = null;

    public PendingRequest(int code, Object[] args, BaseScreen screen)
    {
        this.code = code;
        this.args = args;
        this.screen = screen;
    }
}
