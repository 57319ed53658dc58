package bio.group;

/**
 * The name some screens use for ByteUtil. It adds nothing: every helper called through it is
 * ByteUtil's own.
 */
public class AppUtils extends ByteUtil {
}
