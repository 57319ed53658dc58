package app.widget;

import static org.junit.Assert.assertEquals;

import bio.group.AppRun;
import codec.StringDecoder;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.ccColor3B;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The label's wrapping, which an album's renamed title (AlbumCell.setAlbum_title) rests on. */
@RunWith(RobolectricTestRunner.class)
public class RichTextLabelTest {
    @Test
    public void aLongerTextSetLaterWrapsAtTheWidthGivenNotAtTheFirstTextsWidth() throws Exception {
        AppRun.bootstrap();
        RichTextLabel label = new RichTextLabel(StringDecoder.getInstance().decode("AxsOLgIoAA=="), ccColor3B.ccc3(0, 0, 0), 14, 400, 1000, 20);
        label.setEmoParse(true);
        label.setText("Old");
        label.setText("Older and wider");
        assertEquals(1, AppRun.all(label, CCLabel.class).size());
    }
}
