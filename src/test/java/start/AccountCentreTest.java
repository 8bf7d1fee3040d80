package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.AccountVideoAvatarView;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The signed-in start: sign in on the login page, launch again, and the account centre opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signedInLaunchOpensTheAccountCentre() throws Exception {
        AppStart.signIn(AppStart.launch(), "13800000000", AppStart.PASSWORD);
        // The page sent the typed account, with the phone region without its "+", and the password to the sign-in.
        Map<String, String> account = server.accounts.get(AccountServer.openid("13800000000"));
        assertEquals("86", account.get("areaCode"));
        assertEquals(AppStart.PASSWORD, server.passwords.get(account.get("openid")));
        Activity centre = AppStart.launch();
        assertEquals(AccountMainActivity.class, centre.getClass());
        assertEquals("138******00", ((TextView) centre.findViewById(R.id.tv_account_info)).getText().toString());
        // The toolbar keeps a bar's height with its menu items, its back button is described and stands in the
        // middle of the bar's height, and the rows down to "Exit account" stand in the page's scroll view.
        VToolbar toolbar = centre.findViewById(R.id.toolbar);
        assertTrue(toolbar.getHeight() > 0 && toolbar.getHeight() < centre.getWindow().getDecorView().getHeight() / 4);
        assertEquals(centre.getString(R.string.back), toolbar.getNavigationContentDescription().toString());
        assertEquals(toolbar.getHeight(), toolbar.w0.getTop() + toolbar.w0.getBottom());
        View scroll = centre.findViewById(R.id.account_main_scroll_layout);
        ViewParent parent = centre.findViewById(R.id.logout_btn_vl).getParent();
        while (parent != null && parent != scroll) {
            parent = parent.getParent();
        }
        assertEquals(scroll, parent);
        // The Family group and Check update rows' arrows draw their image.
        for (int row : new int[] {R.id.family_group_item, R.id.check_update_item}) {
            Drawable arrow = ((VListContent) centre.findViewById(row)).getArrowView().getDrawable();
            Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            arrow.setBounds(0, 0, 48, 48);
            arrow.draw(new Canvas(drawn));
            assertTrue(Color.alpha(drawn.getPixel(24, 24)) > 0);
        }
        // A video avatar whose download fails is downloaded again at its next load.
        AccountVideoAvatarView video = centre.findViewById(R.id.account_video_avatar);
        String missing = System.getProperty("account.server") + "avatar/missing.mp4";
        for (int load = 0; load < 2; load++) {
            video.loadVideoAvatar(missing + ".png", missing);
            AppStart.waitFor(() -> video.playState != AccountVideoAvatarView.PlayState.PLAYING);
        }
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("/avatar/missing.mp4 ")).count());
        VListContent personalInfo = centre.findViewById(R.id.personal_info_item);
        assertEquals(centre.getString(R.string.personal_info), personalInfo.getTitleView().getText().toString());
        // Taps closer than 500 ms apart are taken as one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        personalInfo.performClick();
        assertEquals("com.evmerel.account.feature.info.ui.PersonalInfoActivity", AppStart.showNext().getClass().getName());
    }
}
