package us.renbenix.edit.sdk.core.model.watermark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TypefaceManagerTest {

    /** A text mark naming a font that no list holds is laid out in the paint's own typeface. */
    @Test
    public void aFontNameThatIsNotListedFindsNoTypeface() {
        TextMark mark = new TextMark();
        mark.setContent("水印");
        mark.setFontName("楷体");
        mark.commit();
        assertNull(TypefaceManager.getsInstance().findByName("楷体"));
    }
}
