package utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writtenFileIsReadBackWithItsLinesJoinedAndReplacedOnRewrite() {
        FileUtils.writeToFile("first\nline", context, "store");
        assertEquals("firstline", FileUtils.readFromFile(context, "store"));
        FileUtils.writeToFile("second", context, "store");
        assertEquals("second", FileUtils.readFromFile(context, "store"));
    }

    @Test
    public void missingFileReadsAsEmptyText() {
        assertEquals("", FileUtils.readFromFile(context, "absent"));
    }
}
