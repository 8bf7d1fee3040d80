package info;

import static org.junit.Assert.assertEquals;

import com.evmerel.account.feature.info.ui.NicknameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The nickname page's length rule: two narrow characters make one, a Chinese or full-width character one. */
@RunWith(RobolectricTestRunner.class)
public class NicknameLengthTest {

    @Test
    public void wideCharactersCountDouble() {
        NicknameActivity page = Robolectric.buildActivity(NicknameActivity.class).setup().get();
        assertEquals(0, page.calculateNicknameLength(""));
        // Halved, rounding up.
        assertEquals(2, page.calculateNicknameLength("abc"));
        assertEquals(2, page.calculateNicknameLength("ab\u4e2d"));
        assertEquals(2, page.calculateNicknameLength("\uff21\uff22"));
    }
}
