package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.FamilyGroupTest.ME;
import static start.FamilyGroupTest.OTHER;
import static start.FamilyGroupTest.dialogText;
import static start.FamilyGroupTest.invitedBy;
import static start.FamilyGroupTest.members;
import static start.FamilyGroupTest.phone;
import static start.FamilyGroupTest.signedIn;
import static start.FamilyGroupTest.tap;
import static start.FamilyGroupTest.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.family.ui.CdGuardRequestMsgCenterActivity;
import com.evmerel.account.feature.family.ui.RemoveChildStateActivity;
import com.torviria.widget.timepicker.ListViewDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Child accounts in the family group, signed in as the parent: creating one by account name or by phone, seeing it in
 * the group, deleting it, binding its phone, taking it out of the group.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyChildTest {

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
    public void aChildAccountIsCreatedShownAndOfferedForDeletion() throws Exception {
        signedIn();
        Activity list = members(AppStart.show(AppStart.entry("com.evmerel.account.FAMILY_GROUP_LIST", "")));
        tap(text(list.getWindow().getDecorView(), list.getString(R.string.invite_family)));
        tap(dialogText(list.getString(R.string.create_child_account_label)));
        Activity create = AppStart.showNext();
        AppStart.allowPermissions(create);
        // The page shows the account-name form and offers a free account name from the server first.
        AppStart.waitFor(() -> create.findViewById(R.id.cev_vivo_num_input) != null
                && ((CustomEditView) create.findViewById(R.id.cev_vivo_num_input)).getText().startsWith("kid"));
        LoginTest.type(create.findViewById(R.id.cev_vivo_num_input), "lily2018");
        LoginTest.type(create.findViewById(R.id.cev_pwd_input), "abc12345");
        LoginTest.type(create.findViewById(R.id.cev_nickname_input), "Lily");
        // An adult's birthday is refused; a child's is taken.
        tap(create.findViewById(R.id.choose_birthday_layout));
        ListViewDelegate picker = (ListViewDelegate) ShadowDialog.getLatestDialog();
        picker.datePicker.p(2000, 0, 1);
        tap(text(picker.getWindow().getDecorView(), "OK"));
        assertEquals(create.getString(R.string.account_birthday_illegal), ShadowToast.getTextOfLatestToast());
        picker.datePicker.p(2018, 5, 1);
        tap(text(picker.getWindow().getDecorView(), "OK"));
        tap(create.findViewById(R.id.privacy_group));
        tap(create.findViewById(R.id.btn_create_child));

        // The child joins the group the parent now organises.
        String child = AccountServer.openid("lily2018");
        AppStart.waitFor(() -> server.groupOf(child) != null);
        assertEquals(Integer.valueOf(2), server.families.get(server.groupOf(AccountServer.openid(ME))).get(child));
        Activity group = members(AppStart.showNext());
        text(group.getWindow().getDecorView(), "Lily");
        // In the list's delete mode the child's options: deleting the account opens the delete page of the maker's
        // site for the child, whose answer closes it.
        ViewGroup rows = group.findViewById(R.id.recycle_family_group);
        tap(rows.getChildAt(rows.getChildCount() - 1));
        tap(text(group.getWindow().getDecorView(), "Lily"));
        tap(dialogText(group.getString(R.string.delete_child_account)));
        site(AppStart.showNext(), "childDelete", child);
        // Taking it out of the group first asks for a phone for it, as it has none: the site's bind page takes it.
        tap(text(group.getWindow().getDecorView(), "Lily"));
        tap(dialogText(group.getString(R.string.remove_and_transform)));
        tap(dialogText(group.getString(R.string.kid_bind_phone_dialog_btn)));
        Activity bind = AppStart.showNext();
        // The site's call to end the child's status opens that page, which names the child.
        ReflectionHelpers.callInstanceMethod(shadowOf(LoginTest.webView(bind.getWindow().getDecorView())).getJavascriptInterface("AppWebBridge"),
                "invoke", ClassParameter.from(String.class, "removeChildAndSpace"), ClassParameter.from(String.class, "{}"),
                ClassParameter.from(String.class, ""));
        Activity remove = AppStart.showNext();
        text(remove.getWindow().getDecorView(), remove.getString(R.string.remove_child_state_title, "Lily"));
        text(remove.getWindow().getDecorView(), remove.getString(R.string.remove_kid_btn));
        site(bind, "childBindPhone", child);
    }

    @Test
    public void theChildPageRecreatedOnItsFirstStepShowsNoFailure() throws Exception {
        signedIn();
        Activity list = members(AppStart.show(AppStart.entry("com.evmerel.account.FAMILY_GROUP_LIST", "")));
        tap(text(list.getWindow().getDecorView(), list.getString(R.string.invite_family)));
        tap(dialogText(list.getString(R.string.create_child_account_label)));
        Activity create = AppStart.showNext();
        // The state the page saves while it is still on its first step (page 4), before the server answered.
        Bundle saved = new Bundle();
        saved.putInt("curPage", 4);
        Activity again = Robolectric.buildActivity(create.getClass(), create.getIntent()).setup(saved).get();
        AppStart.allowPermissions(again);
        AppStart.waitFor(() -> again.findViewById(R.id.cev_vivo_num_input) != null);
        assertTrue(again.findViewById(R.id.cev_vivo_num_input) != null);
        assertEquals(null, again.findViewById(R.id.tv_error_tips));
    }

    @Test
    public void theEndChildStatusPageLimitsItsTitleAndTipsToTheFontLimitOnce() throws Exception {
        // At the largest system font (level 7, 1.88) the page draws its title and tips as at level 6 (1.54).
        RuntimeEnvironment.setFontScale(1.88f);
        signedIn();
        Activity remove = AppStart.show(new Intent(RuntimeEnvironment.getApplication(), RemoveChildStateActivity.class)
                .putExtra("nickName", "Lily"));
        View plain = LayoutInflater.from(remove).inflate(R.layout.remove_child_state_activity, null);
        for (int id : new int[] {R.id.title, R.id.tips}) {
            float unlimited = ((TextView) plain.findViewById(id)).getTextSize();
            assertEquals(unlimited / 1.88f * 1.54f, ((TextView) remove.findViewById(id)).getTextSize(), 0.01f);
        }
        RuntimeEnvironment.setFontScale(1f);
    }

    @Test
    public void aChildAccountIsCreatedByPhoneAndTakenOutOfTheGroup() throws Exception {
        // Where the server's switch offers no creation by account name, the list's child option creates it by phone.
        server.configs.put("family.group.show.vivoname.create", "0");
        signedIn();
        Activity list = members(AppStart.show(AppStart.entry("com.evmerel.account.FAMILY_GROUP_LIST", "")));
        tap(text(list.getWindow().getDecorView(), list.getString(R.string.invite_family)));
        tap(dialogText(list.getString(R.string.create_child_account_label)));
        Activity byPhone = AppStart.showNext();
        AppStart.allowPermissions(byPhone);
        // A number too short is refused on the page; for a right one the server sends the parent a code.
        LoginTest.type(byPhone.findViewById(R.id.cet_phone_number), "1370000");
        tap(byPhone.findViewById(R.id.tv_get_verification_code));
        assertEquals(byPhone.getString(R.string.login_msg_phone_style_tips), ShadowToast.getTextOfLatestToast());
        LoginTest.type(byPhone.findViewById(R.id.cet_phone_number), "13700000000");
        tap(byPhone.findViewById(R.id.tv_get_verification_code));
        AppStart.waitFor(() -> server.codes.containsKey(AccountServer.openid(ME)));
        LoginTest.type(byPhone.findViewById(R.id.cet_login_verify_input), server.codes.get(AccountServer.openid(ME)));
        tap(byPhone.findViewById(R.id.choose_birthday_layout));
        ListViewDelegate picker = (ListViewDelegate) ShadowDialog.getLatestDialog();
        picker.datePicker.p(2017, 3, 2);
        tap(text(picker.getWindow().getDecorView(), "OK"));
        tap(byPhone.findViewById(R.id.privacy_group));
        tap(byPhone.findViewById(R.id.btn_create_child));
        // The child's account is its number, in the group the parent now organises, which the list shows.
        String child = AccountServer.openid("13700000000");
        AppStart.waitFor(() -> server.groupOf(child) != null);
        assertEquals("2017-04-02", server.accounts.get(child).get("born"));
        Activity group = members(AppStart.showNext());
        // With its phone bound, taking it out of the group only asks to confirm.
        ViewGroup rows = group.findViewById(R.id.recycle_family_group);
        tap(rows.getChildAt(rows.getChildCount() - 1));
        tap(text(group.getWindow().getDecorView(), "13700000000"));
        tap(dialogText(group.getString(R.string.remove_and_transform)));
        tap(dialogText(group.getString(R.string.family_remove_member_dialog_ok)));
        AppStart.waitFor(() -> server.groupOf(child) == null);
        assertEquals(null, server.groupOf(child));
    }

    @Test
    public void aMembersGuardRequestReachesTheOrganiserWhoApprovesIt() throws Exception {
        // The organiser's group holds a child and a member, whose phone asks to guard the group's children.
        invitedBy(ME, OTHER);
        phone("/usrprd/v5/family/confirmMsg", "openid=" + AccountServer.openid(OTHER) + ",msgId=1,msgStatus=1,msgType=1");
        phone("/usrprd/v5/family/createChild", "openid=" + AccountServer.openid(ME) + ",vivoName=lily2018,nickname=Lily");
        phone("/usrprd/v5/family/applyChildControl", "openid=" + AccountServer.openid(OTHER));
        // Opened by the family care app, the organiser's list shows the request's row, which opens the requests page.
        signedIn();
        Activity list = members(AppStart.show(AppStart.entry("com.evmerel.account.FAMILY_GROUP_LIST", "loginpkgName=com.vivo.familycare")));
        tap(text(list.getWindow().getDecorView(), list.getString(R.string.family_deal_msg, "1")));
        Activity requests = AppStart.showNext();
        assertEquals(CdGuardRequestMsgCenterActivity.class, requests.getClass());
        // It lists the member's request; approving it reaches the server, and the card says so.
        View decor = requests.getWindow().getDecorView();
        text(decor, requests.getString(R.string.cd_guard_msg_content, OTHER));
        tap(text(decor, requests.getString(R.string.agree_btn)));
        text(decor, requests.getString(R.string.approved));
        assertEquals("1", server.guardRequests.get(0).get("status"));
    }

    /** Checks that the page of the maker's site is loaded for the child and closes when its call answers success. */
    private static void site(Activity page, String call, String child) throws Exception {
        WebView web = LoginTest.webView(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("childOpenid=" + child));
        ReflectionHelpers.callInstanceMethod(shadowOf(web).getJavascriptInterface("AppWebBridge"), "invoke",
                ClassParameter.from(String.class, call), ClassParameter.from(String.class, "{\"code\":0}"),
                ClassParameter.from(String.class, ""));
        AppStart.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
