/*
 * Robolectric tests drive the signed-in personal information page and its editors by tapping, then
 * check both the views and the account map held by a local AccountServer. Most tests reach the
 * page through personalInfo(), which signs in, taps the account centre's row and waits until the
 * masked phone shows. The server and the saved uptime are static, so the account and its edits
 * carry over from one test to the next. startServer must run before each test and keepUptime after
 * it. tap() moves the clock a second ahead before each click, and decode reads the QR card with
 * ZXing.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import accountserver.AccountServer;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.MyScanCardActivity;
import com.evmerel.account.feature.info.ui.SignatureActivity;
import com.evmerel.account.feature.info.ui.VivoIDShowActivity;
import com.evmerel.account.feature.info.ui.VivoIdChangeActivity;
import com.evmerel.account.feature.info.ui.VivoIdNoChangeActivity;
import com.evmerel.account.feature.info.ui.dialog.NicknameInputDialog;
import com.torviria.widget.listitem.VListContent;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torviria.widget.timepicker.ListViewDelegate;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Personal information, signed in: the page from the account centre, its rows and their editors. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /**
     * The number every test signs in with. The server keys its account by the openid of this
     * number, and pages show it masked, keeping the first three and last two digits: 138******00.
     */
    private static final String PHONE = "13800000000";

    /** One server for the class: the app stays signed in from one test to the next, and the server keeps the account. */
    private static AccountServer server;

    /** The phone's uptime when the last test ended. */
    private static long uptime;

    /**
     * The server is made only on the first test and is never shut down here. Later tests therefore
     * see names, IDs and codes that earlier tests stored.
     */
    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = AccountServer.start();
        }
        // Robolectric restarts its clock for each test; the app's tap guard keeps the last tap's time,
        // so the phone's clock goes on from where the last test left it.
        ShadowLooper.idleMainLooper(uptime, TimeUnit.MILLISECONDS);
    }

    @After
    public void keepUptime() {
        // Read at the end of each test so that the next startServer can idle the new clock forward
        // by this many milliseconds.
        uptime = SystemClock.elapsedRealtime();
    }

    @Test
    public void personalInfoShowsTheAccountAndEachRowOpensItsEditor() throws Exception {
        Activity info = personalInfo();
        // The row's title is the fixed nickname label, not the stored value; the value is in the
        // row's summary.
        assertEquals(info.getString(R.string.nickname), ((VListContent) info.findViewById(R.id.nickname_item)).getTitleView().getText().toString());
        assertEquals("138******00", summary(info, R.id.phone_item));
        // An earlier test may have changed the ID to lin_mu. The expected text falls back to the
        // phone number only when the server holds no userName.
        assertEquals(account().getOrDefault("userName", PHONE), summary(info, R.id.vivoid_item));
        assertEquals("China", summary(info, R.id.region_item));
        // The rows stand in the page's scroll view, which scrolls them past a phone's screen.
        assertNotNull(((ViewGroup) info.findViewById(R.id.personal_scroll_layout)).findViewById(R.id.region_item));
        tap(info.findViewById(R.id.signature_item));
        assertEquals(SignatureActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(info.findViewById(R.id.vivoid_item));
        assertEquals(VivoIDShowActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Other apps' entries: the action and the deep link.
        assertEquals(info.getClass(), AppStart.show(AppStart.entry("com.evmerel.account.PERSON_INFO", "")).getClass());
        // The deep link's page is checked through the next started activity, not through the one
        // show returns.
        AppStart.show(AppStart.entry("bbkaccount://account.evmerel.com/accountPersonalCenter", ""));
        assertEquals(info.getClass(), AppStart.showNext().getClass());
    }

    @Test
    public void nicknameIsStoredAndShownOnPersonalInfoAndTheAccountCentre() throws Exception {
        Activity info = personalInfo();
        tap(info.findViewById(R.id.nickname_item));
        NicknameInputDialog dialog = (NicknameInputDialog) ((FragmentActivity) info).getSupportFragmentManager()
                .findFragmentByTag(NicknameInputDialog.TAG);
        // Blank is refused with a hint; more than 30 characters are rolled back.
        dialog.nicknameInput.setText("Lin");
        // 31 characters is one past the 30 limit, so the field keeps the previous "Lin", as the
        // next assertion shows.
        dialog.nicknameInput.setText("L".repeat(31));
        assertEquals("Lin", dialog.nicknameInput.getText());
        dialog.nicknameInput.setText("   ");
        tap(dialog.confirmButton);
        assertEquals(info.getString(R.string.edit_vivo_nikename_hint), ShadowToast.getTextOfLatestToast());
        dialog.nicknameInput.setText("Lin Mu");
        tap(dialog.confirmButton);
        // Saving goes through the server, so the summary changes only later; waitFor polls until
        // it does.
        AppStart.waitFor(() -> "Lin Mu".equals(summary(info, R.id.nickname_item)));
        assertEquals("Lin Mu", summary(info, R.id.nickname_item));
        assertEquals("Lin Mu", account().get("nickname"));
        // A fresh account centre must pick up the stored nickname, which may arrive after its
        // first draw.
        Activity centre = AppStart.launch();
        AppStart.waitFor(() -> "Lin Mu".equals(((TextView) centre.findViewById(R.id.tv_account_nickname)).getText().toString()));
        assertEquals("Lin Mu", ((TextView) centre.findViewById(R.id.tv_account_nickname)).getText().toString());
    }

    @Test
    public void nicknamePagesRefuseAMistakeAndStoreTheNickname() throws Exception {
        AppStart.signedIn(PHONE);
        // The nickname page: over 10 units is refused; a valid one is stored and handed back.
        Activity page = AppStart.show(AppStart.entry("com.evmerel.account.feature.info.ui.NicknameActivity", "nickname=Lin"));
        ((EditText) page.findViewById(R.id.et_nickname)).setText("Lin Mu the Eleventh");
        tap(page.findViewById(R.id.btn_commit));
        // "Lin Mu the Eleventh" has 19 characters, which is over the 10 allowed, so the page
        // refuses it and stays open.
        assertFalse(page.isFinishing());
        ((EditText) page.findViewById(R.id.et_nickname)).setText("Mu Lin");
        tap(page.findViewById(R.id.btn_commit));
        AppStart.waitFor(page::isFinishing);
        // The accepted nickname comes back to the caller in the result intent under "nickname".
        assertEquals("Mu Lin", shadowOf(page).getResultIntent().getStringExtra("nickname"));
        assertEquals("Mu Lin", account().get("nickname"));
        // The official nickname page refuses digits only.
        Activity official = AppStart.show(AppStart.entry("com.evmerel.account.feature.info.ui.VivoNicknameActivity", ""));
        ((EditText) official.findViewById(R.id.et_vivo_nickname)).setText("12345");
        tap(official.findViewById(R.id.btn_commit));
        assertEquals(official.getString(R.string.input_nickname_number_error), ShadowToast.getTextOfLatestToast());
        ((EditText) official.findViewById(R.id.et_vivo_nickname)).setText("MuLin");
        tap(official.findViewById(R.id.btn_commit));
        AppStart.waitFor(official::isFinishing);
        // The official nickname is stored under its own key, apart from "nickname".
        assertEquals("MuLin", account().get("officialNickName"));
        // The nickname guide the account centre opens by its route, with the name it suggests.
        AppStart.show(AppStart.entry("com.evmerel.account.feature.info.ui.NicknameDialogActivity", "randomNickname=Mu Lin,originFrom=AccountMainFragment"));
        // The guide shows as a dialog rather than as a page, so it is found among Robolectric's
        // shown dialogs.
        Dialog guide = ShadowDialog.getLatestDialog();
        LoginTest.type(guide.findViewById(R.id.nickname_input), "Lin Mu");
        tap(((com.torviria.widget.dialog.i_2) guide).g(DialogInterface.BUTTON_POSITIVE));
        AppStart.waitFor(() -> "Lin Mu".equals(account().get("nickname")));
        assertEquals("Lin Mu", account().get("nickname"));
    }

    @Test
    public void signatureSexAndBirthdayAreStoredAndShown() throws Exception {
        Activity info = personalInfo();
        tap(info.findViewById(R.id.signature_item));
        Activity signature = AppStart.showNext();
        ((EditText) signature.findViewById(R.id.et_signature)).setText("你".repeat(31));
        // 31 characters make the signature too long, so commit is turned off instead of showing a
        // message.
        assertFalse(signature.findViewById(R.id.btn_commit).isEnabled());
        ((EditText) signature.findViewById(R.id.et_signature)).setText("  Hello there  ");
        tap(signature.findViewById(R.id.btn_commit));
        AppStart.waitFor(signature::isFinishing);
        // Robolectric does not deliver a finished page's result to its starter on its own. The
        // signature page's result code and intent are therefore handed to info by hand.
        shadowOf(info).receiveResult(new Intent(info, SignatureActivity.class), shadowOf(signature).getResultCode(),
                shadowOf(signature).getResultIntent());
        // The surrounding spaces are trimmed: "  Hello there  " is stored and shown as "Hello
        // there".
        AppStart.waitFor(() -> "Hello there".equals(summary(info, R.id.signature_item)));
        assertEquals("Hello there", summary(info, R.id.signature_item));
        assertEquals("Hello there", account().get("signature"));

        tap(info.findViewById(R.id.sex_item));
        ListView sexes = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Position 1, the second row of the sex list, is women; the server then holds gender "2".
        sexes.performItemClick(null, 1, 1);
        AppStart.waitFor(() -> info.getString(R.string.account_vsb_sex_women).equals(summary(info, R.id.sex_item)));
        assertEquals(info.getString(R.string.account_vsb_sex_women), summary(info, R.id.sex_item));
        assertEquals("2", account().get("gender"));

        tap(info.findViewById(R.id.birthday_item));
        ListViewDelegate picker = (ListViewDelegate) ShadowDialog.getLatestDialog();
        picker.datePicker.p(1990, 4, 21);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The picker's confirm button stores the date through the server, so the summary is polled
        // until it reads 1990-05-21.
        AppStart.waitFor(() -> "1990-05-21".equals(summary(info, R.id.birthday_item)));
        assertEquals("1990-05-21", summary(info, R.id.birthday_item));
        assertEquals("1990-05-21", account().get("birthday"));
        // The profile gives the constellation of the stored birthday; the page shows it when opened again.
        Activity again = personalInfo();
        AppStart.waitFor(() -> "Gemini".equals(summary(again, R.id.constellation_item)));
        assertEquals("Gemini", summary(again, R.id.constellation_item));
    }

    @Test
    public void accountIdChangesOnceThenSaysWhenItCanChangeAgain() throws Exception {
        Activity info = personalInfo();
        tap(info.findViewById(R.id.vivoid_item));
        Activity show = AppStart.showNext();
        // The title is read only after the page has applied its description, so the page has
        // finished its setup.
        AppStart.waitFor(() -> ((VivoIDShowActivity) show).isDescriptionApplied);
        // Before any change, the account ID is the phone number itself.
        assertEquals(PHONE, ((TextView) show.findViewById(R.id.vivo_id_title)).getText().toString());
        tap(show.findViewById(R.id.change_btn));
        VivoIdChangeActivity change = (VivoIdChangeActivity) AppStart.showNext();
        // A leading digit is refused.
        change.mNewVivoIdView.setText("1linmu");
        // The new ID is checked as it is typed: a leading digit keeps confirm disabled, while
        // "lin_mu" enables it.
        assertFalse(change.mConfirmBtn.isEnabled());
        change.mNewVivoIdView.setText("lin_mu");
        assertTrue(change.mConfirmBtn.isEnabled());
        tap(change.mConfirmBtn);
        // Confirming opens a dialog; its positive button sends the change to the server.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.waitFor(change::isFinishing);
        assertEquals("lin_mu", account().get("userName"));

        // Personal information shows the new ID; a second change is refused until the date the server gives.
        Activity infoAgain = personalInfo();
        AppStart.waitFor(() -> "lin_mu".equals(summary(infoAgain, R.id.vivoid_item)));
        assertEquals("lin_mu", summary(infoAgain, R.id.vivoid_item));
        tap(infoAgain.findViewById(R.id.vivoid_item));
        VivoIDShowActivity shown = (VivoIDShowActivity) AppStart.showNext();
        assertEquals("lin_mu", ((TextView) shown.findViewById(R.id.vivo_id_title)).getText().toString());
        // The change button chooses its next page from the server's answer. The test waits for
        // accountName so that the answer is in before the tap.
        AppStart.waitFor(() -> shown.accountName != null);
        tap(shown.findViewById(R.id.change_btn));
        Activity noChange = AppStart.showNext();
        assertEquals(VivoIdNoChangeActivity.class, noChange.getClass());
        // The refusal page's tips include the server's waiting period in days.
        assertTrue(((TextView) noChange.findViewById(R.id.no_change_tips)).getText().toString().contains(String.valueOf(AccountServer.ID_DAYS)));
    }

    @Test
    public void qrCardCarriesTheAccountsCodeAndIsSavedAndReset() throws Exception {
        Activity info = personalInfo();
        tap(info.findViewById(R.id.qc_code_item));
        MyScanCardActivity card = (MyScanCardActivity) AppStart.showNext();
        // The card's image is drawn after the code arrives from the server.
        AppStart.waitFor(() -> card.scanCardView.getDrawable() != null);
        String code = account().get("qrCode");
        // The image must encode exactly the qrCode string the server stores for the account.
        assertEquals(code, decode(card.scanCardView));
        tap(card.findViewById(R.id.save_qrcode_view));
        assertEquals(card.getString(R.string.has_save_new_qrcode_to_album), ShadowToast.getTextOfLatestToast());
        tap(card.findViewById(R.id.reset_qrcode_view));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The reset is checked in two steps: first the server's code changes, then the redrawn
        // image carries the new code.
        AppStart.waitFor(() -> !code.equals(account().get("qrCode")));
        AppStart.waitFor(() -> account().get("qrCode").equals(decode(card.scanCardView)));
        assertNotEquals(code, account().get("qrCode"));
        assertEquals(account().get("qrCode"), decode(card.scanCardView));
    }

    /**
     * The text of the QR code the image view shows, or null; the code is read turned a quarter more each try, as
     * ZXing's detector misses a few codes in one position.
     */
    static String decode(ImageView view) {
        // A missing drawable or a non-bitmap one gives null.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are copied row by row into one ARGB array, in the form RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int turn = 0; turn < 4; turn++) {
            try {
                // A failed decode throws, which is caught below, and the next orientation is then
                // tried.
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels)))).getText();
            } catch (Exception e) {
                int[] turned = new int[pixels.length];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Pixel (x, y) moves to row x, column height-1-y, which is a quarter turn
                        // clockwise. For example, in a 3-wide, 2-high image, (0,0) goes to index
                        // 0*2+1 = 1, the top-right corner of the 2-wide result.
                        turned[x * height + (height - 1 - y)] = pixels[y * width + x];
                    }
                }
                pixels = turned;
                // After the turn the width and height are swapped, so the next pass and the next
                // rotation read the array with the right stride.
                int swap = width;
                width = height;
                height = swap;
            }
        }
        // Null once all four orientations have failed.
        return null;
    }

    /** Opens personal information from the account centre, signed in, once the server's profile is shown. */
    private Activity personalInfo() throws Exception {
        Activity centre = AppStart.signedIn(PHONE);
        tap(centre.findViewById(R.id.personal_info_item));
        Activity info = AppStart.showNext();
        // The masked phone in its row shows that the server's profile has reached the page.
        AppStart.waitFor(() -> "138******00".equals(summary(info, R.id.phone_item)));
        return info;
    }

    private Map<String, String> account() {
        // The account's fields as the server holds them, looked up by the phone's openid.
        return server.accounts.get(AccountServer.openid(PHONE));
    }

    static String summary(Activity activity, int id) {
        TextView summary = ((VListContent) activity.findViewById(id)).getSummaryView();
        // A row without a summary view gives "", so the polling lambdas can compare with equals
        // without meeting null.
        return summary == null ? "" : summary.getText().toString();
    }

    /** Taps the view as a user would, more than 500 ms after the last tap. */
    static void tap(View view) {
        // Idling one second before the click moves the clock past the tap guard's window. Idling
        // after it runs whatever the click posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent nextStarted() {
        // Idling first lets starts that were queued by the last click be recorded; each call takes
        // the oldest one still recorded.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first view of the type under the view. */
    static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search in pre-order: the view itself is checked before its children, left
        // to right.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition stops at leaves, since only a ViewGroup has children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing under the view has the type.
        return null;
    }
}
