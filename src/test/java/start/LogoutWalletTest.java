package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.libwrapper.CardListRequestTask;
import com.evmerel.account.base.libwrapper.NfcCardDataCallback;
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.evmerel.account.base.widget.AccountVlistContent;
import com.evmerel.account.feature.logout.ui.AccountExitInfoActivity;
import com.evmerel.account.feature.logout.ui.ZenroNexActivity;
import com.evmerel.account.shell.main.LauncherActivity;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Logging out of a phone whose find-phone switch is off, where the server's switch asks the exit page to move the
 * wallet's cards first: the wallet stand-in (no wallet app installed) has no cards, so the card moving page is not
 * opened, and the logout goes to the server with the pre-check's random number, without a password.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutWalletTest {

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
    public void findPhoneOffLogsOutWithoutCardsToMove() throws Exception {
        ShadowSystemProperties.override("ro.vivo.ufsid", "ufs-0001");
        Activity centre = AppStart.signedIn("13800000000");
        server.accounts.get(AccountServer.openid("13800000000")).put("findPhoneSwitch", "2");
        server.configs.put("guide.nfc.switch", "true");
        SecurityCentreTest.tap(((AccountVlistContent) centre.findViewById(R.id.logout_btn_vl)).logoutItem);
        Activity exit = AppStart.showNext();
        DevicesTest.waitFor(() -> LogoutTest.requested(server, "/usrlg/v5/pre/check/logout")
                && ((AccountExitInfoActivity) exit).presenter.isNfcUpload);
        assertTrue(((AccountExitInfoActivity) exit).presenter.isNfcUpload);
        SecurityCentreTest.tap(exit.findViewById(R.id.logout_btn));
        DevicesTest.waitFor(() -> LogoutTest.requested(server, "/usrlg/v5/s6/logout"));
        String logout = server.requests.stream().filter(r -> r.startsWith("/usrlg/v5/s6/logout ")).findFirst().get();
        assertTrue(logout, logout.matches(".*randomNum=[0-9a-f-]{36}.*"));
        assertFalse(LogoutTest.requested(server, "/usrprd/v5/common/verifyPwdForSafeNotLogin"));
        // The next page is the launcher, not the card moving page (ZenroNexActivity).
        assertEquals(LauncherActivity.class, AppStart.showNext().getClass());
        assertEquals(0, AccountManager.get(RuntimeEnvironment.getApplication()).getAccounts().length);
    }

    @Test
    public void walletAnsweringWithoutAListAnswersTheCardCheck() {
        // The wallet answers the card query without a list: the logout's card check hears an empty list.
        List<List<NfcCardInfo>> heard = new ArrayList<>();
        WalletCardManagerWrapper.CardListRequest request = new WalletCardManagerWrapper.CardListRequest(new WalletCardManagerWrapper.CardListCallback() {
            @Override
            public void onCardsReceived(List<NfcCardInfo> list) {
                heard.add(list);
            }
        });
        new CardListRequestTask(new NfcCardDataCallback(request, 0L), null).run();
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).isEmpty());
    }

    @Test
    public void failedShiftNamesTheCards() throws Exception {
        AppStart.signedIn("13800000000");
        // The shift task failed on two cards: the page that its notification opens names them and their count.
        WalletCardManagerWrapper.CardListState state = WalletCardManagerWrapper.getInstance().state;
        state.cards = new ArrayList<NfcCardInfo>();
        for (String name : new String[] {"Metro card", "Bus card"}) {
            NfcCardInfo card = new NfcCardInfo();
            card.name = name;
            card.status = "3";
            state.cards.add(card);
        }
        state.status = 3;
        ZenroNexActivity failed = (ZenroNexActivity) AppStart.show(new Intent(RuntimeEnvironment.getApplication(), ZenroNexActivity.class));
        assertEquals("2 cards were not moved: Metro card\u3001Bus card. Move them in the wallet card bag.",
                failed.failedContent.getText().toString());
        state.status = 0;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void shiftPageShowsItsBarAndStacksEveryCard() throws Exception {
        AppStart.signedIn("13800000000");
        // Opened without a card list, the page keeps its bar and its shift button reads the shift text.
        ZenroNexActivity empty = (ZenroNexActivity) AppStart.show(new Intent(RuntimeEnvironment.getApplication(), ZenroNexActivity.class));
        assertTrue(empty.findViewById(R.id.toolbar).getHeight() > 0);
        assertEquals(empty.getString(R.string.shift_button_exit_shift), empty.doShiftButton.getText().toString());
        // Three cards to move stack in the foldable list: each below the list's heading and inside the list.
        ArrayList<NfcCardInfo> cards = new ArrayList<>();
        for (String name : new String[] {"Metro card", "Campus card", "Ferry pass"}) {
            NfcCardInfo card = new NfcCardInfo();
            card.name = name;
            card.handleMethod = "1";
            cards.add(card);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZenroNexActivity.class);
        ZenroNexActivity page = (ZenroNexActivity) AppStart.show(intent.putParcelableArrayListExtra("shift_wallet_card_list", cards));
        RecyclerView inner = page.findViewById(R.id.rv_shift_wallet_inner_list);
        for (int i = 1; i < 4; i++) {
            View card = inner.getChildAt(i);
            assertTrue(i + ": " + card.getTop() + ", " + card.getBottom() + " in " + inner.getHeight(),
                    card.getTop() >= inner.getChildAt(0).getBottom() && card.getBottom() <= inner.getHeight());
        }
    }
}
